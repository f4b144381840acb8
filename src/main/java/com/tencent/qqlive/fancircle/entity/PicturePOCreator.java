/*
 * Parcelable creator for PicturePO. It reads a Bundle holding the URL map under the key "map",
 * followed by width and height as two ints. The writer must emit them in that same order.
 */
package com.tencent.qqlive.fancircle.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

final class PicturePOCreator implements Parcelable.Creator {

	
    @Override
    public Object createFromParcel(Parcel source) {
        return createPicturePO(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newPicturePOArray(size);
    }

    public PicturePO createPicturePO(Parcel source) {
        PicturePO obj = new PicturePO();
        
        // The map travels inside a Bundle as a serialized HashMap, so it is cast back without a
        // type check on keys or values.
        Bundle b = source.readBundle();
        // A bundle without a "map" entry leaves urlMap null, which PicturePO's getters turn into
        // "".
        obj.urlMap = (HashMap<Integer, String>)b.getSerializable("map");
        obj.width = source.readInt();
        obj.height = source.readInt();
        
        return obj;
    }

    public PicturePO[] newPicturePOArray(int size) {
        return new PicturePO[size];
    }

}
