/*
 * Runs the special-dictionary tab: init wires two target-language radio buttons, a domain spinner,
 * a subdomain spinner and a result list whose rows respond to text, speech and bookmark clicks.
 * show makes the tab visible and waits for the SpecialManager to finish initializing. If the
 * translator's source language has changed, it relabels the radios, and it then calls configForSP,
 * which turns the checked radio's tag into the manager's language and refreshes the list. init
 * must run before show, because show and configForSP use the radio and spinner fields that init
 * assigns. The listeners coordinate through the manager's isFullSearch and
 * isSelectSubdomainByListClick flags.
 */
package com.daldatix.eztrans.ui;

import android.content.res.Resources;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.daldatix.eztrans.ui.SearchListAdapter.ViewHolder;
import com.daldatix.eztrans.utils.Constants;

import java.util.ArrayList;

public class KEJSpecialDicView extends SpecialDicView {
	// language codes: 1 = English, 81 = Japanese, 82 = Korean
	private RadioButton specialRadio1;
	/**
	 * Each radio's tag holds the code of one of the two languages other than the source, and
	 * configForSP reads the language from that tag.
	 */
	private RadioButton specialRadio2;

	@Override
	protected void configForSP() {
		// Japanese is the fallback when neither radio is checked. For example, with source English
		// and radio 1 checked, lang becomes the Korean tag.
		int lang = Constants.JAPANESE;
		if (specialRadio1.isChecked()) {
			// The cast works because init and show always store an Integer language constant in
			// these tags.
			lang = (Integer) specialRadio1.getTag();
		} else if (specialRadio2.isChecked()) {
			lang = (Integer) specialRadio2.getTag();
		}
		// The speech engine is reloaded only when its language differs, so repeated calls to show
		// do not reload it.
		if (activity.getTtsEngine().getLanguage() != lang) {
			loadTTSEngineInteral(lang);
		}
		// The manager's language is set before the refresh so that the list is rebuilt for the
		// newly chosen language.
		activity.getSpecialManager().setLanguage(lang);
		refreshSPSearchList();
	}

