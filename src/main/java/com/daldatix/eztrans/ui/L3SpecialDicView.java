/*
 * Runs the special-dictionary tab for a layout with three target-language radio buttons and two
 * spinners. init() gives the three radios the languages other than the translator's source
 * language, links a domain spinner to a subdomain spinner, and sets click handlers on the search
 * list for row selection, speech playback and bookmarking. show() puts this tab on screen, waits
 * for the SpecialManager to finish loading, relabels the radios if the source language changed,
 * checks the radio for the translator's target language when a language change is pending, and
 * finishes with configForSP(). init() must run before show(), because show() and configForSP() use
 * the radio, spinner and list fields that init() assigns.
 */
package com.daldatix.eztrans.ui;

import android.content.res.Resources;
import android.util.Log;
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
import java.util.List;

public class L3SpecialDicView extends SpecialDicView{
	/**
	 * Each radio carries its language constant as an Integer tag, and configForSP() reads that
	 * tag, so a radio's text and tag must always be changed together.
	 */
	private RadioButton specialRadio1, specialRadio2, specialRadio3;
	private String productCode;

	/**
	 * Keeps the product code from the caller; the activity and the spinner and list fields come
	 * from the inherited SpecialDicView.
	 */
	public L3SpecialDicView(String productCode) {
		this.productCode = productCode;
	}

	@Override
	protected void configForSP() {
		// Japanese is the fallback when no radio is checked, for example on a first show() when no
		// pending language change has checked one.
		int targetLanguage = Constants.JAPANESE;
		if (specialRadio1.isChecked()) {
			targetLanguage = (Integer)specialRadio1.getTag();
		} else if (specialRadio2.isChecked()) {
			targetLanguage = (Integer)specialRadio2.getTag();
		} else if (specialRadio3.isChecked()) {
			targetLanguage = (Integer)specialRadio3.getTag();
		}

		// The engine is reloaded only when its language differs, so repeated calls with the same
		// radio skip the reload.
		if (activity.getTtsEngine().getLanguage() != targetLanguage) {
			loadTTSEngineInteral(targetLanguage);
		}

		// The manager's language is set before the list refresh so that the refreshed rows use the
		// new target language.
		activity.getSpecialManager().setLanguage(targetLanguage);
		refreshSPSearchList();
	}

