/*
 * Drives the specialty-phrase dictionary tab. init wires two language radio buttons, a domain
 * spinner, a subdomain spinner and a result list to the shared SpecialManager. show makes the tab
 * visible, waits for the manager to finish initializing, and refreshes everything through
 * configForSP. Each radio button carries a target language as its tag, set to the two languages
 * other than the current source language; configForSP reads those tags, so init must run before
 * show. Picking a domain reloads subdomains, picking a subdomain loads its words into the list,
 * and the list's buttons select, speak or bookmark a result.
 */
package com.daldatix.eztrans.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.Toast;

import com.daldatix.eztrans.Bookmark;
import com.daldatix.eztrans.Domain;
import com.daldatix.eztrans.R;
import com.daldatix.eztrans.SearchResult;
import com.daldatix.eztrans.SpecialManager;
import com.daldatix.eztrans.SubDomain;
import com.daldatix.eztrans.net.TSManager;
import com.daldatix.eztrans.tts.MediaTTSEngine;
import com.daldatix.eztrans.utils.Constants;

import java.util.ArrayList;

public class EJCSpecialDicView extends SpecialDicView {

	private RadioButton specialRadio1;
	private RadioButton specialRadio2;

	/**
	 * Falls back to Japanese when neither radio is checked. It switches the TTS engine only when
	 * the engine's language differs from the target, then sets the manager's language and reloads
	 * the results.
	 */
	@Override
	protected void configForSP() {
		int targetLang = Constants.JAPANESE;
		if(specialRadio1.isChecked()){
			targetLang = (Integer)specialRadio1.getTag();
		} else if(specialRadio2.isChecked()){
			targetLang = (Integer)specialRadio2.getTag();
		}
		
		if(activity.getTtsEngine().getLanguage() != targetLang)
			loadTTSEngineInteral(targetLang);
		activity.getSpecialManager().setLanguage(targetLang);
		refreshSPSearchList();
	}
	
	/**
	 * For each supported source language, the two radios get the other two languages; for example,
	 * an English source gives Chinese on the first radio and Japanese on the second. For any other
	 * source language the radio fields are left unassigned.
	 */
	@Override
	public void init(){
		final TabHost tabHost = activity.getTabHost();
		final SpecialManager specialManager = activity.getSpecialManager();
		final View specialTabContentView = tabHost.getTabContentView().findViewById(R.id.special_tab);
		final Resources resources = activity.getResources();
		
		switch(activity.getTSManager().getSourceLanguage()){
		case Constants.ENGLISH:
			
			specialRadio1 = (RadioButton)specialTabContentView.findViewById(R.id.lang_1_buttion);
			specialRadio1.setText(resources.getString(R.string.special_radio_title_cha));
		
			initLangButton(specialRadio1, Constants.CHINESE);
			
			specialRadio2 = (RadioButton)specialTabContentView.findViewById(R.id.lang_2_buttion);
			initLangButton(specialRadio2, Constants.JAPANESE);
			specialRadio2.setText(resources.getString(R.string.special_radio_title_jap));
	
			specialRadio1.setTag(Constants.CHINESE);
			specialRadio2.setTag(Constants.JAPANESE);
			
			break;
		case Constants.JAPANESE:
			specialRadio1 = (RadioButton)specialTabContentView.findViewById(R.id.lang_1_buttion);
			
			specialRadio1.setText(resources.getString(R.string.special_radio_title_cha));
			initLangButton(specialRadio1, Constants.CHINESE);
	
			specialRadio2 = (RadioButton)specialTabContentView.findViewById(R.id.lang_2_buttion);
			specialRadio2.setText(resources.getString(R.string.special_radio_title_eng));
			initLangButton(specialRadio2, Constants.ENGLISH);
	
			specialRadio1.setTag(Constants.CHINESE);
			specialRadio2.setTag(Constants.ENGLISH);
			
			break;
		case Constants.CHINESE:
			specialRadio1 = (RadioButton)specialTabContentView.findViewById(R.id.lang_1_buttion);
			
			specialRadio1.setText(resources.getString(R.string.special_radio_title_jap));
			initLangButton(specialRadio1, Constants.JAPANESE);
	
			specialRadio2 = (RadioButton)specialTabContentView.findViewById(R.id.lang_2_buttion);
			specialRadio2.setText(resources.getString(R.string.special_radio_title_eng));
			initLangButton(specialRadio2, Constants.ENGLISH);
	
			specialRadio1.setTag(Constants.JAPANESE);
			specialRadio2.setTag(Constants.ENGLISH);
			
			break;
		}
		
		// 분야(big_spineer)
		bigSpinner = (Spinner)specialTabContentView.findViewById(R.id.big_spinner);
		final BigSpinnerAdapter adapter = new BigSpinnerAdapter(activity.getLayoutInflater(), specialManager.getDomainList());
		bigSpinner.setAdapter(adapter);
		bigSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				
				// Spinner positions map one-to-one onto the domain list, the same list the
				// BigSpinnerAdapter displays.
				final Domain d = specialManager.getDomainList().get(position);
				
				refreshSubdomain(d.id); // domain.id
			}

