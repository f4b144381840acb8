/*
 * Requests a page of the video selection list, carrying a flag at JCE tag 0 and a page context at
 * tag 1.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CircleGetVideoSelectListRequest extends JceStruct {
    public int flag;
    public String pageContext;

    public CircleGetVideoSelectListRequest() {
        this.flag = 0;
        this.pageContext = "";
    }

    public CircleGetVideoSelectListRequest(int flag, String pageContext) {
        this.flag = 0;
        this.pageContext = "";
        this.flag = flag;
        this.pageContext = pageContext;
    }

    /**
     * flag is always written; pageContext only when non-null.
     */
    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.flag, 0);
        if (this.pageContext != null) {
            outputStream.write(this.pageContext, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        // Both tags are optional here, so even flag keeps its current value when tag 0 is absent.
        this.flag = inputStream.read(this.flag, 0, false);
        this.pageContext = inputStream.readString(1, false);
    }
}
