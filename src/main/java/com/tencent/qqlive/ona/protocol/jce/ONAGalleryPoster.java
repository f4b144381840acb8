/*
 * Holds a list of posters plus a display type and serializes them with JCE, the list under tag 0
 * and the type under tag 1.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ONAGalleryPoster extends JceStruct {
    public ArrayList<Poster> posterList = null;
    public byte uiType = 0;

    public ONAGalleryPoster() {
    }

    public ONAGalleryPoster(ArrayList<Poster> posterList, byte uiType) {
        this.posterList = posterList;
        this.uiType = uiType;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.posterList, 0);
        jceOutputStream.write(this.uiType, 1);
    }

    /**
     * Template list built lazily with one Poster and shared across instances, so readFrom knows
     * the element type.
     */
    static ArrayList<Poster> cache_posterList;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_posterList == null) {
            cache_posterList = new ArrayList<>();
            cache_posterList.add(new Poster());
        }
        // Tag 0 is required, so a stream without a poster list fails here. writeTo always writes
        // this list, with no null check.
        this.posterList = (ArrayList) jceInputStream.read((Object) cache_posterList, 0, true);
        this.uiType = jceInputStream.read(this.uiType, 1, false);
    }
}
