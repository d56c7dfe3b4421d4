/*
 * Lists special-dictionary search results, kept in insertion order in a LinkedList. getView()
 * inflates each row once, stores the row's views in a ViewHolder set as the row tag, and attaches
 * the text, speech and bookmark listeners only at that moment, so the listener setters must be
 * called before any rows are created. Each bind writes the current position into the holder, and
 * it writes the manager's source and target languages into the result before showing its
 * toString() as HTML.
 */
package com.daldatix.eztrans.ui;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daldatix.eztrans.R;
import com.daldatix.eztrans.SearchResult;
import com.daldatix.eztrans.SpecialManager;

import java.util.LinkedList;

public class SearchListAdapter extends BaseAdapter
{
    /**
     * get(position) on a LinkedList walks the nodes, so each lookup costs time proportional to the
     * position.
     */
    private LinkedList<SearchResult> searchList;
    private View.OnClickListener textListener;
    private View.OnClickListener bookmarkListener;
    private View.OnClickListener ttsListener;
    private LayoutInflater mInflater;
    private int lastSelectedItemPosition;
    private SpecialManager specialManager;
    
    public SearchListAdapter(final LayoutInflater mInflater, final SpecialManager specialManager) {
        this.searchList = new LinkedList<SearchResult>();
        // -1 means no row has been selected yet; this class only stores the value and never reads
        // it.
        this.lastSelectedItemPosition = -1;
        this.mInflater = mInflater;
        this.specialManager = specialManager;
    }
    
    public void add(final SearchResult searchResult) {
        this.searchList.add(searchResult);
    }
    
    public void clear() {
        this.searchList.clear();
    }
    
    public int getCount() {
        return this.searchList.size();
    }
    
    public Object getItem(final int position) {
        return this.searchList.get(position);
    }
    
    public long getItemId(final int position) {
        // The item id is simply the position.
        return position;
    }
    
    public int getLastSelectedItemPosition() {
        return this.lastSelectedItemPosition;
    }
    
    public SearchResult getSearchResult(final int position) {
        return this.searchList.get(position);
    }
    
    public View getView(final int position, final View view, final ViewGroup viewGroup) {
        ViewHolder tag;
        View itemView;
        // A null convertView means a new row is inflated and wired; otherwise the recycled row's
        // holder is read back from its tag.
        if (view == null) {
            itemView = this.mInflater.inflate(R.layout.sp_search_list_item, null);
            tag = new ViewHolder();
            (tag.title = (TextView)itemView.findViewById(R.id.sp_search_text)).setOnClickListener(this.textListener);
            (tag.tts = (ImageButton)itemView.findViewById(R.id.special_tts_buttion)).setOnClickListener(this.ttsListener);
            (tag.bookmark = (ImageButton)itemView.findViewById(R.id.special_bookmark_buttion)).setOnClickListener(this.bookmarkListener);
            itemView.setTag(tag);
        }
        else {
            itemView = view;
            tag = (ViewHolder)view.getTag();
        }
        final SearchResult searchResult = this.searchList.get(position);
        // The languages are written into the shared SearchResult object itself, so its toString()
        // and any later reader see the manager's current languages.
        searchResult.sentence.language = this.specialManager.getSourceLanguage();
        searchResult.language = this.specialManager.getLanguage();
        // Each clickable child's tag points to the holder, so a click handler can get the row
        // position from v.getTag().
        tag.title.setTag(tag);
        tag.tts.setTag(tag);
        tag.bookmark.setTag(tag);
        // The position must be refreshed on every bind, because a recycled row can show a
        // different item than the one it was created for.
        tag.position = position;
        tag.title.setText(Html.fromHtml(searchResult.toString()));
        return itemView;
    }
    
    public void setBookmarkListener(final View.OnClickListener bookmarkListener) {
        this.bookmarkListener = bookmarkListener;
    }
    
    public void setLastSelectedItemPosition(final int lastSelectedItemPosition) {
        this.lastSelectedItemPosition = lastSelectedItemPosition;
    }
    
    public void setTextListener(final View.OnClickListener textListener) {
        this.textListener = textListener;
    }
    
    public void setTtsListener(final View.OnClickListener ttsListener) {
        this.ttsListener = ttsListener;
    }

    /**
     * A non-static inner class: each holder keeps a reference to the adapter that created it.
     */
    public class ViewHolder
    {
        public int position;
        public ImageButton bookmark;
        public TextView title;
        public ImageButton tts;
    }
}
