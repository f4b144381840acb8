/*
 * Holds an update-check result as a JCE struct over tags 0 to 3, in the same order on both sides.
 * errCode and isNew are always written and required on read. The poster and paging token are
 * written only when non-null and are optional on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GameUpdateResponse extends JceStruct {
    /**
     * Shared empty Poster made on first readFrom; it is the template the decoder needs for tag 2.
     */
    static Poster cache_poster;
    public int errCode = 0;
    public boolean isNew = true;
    public Poster poster = null;
    public String pageContext = "";

    public GameUpdateResponse() {
    }

    public GameUpdateResponse(int errCode, boolean isNew, Poster poster, String pageContext) {
        this.errCode = errCode;
        this.isNew = isNew;
        this.poster = poster;
        this.pageContext = pageContext;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        jceOutputStream.write(this.isNew, 1);
        if (this.poster != null) {
            jceOutputStream.write(this.poster, 2);
        }
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.isNew = jceInputStream.read(this.isNew, 1, true);
        if (cache_poster == null) {
            cache_poster = new Poster();
        }
        this.poster = (Poster) jceInputStream.read(cache_poster, 2, false);
        this.pageContext = jceInputStream.readString(3, false);
    }
}
