package com.daldatix.eztrans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Android calls CREATOR to rebuild ConnectionInfo objects and arrays from a Parcel.
 */
final class ConnectionInfoCreator implements Parcelable.Creator<ConnectionInfo>{
	public final ConnectionInfo createFromParcel(Parcel pc){
		return new ConnectionInfo(pc);
	}
	public final ConnectionInfo[] newArray(int size){
		return new ConnectionInfo[size];
	}
}
