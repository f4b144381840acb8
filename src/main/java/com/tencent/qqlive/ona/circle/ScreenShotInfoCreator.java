/*
 * Rebuilds SingleScreenShotInfo objects from a Parcel, reading fields in the order writeToParcel
 * writes them. The untyped Creator methods delegate to the typed ones.
 */
package com.tencent.qqlive.ona.circle;

import android.os.Parcel;
import android.os.Parcelable;

final class ScreenShotInfoCreator implements Parcelable.Creator {

    /**
     * imageFrom and reportInfo are not in the parcel, so they stay null on the rebuilt object.
     */
    public SingleScreenShotInfo readFromParcel(Parcel in) {
        SingleScreenShotInfo screenShotInfo = new SingleScreenShotInfo();
        screenShotInfo.setUrl(in.readString());
        screenShotInfo.setCoverUrl(in.readString());
        screenShotInfo.setThumbUrl(in.readString());
        screenShotInfo.setPlayTime(in.readLong());
        screenShotInfo.setExtra(in.readString());
        return screenShotInfo;
    }

    public SingleScreenShotInfo[] createArray(int size) {
        return new SingleScreenShotInfo[size];
    }

    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    public Object[] newArray(int size) {
        return createArray(size);
    }
}
