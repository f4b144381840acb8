/*
 * Poster image reference made of a URL and a timestamp at JCE tags 0 and 1, both optional on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CirclePosterInfo extends JceStruct {
    public String Url = "";
    public long timestamp = 0;

    public CirclePosterInfo() {
    }

    public CirclePosterInfo(String url, long timestamp) {
        this.Url = url;
        this.timestamp = timestamp;
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        // Url is the only field guarded against null on write. Since tag 0 is optional on read,
        // leaving it out does not fail decoding.
        if (this.Url != null) {
            outputStream.write(this.Url, 0);
        }
        outputStream.write(this.timestamp, 1);
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        this.Url = inputStream.readString(0, false);
        this.timestamp = inputStream.read(this.timestamp, 1, false);
    }
}
