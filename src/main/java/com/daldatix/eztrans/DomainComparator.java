package com.daldatix.eztrans;

import java.util.Comparator;

final class DomainComparator implements Comparator{				
	
	final BookmarkManager manager;
	DomainComparator(BookmarkManager manager){
		this.manager = manager;
	}

	/**
	 * Ascending by domain. Collections.sort is stable, so equal domains keep list order.
	 */
	public final int compare(Object a, Object b){
		Bookmark oa1 = (Bookmark) a;
		Bookmark oa2 = (Bookmark) b;
		return oa1.getDomain() - oa2.getDomain();
    }
}
