package com.daldatix.eztrans;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedList;

public class BookmarkManager {
	public static final int DOMAIN_SORT = 0;
	public static final int WORD_SORT = 1;
	public static final int HIT_SORT = 2;
	public static final int REG_SORT = 3;
	public static final String DELIMETER_INTERAL = "_";
	public static final String DELIMETER_ITEM = "~";
	
	final static int MAX_ITEM_SIZE = 50;
	private LinkedList<Bookmark> itemList = new LinkedList<Bookmark>();	
	private int sortType = 0;
	private boolean updated = false;
	private boolean updateRequired = false;
	
	/**
	 * Loads bookmarks saved by save(). Items are split on "~" and fields on "_"; save() escapes
	 * those characters (and "%") in the sentences, and they are unescaped here.
	 */
	public BookmarkManager(Activity activity){
		final SharedPreferences preferences = activity.getSharedPreferences("PREFS_NAME", 0);
		final String bookmarkStr = preferences.getString("BOOKMARK_KEY", "");
		if (!"".equals(bookmarkStr)){
			try {
				String[] itemStrs = bookmarkStr.split(DELIMETER_ITEM);
				// Items are appended in stored order, so the newest-first order survives a restart.
				for (String itemStr: itemStrs){
					String[] itemValues = itemStr.split(DELIMETER_INTERAL);
					// columns: domain, language, hit, original, translated, created time
					itemList.addLast(new Bookmark(Integer.parseInt(itemValues[0]), Integer.parseInt(itemValues[1]),
							Integer.parseInt(itemValues[2]), unescape(itemValues[3]), unescape(itemValues[4]), 
							Long.parseLong(itemValues[5])));
				}
			} catch (Exception e){
				// Any bad item clears the stored string. Items parsed before it stay in the list.
				Log.w("EZTransActivity", "INVALID_BOOKMARK:" + bookmarkStr, e);
				final SharedPreferences.Editor editor = preferences.edit();
				editor.putString("BOOKMARK_KEY", "");
				editor.commit();
			}
		}
		// Data that was only loaded is not saved back unchanged.
		setUpdateRequired(false);
	}
	
	/**
	 * Field order must match the parse order in the constructor.
	 */
	private void writeBookmark(StringBuilder sb, Bookmark bookmark){
		sb.append(bookmark.getDomain());
		sb.append(DELIMETER_INTERAL);
		sb.append(bookmark.getLanguage());
		sb.append(DELIMETER_INTERAL);
		sb.append(bookmark.getHit());
		sb.append(DELIMETER_INTERAL);
		sb.append(escape(bookmark.getOriginalSentence()));
		sb.append(DELIMETER_INTERAL);
		sb.append(escape(bookmark.getTranslatedSentence()));
		sb.append(DELIMETER_INTERAL);
		sb.append(bookmark.getCreatedTime());
	}
	/**
	 * Keeps the delimiters out of a sentence: "%" becomes "%25", "_" "%5F" and "~" "%7E".
	 */
	private static String escape(String sentence){
		return String.valueOf(sentence).replace("%", "%25").replace(DELIMETER_INTERAL, "%5F").replace(DELIMETER_ITEM, "%7E");
	}
	private static String unescape(String sentence){
		return sentence.replace("%7E", DELIMETER_ITEM).replace("%5F", DELIMETER_INTERAL).replace("%25", "%");
	}
	// ok or full
	public boolean add(final Bookmark bookmark){
		if (itemList.size() >= MAX_ITEM_SIZE){
			return false;
		}
		itemList.addFirst(bookmark);
		updated = true;
		updateRequired = true; 
		return true;
	}	
	/**
	 * Bookmark does not override equals, so this removes only that same instance.
	 */
	public void deleteItem(final Bookmark bookmark){
		itemList.remove(bookmark);
		updated = true;
		updateRequired = true;
	}
	public int getCount(){
		return itemList.size();
	}
	public Bookmark getItem(int index){
		return itemList.get(index);
	}

	/**
	 * This is the live list, not a copy.
	 */
	public LinkedList<Bookmark> getItemList(){
		return itemList;
	}
	
	public int getSortType(){
		return sortType;
	}
	public void init(){
		updateRequired = false;
		updated = false;
	}
	public boolean isFull(){
		return itemList.size() >= MAX_ITEM_SIZE;
	}
	public boolean isUpdateRequired(){
		return updateRequired;
	}
	public boolean isUpdated(){
		return updated;
	}

	/**
	 * An empty list always writes "". Otherwise it writes only when updateRequired is set, and the
	 * flag is left set. Three items a, b, c give "a~b~c" with no trailing "~".
	 */
	public void save(Activity activity){
		final SharedPreferences preferences = activity.getSharedPreferences("PREFS_NAME", 0);
		final SharedPreferences.Editor editor = preferences.edit();			
		if (getCount() == 0){
			editor.putString("BOOKMARK_KEY", "");
		}
		else if (isUpdateRequired()){
			StringBuilder sb = new StringBuilder();
			int last = getCount() - 1;
			for (int i=0; i<last; i++){
				writeBookmark(sb, getItem(i));
				sb.append(DELIMETER_ITEM);
			}
			writeBookmark(sb, getItem(last));
			editor.putString("BOOKMARK_KEY", sb.toString());
		}	
		editor.commit();
	}
	
	public void setSortType(int sortType){
		this.sortType = sortType;
	}
	public void setUpdateRequired(boolean required){
		updateRequired = required;
	}
	
	/**
	 * Sorts a copy, so itemList keeps its newest-first order. REG_SORT and unknown types return
	 * that order unchanged.
	 */
	public LinkedList<Bookmark> sort(){
		updated = false;
		LinkedList<Bookmark> sortedList = new LinkedList<Bookmark>(itemList);
		switch (sortType){
		case DOMAIN_SORT:
			Collections.sort(sortedList, new DomainComparator(this));
			break;
		case WORD_SORT:
			Collections.sort(sortedList, new SentenceComparator(this));
			break;
		case HIT_SORT:
			Collections.sort(sortedList, new HitComparator(this));
			break;
		case REG_SORT:
			break;
		}
		return sortedList;
	}
}