	@Override
	public void init() {
		TabHost tabHost = activity.getTabHost();
		// The third radio's id is looked up by resource name at runtime, unlike the other two;
		// getIdentifier returns 0 when no resource has that name.
		final int radio_3_id =
			activity.getResources().getIdentifier(activity.getApplication().getPackageName() + ":id/lang_3_buttion", null, null);
		final SpecialManager specialManager = activity.getSpecialManager();
		final View specialView = tabHost.getTabContentView().findViewById(R.id.special_tab);

		Resources res = activity.getResources();
		// Each case assigns the three languages other than the source in a fixed order; for
		// example, source KOREAN gives radio1 JAPANESE, radio2 CHINESE and radio3 ENGLISH. A
		// source outside these four leaves the radio fields unassigned.
		switch (activity.getTSManager().getSourceLanguage()) {
			case Constants.ENGLISH:
				specialRadio1 = (RadioButton)specialView.findViewById(R.id.lang_1_buttion);
				specialRadio1.setText(res.getString(R.string.special_radio_title_kor));
				initLangButton(specialRadio1, Constants.KOREAN);

				specialRadio2 = (RadioButton)specialView.findViewById(R.id.lang_2_buttion);
				initLangButton(specialRadio2, Constants.CHINESE);
				specialRadio2.setText(res.getString(R.string.special_radio_title_cha));

				specialRadio3 = (RadioButton)specialView.findViewById(radio_3_id);
				specialRadio3.setText(res.getString(R.string.special_radio_title_jap));
				initLangButton(specialRadio3, Constants.JAPANESE);

				// These tags are what configForSP() and show() read back, so they must match the
				// label just set on each radio.
				specialRadio1.setTag(Constants.KOREAN);
				specialRadio2.setTag(Constants.CHINESE);
				specialRadio3.setTag(Constants.JAPANESE);
				break;

			case Constants.JAPANESE:
				specialRadio1 = (RadioButton)specialView.findViewById(R.id.lang_1_buttion);
				specialRadio1.setText(res.getString(R.string.special_radio_title_kor));
				initLangButton(specialRadio1, Constants.KOREAN);

				specialRadio2 = (RadioButton)specialView.findViewById(R.id.lang_2_buttion);
				specialRadio2.setText(res.getString(R.string.special_radio_title_cha));
				initLangButton(specialRadio2, Constants.CHINESE);

				specialRadio3 = (RadioButton)specialView.findViewById(radio_3_id);
				specialRadio3.setText(res.getString(R.string.special_radio_title_eng));
				initLangButton(specialRadio3, Constants.ENGLISH);

				specialRadio1.setTag(Constants.KOREAN);
				specialRadio2.setTag(Constants.CHINESE);
				specialRadio3.setTag(Constants.ENGLISH);
				break;

			case Constants.KOREAN:
				specialRadio1 = (RadioButton)specialView.findViewById(R.id.lang_1_buttion);
				specialRadio1.setText(res.getString(R.string.special_radio_title_jap));
				initLangButton(specialRadio1, Constants.JAPANESE);

				specialRadio2 = (RadioButton)specialView.findViewById(R.id.lang_2_buttion);
				specialRadio2.setText(res.getString(R.string.special_radio_title_cha));
				initLangButton(specialRadio2, Constants.CHINESE);

				specialRadio3 = (RadioButton)specialView.findViewById(radio_3_id);
				specialRadio3.setText(res.getString(R.string.special_radio_title_eng));
				initLangButton(specialRadio3, Constants.ENGLISH);

				specialRadio1.setTag(Constants.JAPANESE);
				specialRadio2.setTag(Constants.CHINESE);
				specialRadio3.setTag(Constants.ENGLISH);
				break;

			case Constants.CHINESE:
				specialRadio1 = (RadioButton)specialView.findViewById(R.id.lang_1_buttion);
				specialRadio1.setText(res.getString(R.string.special_radio_title_kor));
				initLangButton(specialRadio1, Constants.KOREAN);

				specialRadio2 = (RadioButton)specialView.findViewById(R.id.lang_2_buttion);
				specialRadio2.setText(res.getString(R.string.special_radio_title_jap));
				initLangButton(specialRadio2, Constants.JAPANESE);

				specialRadio3 = (RadioButton)specialView.findViewById(radio_3_id);
				specialRadio3.setText(res.getString(R.string.special_radio_title_eng));
				initLangButton(specialRadio3, Constants.ENGLISH);

				specialRadio1.setTag(Constants.KOREAN);
				specialRadio2.setTag(Constants.JAPANESE);
				specialRadio3.setTag(Constants.ENGLISH);
				break;
		}

		// The big spinner lists the manager's domains, and choosing one passes that domain's id to
		// refreshSubdomain.
		final BigSpinnerAdapter bigSpinnerAdapter = new BigSpinnerAdapter(activity.getLayoutInflater(), specialManager.getDomainList());
		bigSpinner = (Spinner)specialView.findViewById(R.id.big_spinner);
		bigSpinner.setAdapter(bigSpinnerAdapter);
		bigSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A position outside the current domain list only logs a warning and changes
				// nothing.
				if (position >= 0 && position < specialManager.getDomainList().size()) {
					Domain domain = specialManager.getDomainList().get(position);
					refreshSubdomain(domain.id);
				} else {
					Log.w("EZTrans", "Invalid sp domain position:" + position);
				}
			}

