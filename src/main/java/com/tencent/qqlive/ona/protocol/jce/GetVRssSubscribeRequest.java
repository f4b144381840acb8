/*
 * Sends three long version counters under tags 0 to 2 as a JCE struct, always writing all three
 * and reading each as optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetVRssSubscribeRequest extends JceStruct {
    public long dataVersionReq = 0;
    public long dataVersionAccount = 0;
    public long dataVersionVideo = 0;

    public GetVRssSubscribeRequest() {
    }

    public GetVRssSubscribeRequest(long dataVersionReq, long dataVersionAccount, long dataVersionVideo) {
        this.dataVersionReq = dataVersionReq;
        this.dataVersionAccount = dataVersionAccount;
        this.dataVersionVideo = dataVersionVideo;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.dataVersionReq, 0);
        jceOutputStream.write(this.dataVersionAccount, 1);
        jceOutputStream.write(this.dataVersionVideo, 2);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Each absent tag returns the value passed in. For example, a stream holding only tag 1
        // leaves the other two fields at 0 on a fresh instance, while dataVersionAccount takes the
        // decoded value.
        this.dataVersionReq = jceInputStream.read(this.dataVersionReq, 0, false);
        this.dataVersionAccount = jceInputStream.read(this.dataVersionAccount, 1, false);
        this.dataVersionVideo = jceInputStream.read(this.dataVersionVideo, 2, false);
    }
}
