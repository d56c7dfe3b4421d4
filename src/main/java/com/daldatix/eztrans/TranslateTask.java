/*
 * Runnable that sends the current original text to tsManager.translate. The text is read when the
 * task runs, not when it is created.
 */
package com.daldatix.eztrans;

final class TranslateTask implements Runnable {
    final EZTransActivity activity;

    TranslateTask(EZTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The second argument reports whether the TTS engine supports the current target language.
        this.activity.tsManager.translate(this.activity.originalText.getText().toString(), this.activity.ttsEngine.isValidLanguage(this.activity.tsManager.getTargetLanguage()));
    }
}
