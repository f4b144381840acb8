/*
 * Pairs an int type at tag 0 with a content string at tag 1 as a JCE struct. Both are written
 * unconditionally and both are required on read, so content should not be null when encoding.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VideoGraffity extends JceStruct {
    public String content;
    public int type;

    public VideoGraffity() {
        this.type = 0;
        this.content = "";
    }

    public VideoGraffity(int type, String content) {
        this.type = 0;
        this.content = "";
        this.type = type;
        this.content = content;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.type, 0);
        _os.write(this.content, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.type = _is.read(this.type, 0, true);
        this.content = _is.readString(1, true);
    }
}
