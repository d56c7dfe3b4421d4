/*
 * Supplies bookmark rows to a list view. setBookmarkList rebuilds an internal list of BookmarkItem
 * wrappers and notifies the view, and getView inflates or reuses rows whose ViewHolder lives in
 * the view tag. Each row's title, speech button and delete button carry that same ViewHolder as
 * their tag, so a click listener can read holder.position to find the tapped bookmark. The click
 * listeners are attached only when a row is inflated, so setTtsListener and setDelListener must be
 * called before the list first draws.
 */
package com.daldatix.eztrans.ui;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daldatix.eztrans.Bookmark;
import com.daldatix.eztrans.Domain;
import com.daldatix.eztrans.R;

import java.util.HashMap;
import java.util.LinkedList;

public class BookmarkListAdapter extends BaseAdapter {

	public class ViewHolder {
		public TextView title;
		public ImageButton tts;
		public ImageButton del;
		public int position;
		
		public ViewHolder(){
		}
	}
	
	private LayoutInflater mInflater;
	private LinkedList<BookmarkListItem> bookmarkListItemList = new LinkedList<BookmarkListItem>();
	
	/**
	 * Starts at -1, before any row has been chosen.
	 */
	private int lastSelectedItemPosition = -1;
	
	private View.OnClickListener ttsListener;
	private View.OnClickListener delListener;
	
	private int sortType = 0;
	
	public BookmarkListAdapter(LayoutInflater inflater){
		this.mInflater = inflater;
	}
	
	/**
	 * The current listeners are captured here at inflation time. Recycled rows skip this step, so
	 * a row inflated before a listener was set keeps the earlier value.
	 */
	private View createItemView(ViewHolder holder){
		View v = mInflater.inflate(R.layout.bookmark_list_item, null);
		holder.title = (TextView)v.findViewById(R.id.bm_text);
		
		holder.tts = (ImageButton)v.findViewById(R.id.bm_tts_buttion);
		holder.tts.setOnClickListener(ttsListener);
		
		holder.del = (ImageButton)v.findViewById(R.id.bm_delete_buttion);
		holder.del.setOnClickListener(delListener);
		
		return v;
	}
	
	public BookmarkListItem getBookmark(int position){
		return bookmarkListItemList.get(position);
	}
	
	@Override
	public int getCount(){
		return bookmarkListItemList.size();
	}
	
	@Override
	public Object getItem(int position){
		return bookmarkListItemList.get(position);
	}
	
	@Override
	public long getItemId(int position){
		return position;
	}
	
	public int getLastSelectedItemPosition(){
		return lastSelectedItemPosition;
	}
	
	@Override
	public View getView (int position, View convertView, ViewGroup parent){
		View v = convertView;
		BookmarkListItem bmListItem = bookmarkListItemList.get(position);
		
		if(v == null){
			
			ViewHolder holder = new ViewHolder();
			v = createItemView(holder);
			v.setTag(holder);
		}
		
		ViewHolder holder = (ViewHolder)v.getTag();
		holder.title.setTag(holder);
		// The position is rewritten on every bind because recycled rows move between positions; a
		// stale value would make a button act on the wrong bookmark.
		holder.position = position;
		
		// Bookmark text is parsed as HTML, so any markup in it renders as styling rather than
		// literal tags.
		holder.title.setText(Html.fromHtml(bmListItem.toString()));
		
		setItem2(position, holder);
		
		return v;
	}
	
	private void setItem2(int position, ViewHolder holder){
		
		holder.tts.setTag(holder);
		
		holder.del.setTag(holder);
	}
	
	public void setBookmarkList(int sortType, HashMap<Integer, Domain> domainMap, LinkedList<Bookmark> bookmarkList){
		this.sortType = sortType;
		
		bookmarkListItemList.clear();
		
		for(Bookmark b : bookmarkList){
			BookmarkItem item = new BookmarkItem(b);
			this.bookmarkListItemList.add(item);
		}
		
		notifyDataSetChanged();
	}
	
	public void setDelListener(View.OnClickListener listener){
		this.delListener = listener;
	}
	
	public void setLastSelectedItemPosition(int pos){
		this.lastSelectedItemPosition = pos;
	}
	
	public void setTtsListener(View.OnClickListener listener){
		this.ttsListener = listener;
	}
}
