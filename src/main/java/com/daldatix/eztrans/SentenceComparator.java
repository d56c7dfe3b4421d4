package com.daldatix.eztrans;

import java.util.Comparator;

final class SentenceComparator implements Comparator{				
	
	final BookmarkManager manager;
	SentenceComparator(BookmarkManager manager){
		this.manager = manager;
	}

	/**
	 * Case-sensitive lexicographic order. A null original sentence throws NullPointerException.
	 */
	public final int compare(Object a, Object b){
		Bookmark oa1 = (Bookmark) a;
		Bookmark oa2 = (Bookmark) b;
		return (oa1.getOriginalSentence().compareTo(oa2.getOriginalSentence())); 
    }
}
