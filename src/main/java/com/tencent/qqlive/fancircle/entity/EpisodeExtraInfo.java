package com.tencent.qqlive.fancircle.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extra information an Episode carries through a Parcel; it writes nothing of its own.
 */
public class EpisodeExtraInfo implements Parcelable {

	public static final Parcelable.Creator CREATOR = new EpisodeExtraInfoCreator();

	public EpisodeExtraInfo() {
	}

	EpisodeExtraInfo(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
