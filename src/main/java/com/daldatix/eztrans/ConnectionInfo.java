package com.daldatix.eztrans;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectionInfo implements Parcelable{
	public String connVersion;
	public String specialDicVersion;
	public boolean paid = false;
	public String date = "";
	public String address;
	public boolean transServer = true;
	public String expiredDate;
	
	public ConnectionInfo() {
		
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes. Reordering either side shifts every later
	 * field.
	 */
	public ConnectionInfo(Parcel pc) {
		connVersion 		= pc.readString();	
		specialDicVersion 	= pc.readString();
		// Booleans travel as one byte, and any nonzero value means true.
		paid 				= pc.readByte() == 0 ? false : true; 
		address 			= pc.readString();
		date 	    		= pc.readString();
		transServer 		= pc.readByte() == 0 ? false : true;
		expiredDate 		= pc.readString();
	}
	
	public static final Parcelable.Creator<ConnectionInfo> CREATOR = new ConnectionInfoCreator();
	
	public int describeContents() {
		return 0;
	}	

	/**
	 * This field order is the wire format and must change together with the Parcel constructor.
	 */
	public void writeToParcel(Parcel pc, int flag) {
		pc.writeString(connVersion);
		pc.writeString(specialDicVersion);
		pc.writeByte((byte)(paid ? 1 : 0));
		pc.writeString(address);
		pc.writeString(date);
		pc.writeByte((byte)(transServer ? 1 : 0));
		pc.writeString(expiredDate);
	}
}
