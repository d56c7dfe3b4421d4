package com.daldatix.eztrans;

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
		case 1: return engTitle;
		case 81: return japanTitle;
		case 86: return chinaTitle;
		}
		return koreanTitle;
	}
}
