/*
 * Carries an option byte at tag 0 and an optional ONAVRSSFeed at tag 1 as a JCE struct. writeTo
 * and readFrom use the same tags. readFrom decodes the feed through a static prototype that is
 * created on first use and shared by all instances.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VRssSubscribeRequest extends JceStruct {
    static ONAVRSSFeed cache_vRssFeed;
    public byte option;
    public ONAVRSSFeed vRssFeed;

    public VRssSubscribeRequest() {
        this.option = (byte) 0;
        this.vRssFeed = null;
    }

    public VRssSubscribeRequest(byte option, ONAVRSSFeed vRssFeed) {
        this.option = (byte) 0;
        this.vRssFeed = null;
        this.option = option;
        this.vRssFeed = vRssFeed;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.option, 0);
        // The feed is optional on the wire, so a null feed leaves tag 1 out of the encoding.
        if (this.vRssFeed != null) {
            _os.write(this.vRssFeed, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.option = _is.read(this.option, 0, true);
        if (cache_vRssFeed == null) {
            cache_vRssFeed = new ONAVRSSFeed();
        }
        this.vRssFeed = (ONAVRSSFeed) _is.read(cache_vRssFeed, 1, false);
    }
}
