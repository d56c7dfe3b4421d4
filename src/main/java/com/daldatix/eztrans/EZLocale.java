package com.daldatix.eztrans;

public class EZLocale {
	public String name;
	public int code;
	
	/**
	 * Expects "name:code". A missing colon or a non-numeric code throws.
	 */
	public void parse(String item){
		String[] items = item.split(":");
		this.name = items[0];
		this.code = Integer.parseInt(items[1]);
	}
}
