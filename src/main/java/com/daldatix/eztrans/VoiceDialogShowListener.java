/*
 * When the voice dialog appears, starts a background thread that animates vr_cancel_view with a
 * growing row of dots, and hands the thread to VoiceDialogDismissListener through the label's tag.
 * The worker thread only sleeps and posts ShowFrame runnables, so every setText happens on the UI
 * thread. Stopping relies entirely on an interrupt; without one the loop keeps running.
 */
package com.daldatix.eztrans;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

final class VoiceDialogShowListener implements DialogInterface.OnShowListener {
    private final View view;
    final EZTransActivity activity;

    VoiceDialogShowListener(EZTransActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        TextView textView = (TextView) this.view.findViewById(R.id.vr_cancel_view);
        Thread th = new Thread(new ProcessingLabelLoop(this, textView));
        // The thread is kept as the label's tag so the dismiss listener can fetch and interrupt
        // it.
        th.start();
        textView.setTag(th);
    }

    /**
     * Background loop that cycles the label through five frames every 300 ms until the thread is
     * interrupted.
     */
    static final class ProcessingLabelLoop implements Runnable {
        private final TextView textView;
        final VoiceDialogShowListener outer;

        ProcessingLabelLoop(VoiceDialogShowListener outer, TextView textView) {
            this.outer = outer;
            this.textView = textView;
        }

        @Override
        public final void run() {
            // The frames differ only in their trailing dots, from none to four.
            String[] texts = new String[]{"Procsessing", "Procsessing.", "Procsessing..", "Procsessing...", "Procsessing...."};
            // The index wraps over 0 to 4; an interrupt during sleep throws, which ends the loop.
            int i = 0;
            while (true) {
                try {
                    Thread.sleep(300);
                    int next = i + 1;
                    // The posted index is captured before i advances. After frame 4, next is 5,
                    // which equals the array length, so i returns to 0.
                    this.outer.activity.runOnUiThread(new ShowFrame(this, this.textView, texts, i));
                    if (next == texts.length) {
                        i = 0;
                    } else {
                        i = next;
                    }
                } catch (Exception e) {
                    // Any exception, not only an interrupt, ends the loop without logging.
                    return;
                }
            }
        }

        /**
         * Posted to the UI thread to show one frame of the label; index must lie within texts.
         */
        static final class ShowFrame implements Runnable {
            private final TextView textView;
            private final String[] texts;
            /**
             * Fixed at construction, so later changes to i in the loop do not affect which frame
             * this runnable shows.
             */
            private final int index;
            final ProcessingLabelLoop outer;

            ShowFrame(ProcessingLabelLoop outer, TextView textView, String[] texts, int index) {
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
    }
}
