/*
 * Requests screenshots for a video, carrying a data key, page context, video id and type under JCE
 * tags 0 to 3. writeTo omits any null string and always writes type, and readFrom reads the same
 * tags in order.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CircleGetScreenShotsRequest extends JceStruct {
    public int type;
    public String dataKey = "";
    public String pageContext = "";
    public String vid = "";

    public CircleGetScreenShotsRequest() {
        this.type = 0;
    }

    public CircleGetScreenShotsRequest(String dataKey, String pageContext, String vid, int type) {
        this.type = 0;
        this.dataKey = dataKey;
        this.pageContext = pageContext;
        this.vid = vid;
        this.type = type;
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        if (this.dataKey != null) {
            outputStream.write(this.dataKey, 0);
        }
        if (this.pageContext != null) {
            outputStream.write(this.pageContext, 1);
        }
        if (this.vid != null) {
            outputStream.write(this.vid, 2);
        }
        outputStream.write(this.type, 3);
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        // dataKey is required on decode, so a stream without tag 0 fails. The other three fields
        // are optional, and type keeps its current value when tag 3 is absent.
        this.dataKey = inputStream.readString(0, true);
        this.pageContext = inputStream.readString(1, false);
        this.vid = inputStream.readString(2, false);
        this.type = inputStream.read(this.type, 3, false);
    }
}
