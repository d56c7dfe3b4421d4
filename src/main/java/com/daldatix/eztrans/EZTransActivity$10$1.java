package com.daldatix.eztrans;

import android.widget.TextView;

/**
 * Background loop that cycles the label through five frames every 300 ms until the thread is
 * interrupted.
 */
final class EZTransActivity$10$1 implements Runnable {
    private final TextView textView;
    final EZTransActivity$10 outer;

    EZTransActivity$10$1(EZTransActivity$10 outer, TextView textView) {
        this.outer = outer;
        this.textView = textView;
    }

    @Override
    public final void run() {
        String[] texts = new String[]{"Procsessing", "Procsessing.", "Procsessing..", "Procsessing...", "Procsessing...."};
        // The index wraps over 0 to 4; an interrupt during sleep throws, which ends the loop.
        int i = 0;
        while (true) {
            try {
                Thread.sleep(300);
                int next = i + 1;
                this.outer.activity.runOnUiThread(new EZTransActivity$10$1$1(this, this.textView, texts, i));
                if (next == texts.length) {
                    i = 0;
                } else {
                    i = next;
                }
            } catch (Exception e) {
                return;
            }
        }
    }
}
