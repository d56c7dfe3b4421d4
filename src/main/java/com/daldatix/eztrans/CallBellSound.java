package com.daldatix.eztrans;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

public class CallBellSound {
	private MediaPlayer mp;
	private Context context;
	private int resid;
	public CallBellSound(Context context, int rid){
		this.context = context;
		this.resid = rid;
	}
	
	public void play(){
		try {
			// An earlier player is stopped and released first. MediaPlayer.create returns null on
			// failure. The resulting NullPointerException is caught and logged here.
			stop();
			mp = MediaPlayer.create(context, resid);
			mp.setLooping(true);
		    mp.start();
		} catch (Exception e){
			Log.w("CallBellSound", e);
		}
	}

	public void stop(){
		try {
		
			// The field is cleared after release, so a repeated stop() does nothing.
			if (mp != null){
				mp.stop();
				mp.release();
				mp = null;
			}
		} catch (Exception e){
			Log.w("CallBellSound", e);
		}
	}
}
