/*
 * Translate button handler that runs the activity's translation UI step and then closes the
 * on-screen keyboard.
 */
package com.daldatix.eztrans;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class TranslateAndHideKeyboardListener implements View.OnClickListener {
    final EZTransActivity activity;

    TranslateAndHideKeyboardListener(EZTransActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(View view) {
        // After updating the UI, hides the soft keyboard tied to the original text's window. Flag
        // 0 requests no special hide behaviour.
        this.activity.processUIForTransBT();
        InputMethodManager inputMethodManager = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token only identifies the window, so any view attached to that window would give the
        // same result.
        inputMethodManager.hideSoftInputFromWindow(this.activity.originalText.getWindowToken(), 0);
    }
}
