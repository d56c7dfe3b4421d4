package com.daldatix.eztrans.tts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.HandlerThread;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.daldatix.eztrans.R;

/**
 * TTS Player View Controller
 * 
 */
public class TTSPlayController {
	/**
	 * Refresh delay in ms used when no position-based delay can be computed.
	 */
	private static final int MAX_WAIT = 500;

	private static final int REFRESH = 1;

	/**
	 * Serves as both the seek bar range (0..200) and the refresh grid in ms.
	 */
	private static final int TOTAL_LENGTH = 200;

	private HandlerThread thread;

	// use media player ?
	MediaPlayer mediaPlayer;
	// is available for this contrller
	boolean available = false;
	// volume
	float mCurrentVolume = 1;
	// is seeking?
	boolean isSeekingStart = false;
	private int posOverride = -1;
	// the duration of playing items
	int duration = 0;
	// views
	private View ttsView;
	SeekBar seekBar;
	ToggleButton playButton;
	ToggleButton repeatButton;
	ProgressHandler handler;
	// the play engine
	private TTSEngine ttsEngine;

	/**
	 * constructor
	 * 
	 * @param engine
	 *            TTS Engine
	 */
	public TTSPlayController(TTSEngine engine) {
		this.ttsEngine = engine;
	}

	/**
	 * Any pending refresh is removed before the new one is queued, so only one refresh chain runs.
	 * Nothing is queued once playback stops, which ends the loop.
	 */
	final void queueNextRefresh(long delay) {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			Message msg = handler.obtainMessage(REFRESH);
			handler.removeMessages(REFRESH);
			handler.sendMessageDelayed(msg, delay);
		}
	}

	final long refreshNow() {
		long next = MAX_WAIT;
		// Skipped while the user drags the seek bar, so the thumb is not moved under their finger.
		if (mediaPlayer != null && mediaPlayer.isPlaying() && !isSeekingStart) {
			try {
				long pos;
				if (posOverride < 0) {
					pos = mediaPlayer.getCurrentPosition();
				} else {
					pos = posOverride;
				}
				// queue the next update at the next TOTAL_LENGTH ms boundary
				// of the playing position
				next = TOTAL_LENGTH - (pos % TOTAL_LENGTH);
				// Example: pos 1234 gives a next delay of 200 - 34 = 166 ms. pos 1500 with
				// duration 3000 gives progress 200*1500/3000 = 100. Because pos is a long, the
				// product is computed in long.
				if (pos >= 0 && duration > 0) {
					if (!mediaPlayer.isPlaying()) {
						// Pause very infrequently since
						// we should be getting new events that trigger a
						// refresh anyway --pausing is only done because
						// we have to poll the MediaPlayer for position
						// updates and so we don't want to overwhelm the
						// playback process.
						next = MAX_WAIT;
					}
					seekBar.setProgress((int) (TOTAL_LENGTH * pos / duration));
				} else {
					// no valid position or duration: show full progress
					seekBar.setProgress(200);
				}
			} catch (Exception ex) {
				android.util.Log.w("TTSPlayController", ex);
				next = MAX_WAIT;
			}
		}
		return next;
	}

	/**
	 * OnCompletionListener which is added to MediaPlayer(if not repeat dc just
	 * set position as mediaPlayer start time)
	 */
	private OnCompletionListener completionListener = new OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			// This is false once the dialog is cancelled, so a late completion leaves the released
			// player alone.
			if (available) {
				if (repeatButton.isChecked()) {
					seekBar.setProgress(0);
					mediaPlayer.seekTo(0);
					mediaPlayer.start();
				} else {
					stopPlay();
				}
			}
		}
	};

	/**
	 * Pauses and rewinds instead of stopping, so the player stays prepared and the play button can
	 * start it again.
	 */
	final void stopPlay() {
		mediaPlayer.pause();
		mediaPlayer.seekTo(0);
		playButton.setChecked(false);
		seekBar.setProgress(0);
	}

	final void unload() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (thread != null) {
			thread.quit();
		}
		thread = null;
		handler = null;
	}

	/**
	 * Create TTS Play Dialog
	 * 
	 * @param activity
	 *            the Activity to create Dialog
	 * @param text
	 *            the text ,used to show on UI
	 * @return TTS Play Dialog
	 */
	public Dialog createTTSPlayDialog(Activity activity, final String text) {
		// Only the empty string returns null here; null text gets past this check.
		if ("".equals(text)) {
			return null;
		}
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(ttsEngine.getTranslatedTTSFile());
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.prepare();
			duration = mediaPlayer.getDuration();
		} catch (Exception e) {
			android.util.Log.w("TTSPlayController", e);
			unload();
			return null;
		}
		// The view is inflated once and reused; the caption is set for each dialog.
		if (ttsView == null) {

			ttsView = LayoutInflater.from(activity).inflate(R.layout.ttsplay,
					null);
			// progress seek bar
			seekBar = (SeekBar) ttsView.findViewById(R.id.ttsSeekBar);
			seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar seekbar, int progress,
						boolean fromUser) {
				}

				public void onStartTrackingTouch(SeekBar seekbar) {
					isSeekingStart = true;
				}

				public void onStopTrackingTouch(SeekBar seekbar) {
					if (isSeekingStart) {
						try {
							// Maps progress back to ms. For example, progress 50 with duration
							// 4000 gives 50*4000/200 = 1000 ms.
							mediaPlayer.seekTo(seekbar.getProgress()
									* duration / TOTAL_LENGTH);
						} catch (Exception ex) {
							android.util.Log.w("TTSPlayController", ex);
						}
					}
					isSeekingStart = false;
				}
			});
			repeatButton = (ToggleButton) ttsView.findViewById(R.id.t_repeat);
			playButton = (ToggleButton) ttsView.findViewById(R.id.t_play);
			playButton.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					if (playButton.isChecked()) {
						mediaPlayer.setVolume(mCurrentVolume, mCurrentVolume);
						mediaPlayer.start();
						// Starts the refresh loop once the player plays, as the loop ends when it
						// does not. handler must still exist, and it is null after unload.
						handler.sendEmptyMessage(REFRESH);
					} else {
						mediaPlayer.pause();
					}
				}
			});
			seekBar.setProgress(0);
			ImageButton stopButton = (ImageButton) ttsView
					.findViewById(R.id.t_stop);
			stopButton.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					if (mediaPlayer.isPlaying()) {
						stopPlay();
					}
				}
			});

		}
		TextView playCaption = (TextView) ttsView
				.findViewById(R.id.ttsText);
		playCaption.setText(text);
		// A view left in an earlier dialog is taken out of it before the new dialog holds it.
		if (ttsView.getParent() != null) {
			((ViewGroup) ttsView.getParent()).removeView(ttsView);
		}
		AlertDialog ttsPlayDialog = new AlertDialog.Builder(activity).setTitle(
				"").setView(ttsView).setCancelable(true)
				.setOnCancelListener(new OnCancelListener() {
					// 对话框取消的监听先接口
					public void onCancel(DialogInterface dialog) {
						// Cleared before the player is stopped, so the completion listener ignores
						// it.
						available = false;
						mediaPlayer.stop();
						unload();
					}
				}).create();
		// available and the handler thread are set up only after the player has prepared and the
		// dialog has been built. Priority 10 is Android's background thread priority.
		available = true;
		// 启动监听线程
		thread = new HandlerThread("TTSPLAYBACK", 10);
		thread.start();
		// Refresh messages run on this thread's looper, so refreshNow updates the seek bar off the
		// UI thread.
		handler = new ProgressHandler(this, thread.getLooper());
		return ttsPlayDialog;
	}

}
