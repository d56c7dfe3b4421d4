/*
 * Picking a row sets tsManager's source and then target, reloads TTS for the new target, and
 * rebuilds the translation text view and country display. It then flags sdView's language change
 * when sdView exists and dismisses the dialog. Labels are built once in the constructor, so they
 * reflect the strings at creation time.
 */
package com.daldatix.eztrans;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daldatix.eztrans.utils.Constants;

/**
 * Lists the six language pairs of the config tab; a pick makes it the translator's pair.
 */
final class FlagConfigDialog extends Dialog {

	/**
	 * Each row is {source, target}, and the row index equals the list position, so reordering rows
	 * changes which pair a list entry selects.
	 */
	static final int[][] PAIRS = { { Constants.KOREAN, Constants.JAPANESE },
			{ Constants.JAPANESE, Constants.KOREAN }, { Constants.KOREAN, Constants.ENGLISH },
			{ Constants.ENGLISH, Constants.KOREAN }, { Constants.KOREAN, Constants.CHINESE },
			{ Constants.CHINESE, Constants.KOREAN } };

	FlagConfigDialog(final EZTransActivity activity) {
		super(activity);
		String[] names = new String[PAIRS.length];
		for (int i = 0; i < PAIRS.length; i++) {
			// Labels read as "source → target", each side resolved through getFlagTextId and then
			// getString.
			names[i] = activity.getString(activity.getFlagTextId(PAIRS[i][0])) + " → "
					+ activity.getString(activity.getFlagTextId(PAIRS[i][1]));
		}
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				activity.tsManager.setSourceLanguage(PAIRS[position][0]);
				activity.tsManager.setTargetLanguage(PAIRS[position][1]);
				activity.loadTTSEngine2(PAIRS[position][1]);
				activity.initTransTextView();
				activity.changeCountry();
				if (activity.sdView != null) {
					activity.sdView.setLangChangeState(true);
				}
				dismiss();
			}
		});
		setContentView(list);
	}
}
