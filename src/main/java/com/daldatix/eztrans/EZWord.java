/*
 * Pairs a word with its language code, storing "*" when the word is null.
 */
package com.daldatix.eztrans;

import com.daldatix.eztrans.utils.Constants;

public class EZWord {
	public int	language = Constants.KOREAN;
	public String word;
	
	public EZWord(int	language, String word) {
		this.language = language;
		this.word = word != null ? word : "*";
	}
	
}
