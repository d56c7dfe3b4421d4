/*
 * Common contract for bookmark list rows, with type constants that tell bookmark rows apart from
 * plain string rows.
 */
package com.daldatix.eztrans.ui;

import android.view.View;

public interface BookmarkListItem {

	public static final int BOOKMARK_ITEM = 0;
	public static final int STRING_ITEM = 1;
	
	public String toString();
	public void setView(View v);
	public int getType();
	
}
