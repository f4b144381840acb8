package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CircleLikeInfo extends JceStruct {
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

    /**
     * likeId, userinfo and time are written with no null check; only dataKey is skipped when null.
     */
    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.a(this.likeId, 0);
        outputStream.a(this.userinfo, 1);
        outputStream.a(this.time, 2);
        if (this.dataKey != null) {
            outputStream.a(this.dataKey, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        this.likeId = inputStream.a(0, true);
        // The ActorInfo template is static, created on the first read and reused by all later
        // reads.
        if (cache_userinfo == null) {
            cache_userinfo = new ActorInfo();
        }
        this.userinfo = (ActorInfo) inputStream.a(cache_userinfo, 1, true);
        this.time = inputStream.a(this.time, 2, false);
        this.dataKey = inputStream.a(3, false);
    }
}