			public final void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The small spinner starts with the subdomains of the first domain, which needs a
		// non-empty domain list and a map entry for that id. The adapter receives a copy, so
		// changes made through the adapter leave the map's list untouched.
		ArrayList<SubDomain> nowSubDomainList = specialManager.getSubDomainMap().get(specialManager.getDomainList().get(0).id);
		final ArrayAdapter<SubDomain> subDomainArrayAdapter =
			new ArrayAdapter<SubDomain>(activity, R.layout.simple_spinner, new ArrayList<SubDomain>(nowSubDomainList));
		// 드랍다운시 레이아웃
		subDomainArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		smallSpinner =  (Spinner)specialView.findViewById(R.id.small_spinner);
		smallSpinner.setAdapter(subDomainArrayAdapter);
		smallSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// While the manager's isSelectSubdomainByListClick flag is set, one selection
				// event is swallowed and the flag is cleared. Otherwise the pick leaves
				// full-search mode and loads that subdomain's words into the search list's
				// adapter.
				if (specialManager.isSelectSubdomainByListClick) {
					specialManager.isSelectSubdomainByListClick = false;
				} else {
					specialManager.isFullSearch = false;
					SubDomain selectedSubDomain = subDomainArrayAdapter.getItem(position);
					specialManager.subdomainWords((SearchListAdapter)searchListView.getAdapter(), selectedSubDomain.domainid, selectedSubDomain.id);
				}
			}

			public final void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Both spinners start on their first entry.
		bigSpinner.setSelection(0);
		smallSpinner.setSelection(0);

		searchListView = (ListView)specialView.findViewById(R.id.search_list);
		searchListView.setDivider(null);
		// The adapter attaches listeners only when it inflates a row, so all three setters run
		// here before setAdapter at the end of init().
		final SearchListAdapter searchListAdapter = new SearchListAdapter(activity.getLayoutInflater(), specialManager);
		searchListAdapter.setTextListener(new View.OnClickListener() {
			public final void onClick(View v) {
				// Every clickable child in a row has the row's ViewHolder as its tag, so
				// holder.position gives the row index. A text click only marks that row and
				// redraws the list.
				SearchListAdapter.ViewHolder holder = (SearchListAdapter.ViewHolder)v.getTag();
				int position = holder.position;
				searchListAdapter.setLastSelectedItemPosition(position);
				searchListAdapter.notifyDataSetChanged();
			}
		});
		searchListAdapter.setTtsListener(new View.OnClickListener() {
			boolean inProgress = false;
			public final void onClick(View v) {
				if (!inProgress) {
					SearchListAdapter.ViewHolder holder = (SearchListAdapter.ViewHolder)v.getTag();
					int position = holder.position;

					searchListAdapter.setLastSelectedItemPosition(position);

					// The row is marked and its result fetched before playback, so the selection
					// highlight and the spinner sync below happen even when nothing is played.
					SearchResult searchResult = (SearchResult)searchListView.getItemAtPosition(((SearchListAdapter.ViewHolder)v.getTag()).position);
					// Playback starts only when the engine is idle and supports the manager's
					// language; an unsupported language shows a short toast instead.
					if (!activity.getTtsEngine().isPlaying()) {
						if (activity.getTtsEngine().isValidLanguage(specialManager.getLanguage())) {
							loadTTSEngine2(specialManager.getLanguage());
							((MediaTTSEngine) activity.getTtsEngine()).playSP(searchResult.getTranslatedText(), searchResult.sentence.id);
						} else {
							Toast.makeText(activity, activity.getString(R.string.main_msg_5), Toast.LENGTH_SHORT).show();
						}
					}

					// In full-search mode the results span several domains, so the spinners jump
					// to the clicked result's domain and subdomain. For example, domain id 7 at
					// list index 2 selects big-spinner entry 2, and an id that is not found leaves
					// index at -1 and the spinner unchanged.
					if (specialManager.isFullSearch) {
						int index = -1;
						List<Domain> domains = specialManager.getDomainList();
						for (int i = 0; i < domains.size(); i++) {
							if (domains.get(i).id ==searchResult.sentence.domainId) {
								index = i;
								break;
							}
						}
						if (index >= 0) {
							bigSpinner.setSelection(index);
						}

						// This reads the subdomain list for the result's domain from the map and
						// so relies on the map having an entry for that id.
						List<SubDomain> subDomains = (List<SubDomain>) specialManager.getSubDomainMap().get(searchResult.sentence.domainId);
						index = -1;
						for (int i = 0; i < subDomains.size(); i++) {
							if (subDomains.get(i).id ==searchResult.sentence.subdomainId) {
								index = i;
								break;
							}
						}
						if (index >= 0) {
							selectSmallSpinner(index);
						}
					}
					searchListAdapter.notifyDataSetChanged();
				}
			}
		});

		searchListAdapter.setBookmarkListener(new View.OnClickListener() {
			public final void onClick(View v) {
				SearchListAdapter.ViewHolder holder = (SearchListAdapter.ViewHolder)v.getTag();
				int position = holder.position;
				searchListAdapter.setLastSelectedItemPosition(position);
				searchListAdapter.notifyDataSetChanged();

				SearchResult searchResult = (SearchResult)searchListView.getItemAtPosition(((SearchListAdapter.ViewHolder)v.getTag()).position);
				// The bookmark stores the result's domain id, the current target language, 0, the
				// original and translated text, and the current time in milliseconds.
				Bookmark bookmark =
					new Bookmark(searchResult.sentence.domainId, specialManager.getLanguage(), 0, searchResult.getOriginalText(), searchResult.getTranslatedText(), System.currentTimeMillis());
				activity.addBookmark(bookmark);
			}
		});

		searchListView.setAdapter(searchListAdapter);
	}

	@Override
	public View show() {
		TabHost tabHost = activity.getTabHost();
		SpecialManager specialManager = activity.getSpecialManager();

		// Sets the images on the four tab buttons; tab 1 alone gets a drawable without the _p
		// suffix.
		ImageButton tabButton1 = (ImageButton)tabHost.getTabWidget().getChildTabViewAt(0).findViewById(R.id.tab_button);
		tabButton1.setImageResource(R.drawable.ft_interpretation_p);

		ImageButton tabButton2 = (ImageButton)tabHost.getTabWidget().getChildTabViewAt(1).findViewById(R.id.tab_button);
		tabButton2.setImageResource(R.drawable.ft_conversation);

		ImageButton tabButton3 = (ImageButton)tabHost.getTabWidget().getChildTabViewAt(2).findViewById(R.id.tab_button);
		tabButton3.setImageResource(R.drawable.ft_favorites_p);

		ImageButton tabButton4 = (ImageButton)tabHost.getTabWidget().getChildTabViewAt(3).findViewById(R.id.tab_button);
		tabButton4.setImageResource(R.drawable.ft_setting_p);

		// Only the special tab's content is made visible, and the other three content views are
		// hidden.
		View specialView = tabHost.findViewById(R.id.special_tab);
		tabHost.findViewById(R.id.home_tab2).setVisibility(View.GONE);
		specialView.setVisibility(View.VISIBLE);
		tabHost.findViewById(R.id.bookmark_tab).setVisibility(View.GONE);
		tabHost.findViewById(R.id.config_tab).setVisibility(View.GONE);

		// wait for the special dictionary to finish loading, giving up after ten tries
		if (!specialManager.initialized) {
			// The wait sleeps 500 ms per try on the calling thread. The counter is tested before
			// the flag, so after the tenth sleep (5 s in total) it gives up even if loading has
			// just finished: it shows a toast, finishes the activity and returns without
			// configuring the tab.
			int retryCount = 0;
			while (true) {
				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
				}
				if (++retryCount == 10) {
					Toast.makeText(activity, "Please, restart app. System is busy.", Toast.LENGTH_LONG).show();
					activity.finish();
					return specialView;
				}
				if (specialManager.initialized) {
					break;
				}
			}
		}

		TSManager tsManager = activity.getTSManager();
		// Relabeling happens only when the translator's source language differs from the
		// manager's, and it updates the manager first. The texts and tags repeat init()'s table,
		// and both spinner adapters are notified afterwards.
		if (tsManager.getSourceLanguage() != specialManager.getSourceLanguage()) {
			activity.getSpecialManager().setSourceLanguage(tsManager.getSourceLanguage());
			Resources res = activity.getResources();
			switch (tsManager.getSourceLanguage()) {
				case Constants.ENGLISH:
					specialRadio1.setText(res.getString(R.string.special_radio_title_kor));
					specialRadio2.setText(res.getString(R.string.special_radio_title_cha));
					specialRadio3.setText(res.getString(R.string.special_radio_title_jap));

					specialRadio1.setTag(Constants.KOREAN);
					specialRadio2.setTag(Constants.CHINESE);
					specialRadio3.setTag(Constants.JAPANESE);
					break;

				case Constants.JAPANESE:
					specialRadio1.setText(res.getString(R.string.special_radio_title_kor));
					specialRadio2.setText(res.getString(R.string.special_radio_title_cha));
					specialRadio3.setText(res.getString(R.string.special_radio_title_eng));

					specialRadio1.setTag(Constants.KOREAN);
					specialRadio2.setTag(Constants.CHINESE);
					specialRadio3.setTag(Constants.ENGLISH);
					break;

				case Constants.KOREAN:
					specialRadio1.setText(res.getString(R.string.special_radio_title_jap));
					specialRadio2.setText(res.getString(R.string.special_radio_title_cha));
					specialRadio3.setText(res.getString(R.string.special_radio_title_eng));

					specialRadio1.setTag(Constants.JAPANESE);
					specialRadio2.setTag(Constants.CHINESE);
					specialRadio3.setTag(Constants.ENGLISH);
					break;

				case Constants.CHINESE:
					specialRadio1.setText(res.getString(R.string.special_radio_title_kor));
					specialRadio2.setText(res.getString(R.string.special_radio_title_jap));
					specialRadio3.setText(res.getString(R.string.special_radio_title_eng));

					specialRadio1.setTag(Constants.KOREAN);
					specialRadio2.setTag(Constants.JAPANESE);
					specialRadio3.setTag(Constants.ENGLISH);
					break;
			}

			((BaseAdapter) bigSpinner.getAdapter()).notifyDataSetChanged();
			((BaseAdapter) smallSpinner.getAdapter()).notifyDataSetChanged();
		}

		// A pending language change checks the radio whose tag equals the translator's target
		// language; a target that no radio carries checks nothing new. The flag is then cleared,
		// so later calls to show() keep the user's choice.
		if (getLangChangeState()) {
				switch (tsManager.getSourceLanguage()) {
					case Constants.ENGLISH:
						switch (tsManager.getTargetLanguage()) {
							case Constants.KOREAN:
								specialRadio1.setChecked(true);
								break;
							case Constants.CHINESE:
								specialRadio2.setChecked(true);
								break;
							case Constants.JAPANESE:
								specialRadio3.setChecked(true);
								break;
						}
						break;
					case Constants.JAPANESE:
						switch (tsManager.getTargetLanguage()) {
							case Constants.KOREAN:
								specialRadio1.setChecked(true);
								break;
							case Constants.CHINESE:
								specialRadio2.setChecked(true);
								break;
							case Constants.ENGLISH:
								specialRadio3.setChecked(true);
								break;
						}
						break;
					case Constants.KOREAN:
						switch (tsManager.getTargetLanguage()) {
							case Constants.JAPANESE:
								specialRadio1.setChecked(true);
								break;
							case Constants.CHINESE:
								specialRadio2.setChecked(true);
								break;
							case Constants.ENGLISH:
								specialRadio3.setChecked(true);
								break;
						}
						break;
					case Constants.CHINESE:
						switch (tsManager.getTargetLanguage()) {
							case Constants.KOREAN:
								specialRadio1.setChecked(true);
								break;
							case Constants.JAPANESE:
								specialRadio2.setChecked(true);
								break;
							case Constants.ENGLISH:
								specialRadio3.setChecked(true);
								break;
						}
						break;
				}
			setLangChangeState(false);
		}

		// configForSP() runs on every successful show() and applies whichever radio is checked at
		// that point.
		configForSP();

		return specialView;
	}
}
