/*
 * Requests video details using up to six optional strings (lid, cid, vid, historyVid, expansion
 * and outWebId), encoded as a JCE struct under tags 0 to 5. No tag is required: writeTo skips each
 * null field and readFrom reads each tag as optional, so a request with every field null encodes
 * to no fields at all. The struct has no nested types, so it keeps no static prototypes.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VideoDetailsRequest extends JceStruct {
    public String cid;
    public String expansion;
    public String historyVid;
    public String lid;
    public String outWebId;
    public String vid;

    public VideoDetailsRequest() {
        this.lid = "";
        this.cid = "";
        this.vid = "";
        this.historyVid = "";
        this.expansion = "";
        this.outWebId = "";
    }

    public VideoDetailsRequest(String lid, String cid, String vid, String historyVid, String expansion, String outWebId) {
        this.lid = "";
        this.cid = "";
        this.vid = "";
        this.historyVid = "";
        this.expansion = "";
        this.outWebId = "";
        this.lid = lid;
        this.cid = cid;
        this.vid = vid;
        this.historyVid = historyVid;
        this.expansion = expansion;
        this.outWebId = outWebId;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Fields default to empty strings rather than null, so a default-constructed request still
        // writes all six tags; only fields explicitly set to null are dropped.
        if (this.lid != null) {
            _os.write(this.lid, 0);
        }
        if (this.cid != null) {
            _os.write(this.cid, 1);
        }
        if (this.vid != null) {
            _os.write(this.vid, 2);
        }
        if (this.historyVid != null) {
            _os.write(this.historyVid, 3);
        }
        if (this.expansion != null) {
            _os.write(this.expansion, 4);
        }
        if (this.outWebId != null) {
            _os.write(this.outWebId, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.lid = _is.readString(0, false);
        this.cid = _is.readString(1, false);
        this.vid = _is.readString(2, false);
        this.historyVid = _is.readString(3, false);
        this.expansion = _is.readString(4, false);
        this.outWebId = _is.readString(5, false);
    }
}
