/*
 * Plays synthesized speech through a single MediaPlayer. play() uses the server manager's shared
 * translated file, while playSP and playBookmark build a cached file path and fetch the audio on a
 * background thread when that file is absent. lastText, lastPath and lastSourceType decide whether
 * to replay the loaded player instead of reloading it. The volatile playing flag blocks
 * overlapping plays, and the listener is told before and after each play, so setTTSPlayerListener
 * must be called before any play method.
 */
package com.daldatix.eztrans.tts;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.daldatix.eztrans.net.TSManager;

import java.io.File;

/**
 * Default TTS Engine using MediaPlayer
 * 
 */
public class MediaTTSEngine implements TTSEngine {
	/**
	 * cached TTS file keep time(have modified time)
	 */
	static final int KEEP_DURATION = 7 * 24 * 60 * 60 * 1000;
	private TTSPlayerListener listener;
	TSManager netManager;
	private MediaPlayer mediaPlayer;
	int language;
	private String lastText;
	private String lastPath;
	/**
	 * Source of the last play: 0 for play(), 1 for playSP, 2 for playBookmark; replay is chosen
	 * only when the source type and the text or path both match.
	 */
	private int lastSourceType = 0;
	private int[] validLanguaged;

	/**
	 * constructor
	 * 
	 * @param tsManager
	 *            TTS Server Manager
	 * @param validLanguages
	 *            valid TTS Languages
	 */
	public MediaTTSEngine(TSManager tsManager, int[] validLanguages) {
		this.netManager = tsManager;
		this.validLanguaged = validLanguages;
	}

	@Override
	public int getLanguage() {
		return language;
	}

	@Override
	public String getTranslatedTTSFile() {
		return netManager.getTranslatedTTSFile();
	}

	@Override
	public int[] getValidLanguaged() {
		return validLanguaged;
	}

	@Override
	public boolean isPlaying() {
		return playing;
	}

	@Override
	public boolean isValidLanguage(int language) {
		boolean vl = false;
		if (validLanguaged != null) {
			for (int i = 0; i < validLanguaged.length; i++) {
				if (validLanguaged[i] == language) {
					return true;
				}
			}
		}
		// Reached only when validLanguaged is null or holds no match, so the result is false.
		return vl;

	}

	@Override
	public synchronized void play(String text) {
		if (text == null || playing) {
			return;
		}
		playing = true;
		try {
			listener.ttsBeforePlaying(this);
			// Replays only when the previous call was also play() with equal text, because the
			// player still holds the shared file loaded for that text.
			if (lastSourceType == 0 && text.equals(lastText)) {
				replayerTTS();
			} else {
				playNewTTS(netManager.getTranslatedTTSFile());
			}
			lastText = text;
			lastSourceType = 0;
			doTTSPlayed(RESULT_OK);
		} catch (Exception e) {
			doTTSPlayed(RESULT_FAIL);
			playing = false;
			android.util.Log.w("EZTrans", e);
		} finally {
			playing = false;
		}
	}

	final void doTTSPlayed(int result) {
		listener.ttsPlayed(this, result);
	}

	private void play0(String path, int type) {
		// After a play() call lastSourceType is 0, so a path play of type 1 or 2 always reloads,
		// even when the path is unchanged.
		if (lastSourceType == type && path.equals(lastPath)) {
			replayerTTS();
		} else {
			playNewTTS(path);
		}
		lastPath = path;
		doTTSPlayed(RESULT_OK);
	}

