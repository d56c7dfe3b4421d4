/*
 * Builds and refreshes the special-dictionary tab: a language radio button, a domain spinner that
 * drives a subdomain spinner, and a result list with text, speech and bookmark actions. init()
 * wires these views once and must run before show(), which reads specialRadio1 and both spinners.
 * show() switches the visible tab content, waits for the SpecialManager to finish initializing,
 * re-syncs the radio button to the current source language, then calls configForSP().
 * configForSP() picks the target language, reloads TTS only when that language changes, and
 * refreshes the list. The listeners share state through the activity's SpecialManager: its
 * language, isFullSearch and isSelectSubdomainByListClick.
 */
package com.daldatix.eztrans.ui;

import android.content.res.Resources;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import com.daldatix.eztrans.ui.SearchListAdapter.ViewHolder;
import com.daldatix.eztrans.utils.Constants;

import java.util.ArrayList;

/**
 * activity, bigSpinner, smallSpinner and searchListView, and helpers such as refreshSubdomain and
 * selectSmallSpinner, are not declared here and come from SpecialDicView.
 */
public class KJSpecialDicView extends SpecialDicView {
    /**
     * 检索字典的语言选择按钮
     */
    private RadioButton specialRadio1;

    /**
     * 配置参数
     */
    @Override
    protected void configForSP() {
        // When the radio button is unchecked the language falls back to JAPANESE; when checked it
        // uses the Integer tag set in init() or show(). For example, with source ENGLISH and the
        // button checked, the tag gives KOREAN.
        int language = Constants.JAPANESE;
        if(specialRadio1.isChecked()){
            language = (Integer)specialRadio1.getTag();
        }
        // The TTS engine is reloaded only when its language differs, so repeated show() calls with
        // an unchanged language skip the reload.
        if(activity.getTtsEngine().getLanguage() != language){
            loadTTSEngineInteral(language);
        }
        activity.getSpecialManager().setLanguage(language);

        // The list is refreshed only after the manager's language is set, so the results use the
        // new language.
        refreshSPSearchList();
    }
    
    @Override
    public void init() {
        TabHost tabhost = activity.getTabHost();
        final SpecialManager manager = activity.getSpecialManager();
        View content_view = tabhost.getTabContentView().findViewById(R.id.special_tab);
        Resources res = activity.getResources();
        // The radio tag stores the opposite language of the source: 81 maps to 82 and 82 to 81.
        // Source 1 is treated like 81, as in show(), which updates the same text and tag when the
        // source language changes.
        switch(activity.getTSManager().getSourceLanguage()){
        case Constants.ENGLISH:
        case Constants.JAPANESE:
            // Both branches look up the same button; only its label, the language given to
            // initLangButton and its tag differ.
            specialRadio1 = (RadioButton)content_view.findViewById(R.id.lang_1_buttion);
            specialRadio1.setText(res.getString(R.string.special_radio_title_kor));
            initLangButton(specialRadio1, Constants.KOREAN);
            specialRadio1.setTag(Constants.KOREAN);
            break;
        case Constants.KOREAN:
            specialRadio1 = (RadioButton)content_view.findViewById(R.id.lang_1_buttion);
            specialRadio1.setText(res.getString(R.string.special_radio_title_jap));
            initLangButton(specialRadio1, Constants.JAPANESE);
            specialRadio1.setTag(Constants.JAPANESE);
            break;
        }      

        bigSpinner = (Spinner)content_view.findViewById(R.id.big_spinner);
        BigSpinnerAdapter big_adapter = new BigSpinnerAdapter(activity.getLayoutInflater(), manager.getDomainList());
        bigSpinner.setAdapter(big_adapter);
        bigSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // pos indexes manager.getDomainList() directly, so this works only while the
                // adapter shows that list in the same order.
                Domain domain = manager.getDomainList().get(pos);
                refreshSubdomain(domain.id);
            }

