/*
 * Parcelable creator for VideoItem.ImgTag, used when a VideoItem reads its tag list. It builds
 * each tag through the ImgTag parcel constructor and allocates typed ImgTag arrays.
 */
package com.tencent.qqlive.fancircle.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoItemImgTagCreator implements Parcelable.Creator {

	
    @Override
    public Object createFromParcel(Parcel in) {
        return createImgTag(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newImgTagArray(size);
    }
    
    public VideoItem.ImgTag createImgTag(Parcel in) {
        // The constructor reads url then label, matching ImgTag.writeToParcel.
        return new VideoItem.ImgTag(in);
    }
    
    public VideoItem.ImgTag[] newImgTagArray(int size) {
        return new VideoItem.ImgTag[size];
    }	
	


}
