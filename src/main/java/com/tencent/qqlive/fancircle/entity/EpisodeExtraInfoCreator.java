/*
 * Parcelable creator for EpisodeExtraInfo. The raw createFromParcel and newArray methods forward
 * to typed helpers: one builds the object through EpisodeExtraInfo's parcel constructor, the other
 * allocates an EpisodeExtraInfo array of the requested length.
 */
package com.tencent.qqlive.fancircle.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class EpisodeExtraInfoCreator implements Parcelable.Creator {

	
    @Override
    public Object createFromParcel(Parcel in) {
        return createEpisodeExtraInfo(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newEpisodeExtraInfoArray(size);
    }
    
    public EpisodeExtraInfo createEpisodeExtraInfo(Parcel in) {
        // Reading is delegated entirely to the EpisodeExtraInfo parcel constructor; this creator
        // adds no logic of its own.
        return new EpisodeExtraInfo(in);
    }
    
    public EpisodeExtraInfo[] newEpisodeExtraInfoArray(int size) {
        return new EpisodeExtraInfo[size];
    }	

}
