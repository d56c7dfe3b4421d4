package com.daldatix.eztrans;

import com.daldatix.eztrans.utils.Constants;

public class Domain {
	public int id;
	public int index;
	public int language;
	public String engTitle;
	public String koreanTitle;
	public String japanTitle;
	public String chinaTitle;
	
	public String toString(){
		// Language 1, 81 or 86 picks engTitle, japanTitle or chinaTitle. Any other value falls
		// back to koreanTitle.
		switch (language){
		case Constants.ENGLISH: return engTitle;
		case Constants.JAPANESE: return japanTitle;
		case Constants.CHINESE: return chinaTitle;
		}
		return koreanTitle;
	}
}
