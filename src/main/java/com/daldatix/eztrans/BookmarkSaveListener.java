/*
 * Saves the current original and translated texts as a new bookmark in the active target language,
 * stamped with the current time in milliseconds.
 */
package com.daldatix.eztrans;

import android.view.View;

final class BookmarkSaveListener implements View.OnClickListener {
    BookmarkSaveListener(EZTransActivity activity) {
        this.activity = activity;
    }

    final EZTransActivity activity;

    @Override
    public final void onClick(View v) {
        // Nothing is bookmarked when initFirstClickOriginalText returns true; otherwise both
        // trimmed texts must be non-empty.
        if (!this.activity.initFirstClickOriginalText()) {
            String sentence = this.activity.originalText.getText().toString().trim();
            String target = this.activity.transelatedText.getText().toString().trim();
            if (!"".equals(sentence) && !"".equals(target)) {
                // The two zero arguments are passed as they stand to the Bookmark constructor;
                // addBookmark on the activity does the storing.
                this.activity.addBookmark(new Bookmark(0, this.activity.tsManager.getTargetLanguage(), 0, sentence, target, System.currentTimeMillis()));
            }
        }
    }
}
