/*
 * Image entry with a full URL, a thumbnail URL and a time value, encoded as JCE tags 0, 1 and 2.
 * Only url is required when reading.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CircleMsgImageUrl extends JceStruct {
    public String url = "";
    public String thumbUrl = "";
    public long time = 0;

    public CircleMsgImageUrl() {
    }

    public CircleMsgImageUrl(String url, String thumbUrl, long time) {
        this.url = url;
        this.thumbUrl = thumbUrl;
        this.time = time;
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        // url is written without a null check and is required on read, while thumbUrl is skipped
        // on write when null.
        outputStream.write(this.url, 0);
        if (this.thumbUrl != null) {
            outputStream.write(this.thumbUrl, 1);
        }
        outputStream.write(this.time, 2);
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        this.url = inputStream.readString(0, true);
        this.thumbUrl = inputStream.readString(1, false);
        this.time = inputStream.read(this.time, 2, false);
    }
}
