/*
 * Describes one followed item as a JCE struct under tags 0 to 8: a key, a Poster, a state byte and
 * optional identifiers, title, source and update time. writeTo and readFrom keep the same tag
 * numbers. Tags 0 to 2 are required on read and the rest are optional. The Poster at tag 1 is
 * decoded through a static prototype that all instances share.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VideoAttentItem extends JceStruct {
    static Poster cache_poster;
    public String attentFrom;
    public String attentKey;
    public byte attentState;
    public String cid;
    public String lid;
    public Poster poster;
    public String shortTitle;
    public long updatetime;
    public String vid;

    public VideoAttentItem() {
        this.attentKey = "";
        this.poster = null;
        this.attentState = (byte) 0;
        this.lid = "";
        this.cid = "";
        this.vid = "";
        this.updatetime = 0;
        this.shortTitle = "";
        this.attentFrom = "";
    }

    public VideoAttentItem(String attentKey, Poster poster, byte attentState, String lid, String cid, String vid, long updatetime, String shortTitle, String attentFrom) {
        this.attentKey = "";
        this.poster = null;
        this.attentState = (byte) 0;
        this.lid = "";
        this.cid = "";
        this.vid = "";
        this.updatetime = 0;
        this.shortTitle = "";
        this.attentFrom = "";
        this.attentKey = attentKey;
        this.poster = poster;
        this.attentState = attentState;
        this.lid = lid;
        this.cid = cid;
        this.vid = vid;
        this.updatetime = updatetime;
        this.shortTitle = shortTitle;
        this.attentFrom = attentFrom;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // attentKey and poster are written with no null check, which pairs with the required reads
        // of tags 0 and 1, so both should be set before encoding.
        _os.write(this.attentKey, 0);
        _os.write(this.poster, 1);
        _os.write(this.attentState, 2);
        if (this.lid != null) {
            _os.write(this.lid, 3);
        }
        if (this.cid != null) {
            _os.write(this.cid, 4);
        }
        if (this.vid != null) {
            _os.write(this.vid, 5);
        }
        // updatetime is a primitive and is always written, even though readFrom treats tag 6 as
        // optional.
        _os.write(this.updatetime, 6);
        if (this.shortTitle != null) {
            _os.write(this.shortTitle, 7);
        }
        if (this.attentFrom != null) {
            _os.write(this.attentFrom, 8);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.attentKey = _is.readString(0, true);
        if (cache_poster == null) {
            cache_poster = new Poster();
        }
        // Unlike most nested structs in these types, the poster is required, so a message without
        // tag 1 fails to decode.
        this.poster = (Poster) _is.read(cache_poster, 1, true);
        this.attentState = _is.read(this.attentState, 2, true);
        this.lid = _is.readString(3, false);
        this.cid = _is.readString(4, false);
        this.vid = _is.readString(5, false);
        this.updatetime = _is.read(this.updatetime, 6, false);
        this.shortTitle = _is.readString(7, false);
        this.attentFrom = _is.readString(8, false);
    }
}
