package com.daldatix.eztrans;

/**
 * Applies a finished translation on the UI thread. It closes the progress dialog, fills both text
 * views and may speak the result.
 */
final class EZTransActivity$27$2 implements Runnable {
    private final String translatedText;
    private final String originalText;
    final EZTransActivity$27 listener;

    EZTransActivity$27$2(EZTransActivity$27 eztransactivity$27, String s, String s1) {
        this.listener = eztransactivity$27;
        translatedText = s;
        originalText = s1;
    }

    @Override
	public final void run() {
        // The dialog may already be null, so it is dismissed only when present, then cleared.
        if (this.listener.progressDialog != null) {
            this.listener.progressDialog.dismiss();
            this.listener.progressDialog = null;
        }
        String s = translatedText;
        boolean flag = false;
        // Target languages 81 and 86 get the ideographic full stop
        if (s != null && (this.listener.activity.tsManager.getTargetLanguage() == 81 || this.listener.activity.tsManager.getTargetLanguage() == 86))
            flag = true;
        // A null translation leaves flag false, so the replace is skipped and setText receives
        // null.
        String s1 = translatedText;
        if (flag)
            s1 = s1.replace('.', '\u3002');
        this.listener.activity.originalText.setText(originalText);
        this.listener.activity.transelatedText.setText(s1);
        // A missing checkbox counts as checked, so speech runs unless the box exists and is
        // unchecked.
        if (this.listener.activity.autoCheckBox == null || this.listener.activity.autoCheckBox.isChecked())
            this.listener.activity.processTTS();
    }
}
