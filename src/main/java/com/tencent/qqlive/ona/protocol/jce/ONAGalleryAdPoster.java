/*
 * Carries a gallery ad's display type, ad type, ad key and poster list as a JCE struct, encoded by
 * writeTo and decoded by readFrom under tags 0 to 3. Both methods must use the same tag for each
 * field, or data written by one side is misread by the other.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ONAGalleryAdPoster extends JceStruct {
    public byte uiType = 0;
    public byte adType = 0;
    public int adKey = 0;
    public ArrayList<Poster> posterList = null;

    public ONAGalleryAdPoster() {
    }

    public ONAGalleryAdPoster(byte uiType, byte adType, int adKey, ArrayList<Poster> posterList) {
        this.uiType = uiType;
        this.adType = adType;
        this.adKey = adKey;
        this.posterList = posterList;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.uiType, 0);
        jceOutputStream.write(this.adType, 1);
        jceOutputStream.write(this.adKey, 2);
        // The poster list is the only field skipped when null, and readFrom treats every tag here
        // as optional.
        if (this.posterList != null) {
            jceOutputStream.write(this.posterList, 3);
        }
    }

    /**
     * Shared by all instances and built on the first read. Its single Poster tells the stream
     * which element type to decode for tag 3.
     */
    static ArrayList<Poster> cache_posterList;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.uiType = jceInputStream.read(this.uiType, 0, false);
        this.adType = jceInputStream.read(this.adType, 1, false);
        this.adKey = jceInputStream.read(this.adKey, 2, false);
        if (cache_posterList == null) {
            cache_posterList = new ArrayList<>();
            cache_posterList.add(new Poster());
        }
        this.posterList = (ArrayList) jceInputStream.read((Object) cache_posterList, 3, false);
    }
}
