/*
 * Swaps the translator's source and target languages, then brings the speech engine, the
 * translation text view, the country display and sdView in line with the new pair.
 */
package com.daldatix.eztrans;

import android.view.View;

final class LanguageSwapListener implements View.OnClickListener {
    final EZTransActivity activity;

    LanguageSwapListener(EZTransActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(View view) {
        // Swaps source and target, holding the old target.
        int target = this.activity.tsManager.getTargetLanguage();
        this.activity.tsManager.setTargetLanguage(this.activity.tsManager.getSourceLanguage());
        this.activity.tsManager.setSourceLanguage(target);
        // The speech engine is reloaded for the new target language. sdView is told of the change
        // only when present.
        this.activity.ttsEngine.loadEngine(this.activity.tsManager.getTargetLanguage());
        // Unlike FlagConfigDialog, this path calls loadEngine on ttsEngine directly rather than
        // loadTTSEngine2.
        this.activity.initTransTextView();
        this.activity.changeCountry();
        if (this.activity.sdView != null)
            this.activity.sdView.setLangChangeState(true);
    }
}
