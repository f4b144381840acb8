/*
 * Holds one like entry and encodes it as JCE tags 0 to 3. likeId and userinfo are read as
 * required, and time and dataKey as optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CircleLikeInfo extends JceStruct {
    /**
     * Template ActorInfo handed to the stream so it knows which struct type to decode at tag 1. It
     * is created on the first read and shared across instances.
     */
    static ActorInfo cache_userinfo;
    public String likeId = "";
    public ActorInfo userinfo = null;
    public long time = 0;
    public String dataKey = "";

    public CircleLikeInfo() {
    }

    public CircleLikeInfo(String likeId, ActorInfo userinfo, long time, String dataKey) {
        this.likeId = likeId;
        this.userinfo = userinfo;
        this.time = time;
        this.dataKey = dataKey;
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.likeId, 0);
        // userinfo is written with no null check, unlike dataKey. Its tag is required on read.
        outputStream.write(this.userinfo, 1);
        outputStream.write(this.time, 2);
        if (this.dataKey != null) {
            outputStream.write(this.dataKey, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        this.likeId = inputStream.readString(0, true);
        if (cache_userinfo == null) {
            cache_userinfo = new ActorInfo();
        }
        this.userinfo = (ActorInfo) inputStream.read(cache_userinfo, 1, true);
        this.time = inputStream.read(this.time, 2, false);
        this.dataKey = inputStream.readString(3, false);
    }
}
