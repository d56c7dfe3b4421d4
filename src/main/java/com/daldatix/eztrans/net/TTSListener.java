/*
 * Callback that receives a resource path through receivedTTS().
 */
package com.daldatix.eztrans.net;

public interface TTSListener {
	public void receivedTTS(String resPath);
}
