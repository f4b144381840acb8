/*
 * Notification about a TV and phone binding: a long seq (tag 0), an optional nested
 * TvBindPhoneInfo (tag 1) and an int bindflag (tag 2). Push2TVResponse carries a list of these at
 * its tag 4, and each field is read as optional.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class Push2TvNotify extends JceStruct {
    static TvBindPhoneInfo cache_stTvBindPhoneInfo;
    public long seq = 0;
    public TvBindPhoneInfo stTvBindPhoneInfo = null;
    public int bindflag = 0;

    public Push2TvNotify() {
    }

    public Push2TvNotify(long seq, TvBindPhoneInfo stTvBindPhoneInfo, int bindflag) {
        this.seq = seq;
        this.stTvBindPhoneInfo = stTvBindPhoneInfo;
        this.bindflag = bindflag;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream out) {
        out.write(this.seq, 0);
        TvBindPhoneInfo tvBindPhoneInfo = this.stTvBindPhoneInfo;
        if (tvBindPhoneInfo != null) {
            out.write(tvBindPhoneInfo, 1);
        }
        out.write(this.bindflag, 2);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream in) {
        this.seq = in.read(this.seq, 0, false);
        // Shared prototype built on the first decode; it tells the stream to read tag 1 as a
        // TvBindPhoneInfo, and bindflag is read after it to keep ascending tag order.
        if (cache_stTvBindPhoneInfo == null) {
            cache_stTvBindPhoneInfo = new TvBindPhoneInfo();
        }
        this.stTvBindPhoneInfo = (TvBindPhoneInfo) in.read(cache_stTvBindPhoneInfo, 1, false);
        this.bindflag = in.read(this.bindflag, 2, false);
    }
}
