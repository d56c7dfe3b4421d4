package com.daldatix.eztrans;

final class EZTransActivity$26$2 implements Runnable {
    private final String originalText;
    private final String translatedText;
    final EZTransActivity$26 outer;

    EZTransActivity$26$2(EZTransActivity$26 outer, String translatedText, String originalText) {
        this.outer = outer;
        this.translatedText = translatedText;
        this.originalText = originalText;
    }

    @Override
    public final void run() {
        this.outer.progressDialog.dismiss();
        String transText = this.translatedText;
        // Japanese (81) and Chinese (86) targets use the ideographic full stop
        if (!(transText == null || (this.outer.activity.tsManager.getTargetLanguage() != 81 && this.outer.activity.tsManager.getTargetLanguage() != 86))) {
            // Only ASCII periods change; a null result passes through unchanged.
            transText = transText.replace('.', '\u3002');
        }
        // The original field is overwritten with the text the translator reports it received.
        this.outer.activity.originalText.setText(this.originalText);
        this.outer.activity.transelatedText.setText(transText);
        // Speech starts automatically when there is no autoCheckBox or it is checked.
        if (this.outer.activity.autoCheckBox == null || this.outer.activity.autoCheckBox.isChecked()) {
            this.outer.activity.processTTS();
        }
    }
}
