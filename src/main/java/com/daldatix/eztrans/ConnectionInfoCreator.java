package com.daldatix.eztrans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Android calls CREATOR to rebuild ConnectionInfo objects and arrays from a Parcel.
 */
final class ConnectionInfoCreator implements Parcelable.Creator{
	public final Object createFromParcel(Parcel pc){
		ConnectionInfo ci = new ConnectionInfo(pc);
		return ci;		
	}
	public final Object[] newArray(int size){
		return new ConnectionInfo[size];
	}
}
