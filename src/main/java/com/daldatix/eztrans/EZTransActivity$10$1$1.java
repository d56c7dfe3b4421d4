package com.daldatix.eztrans;

import android.widget.TextView;

/**
 * Posted to the UI thread to show one frame of the label; index must lie within texts.
 */
final class EZTransActivity$10$1$1 implements Runnable {
    private final TextView textView;
    private final String[] texts;
    private final int index;
    final EZTransActivity$10$1 outer;

    EZTransActivity$10$1$1(EZTransActivity$10$1 outer, TextView textView, String[] texts, int index) {
        this.outer = outer;
        this.textView = textView;
        this.texts = texts;
        this.index = index;
    }

    @Override
    public final void run() {
        this.textView.setText(this.texts[this.index]);
    }
}
