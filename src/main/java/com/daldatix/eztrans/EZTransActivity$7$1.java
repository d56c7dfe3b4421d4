package com.daldatix.eztrans;

import android.widget.Toast;

final class EZTransActivity$7$1 implements Runnable {
    final EZTransActivity$7 initTask;

    EZTransActivity$7$1(EZTransActivity$7 eztransactivity$7) {
        this.initTask = eztransactivity$7;
    }

    @Override
	public final void run() {
        Toast toast = Toast.makeText(this.initTask.activity, "Dictiona loading fail! Rerun program or Reinstall, please.", 1);
        toast.show();
    }
}
