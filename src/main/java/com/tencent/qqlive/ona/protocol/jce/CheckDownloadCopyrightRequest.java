/*
 * Request naming content by lid, cid and vid plus a type code. Every field is optional: the three
 * strings are written only when non-null, and readFrom reads all four tags with the required flag
 * off, keeping type's current value when tag 3 is missing.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CheckDownloadCopyrightRequest extends JceStruct {
    public String lid = "";
    public String cid = "";
    public String vid = "";
    public int type = 0;

    public CheckDownloadCopyrightRequest() {
    }

    public CheckDownloadCopyrightRequest(String lid, String cid, String vid, int type) {
        this.lid = lid;
        this.cid = cid;
        this.vid = vid;
        this.type = type;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        if (this.lid != null) {
            out.write(this.lid, 0);
        }
        if (this.cid != null) {
            out.write(this.cid, 1);
        }
        if (this.vid != null) {
            out.write(this.vid, 2);
        }
        // type is an int, so it needs no null check and is always written under tag 3.
        out.write(this.type, 3);
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.lid = in.readString(0, false);
        this.cid = in.readString(1, false);
        this.vid = in.readString(2, false);
        this.type = in.read(this.type, 3, false);
    }
}
