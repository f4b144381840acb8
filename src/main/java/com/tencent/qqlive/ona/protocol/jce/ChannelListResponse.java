/*
 * Carries an error code, a version and a list of ChannelListItem entries. writeTo always emits
 * tags 0 and 1 and adds tag 2 only when list is non-null; readFrom requires the first two tags.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ChannelListResponse extends JceStruct {
    static ArrayList<ChannelListItem> cache_list;
    public int errCode = 0;
    public int version = 0;
    public ArrayList<ChannelListItem> list = null;

    public ChannelListResponse() {
    }

    public ChannelListResponse(int errCode, int version, ArrayList<ChannelListItem> list) {
        this.errCode = errCode;
        this.version = version;
        this.list = list;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.errCode, 0);
        out.write(this.version, 1);
        if (this.list != null) {
            out.write(this.list, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.errCode = in.read(this.errCode, 0, true);
        this.version = in.read(this.version, 1, true);
        // The list template is built on the first readFrom and reused by every later call; its
        // single blank item tells the reader the element type for tag 2.
        if (cache_list == null) {
            cache_list = new ArrayList<>();
            ChannelListItem item = new ChannelListItem();
            cache_list.add(item);
        }
        this.list = (ArrayList) in.read((Object) cache_list, 2, false);
    }
}