			@Override
			public final void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// small spinner
		smallSpinner = (Spinner)specialTabContentView.findViewById(R.id.small_spinner);
		// The subdomain spinner starts with the first domain's subdomains, copied into a new list.
		// This needs a non-empty domain list and a map entry for that domain's id.
		final ArrayAdapter<SubDomain> adapter1 = new ArrayAdapter<SubDomain>(this.activity, R.layout.simple_spinner, 
				new ArrayList<SubDomain>(specialManager.getSubDomainMap().get(specialManager.getDomainList().get(0).id)));
		
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		smallSpinner.setAdapter(adapter1);
		smallSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				// The flag is one-shot: when it is set, this event clears it and returns without
				// reloading words, so exactly one selection is skipped.
				if(specialManager.isSelectSubdomainByListClick){
					specialManager.isSelectSubdomainByListClick = false;
					return;
				}
				// Choosing a subdomain here leaves full-search mode, which the speech button
				// checks before moving the spinners to a result's domain.
				specialManager.isFullSearch = false;
				
				final SubDomain subDomain = adapter1.getItem(position);
				specialManager.subdomainWords((SearchListAdapter)searchListView.getAdapter(), subDomain.domainid, subDomain.id);
			}

			@Override
			public final void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		this.bigSpinner.setSelection(0);
		
		this.smallSpinner.setSelection(0);
		
		// search 결과를 보여줄 리스트 뷰
		this.searchListView = (ListView)specialTabContentView.findViewById(R.id.search_list);
		this.searchListView.setDivider(null);
		final SearchListAdapter adapter2 = new SearchListAdapter(activity.getLayoutInflater(), specialManager);
		// Tapping a result's text only records it as the selected position and redraws the list.
		adapter2.setTextListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				final int position = ((SearchListAdapter.ViewHolder)v.getTag()).position;
				adapter2.setLastSelectedItemPosition(position);
				adapter2.notifyDataSetChanged();
			}
		});
		
		adapter2.setTtsListener(new View.OnClickListener() {
			boolean suppressed = false;
			@Override
			public final void onClick(View v) {
				if(suppressed) return;
				
				int position = ((SearchListAdapter.ViewHolder)v.getTag()).position;
				adapter2.setLastSelectedItemPosition(position);
				
				final SearchResult result = (SearchResult)EJCSpecialDicView.this.searchListView.getItemAtPosition(((SearchListAdapter.ViewHolder)v.getTag()).position);
				
				// Speech starts only when nothing is already playing. If the engine cannot handle
				// the manager's current language, a toast is shown instead.
				if(!activity.getTtsEngine().isPlaying()){
					if(!activity.getTtsEngine().isValidLanguage(specialManager.getLanguage())){
						Toast.makeText(activity, activity.getString(R.string.main_msg_5), Toast.LENGTH_SHORT).show();
					} else {
						((MediaTTSEngine)activity.getTtsEngine()).playSP(result.getTranslatedText(), result.sentence.id);
					}
				}
				// In full-search mode a result can come from any domain, so both spinners are
				// moved to the result's domain and subdomain. A linear search finds each index.
				// For domain ids [3, 5, 8] and a result in domain 5, the loop stops at 1 and the
				// big spinner selects 1. An id not in the list leaves the index equal to the size,
				// and the spinner is left unchanged.
				if(specialManager.isFullSearch){
					int index = -1;
					// set domain spinner
					ArrayList<Domain> domainList = specialManager.getDomainList();
					
					for(index=0;index<domainList.size();index++){
						if(domainList.get(index).id == result.sentence.domainId) break;
					}
					
					if(index < domainList.size()) bigSpinner.setSelection(index);
					
					// set subdomain spinner
					ArrayList<SubDomain> subDomainList = specialManager.getSubDomainMap().get(result.sentence.domainId);
					int itemIx = -1;
					
					for(itemIx = 0;itemIx<subDomainList.size(); itemIx++){
						if(subDomainList.get(itemIx).id == result.sentence.subdomainId) break;
					}
					
					// The subdomain index is found the same way but is applied through
					// selectSmallSpinner rather than through setSelection directly.
					if(itemIx < subDomainList.size())
						selectSmallSpinner(itemIx);
				}
				adapter2.notifyDataSetChanged();
			}
			
		});

		adapter2.setBookmarkListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				int position = ((SearchListAdapter.ViewHolder)v.getTag()).position;
				adapter2.setLastSelectedItemPosition(position);
				adapter2.notifyDataSetChanged();
							
				final SearchResult result = (SearchResult)EJCSpecialDicView.this.searchListView.getItemAtPosition(((SearchListAdapter.ViewHolder)v.getTag()).position);
				// The bookmark stores the result's domain, the current target language and both
				// texts, stamped with the current time in milliseconds.
				Bookmark b = new Bookmark(result.sentence.domainId, specialManager.getLanguage(), 0, result.getOriginalText(), result.getTranslatedText(), System.currentTimeMillis());
				activity.addBookmark(b);				
			}
		});
		
		this.searchListView.setAdapter(adapter2);
	}
	
	/**
	 * Sets the four tab-button images, hides the home, bookmark and config content, and shows the
	 * special content before checking the manager.
	 */
	@Override
	public View show(){
		final TabHost tabHost = activity.getTabHost();
		final SpecialManager specialManager = activity.getSpecialManager();

		((ImageButton)tabHost.getTabWidget().getChildTabViewAt(0).findViewById(R.id.tab_button)).setImageResource(R.drawable.ft_interpretation_p);
		((ImageButton)tabHost.getTabWidget().getChildTabViewAt(1).findViewById(R.id.tab_button)).setImageResource(R.drawable.ft_conversation);
		((ImageButton)tabHost.getTabWidget().getChildTabViewAt(2).findViewById(R.id.tab_button)).setImageResource(R.drawable.ft_favorites_p);
		((ImageButton)tabHost.getTabWidget().getChildTabViewAt(3).findViewById(R.id.tab_button)).setImageResource(R.drawable.ft_setting_p);
		
		final View specialTabContentView = tabHost.findViewById(R.id.special_tab);
		
		tabHost.findViewById(R.id.home_tab2).setVisibility(View.GONE);
		specialTabContentView.setVisibility(View.VISIBLE);
		tabHost.findViewById(R.id.bookmark_tab).setVisibility(View.GONE);
		tabHost.findViewById(R.id.config_tab).setVisibility(View.GONE);
		
		// If the manager is not yet initialized, this polls it every 500 ms on the calling thread.
		// After 10 tries, about 5 seconds, it shows a toast, finishes the activity and returns the
		// view without configuring it.
		if(!specialManager.initialized){
			int checkCount = 0;
			for(;;){
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					// ignore
				}
				checkCount++;
				if(checkCount == 10){
					// too long...
					Toast.makeText(activity, "Please, restart app. System is busy.", Toast.LENGTH_LONG).show();
					activity.finish();
					return specialTabContentView;
				}
				if(specialManager.initialized) break;
			}
		}
		
		// initialize...
		if(activity.getTSManager().getSourceLanguage() != specialManager.getSourceLanguage()){
			// Runs only when the translation source language has changed since the manager last
			// saw it. The radio labels and tags are rebuilt with the same mapping init uses, and
			// both spinner adapters are told to redraw; which radio is checked is left as it was.
			activity.getSpecialManager().setSourceLanguage(activity.getTSManager().getSourceLanguage());
			
			final Resources r = activity.getResources();

			final TSManager tsManager = activity.getTSManager();
			switch(tsManager.getSourceLanguage()){
			case Constants.ENGLISH:
				
				this.specialRadio1.setText(r.getString(R.string.special_radio_title_cha));
				this.specialRadio2.setText(r.getString(R.string.special_radio_title_jap));
				
				this.specialRadio1.setTag(Constants.CHINESE);
				this.specialRadio2.setTag(Constants.JAPANESE);
				
				break;
			case Constants.JAPANESE:
				this.specialRadio1.setText(r.getString(R.string.special_radio_title_cha));
				this.specialRadio2.setText(r.getString(R.string.special_radio_title_eng));
				
				this.specialRadio1.setTag(Constants.CHINESE);
				this.specialRadio2.setTag(Constants.ENGLISH);
				break;
			case Constants.CHINESE:
				this.specialRadio1.setText(r.getString(R.string.special_radio_title_jap));
				this.specialRadio2.setText(r.getString(R.string.special_radio_title_eng));
		
				this.specialRadio1.setTag(Constants.JAPANESE);
				this.specialRadio2.setTag(Constants.ENGLISH);
				
				break;
			}
			((BaseAdapter)this.bigSpinner.getAdapter()).notifyDataSetChanged();
			((BaseAdapter)this.smallSpinner.getAdapter()).notifyDataSetChanged();
		}
		
		// Runs on every show, so the TTS language and the result list follow whichever radio is
		// checked.
		this.configForSP();
		
		return specialTabContentView;
	}
}
