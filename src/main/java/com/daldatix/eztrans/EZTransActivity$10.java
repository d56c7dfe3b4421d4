package com.daldatix.eztrans;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

final class EZTransActivity$10 implements DialogInterface.OnShowListener {
    private final View view;
    final EZTransActivity activity;

    EZTransActivity$10(EZTransActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        TextView textView = (TextView) this.view.findViewById(R.id.vr_cancel_view);
        Thread th = new Thread(new EZTransActivity$10$1(this, textView));
        // The thread is kept as the label's tag so the dismiss listener can fetch and interrupt
        // it.
        th.start();
        textView.setTag(th);
    }
}