	@Override
	public void init() {
		final TabHost tabHost = activity.getTabHost();
		final SpecialManager specialManager = activity.getSpecialManager();

		final View spView = tabHost.getTabContentView().findViewById(
				R.id.special_tab);

		// 1. language radio buttons
		Resources r = activity.getResources();
		int srcLang = activity.getTSManager().getSourceLanguage();
		// Each case offers the two languages other than the source, and it sets the label and the
		// tag together so that the tag matches what the user reads.
		switch (srcLang) {
		case Constants.ENGLISH:
			specialRadio1 = (RadioButton) spView.findViewById(R.id.lang_1_buttion);
			specialRadio1.setText(r
					.getString(R.string.special_radio_title_kor));
			initLangButton(specialRadio1, Constants.KOREAN);
			specialRadio2 = (RadioButton) spView.findViewById(R.id.lang_2_buttion);
			initLangButton(specialRadio2, Constants.JAPANESE);
			specialRadio2.setText(r
					.getString(R.string.special_radio_title_jap));
			specialRadio1.setTag(Constants.KOREAN);
			specialRadio2.setTag(Constants.JAPANESE);
			break;
		case Constants.JAPANESE:
			specialRadio1 = (RadioButton) spView
					.findViewById(R.id.lang_1_buttion);
			specialRadio1.setText(r
					.getString(R.string.special_radio_title_kor));
			initLangButton(specialRadio1, Constants.KOREAN);
			specialRadio2 = (RadioButton) spView
					.findViewById(R.id.lang_2_buttion);
			specialRadio2.setText(r
					.getString(R.string.special_radio_title_eng));
			initLangButton(specialRadio2, Constants.ENGLISH);
			specialRadio1.setTag(Constants.KOREAN);
			specialRadio2.setTag(Constants.ENGLISH);
			break;
		case Constants.KOREAN:
			specialRadio1 = (RadioButton) spView
					.findViewById(R.id.lang_1_buttion);
			specialRadio1.setText(r
					.getString(R.string.special_radio_title_jap));
			initLangButton(specialRadio1, Constants.JAPANESE);
			specialRadio2 = (RadioButton) spView
					.findViewById(R.id.lang_2_buttion);
			specialRadio2.setText(r
					.getString(R.string.special_radio_title_eng));
			initLangButton(specialRadio2, Constants.ENGLISH);
			specialRadio1.setTag(Constants.JAPANESE);
			specialRadio2.setTag(Constants.ENGLISH);
			break;
		}
		
		// 2. domain spinner
		bigSpinner = (Spinner) spView.findViewById(R.id.big_spinner);
		// The spinner positions line up with the indexes of getDomainList(), which the listener
		// below depends on when it calls get(position).
		final BigSpinnerAdapter bigAdapter = new BigSpinnerAdapter(activity
				.getLayoutInflater(), specialManager.getDomainList());
		bigSpinner.setAdapter(bigAdapter);
		bigSpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					public final void onItemSelected(
							AdapterView<?> parentView, View selectedItemView,
							int position, long id) {
						Domain selectedDomain = specialManager.getDomainList()
								.get(position);
						refreshSubdomain(selectedDomain.id);
					}

					public final void onNothingSelected(
							AdapterView<?> parentView) {
						// do nothing
					}
				});

		// 3. subdomain spinner
		smallSpinner = (Spinner) spView.findViewById(R.id.small_spinner);
		// The adapter starts from a copy of the first domain's subdomains. This needs at least one
		// domain and a map entry for its id.
		final ArrayAdapter<SubDomain> smallAdapter = new ArrayAdapter<SubDomain>(
				activity,
				R.layout.simple_spinner,
				new ArrayList<SubDomain>(specialManager.getSubDomainMap().get(
						specialManager.getDomainList().get(0).id)));
		smallAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		smallSpinner.setAdapter(smallAdapter);
		smallSpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					public final void onItemSelected(
							AdapterView<?> parentView, View selectedItemView,
							int position, long id) {
						// A list click sets this flag before moving the spinner. The selection
						// event it causes is consumed once and the flag is cleared, so the next
						// user selection loads words again.
						if (specialManager.isSelectSubdomainByListClick) {
							// selection was made from a list click, not by the user
							specialManager.isSelectSubdomainByListClick = false;
						} else {
							// Picking a subdomain by hand leaves full-search mode, so later speech
							// clicks stop moving the spinners.
							specialManager.isFullSearch = false;
							SubDomain selectedSubDomain = smallAdapter
									.getItem(position);
							specialManager.subdomainWords(
									(SearchListAdapter) searchListView
											.getAdapter(),
									selectedSubDomain.domainid,
									selectedSubDomain.id);
						}
					}

					public final void onNothingSelected(
							AdapterView<?> parentView) {
						// do nothing
					}
				});

		// Both spinners start on their first entry, which matches the first-domain subdomains
		// loaded above.
		bigSpinner.setSelection(0);
		smallSpinner.setSelection(0);

		// 4. search result list
		searchListView = (ListView) spView.findViewById(R.id.search_list);
		searchListView.setDivider(null);
		final SearchListAdapter adapter = new SearchListAdapter(activity
				.getLayoutInflater(), specialManager);
		adapter.setTextListener(new OnClickListener() {
			public final void onClick(View v) {
				// Each row's ViewHolder carries its list position. Storing it as the last selected
				// position and then redrawing highlights that row.
				int selectedPosition = ((ViewHolder) v.getTag()).position;
				adapter.setLastSelectedItemPosition(selectedPosition);
				adapter.notifyDataSetChanged();
			}
		});
		adapter.setTtsListener(new OnClickListener() {
			private boolean clickLocked = false;

			public final void onClick(View v) {
				if (!this.clickLocked) {
					int selectedPosition = ((ViewHolder) v.getTag()).position;
					adapter.setLastSelectedItemPosition(selectedPosition);
					SearchResult searchResult = (SearchResult) searchListView
							.getItemAtPosition(((ViewHolder) v.getTag()).position);
					// While audio is playing, the click does not start new speech, but the row
					// highlight and the spinner sync below still run.
					if (!activity.getTtsEngine().isPlaying()) {
						// If the engine cannot speak the manager's current language, a short toast
						// is shown instead of playing anything.
						if (!activity.getTtsEngine().isValidLanguage(specialManager.getLanguage())) {
							Toast.makeText(activity, activity.getString(
									R.string.main_msg_5), Toast.LENGTH_SHORT).show();
						} else {
							// This cast assumes the activity's engine is a MediaTTSEngine. playSP
							// receives the translated text and the sentence id.
							MediaTTSEngine engineMedia = (MediaTTSEngine) activity.getTtsEngine();
							engineMedia.playSP(searchResult.getTranslatedText(), searchResult.sentence.id);
						}
					}

					if (specialManager.isFullSearch) {// move the spinners to the result's domain and subdomain
						ArrayList<Domain> domainList = specialManager
								.getDomainList();
						int dmnSize = domainList.size();
						// This is a linear search for the index of the result's domain. For
						// example, with domain ids [3, 7, 9] and a sentence domainId of 7,
						// domainPos becomes 1. If no id matches, it stays -1 and the spinner is
						// left unchanged.
						int domainPos = -1;
						for (int i = 0; i < dmnSize; i++) {
							Domain domain = domainList.get(i);
							if (domain.id == searchResult.sentence.domainId) {
								domainPos = i;
								break;
							}
						}
						if (domainPos >= 0) {
							bigSpinner.setSelection(domainPos);
						}

						// The subdomain list is looked up by the sentence's domain id, so the map
						// must hold an entry for every domain that appears in the results.
						ArrayList<SubDomain> smallList = specialManager
								.getSubDomainMap().get(
										searchResult.sentence.domainId);
						int size = smallList.size();
						int subDomainPos = -1;
						for (int i = 0; i < size; i++) {
							SubDomain subDomain = smallList.get(i);
							if (subDomain.id == searchResult.sentence.subdomainId) {
								subDomainPos = i;
								break;
							}
						}
						if (subDomainPos >= 0) {
							// The subdomain position is found the same way as the domain position
							// and then handed to selectSmallSpinner.
							selectSmallSpinner(subDomainPos);
						}
					}

					// The redraw happens in every case so that the newly selected row shows its
					// highlight.
					adapter.notifyDataSetChanged();
				}
			}

		});
		adapter.setBookmarkListener(new OnClickListener() {
			public final void onClick(View v) {
				int selectedPosition = ((ViewHolder) v.getTag()).position;
				adapter.setLastSelectedItemPosition(selectedPosition);
				adapter.notifyDataSetChanged();
				SearchResult searchResult = (SearchResult) searchListView
						.getItemAtPosition(((ViewHolder) v.getTag()).position);
				// The bookmark stores the sentence's domain id, the manager's current language, 0
				// as the third argument, both texts, and the current time in milliseconds.
				Bookmark bookmark = new Bookmark(searchResult.sentence.domainId, specialManager.getLanguage(), 0, searchResult
						.getOriginalText(), searchResult.getTranslatedText(),
						System.currentTimeMillis());
				activity.addBookmark(bookmark);
			}
		});
		// The adapter is attached only after all three listeners are in place.
		searchListView.setAdapter(adapter);
	}
	
	@Override
	public View show() {
		final TabHost tabHost = activity.getTabHost();
		final SpecialManager specialManager = activity.getSpecialManager();

		// set images of tab buttons
		((ImageButton) tabHost.getTabWidget().getChildTabViewAt(0)
				.findViewById(R.id.tab_button))
				.setImageResource(R.drawable.ft_interpretation_p);
		((ImageButton) tabHost.getTabWidget().getChildTabViewAt(1)
				.findViewById(R.id.tab_button))
				.setImageResource(R.drawable.ft_conversation);
		((ImageButton) tabHost.getTabWidget().getChildTabViewAt(2)
				.findViewById(R.id.tab_button))
				.setImageResource(R.drawable.ft_favorites_p);
		((ImageButton) tabHost.getTabWidget().getChildTabViewAt(3)
				.findViewById(R.id.tab_button))
				.setImageResource(R.drawable.ft_setting_p);

		
		// view visibility
		final View view = tabHost.findViewById(R.id.special_tab);
		// Only the special tab's content is left visible, and the home, bookmark and config
		// contents are hidden.
		tabHost.findViewById(R.id.home_tab2).setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
		tabHost.findViewById(R.id.bookmark_tab).setVisibility(View.GONE);
		tabHost.findViewById(R.id.config_tab).setVisibility(View.GONE);

		// wait for the special dictionary to finish loading, giving up after 10 tries
		if (!specialManager.initialized) {
			// The loop polls the manager's initialized flag every 500 ms on the calling thread. On
			// the tenth sleep, about 5 seconds in, the activity is finished before the flag is
			// checked again.
			boolean isInited = false;
			int tryCount = 0;
			while (!isInited) {
				try {
					// An interruption is ignored, and the loop simply counts this as one more try.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					// donothing
				}
				tryCount++;
				if (tryCount == 10) {
					Toast.makeText(		
							activity,
							"Please, restart app. System is busy.",
							Toast.LENGTH_LONG).show();
					activity.finish();
					// Returning here skips the relabeling and configForSP.
					return view;
				} else if (specialManager.initialized) {
					isInited = true;
				}
			}
		}
	
		// source language changed: relabel the radio buttons
		TSManager tsMgr = activity.getTSManager();
		// The manager keeps its own copy of the source language. A mismatch means the translator's
		// language changed since the last show, so the copy is updated and the radios are
		// relabeled with the same pairs that init uses.
		if (tsMgr.getSourceLanguage() != specialManager.getSourceLanguage()) {
			activity.getSpecialManager().setSourceLanguage(
					tsMgr.getSourceLanguage());
			Resources r = activity.getResources();
			int srcLang = tsMgr.getSourceLanguage();
			switch (srcLang) {
			case Constants.ENGLISH:
				specialRadio1.setText(r
						.getString(R.string.special_radio_title_kor));
				specialRadio2.setText(r
						.getString(R.string.special_radio_title_jap));
				specialRadio1.setTag(Constants.KOREAN);
				specialRadio2.setTag(Constants.JAPANESE);
				break;
			case Constants.JAPANESE:
				specialRadio1.setText(r
						.getString(R.string.special_radio_title_kor));
				specialRadio2.setText(r
						.getString(R.string.special_radio_title_eng));
				specialRadio1.setTag(Constants.KOREAN);
				specialRadio2.setTag(Constants.ENGLISH);
				break;
			case Constants.KOREAN:
				specialRadio1.setText(r
						.getString(R.string.special_radio_title_jap));
				specialRadio2.setText(r
						.getString(R.string.special_radio_title_eng));
				specialRadio1.setTag(Constants.JAPANESE);
				specialRadio2.setTag(Constants.ENGLISH);
				break;
			}
			((BaseAdapter) bigSpinner.getAdapter()).notifyDataSetChanged();
			((BaseAdapter) smallSpinner.getAdapter()).notifyDataSetChanged();
		}
		// On the normal path this always runs, so the language of the checked radio is applied
		// each time the tab is shown.
		configForSP();
		return view;
	}

}
