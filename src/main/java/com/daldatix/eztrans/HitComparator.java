package com.daldatix.eztrans;

import java.util.Comparator;

final class HitComparator implements Comparator<Bookmark>{				
	final BookmarkManager manager;
	HitComparator(BookmarkManager manager){
		this.manager = manager;
	}
	/**
	 * Ascending by hit count, so the least used bookmarks come first.
	 */
	public final int compare(Bookmark a, Bookmark b){
		return a.getHit() - b.getHit();
	}
}
