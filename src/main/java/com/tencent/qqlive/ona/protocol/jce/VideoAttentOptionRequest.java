/*
 * Sends a list of VideoAttentItem entries at tag 0 together with an option byte at tag 1 as a JCE
 * struct. Both tags are written unconditionally and both are required on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class VideoAttentOptionRequest extends JceStruct {
    static ArrayList<VideoAttentItem> cache_attentKeyList;
    public ArrayList<VideoAttentItem> attentKeyList;
    public byte option;

    public VideoAttentOptionRequest() {
        this.attentKeyList = null;
        this.option = (byte) 0;
    }

    public VideoAttentOptionRequest(ArrayList<VideoAttentItem> attentKeyList, byte option) {
        this.attentKeyList = null;
        this.option = (byte) 0;
        this.attentKeyList = attentKeyList;
        this.option = option;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.attentKeyList, 0);
        _os.write(this.option, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The prototype list is seeded with one empty VideoAttentItem so the decoder has an
        // element type. It is built on the first read and then shared by all instances.
        if (cache_attentKeyList == null) {
            cache_attentKeyList = new ArrayList<>();
            cache_attentKeyList.add(new VideoAttentItem());
        }
        this.attentKeyList = (ArrayList) _is.read((Object) cache_attentKeyList, 0, true);
        this.option = _is.read(this.option, 1, true);
    }
}
