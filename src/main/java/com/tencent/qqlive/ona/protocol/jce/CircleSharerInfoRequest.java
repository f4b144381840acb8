/*
 * Asks for sharer information as a Jce struct with a required readKey (tag 0), a type (tag 1) and
 * an optional vid (tag 2).
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CircleSharerInfoRequest extends JceStruct {
    public String readKey = "";
    public int type = 0;
    public String vid = "";

    public CircleSharerInfoRequest() {
    }

    public CircleSharerInfoRequest(String readKey, int type, String vid) {
        this.readKey = readKey;
        this.type = type;
        this.vid = vid;
    }

    /**
     * A missing readKey makes the read throw; a missing type keeps the current value, for example
     * 0 on a new object.
     */
    @Override
    public final void readFrom(JceInputStream attentionviewholder) {
        this.readKey = attentionviewholder.readString(0, true);
        this.type = attentionviewholder.read(this.type, 1, false);
        this.vid = attentionviewholder.readString(2, false);
    }

    /**
     * readKey is written without a null check, so it must be non-null; vid is skipped when null.
     */
    @Override
    public final void writeTo(JceOutputStream pexdatawatcher) {
        pexdatawatcher.write(this.readKey, 0);
        pexdatawatcher.write(this.type, 1);
        if (this.vid != null) {
            pexdatawatcher.write(this.vid, 2);
        }
    }
}