            @Override
            public final void onNothingSelected(AdapterView<?> arg0) {
            }
        });        

        smallSpinner = (Spinner)content_view.findViewById(R.id.small_spinner);
        // The subdomain spinner starts with the first domain's subdomains. This needs a non-empty
        // domain list and a map entry for that domain's id. The list is copied so that changes to
        // the adapter's contents leave the manager's map list untouched.
        final ArrayAdapter<SubDomain> adap2 = new ArrayAdapter<SubDomain>(activity, R.layout.simple_spinner, new ArrayList<SubDomain>(manager.getSubDomainMap().get(manager.getDomainList().get(0).id)));
        adap2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        smallSpinner.setAdapter(adap2);
        smallSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // A set flag swallows exactly one selection event and is cleared here, so the
                // following selection loads words again.
                if(manager.isSelectSubdomainByListClick){
                    manager.isSelectSubdomainByListClick = false; //重置
                    return;
                }
                
                // Picking a subdomain ends full-search mode, so later taps on the speech button no
                // longer move the spinners.
                manager.isFullSearch = false;

                SubDomain subDomain = adap2.getItem(pos);

                // searchListView is assigned further down in init(); the listener reads the field
                // only when it runs.
                SearchListAdapter listAdapter = (SearchListAdapter)searchListView.getAdapter();
                manager.subdomainWords(listAdapter, subDomain.domainid, subDomain.id);
            }

            @Override
            public final void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Starting both spinners at index 0 matches the first-domain subdomains loaded into adap2
        // above.
        bigSpinner.setSelection(0);
        smallSpinner.setSelection(0);

        searchListView = (ListView)content_view.findViewById(R.id.search_list);
        searchListView.setDivider(null);

  
        // All three listeners share this adapter and read the row index from the ViewHolder stored
        // in the clicked view's tag.
        final SearchListAdapter listAdapter = new SearchListAdapter(activity.getLayoutInflater(), manager);
        
        listAdapter.setTextListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                int position = ((ViewHolder)v.getTag()).position;
                listAdapter.setLastSelectedItemPosition(position);
                listAdapter.notifyDataSetChanged();   
            }
        });
        
        listAdapter.setTtsListener(new OnClickListener() {
            boolean locked = false;
            @Override
            public final void onClick(View v) {
                if(locked)
                    return;

                int position = ((ViewHolder)v.getTag()).position;
                listAdapter.setLastSelectedItemPosition(position);
                   
                SearchResult result = (SearchResult)searchListView.getItemAtPosition(((ViewHolder)v.getTag()).position);
                // A tap while audio is playing does not start new speech, but it still updates the
                // highlight and the spinners. The language check uses the manager's language,
                // which configForSP() sets.
                if(!activity.getTtsEngine().isPlaying()) {
                  if(!activity.getTtsEngine().isValidLanguage(manager.getLanguage()))
                      Toast.makeText(activity, activity.getString(R.string.main_msg_5), Toast.LENGTH_SHORT).show();
                  else
                      ((MediaTTSEngine)activity.getTtsEngine()).playSP(result.getTranslatedText(), result.sentence.id);
                }
                
                // In full-search mode the results come from many domains, so the spinners are
                // moved to the tapped sentence's domain and subdomain. For example, with domain
                // ids [3, 7, 9] and a sentence in domain 7, pos is 1. When no id matches, pos
                // stays -1 and that spinner keeps its selection.
                if(manager.isFullSearch){
                    int pos = -1;
                    ArrayList<Domain> domains = manager.getDomainList();
                    for(int i=0; i<domains.size(); i++){
                        if(domains.get(i).id == result.sentence.domainId){
                            pos = i;
                            break;
                        }
                    }
                    if(pos >= 0)
                        bigSpinner.setSelection(pos);
                    
                    pos = -1;
                    // The subdomains are taken from the sentence's domain, not from whatever the
                    // big spinner showed before.
                    ArrayList<SubDomain> subDomains = manager.getSubDomainMap().get(result.sentence.domainId);
                    for(int i=0; i<subDomains.size(); i++){
                        if(subDomains.get(i).id == result.sentence.subdomainId){
                            pos = i;
                            break;
                        }
                    }
                    if(pos >= 0) selectSmallSpinner(pos);
                }
                // Redraws on every tap so the new highlight appears even when playback was
                // skipped.
                listAdapter.notifyDataSetChanged();                
            }
        });
        
        listAdapter.setBookmarkListener(new OnClickListener(){
            @Override
            public final void onClick(View v) {
                int position = ((ViewHolder)v.getTag()).position;
                listAdapter.setLastSelectedItemPosition(position);
                listAdapter.notifyDataSetChanged();
                
                SearchResult result = (SearchResult)searchListView.getItemAtPosition(((ViewHolder)v.getTag()).position);
                // The bookmark records the sentence's domain, the manager's current language, both
                // texts and the current time in milliseconds.
                Bookmark bookmark = new Bookmark(result.sentence.domainId, manager.getLanguage(), 0,
                        result.getOriginalText(), result.getTranslatedText(), System.currentTimeMillis());
                activity.addBookmark(bookmark);
            }
        });
        searchListView.setAdapter(listAdapter );
        
    }
    
    @Override
    public View show() {
        TabHost tabhost = activity.getTabHost();
        final SpecialManager manager = activity.getSpecialManager();
        
        // Sets each of the four tab buttons' icons by index; tab 1 gets a different drawable
        // family from tabs 0, 2 and 3.
        ImageButton tab_t = (ImageButton)tabhost.getTabWidget().getChildTabViewAt(0).findViewById(R.id.tab_button);
        tab_t.setImageResource(R.drawable.ft_interpretation_p);
        
        ImageButton tab_c = (ImageButton)tabhost.getTabWidget().getChildTabViewAt(1).findViewById(R.id.tab_button);
        tab_c.setImageResource(R.drawable.ft_conversation);
        
        ImageButton tab_m = (ImageButton)tabhost.getTabWidget().getChildTabViewAt(2).findViewById(R.id.tab_button);
        tab_m.setImageResource(R.drawable.ft_favorites_p);
        
        ImageButton tab_s = (ImageButton)tabhost.getTabWidget().getChildTabViewAt(3).findViewById(R.id.tab_button);
        tab_s.setImageResource(R.drawable.ft_setting_p);

        // Only the special tab's content stays visible; the translate, bookmark and config
        // contents are hidden.
        final View mapTab = tabhost.findViewById(R.id.special_tab);
        View translateTab = tabhost.findViewById(R.id.home_tab2);
        translateTab.setVisibility(View.GONE);

        mapTab.setVisibility(View.VISIBLE);
        
        tabhost.findViewById(R.id.bookmark_tab).setVisibility(View.GONE);
        tabhost.findViewById(R.id.config_tab).setVisibility(View.GONE);
        
        // Polls on the calling thread in 500 ms sleeps. After the tenth sleep, about 5 seconds, it
        // shows a message, finishes the activity and still returns mapTab so the caller gets a
        // view.
        if(!manager.initialized){
            int count = 0;
            do {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {

                }
                if(++count == 10){
                    Toast.makeText(activity, "Please, restart app. System is busy.", Toast.LENGTH_LONG).show();
                    activity.finish();
                    return mapTab;
                }
            } while(!manager.initialized);
        }
        
        TSManager tsManager = activity.getTSManager();
        // Runs only when the source language has changed; updating the manager first makes the
        // next show() skip this block.
        if(tsManager.getSourceLanguage() != manager.getSourceLanguage()){
            activity.getSpecialManager().setSourceLanguage(tsManager.getSourceLanguage());
            Resources res = activity.getResources();
            // Applies the same language-to-label mapping as init(), but without calling
            // initLangButton again.
            switch(tsManager.getSourceLanguage()){
            case Constants.JAPANESE:
                specialRadio1.setText(res.getString(R.string.special_radio_title_kor));
                specialRadio1.setTag(Constants.KOREAN);
                break;
            case Constants.KOREAN:
                specialRadio1.setText(res.getString(R.string.special_radio_title_jap));
                specialRadio1.setTag(Constants.JAPANESE);
                break;
            case Constants.ENGLISH:
                specialRadio1.setText(res.getString(R.string.special_radio_title_kor));
                specialRadio1.setTag(Constants.KOREAN);
                break;
            }
            ((BaseAdapter)bigSpinner.getAdapter()).notifyDataSetChanged();
            ((BaseAdapter)smallSpinner.getAdapter()).notifyDataSetChanged();
        }
        
        // Runs on every show(), so the language, the TTS engine and the result list are rechecked
        // each time the tab appears.
        configForSP();

        return mapTab;
    }
}
