package com.daldatix.eztrans;

/**
 * 번역 기록 한항목 
 *
 */
public class Bookmark {
	public static final String DOMAIN_ETC_TITLE = "기타";
	
	private final int domain;
	private int hit;
	private final String originalSentence;
	private final String translatedSentence;
	private int language;
	private final long createdTime;
	
	public Bookmark(int domain, int language, int hit, String originalSentence, String translatedSentence, long createdTime){
		this.domain = domain;
		this.hit = hit;
		this.originalSentence = originalSentence;
		this.translatedSentence = translatedSentence;
		this.language = language;
		this.createdTime = createdTime;
	}
	
	public long getCreatedTime(){
		return createdTime;
	}
	public int getDomain(){
		return domain;
	}
	public int getHit(){
		return hit;
	}
	public int getLanguage(){
		return language;
	}
	public String getOriginalSentence(){
		return originalSentence;
	}
	public String getTranslatedSentence(){
		return translatedSentence;
	}
	/**
	 * Returns the count after incrementing. hit is the only field with a mutator here.
	 */
	public int increaseHit(){
		return ++hit;
	}
	@Override
	public String toString() {
		// String.valueOf turns a null original sentence into "null" instead of throwing. The
		// result is HTML with the translation indented on a coloured second line.
		StringBuilder sb = new StringBuilder(String.valueOf(originalSentence));
		sb.append("<br>&nbsp;&nbsp;&nbsp;<font color=#dd6e35>").append(translatedSentence).append("</font>");
		return sb.toString(); 
	}
}