	final void playNewTTS(String outFile) {
		// Releases any previous player first. If loading fails, the player is released again, so
		// mediaPlayer stays null and a later replay does nothing, and the failure is rethrown so
		// that the caller reports RESULT_FAIL.
		unload();
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(outFile);
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.prepare();
			mediaPlayer.setVolume(mCurrentVolume, mCurrentVolume);
			mediaPlayer.start();
		} catch (Exception e) {
			android.util.Log.w("MediaTTSEngine", e);
			unload();
			throw new IllegalStateException(e);
		}
	}

	public void playSP(final String text, final int order) {
		if (text == null || playing) {
			return;
		}
		// For example, language 82 and order 3 give the translated TTS path followed by "82_3" and
		// the encoding type.
		final String path = netManager.getTranslatedTTSPath() + language + "_"
				+ order + netManager.getTtsEncType();
		playWave(text, path, 1);

	}

	private void playWave(final String text, final String path, int type) {
		listener.ttsBeforePlaying(this);
		playing = true;
		// An existing file plays on the calling thread; otherwise the fetch thread clears playing
		// when it finishes.
		if (new File(path).exists()) {
			try {
				play0(path, type);
			} catch (Exception e) {
				android.util.Log.w("EZTrans", e);
				doTTSPlayed(RESULT_FAIL);
			} finally {
				playing = false;
			}
		} else {
			playNewText(text, path);
		}
		// Set right away, even while a fetch thread may still be loading the new path.
		lastSourceType = type;
	}

	private void playNewText(final String text, final String path) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// Asks the server manager for the text with this path, then loads and plays
					// that path; a failure in either step reports RESULT_FAIL.
					netManager.requestTTS(language, text, path);
					playNewTTS(path);
					lastPath = path;
					doTTSPlayed(RESULT_OK);
				} catch (Exception e) {
					android.util.Log.w("EZTrans", e);
					doTTSPlayed(RESULT_FAIL);
				} finally {
					playing = false;
				}
			}
		}).start();
	}

	private void replayerTTS() {
		if (mediaPlayer != null) {
			if (!mediaPlayer.isPlaying()) {
				// A completed or paused player starts again without reloading the file.
				mediaPlayer.start();
			} else {
				// Retry at end of playback
				repeatPlayer = true;
			}
		}
	}

	/**
	 * Restarts the finished player once when a replay was requested while it was still playing.
	 */
	private OnCompletionListener completionListener = new RepeatCompletionListener(
			this);
	// who want repeat?
	boolean repeatPlayer = false;
	// volume ,always setup to max
	private float mCurrentVolume = 1;
	/**
	 * Volatile because the fetch thread clears it while callers on other threads read it.
	 */
	volatile boolean playing = false;

	// static class
	private static final class RepeatCompletionListener implements
			OnCompletionListener {
		final MediaTTSEngine engine;

		private RepeatCompletionListener(MediaTTSEngine engine) {
			this.engine = engine;
		}

		@Override
		public final void onCompletion(MediaPlayer mp) {
			if (engine.repeatPlayer) {
				engine.repeatPlayer = false;
				mp.start();
			}
		}

	}

	@Override
	public void loadEngine(int lang) {
		this.language = lang;
	}

	@Override
	public void setTTSPlayerListener(TTSPlayerListener tPListener) {
		this.listener = tPListener;
	}

	@Override
	public void unload() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Clear cached files
	 */
	public void clearCache() {
		File file = new File(netManager.getTranslatedTTSPath());
		File[] files = file.listFiles();
		if (files != null) {
			long now = System.currentTimeMillis();
			for (int i = 0; i < files.length; i++) {
				// KEEP_DURATION is 604,800,000 ms, or seven days; a file modified eight days ago
				// is 691,200,000 ms old, so it is deleted.
				if ((now - files[i].lastModified()) > KEEP_DURATION) {
					files[i].delete();
				}
			}
		}
	}

	public void playBookmark(final String text, long stamp) {
		if (text == null || playing) {
			return;
		}
		// For example, stamp 1234 gives the translated TTS path followed by "1234" and the
		// encoding type.
		String path = netManager.getTranslatedTTSPath() + stamp
				+ netManager.getTtsEncType();
		playWave(text, path, 2);
	}

	/**
	 * Play TTS for call
	 * 
	 * @param text
	 *            Playing Text
	 */
	public void playForCall(String text) {
		// text must be non-null. New text is fetched into the shared translated file, unless
		// another play is running; the fetch thread clears playing when it ends.
		if (!text.equals(lastText)) {
			if (playing) {
				return;
			}
			playing = true;
			lastText = text;
			playNewText(text, netManager.getTranslatedTTSFile());
		} else {
			play(text);
		}
	}
}
