/*
 * Parcelable creator for Episode objects. createFromParcel hands the parcel to Episode's parcel
 * constructor, and newArray builds a typed Episode array; both untyped interface methods delegate
 * to the typed helpers below.
 */
package com.tencent.qqlive.fancircle.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class EpisodeCreator implements Parcelable.Creator {

	
    @Override
    public Object createFromParcel(Parcel in) {
        // Returned as Object because the creator implements the raw, ungeneric Parcelable.Creator
        // interface.
        return createEpisode(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newEpisodeArray(size);
    }
    
    public Episode createEpisode(Parcel in) {
        // All field decoding happens in Episode's own parcel constructor, so its read order must
        // match how the Episode was written.
        return new Episode(in);
    }
    
    public Episode[] newEpisodeArray(int size) {
        return new Episode[size];
    }	
	


}
