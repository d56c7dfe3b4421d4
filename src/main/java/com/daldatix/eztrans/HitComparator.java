package com.daldatix.eztrans;

import java.util.Comparator;

final class HitComparator implements Comparator{				
	final BookmarkManager manager;
	HitComparator(BookmarkManager manager){
		this.manager = manager;
	}
	/**
	 * Ascending by hit count, so the least used bookmarks come first.
	 */
	public final int compare(Object a, Object b){
		Bookmark oa1 = (Bookmark) a;
		Bookmark oa2 = (Bookmark) b;
		return oa1.getHit() - oa2.getHit();
	}
}
