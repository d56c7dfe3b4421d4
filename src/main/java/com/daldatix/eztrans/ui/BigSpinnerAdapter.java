/*
 * Adapts a list of Domain objects for a spinner, showing each domain's toString text both in the
 * closed spinner and in its dropdown. Closed-state rows keep a ViewHolder in the view tag, so the
 * text view lookup happens once per inflated row. Dropdown rows use the platform dropdown layout
 * instead. A last-selected position is stored for callers but never read by the adapter itself.
 */
package com.daldatix.eztrans.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldatix.eztrans.Domain;
import com.daldatix.eztrans.R;

import java.util.ArrayList;

public class BigSpinnerAdapter extends BaseAdapter {

	/**
	 * The list is held by reference, so changes the caller makes to it appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<Domain> domainList;
	
	private LayoutInflater mInflater;
	
	private int lastSelectedItemPosition = 0;
	
	public class ViewHolder {
		TextView title;
		int position;
		
		public ViewHolder(){
		}
	}
	
	public BigSpinnerAdapter(LayoutInflater inflater,
			ArrayList<Domain> domainList){
		this.mInflater = inflater;
		
		this.domainList = domainList;
	}
	
	@Override
	public int getCount(){
		return domainList.size();
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent){
		View v = convertView;
		
		if(v == null){
			// The platform dropdown layout's root is a TextView, so the cast below works without
			// findViewById. Passing the parent with false gives layout parameters without
			// attaching the view.
			v = mInflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
		}
		
		((TextView)v).setText(domainList.get(position).toString());
		
		return v;
	}
	
	@Override
	public Object getItem(int position){
		return domainList.get(position);
	}
	
	@Override
	public long getItemId(int position){
		// Ids are just positions, so they do not stay with an item if the list changes.
		return position;
	}
	
	public int getLastSelectedItemPosition(){
		return lastSelectedItemPosition;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View v = convertView;
		ViewHolder holder;
		
		if(v == null){
			v = mInflater.inflate(R.layout.sp_domain_item, null);
					
			holder = new ViewHolder();
			holder.title = (TextView)v.findViewById(R.id.domain_text);
			
			v.setTag(holder);
		} else {
			holder = (ViewHolder)v.getTag();
		}
		
		Domain d = domainList.get(position);
		holder.title.setText(d.toString());
		holder.position = position;
		return v;
	}
	
	public void setLastSelectedItemPosition(int pos){
		lastSelectedItemPosition = pos;
	}
}
