/*
 * Wraps a list of VideoFilterItem entries at tag 0 as a JCE struct. The list is written without a
 * null check and is required on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class VideoFilter extends JceStruct {
    static ArrayList<VideoFilterItem> cache_filterItemList;
    public ArrayList<VideoFilterItem> filterItemList;

    public VideoFilter() {
        this.filterItemList = null;
    }

    public VideoFilter(ArrayList<VideoFilterItem> filterItemList) {
        this.filterItemList = null;
        this.filterItemList = filterItemList;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.filterItemList, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // A one-element prototype list, built on the first read and shared by all instances, gives
        // the decoder the element type.
        if (cache_filterItemList == null) {
            cache_filterItemList = new ArrayList<>();
            cache_filterItemList.add(new VideoFilterItem());
        }
        this.filterItemList = (ArrayList) _is.read((Object) cache_filterItemList, 0, true);
    }
}
