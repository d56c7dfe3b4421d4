package com.daldatix.eztrans.ui;

import android.view.View;

/**
 * A sub-class of {@link BookmarkListItem} representing a data type: a
 * {@link String} value.
 */
public class StringBookmarkItem implements BookmarkListItem {

    private View view;
    private String value;

    /**
     * Constructor that stores the parameter locally.
     *
     * @param value The string value wrapped in this item.
     */
    public StringBookmarkItem(String value) {
        this.value = value;
    }

    /**
     * Type code 1 marks this item as a string bookmark.
     */
    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void setView(View view) {
        this.view = view;
    }

    /**
     * Returns the wrapped value, which is null if the item was built with null.
     */
    @Override
    public String toString() {
        return value;
    }
}
