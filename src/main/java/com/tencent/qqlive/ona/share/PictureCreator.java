/*
 * Rebuilds ShareData.Picture objects from a parcel by reading two strings and makes typed Picture
 * arrays for the Parcelable framework.
 */
package com.tencent.qqlive.ona.share;

import android.os.Parcel;
import android.os.Parcelable;

final class PictureCreator implements Parcelable.Creator
{

    PictureCreator()
    {
    }

    public Object createFromParcel(Parcel parcel)
    {
        return readPicture(parcel);
    }

    public Object[] newArray(int size)
    {
        return newPictureArray(size);
    }

    public com.tencent.qqlive.ona.share.ShareData.Picture readPicture(Parcel parcel)
    {
        // Java evaluates the arguments left to right, so the first string in the parcel becomes
        // the first constructor argument; the writer must use the same order.
        return new com.tencent.qqlive.ona.share.ShareData.Picture(parcel.readString(), parcel.readString());
    }

    public com.tencent.qqlive.ona.share.ShareData.Picture[] newPictureArray(int size)
    {
        return new com.tencent.qqlive.ona.share.ShareData.Picture[size];
    }
}
