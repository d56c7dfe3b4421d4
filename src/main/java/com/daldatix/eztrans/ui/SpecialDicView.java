/*
 * Abstract base for a screen that shows special-dictionary words. A big spinner picks a category,
 * a small spinner lists that category's subdomains, and a list view shows search results.
 * Subclasses supply init, show and configForSP, and this class wires language buttons to
 * configForSP. Its shared helpers reload the text-to-speech engine, refill the small spinner and
 * restamp the language of listed results. Every helper reaches the app through the activity field,
 * so setActivity must run before any of them.
 */
package com.daldatix.eztrans.ui;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.daldatix.eztrans.EZTransActivity;
import com.daldatix.eztrans.R;
import com.daldatix.eztrans.SearchResult;
import com.daldatix.eztrans.SubDomain;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class SpecialDicView {

	protected ListView searchListView;
	protected Spinner bigSpinner;
	protected Spinner smallSpinner;

	protected EZTransActivity activity;

	/**
	 * Only setLangChangeState writes this flag, and getLangChangeState reads it back.
	 */
	protected boolean isLangChanged = false;

	public SpecialDicView() {

	}

	protected abstract void configForSP();

	public abstract void init();

	/**
	 * A click calls the subclass's configForSP on the UI thread.
	 */
	protected void initLangButton(Button button, final int language) {
		button.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				configForSP();
			}
		});
	}

	/**
	 * Reloads only when the engine's current language differs from lang, so repeated calls with
	 * the same language keep the loaded engine.
	 */
	protected void loadTTSEngine2(int lang) {
		if (activity.getTtsEngine().getLanguage() != lang)
			loadTTSEngineInteral(lang);
	}

	protected void loadTTSEngineInteral(int lang) {

		// Unloading first releases the old engine before the one for lang is loaded.
		activity.getTtsEngine().unload();
		activity.getTtsEngine().loadEngine(lang);
	}

	protected void refreshSPSearchList() {
		// The list's adapter must be a SearchListAdapter. Every listed result is stamped with the
		// special manager's current language, then the adapter is notified once so the rows
		// redraw; an empty list is left untouched.
		SearchListAdapter adapter = (SearchListAdapter)searchListView.getAdapter();
		if(!adapter.isEmpty()) {
			int itemCount = adapter.getCount();
			for (int index = 0; index < itemCount; index++) {
				SearchResult sr = adapter.getSearchResult(index);
				sr.language = activity.getSpecialManager().getLanguage();
			}
			adapter.notifyDataSetChanged();	
		}
	}
	
	protected void refreshSubdomain(int nSubdomainId) {
		// The small spinner is cleared first, so if the map has no entry for the id it stays empty
		// and no words are requested.
		ArrayAdapter<SubDomain> sdAdapter = (ArrayAdapter<SubDomain>) smallSpinner.getAdapter();
		sdAdapter.clear();
		HashMap<Integer, ArrayList<SubDomain>> map = activity.getSpecialManager().getSubDomainMap();
		if (map.containsKey(nSubdomainId)) {
			ArrayList<SubDomain> lst = map.get(nSubdomainId);
			// Stays -1 only when the list is empty; otherwise it takes the first subdomain's id.
			// For example, ids 12 then 15 give 12, and that subdomain's words are loaded.
			int firstSubdomainId = -1;
			for (SubDomain subdomain : lst) {
				if (firstSubdomainId == -1) {
					firstSubdomainId = subdomain.id;
				}
				sdAdapter.add(subdomain);
			}
			activity.getSpecialManager().subdomainWords((SearchListAdapter)searchListView.getAdapter(), nSubdomainId, firstSubdomainId);
		}
	}
	
	protected void selectSmallSpinner(int position) {
		// The manager's flag is set before the selection changes, so it is already true when a
		// selection listener runs; nothing here clears it.
		activity.getSpecialManager().isSelectSubdomainByListClick = true;
		smallSpinner.setSelection(position);
	}
	
	public abstract View show();

	public Spinner getBigSpinner() {
		return bigSpinner;
	}

	public boolean getLangChangeState() {
		return isLangChanged;
	}
	
	/**
	 * The home tab's voice button.
	 */
	public View getVrButton() {
		// The lookup goes through the home_tab2 view, which must exist in the tab host, or the
		// second findViewById is called on null.
		return activity.getTabHost().findViewById(R.id.home_tab2).findViewById(R.id.vr_button);
	}

	public ListView getSearchListView() {
		return searchListView;
	}

	public Spinner getSmallSpinner() {
		return smallSpinner;
	}

	public void setActivity(EZTransActivity activity) {
		this.activity = activity;
	}

	public void setLangChangeState(boolean state) {
		isLangChanged = state;
	}
}
