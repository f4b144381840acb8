/*
 * Holds a retCode at tag 0 and an optional ONAVRSSFeed at tag 1, encoded and decoded as a JCE
 * struct. readFrom treats retCode as required and the feed as optional, which matches writeTo
 * skipping tag 1 when the feed is null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VRssSubscribeResponse extends JceStruct {
    static ONAVRSSFeed cache_vRssFeed;
    public int retCode;
    public ONAVRSSFeed vRssFeed;

    public VRssSubscribeResponse() {
        this.retCode = 0;
        this.vRssFeed = null;
    }

    public VRssSubscribeResponse(int retCode, ONAVRSSFeed vRssFeed) {
        this.retCode = 0;
        this.vRssFeed = null;
        this.retCode = retCode;
        this.vRssFeed = vRssFeed;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.retCode, 0);
        if (this.vRssFeed != null) {
            _os.write(this.vRssFeed, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.retCode = _is.read(this.retCode, 0, true);
        // The prototype is built once and shared by every instance; the stream uses it to know
        // which struct type to decode at tag 1.
        if (cache_vRssFeed == null) {
            cache_vRssFeed = new ONAVRSSFeed();
        }
        this.vRssFeed = (ONAVRSSFeed) _is.read(cache_vRssFeed, 1, false);
    }
}
