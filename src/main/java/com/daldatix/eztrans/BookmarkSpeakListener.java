/*
 * Plays a bookmark's translated sentence aloud when its row's speak control is tapped, and counts
 * the tap as a hit. The row is found through the view holder kept in the view's tag. The adapter
 * remembers that row as last selected and redraws after the hit count changes. Setting
 * bookmarkManager's update flag records that stored bookmark data changed.
 */
package com.daldatix.eztrans;

import android.view.View;
import android.widget.Toast;

import com.daldatix.eztrans.tts.MediaTTSEngine;
import com.daldatix.eztrans.ui.BookmarkItem;
import com.daldatix.eztrans.ui.BookmarkListAdapter;
import com.daldatix.eztrans.ui.BookmarkListAdapter.ViewHolder;

final class BookmarkSpeakListener implements View.OnClickListener {
    private final BookmarkListAdapter adapter;
    final EZTransActivity activity;

    BookmarkSpeakListener(EZTransActivity activity, BookmarkListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    /**
     * Ignored while TTS is playing, so a second tap cannot start another playback.
     */
    @Override
    public final void onClick(View v) {
        if (!this.activity.ttsEngine.isPlaying()) {
            int position = ((BookmarkListAdapter.ViewHolder) v.getTag()).position;
            // Marked before playback so the adapter can show which row was last chosen.
            this.adapter.setLastSelectedItemPosition(position);
            BookmarkItem item = (BookmarkItem) this.activity.bookmarkListView.getItemAtPosition(((BookmarkListAdapter.ViewHolder) v.getTag()).position);
            String targetSentence = item.getBookmark().getTranslatedSentence();
            if (this.activity.ttsEngine.isValidLanguage(item.getBookmark().getLanguage())) {
                // The engine is loaded for the bookmark's language before ttsEngine is cast to
                // MediaTTSEngine.
                this.activity.loadTTSEngine2(item.getBookmark().getLanguage());
                ((MediaTTSEngine) this.activity.ttsEngine).playBookmark(targetSentence, item.getBookmark().getCreatedTime());
            } else {
                Toast.makeText(this.activity, this.activity.getString(R.string.main_msg_5), Toast.LENGTH_SHORT).show();
            }
            // The hit count rises and the list refreshes even when the language is unsupported and
            // only a toast is shown.
            item.getBookmark().increaseHit();
            // Flags the stored bookmarks as changed, since the hit count is part of the bookmark
            // itself.
            this.activity.bookmarkManager.setUpdateRequired(true);
            this.adapter.notifyDataSetChanged();
        }
    }
}
