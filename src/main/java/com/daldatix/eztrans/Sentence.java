/*
 * Holds one phrase in four languages with its domain and subdomain ids; toString returns the text
 * for its own language field.
 */
package com.daldatix.eztrans;

import com.daldatix.eztrans.utils.Constants;

public class Sentence {

	public int id;
	public int language;
	public int domainId;
	public int subdomainId;
	
	public String korean;
	public String japan;
	public String english;
	public String chines;
	
	// Language codes: 82 Korean, 81 Japanese, 1 English, 86 Chinese
	@Override
	public String toString() {
		// Korean is returned when language matches none of the four codes.
		String result = korean;
		
		switch (language) {
		
		case Constants.KOREAN:
			result = korean;
			break;
		case Constants.JAPANESE:
			result = japan;
			break;
		case Constants.ENGLISH:
			result = english;
			break;
		case Constants.CHINESE:
			result = chines;
			break;
		}
		return result;
	}
}
