package com.daldatix.eztrans.tts;

/**
 * Listener for TTS Engines
 * 
 */
public interface TTSPlayerListener {
	/**
	 * Before Playing
	 * @param engine Playing Engine
	 */
	public void ttsBeforePlaying(TTSEngine engine);

	/**
	 * After Playing
	 * @param engine Playing Engine
	 * @param result Play Result.see Also{@link TTSEngine#RESULT_FAIL},{@link TTSEngine#RESULT_OK} 
	 */
	public void ttsPlayed(TTSEngine engine, int result);

}
