package com.tencent.qqlive.ona.view;

import android.os.Parcel;
import android.os.Parcelable;

final class ProgressBarInfoCreator implements Parcelable.Creator {
	/**
	 * Reads fields in the exact order they were written: seven ints, a one-element boolean array,
	 * the label, then eighth. A different order on either side shifts every later field.
	 */
	public FlexibleProgressBar.ProgressBarInfo readInfo(Parcel parcel) {
		FlexibleProgressBar.ProgressBarInfo progressbarinfo = new FlexibleProgressBar.ProgressBarInfo();
		progressbarinfo.first = parcel.readInt();
		progressbarinfo.second = parcel.readInt();
		progressbarinfo.third = parcel.readInt();
		progressbarinfo.fourth = parcel.readInt();
		progressbarinfo.fifth = parcel.readInt();
		progressbarinfo.sixth = parcel.readInt();
		progressbarinfo.seventh = parcel.readInt();
		// The array must have the written length of one.
		boolean aflag[] = new boolean[1];
		parcel.readBooleanArray(aflag);
		progressbarinfo.flag = aflag[0];
		progressbarinfo.label = parcel.readString();
		progressbarinfo.eighth = parcel.readInt();
		return progressbarinfo;
	}

	public FlexibleProgressBar.ProgressBarInfo[] createArray(int newSize) {
		return new FlexibleProgressBar.ProgressBarInfo[newSize];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return readInfo(parcel);
	}

	@Override
	public Object[] newArray(int i) {
		return createArray(i);
	}

}
