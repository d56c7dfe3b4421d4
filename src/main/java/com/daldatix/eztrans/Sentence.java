package com.daldatix.eztrans;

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
		// `language` picks which field is returned; codes other than the four listed fall back to
		// korean.
		String result = korean;
		
		switch (language) {
		
		case 82:
			result = korean;
			break;
		case 81:
			result = japan;
			break;
		case 1:
			result = english;
			break;
		case 86:
			result = chines;
			break;
		}
		return result;
	}
}
