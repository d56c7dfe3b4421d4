package com.daldatix.eztrans;

import com.daldatix.eztrans.vr.ASR3_0VRecognizer;

public class Asr3_Single {
	/**
	 * Created once when the class loads and shared by every caller; the private constructor blocks
	 * other instances.
	 */
	private static ASR3_0VRecognizer asr3_0Recognizer = new ASR3_0VRecognizer(null);
	private Asr3_Single(){}
	
	public static ASR3_0VRecognizer getASRinstance(){
		return asr3_0Recognizer;
	}
}
