package com.tencent.qqlive.fancircle.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for VideoItem. createFromParcel builds the item through the VideoItem(Parcel)
 * constructor, which runs readFromParcel, and newArray allocates a typed VideoItem array.
 */
final class VideoItemCreator implements Parcelable.Creator {

	
    @Override
    public Object createFromParcel(Parcel in) {
        return createVideoItem(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newVideoItemArray(size);
    }
    
    public VideoItem createVideoItem(Parcel in) {
        // All decoding happens in VideoItem.readFromParcel, reached through this constructor.
        return new VideoItem(in);
    }
    
    public VideoItem[] newVideoItemArray(int size) {
        return new VideoItem[size];
    }	
	
}
