/*
 * Parcelable creator that rebuilds BaseActivity.CallingPath from a Parcel through its Parcel
 * constructor and allocates typed CallingPath arrays.
 */
package com.tencent.qqlive.ona.base;

import android.os.Parcel;
import android.os.Parcelable;

final class CallingPathCreator  implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return createCallingPath(in);
	}

	@Override
	public Object[] newArray(int size) {
		// Returns a CallingPath array, not a plain Object array, even though the raw Creator
		// signature declares Object[].
		return newCallingPathArray(size);
	}
	
	public BaseActivity.CallingPath createCallingPath(Parcel in) {
		return new BaseActivity.CallingPath(in);
	}
	
	public BaseActivity.CallingPath[] newCallingPathArray(int size) {
		return new BaseActivity.CallingPath[size];
	}

}
