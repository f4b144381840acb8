/*
 * Rebuilds a ShareData from a parcel by creating an empty instance and setting each field from the
 * next value read, and makes typed arrays for the Parcelable framework.
 */
package com.tencent.qqlive.ona.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads ShareData fields in one fixed order, the order ShareData.writeToParcel writes them.
 */
final class ShareDataCreator implements Parcelable.Creator
{

    ShareDataCreator()
    {
    }

    public Object createFromParcel(Parcel parcel)
    {
        return readShareData(parcel);
    }

    public Object[] newArray(int size)
    {
        return newShareDataArray(size);
    }

    public ShareData readShareData(Parcel parcel)
    {
        ShareData sharedata = new ShareData();
        // Each read takes the next value in the parcel, so adding, removing or reordering a line
        // shifts every later field unless the writer changes the same way.
        sharedata.setTitle(parcel.readString());
        sharedata.setContent(parcel.readString());
        sharedata.setUrl(parcel.readString());
        // The list is read with ShareData's class loader, which also loads its nested Picture
        // class, so the items can be rebuilt.
        sharedata.setPictures(parcel.readArrayList(ShareData.class.getClassLoader()));
        sharedata.setContentTail(parcel.readString());
        // This boolean travels as an int and only 1 reads as true, so 2 or -1 both come back
        // false; cancelled below works the same way.
        sharedata.setPendingShare(parcel.readInt() == 1);
        sharedata.setDefaultIcon(parcel.readInt());
        sharedata.setReportKey(parcel.readString());
        sharedata.setReportExtra(parcel.readString());
        sharedata.setSourceType(parcel.readInt());
        sharedata.setBitmaps(parcel.readArrayList(ShareData.class.getClassLoader()));
        // readParcelable gives null when null was written, so bitmap and thumbnail may be null.
        sharedata.setBitmap((Bitmap)parcel.readParcelable(ShareData.class.getClassLoader()));
        sharedata.setSubtitle(parcel.readString());
        sharedata.setAltTitle(parcel.readString());
        sharedata.setThumbnail((Bitmap)parcel.readParcelable(ShareData.class.getClassLoader()));
        // Unlike pendingShare and cancelled, this flag and hideLogo travel as bytes, and any
        // nonzero byte reads as true.
        sharedata.setDirect(parcel.readByte() != 0);
        sharedata.setMiniTitle(parcel.readString());
        sharedata.setSingleTitle(parcel.readString());
        sharedata.setHideLogo(parcel.readByte() != 0);
        sharedata.setShareMode(parcel.readInt());
        sharedata.setShareScene(parcel.readInt());
        sharedata.setCancelled(parcel.readInt() == 1);
        sharedata.setVid(parcel.readString());
        sharedata.setCid(parcel.readString());
        return sharedata;
    }

    public ShareData[] newShareDataArray(int size)
    {
        return new ShareData[size];
    }
}
