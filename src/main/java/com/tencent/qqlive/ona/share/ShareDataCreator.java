package com.tencent.qqlive.ona.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads ShareData fields in one fixed order. The writer must use the same order, or every later
 * field is read from the wrong position.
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

    public Object[] newArray(int i)
    {
        return newShareDataArray(i);
    }

    public ShareData readShareData(Parcel parcel)
    {
        boolean flag = true;
        ShareData sharedata = new ShareData();
        sharedata.setTitle(parcel.readString());
        sharedata.setSubTitle(parcel.readString());
        sharedata.setUrl(parcel.readString());
        sharedata.setPictureList(parcel.readArrayList(ShareData.class.getClassLoader()));
        sharedata.setContent(parcel.readString());
        // Booleans use two encodings here. shareVideo and hideUrl are ints equal to 1, while outer
        // and fullScreen are bytes. Each field must match the writer's encoding.
        sharedata.setShareVideo(parcel.readInt() == 1);
        sharedata.setPayStatus(parcel.readInt());
        sharedata.setVid(parcel.readString());
        sharedata.setCid(parcel.readString());
        sharedata.setShareSource(parcel.readInt());
        sharedata.setVideoShotList(parcel.readArrayList(ShareData.class.getClassLoader()));
        sharedata.setThumbBitmap((Bitmap)parcel.readParcelable(ShareData.class.getClassLoader()));
        sharedata.setImageUrl(parcel.readString());
        sharedata.setCircleShareKey(parcel.readString());
        sharedata.setImageBitmap((Bitmap)parcel.readParcelable(ShareData.class.getClassLoader()));
        boolean flag1;
        // Any non-zero byte counts as true, so 2 gives true here, unlike the int-encoded fields.
        if(parcel.readByte() != 0)
            flag1 = flag;
        else
            flag1 = false;
        sharedata.setOuter(flag1);
        sharedata.setPosterUrl(parcel.readString());
        sharedata.setLiveId(parcel.readString());
        boolean flag2;
        if(parcel.readByte() != 0)
            flag2 = flag;
        else
            flag2 = false;
        sharedata.setFullScreen(flag2);
        sharedata.setShareScene(parcel.readInt());
        sharedata.setShareStyle(parcel.readInt());
        // flag starts true, so hideUrl is true only when the int is exactly 1. A value of 2 gives
        // false.
        if(parcel.readInt() != 1)
            flag = false;
        sharedata.setHideUrl(flag);
        return sharedata;
    }

    public ShareData[] newShareDataArray(int i)
    {
        return new ShareData[i];
    }
}
