package com.daldatix.eztrans;

public class EZWord {
	public int	language = 82;
	public String word;
	
	public EZWord(int	language, String word) {
		this.language = language;
		// A null word is stored as "*", so word is never null after construction.
		this.word = word != null ? word : "*";
	}
	
}
