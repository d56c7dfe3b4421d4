package com.daldatix.eztrans;

import java.util.Comparator;

final class SentenceComparator implements Comparator<Bookmark>{				
	
	final BookmarkManager manager;
	SentenceComparator(BookmarkManager manager){
		this.manager = manager;
	}

	/**
	 * Case-sensitive lexicographic order. A null original sentence throws NullPointerException.
	 */
	public final int compare(Bookmark a, Bookmark b){
		return (a.getOriginalSentence().compareTo(b.getOriginalSentence())); 
    }
}
