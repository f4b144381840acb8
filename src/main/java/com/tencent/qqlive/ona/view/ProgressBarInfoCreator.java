package com.tencent.qqlive.ona.view;

import android.os.Parcel;
import android.os.Parcelable;

final class ProgressBarInfoCreator implements Parcelable.Creator {
	/**
	 * Reads fields in the exact order they were written: seven ints, a one-element boolean array,
	 * the text, then the progress. A different order on either side shifts every later field.
	 */
	public FlexibleProgressBar.ProgressBarInfo readInfo(Parcel parcel) {
		FlexibleProgressBar.ProgressBarInfo info = new FlexibleProgressBar.ProgressBarInfo();
		info.borderWidth = parcel.readInt();
		info.borderColor = parcel.readInt();
		info.progressColor = parcel.readInt();
		info.backgroundColor = parcel.readInt();
		info.textColor = parcel.readInt();
		info.textSize = parcel.readInt();
		info.radius = parcel.readInt();
		// The array must have the written length of one.
		boolean[] showProgress = new boolean[1];
		parcel.readBooleanArray(showProgress);
		info.showProgress = showProgress[0];
		info.text = parcel.readString();
		info.progress = parcel.readInt();
		return info;
	}

	public FlexibleProgressBar.ProgressBarInfo[] createArray(int newSize) {
		return new FlexibleProgressBar.ProgressBarInfo[newSize];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return readInfo(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

}
