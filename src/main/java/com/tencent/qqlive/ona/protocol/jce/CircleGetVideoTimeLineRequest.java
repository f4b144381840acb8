/*
 * Requests a page of the circle timeline tied to one video, sending a data key, a page context and
 * a video id under JCE tags 0 to 2. All three strings start empty in both constructors, and
 * writeTo and readFrom share the same tag order.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CircleGetVideoTimeLineRequest extends JceStruct {
    public String dataKey;
    public String pageContext;
    public String vid;

    public CircleGetVideoTimeLineRequest() {
        this.dataKey = "";
        this.pageContext = "";
        this.vid = "";
    }

    public CircleGetVideoTimeLineRequest(String dataKey, String pageContext, String vid) {
        this.dataKey = "";
        this.pageContext = "";
        this.vid = "";
        this.dataKey = dataKey;
        this.pageContext = pageContext;
        this.vid = vid;
    }

    /**
     * dataKey always goes to tag 0. pageContext and vid are skipped when null.
     */
    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.dataKey, 0);
        if (this.pageContext != null) {
            outputStream.write(this.pageContext, 1);
        }
        if (this.vid != null) {
            outputStream.write(this.vid, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        // Only dataKey is required on decode. A missing tag 0 makes decoding fail, while a missing
        // tag 1 or tag 2 is tolerated.
        this.dataKey = inputStream.readString(0, true);
        this.pageContext = inputStream.readString(1, false);
        this.vid = inputStream.readString(2, false);
    }
}
