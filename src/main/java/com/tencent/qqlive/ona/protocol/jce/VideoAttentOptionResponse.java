/*
 * Returns an errCode at tag 0 and an optional list of VideoAttentItem entries at tag 1 as a JCE
 * struct. Only errCode is required on read, and writeTo omits the list when it is null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class VideoAttentOptionResponse extends JceStruct {
    static ArrayList<VideoAttentItem> cache_attentItemList;
    public ArrayList<VideoAttentItem> attentItemList;
    public int errCode;

    public VideoAttentOptionResponse() {
        this.errCode = 0;
        this.attentItemList = null;
    }

    public VideoAttentOptionResponse(int errCode, ArrayList<VideoAttentItem> attentItemList) {
        this.errCode = 0;
        this.attentItemList = null;
        this.errCode = errCode;
        this.attentItemList = attentItemList;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        if (this.attentItemList != null) {
            _os.write(this.attentItemList, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        // The single empty VideoAttentItem in the shared prototype list gives the decoder the
        // element type for tag 1. Each decoded element must still carry tags 0 to 2, because
        // VideoAttentItem requires them.
        if (cache_attentItemList == null) {
            cache_attentItemList = new ArrayList<>();
            cache_attentItemList.add(new VideoAttentItem());
        }
        this.attentItemList = (ArrayList) _is.read((Object) cache_attentItemList, 1, false);
    }
}
