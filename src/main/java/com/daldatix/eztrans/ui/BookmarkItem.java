/*
 * Wraps one Bookmark as a list row of the bookmark type, taking its display text from the
 * bookmark's own toString.
 */
package com.daldatix.eztrans.ui;

import android.view.View;

import com.daldatix.eztrans.Bookmark;

// Bookmark Item
public class BookmarkItem implements BookmarkListItem{

	private Bookmark bookmark;
	private View view;
	
	public BookmarkItem(Bookmark b){
		this.bookmark = b;
	}
	
	public Bookmark getBookmark(){
		return this.bookmark;
	}
	
	@Override
	public int getType(){
		return BookmarkListItem.BOOKMARK_ITEM;
	}
	
	public void setView(View v){
		this.view = v;
	}
	
	public String toString(){
		return bookmark.toString();
	}
}
