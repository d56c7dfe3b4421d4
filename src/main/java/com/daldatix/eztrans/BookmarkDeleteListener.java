/*
 * Handles taps on a bookmark row's delete control. It finds the bookmark shown at the tapped row,
 * removes it through the activity's bookmarkManager, and reloads the adapter. The row position
 * comes from the view holder the adapter placed in the view's tag and is looked up in
 * bookmarkListView, so the tag must be set before clicks arrive.
 */
package com.daldatix.eztrans;

import android.view.View;

import com.daldatix.eztrans.ui.BookmarkItem;
import com.daldatix.eztrans.ui.BookmarkListAdapter;
import com.daldatix.eztrans.ui.BookmarkListAdapter.ViewHolder;

final class BookmarkDeleteListener implements View.OnClickListener {
    /**
     * Adapter that is handed the new list after each deletion.
     */
    private final BookmarkListAdapter adapter;
    final EZTransActivity activity;

    BookmarkDeleteListener(EZTransActivity activity, BookmarkListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    /**
     * The tag holds the row's view holder; a row without a delete view is ignored.
     */
    @Override
    public final void onClick(View v) {
        BookmarkListAdapter.ViewHolder holder = (BookmarkListAdapter.ViewHolder) v.getTag();
        if (holder.del != null) {
            int position = holder.position;
            // The item is read from the list view before it is deleted, so the position must still
            // point at the same row when the click runs.
            this.activity.bookmarkManager.deleteItem(((BookmarkItem) this.activity.bookmarkListView.getItemAtPosition(position)).getBookmark());
            // After deleting, the list is rebuilt from the freshly sorted bookmarks so row
            // positions match the data.
            this.adapter.setBookmarkList(this.activity.bookmarkManager.getSortType(), this.activity.specialManager.getDomainMap(), this.activity.bookmarkManager.sort());
        }
    }
}
