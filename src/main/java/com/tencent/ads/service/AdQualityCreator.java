/*
 * Rebuilds an AdQuality from a Parcel by reading one int and then three longs in a fixed order, so
 * the parcel must have been written in that same order.
 */
package com.tencent.ads.service;

import android.os.Parcel;
import android.os.Parcelable;

class AdQualityCreator implements Parcelable.Creator<AdQuality> {
    @Override
    public AdQuality createFromParcel(Parcel in) {
        AdQuality m = new AdQuality();

        m.adType = in.readInt();
        m.adShownTime = in.readLong();
        m.lpLoadDuration = in.readLong();
        m.lpStayDuration = in.readLong();

        return m;
    }

    @Override
    public AdQuality[] newArray(int size) {

        return new AdQuality[size];
    }

}
