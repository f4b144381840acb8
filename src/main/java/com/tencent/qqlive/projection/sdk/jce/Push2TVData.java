/*
 * Push-to-TV entry: a long seq (tag 0), an optional nested ProVideoInfo (tag 1) and an int
 * playAction (tag 2). It has the layout of Push2PhoneData plus the action code; Push2TVResponse
 * carries a list of these at tag 3.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class Push2TVData extends JceStruct {
    static ProVideoInfo cache_stProVideoInfo;
    public long seq = 0;
    public ProVideoInfo stProVideoInfo = null;
    public int playAction = 0;

    public Push2TVData() {
    }

    public Push2TVData(long seq, ProVideoInfo stProVideoInfo, int playAction) {
        this.seq = seq;
        this.stProVideoInfo = stProVideoInfo;
        this.playAction = playAction;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream out) {
        out.write(this.seq, 0);
        ProVideoInfo proVideoInfo = this.stProVideoInfo;
        if (proVideoInfo != null) {
            out.write(proVideoInfo, 1);
        }
        // playAction follows the optional video so the tags stay ascending, and it is written even
        // when stProVideoInfo is null.
        out.write(this.playAction, 2);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream in) {
        this.seq = in.read(this.seq, 0, false);
        if (cache_stProVideoInfo == null) {
            cache_stProVideoInfo = new ProVideoInfo();
        }
        this.stProVideoInfo = (ProVideoInfo) in.read(cache_stProVideoInfo, 1, false);
        this.playAction = in.read(this.playAction, 2, false);
    }
}
