/*
 * Wraps a nested ProVideoInfo struct at JCE tag 0 and an int playAction at tag 1. readFrom hands
 * the stream a static ProVideoInfo prototype so it knows which struct type to decode. That
 * prototype is created on the first read and shared by all instances.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class Phone2TvRequest extends JceStruct {
    public ProVideoInfo stProVideoInfo = null;
    public int playAction = 0;

    public Phone2TvRequest() {
    }

    public Phone2TvRequest(ProVideoInfo stProVideoInfo, int playAction) {
        this.stProVideoInfo = stProVideoInfo;
        this.playAction = playAction;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // A null stProVideoInfo is left out, but playAction is always written.
        if (this.stProVideoInfo != null) {
            os.write(this.stProVideoInfo, 0);
        }
        os.write(this.playAction, 1);
    }

    @Override
    public void readFrom(JceInputStream is) {
        if (cache_stProVideoInfo == null) {
            cache_stProVideoInfo = new ProVideoInfo();
        }
        this.stProVideoInfo = (ProVideoInfo) is.read(cache_stProVideoInfo, 0, false);
        this.playAction = is.read(this.playAction, 1, false);
    }

    static ProVideoInfo cache_stProVideoInfo;
}
