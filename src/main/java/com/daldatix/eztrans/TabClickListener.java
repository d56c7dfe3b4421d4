/*
 * Tab strip click handler. The clicked view's tag names the tab, and the special and bookmark tabs
 * get their views built on first use. For other tags only the indicator step runs. lastTab is read
 * here but never assigned.
 */
package com.daldatix.eztrans;

import android.view.View;
import android.widget.Toast;

import com.daldatix.eztrans.ui.BookmarkListAdapter;

final class TabClickListener implements View.OnClickListener {
    TabClickListener(EZTransActivity activity) {
        this.activity = activity;
    }

    final EZTransActivity activity;

    @Override
    public final void onClick(View v) {
        String type = (String) v.getTag();
        if ("SPECIAL_TAB".equals(type)) {
            if (!this.activity.isInitSpecialTab) {
                // The flag is set before init so the special tab view is built only once.
                this.activity.isInitSpecialTab = true;
                this.activity.initSpecialTabView();
            }
            // While the dictionary is still loading, the click falls back to the previous tab, so
            // no switch happens.
            if (!this.activity.specialManager.initialized) {
                // Falling back to lastTab makes the final comparison equal, so the indicator does
                // not animate.
                type = this.activity.lastTab;
                Toast.makeText(this.activity, "Dictionay loading..., Try again later", Toast.LENGTH_SHORT).show();
            }
        } else if ("BOOKMARK_TAB".equals(type)) {
            if (this.activity.isInitBookmarkTab) {
                // The adapter is refreshed only when bookmarks changed since the tab was last
                // shown.
                if (this.activity.bookmarkManager.isUpdated()) {
                    ((BookmarkListAdapter) this.activity.bookmarkListView.getAdapter()).setBookmarkList(this.activity.bookmarkManager.getSortType(), this.activity.specialManager.getDomainMap(), this.activity.bookmarkManager.sort());
                }
            } else {
                // Set before initBookmarkTabView, as for the special tab, so the view is built on
                // the first visit only and that visit does no refresh.
                this.activity.isInitBookmarkTab = true;
                this.activity.initBookmarkTabView();
            }
        }
        // The indicator animation runs only on an actual tab change.
        if (!type.equals(this.activity.lastTab)) {
            // setVisibleTabIndicator returns the indicator view, which then plays
            // translateLeftAnim.
            this.activity.setVisibleTabIndicator(type).startAnimation(this.activity.translateLeftAnim);
        }
    }
}
