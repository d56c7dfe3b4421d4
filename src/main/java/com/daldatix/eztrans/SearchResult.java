/*
 * Pairs a Sentence with a target language for search listings: the original text comes from the
 * sentence's own language field, and the translation from this object's language.
 */
package com.daldatix.eztrans;

import com.daldatix.eztrans.utils.Constants;

public class SearchResult {

	public int language;

	public boolean checked = false;
	
	public Sentence sentence;
	
	public String getOriginalText() {
		return sentence.toString();
	}
	
	// Language codes: 82 Korean, 81 Japanese, 1 English, 86 Chinese
	public String getTranslatedText() {
		// Korean is the fallback when language matches none of the four codes.
		String result = sentence.korean;
		
		switch (language) {
		
		case Constants.KOREAN:
			result = sentence.korean;
			break;
		case Constants.JAPANESE:
			result = sentence.japan;
			break;
		case Constants.ENGLISH:
			result = sentence.english;
			break;
		case Constants.CHINESE:
			result = sentence.chines;
			break;
		}
		return result;
	}	
	
	
	@Override
	public String toString() {
		// Produces HTML: the original, a line break, three non-breaking spaces of indent, then the
		// translation inside a colored font tag; an unknown language leaves that tag empty.
		StringBuilder builder = new StringBuilder();
		builder.append(sentence.toString()).append("<br>").append(
				"&nbsp;&nbsp;&nbsp;");
		builder.append("<font color=#dd6e35>");
		
		switch (language) {
		
		case Constants.KOREAN:
			builder.append(sentence.korean);
			break;
		case Constants.JAPANESE:
			builder.append(sentence.japan);
			break;
		case Constants.ENGLISH:
			builder.append(sentence.english);
			break;
		case Constants.CHINESE:
			builder.append(sentence.chines);
			break;
		}
		builder.append("</font>");
		return builder.toString();
	}
}
