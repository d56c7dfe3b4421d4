package com.daldatix.eztrans.tts;

/**
 * TTS Engine Interface
 * 
 */
public interface TTSEngine {
	/** Japan Language */
	public final static int JAPAN = 81;
	/** Korean Language */
	public final static int KOREAN = 82;
	/** Chinese Language */
	public final static int CHINES = 86;
	/** English Language */
	public final static int ENGLISH = 1;
	/** Playing result - OK */
	public final static int RESULT_OK = 1;
	/** Playing result - Fail */
	public final static int RESULT_FAIL = 0;

	/**
	 * Get Playing Language
	 * 
	 * @return Playing Language
	 */
	public int getLanguage();

	/**
	 * Get Media file which TTS already loaded
	 * 
	 * @return path of the TTS media file
	 */
	public String getTranslatedTTSFile();

	/**
	 * Get valid languages
	 * 
	 * @return valid languages
	 */
	public int[] getValidLanguaged();

	/**
	 * Is playing state
	 * @return true:is in playing, false: otherwise
	 */
	public boolean isPlaying();

	/**
	 * Is language valid state
	 * @param language
	 * language
	 * @return true: valid state
	 */
	public boolean isValidLanguage(int language);
	
	/**
	 * Load TTS Engine 
	 * @param language TTS language
	 */
	public void loadEngine(int language);
	
	/**
	 * Plays the text in the language set by loadEngine. The result is reported through the
	 * listener's ttsBeforePlaying and ttsPlayed with RESULT_OK or RESULT_FAIL. In MediaTTSEngine,
	 * null text or a call while already playing returns without any callback.
	 */
	public void play(String playText);

	/**
	 * Set TTS Play Listener
	 * @param tPListener TTS Play Listener
	 */
	public void setTTSPlayerListener(TTSPlayerListener tPListener);
	
	/**
	 * UnLoad TTS Engine
	 */
	public void unload();

}
