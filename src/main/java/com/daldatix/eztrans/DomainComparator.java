package com.daldatix.eztrans;

import java.util.Comparator;

final class DomainComparator implements Comparator<Bookmark>{				
	
	final BookmarkManager manager;
	DomainComparator(BookmarkManager manager){
		this.manager = manager;
	}

	/**
	 * Ascending by domain. Collections.sort is stable, so equal domains keep list order.
	 */
	public final int compare(Bookmark a, Bookmark b){
		return a.getDomain() - b.getDomain();
    }
}
