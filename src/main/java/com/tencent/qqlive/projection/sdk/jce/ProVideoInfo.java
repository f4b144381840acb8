/*
 * Carries one video's playback description as a JCE struct: three id strings, two long values, a
 * clarity string, three int state or flag fields and a pid string, each bound to a fixed tag from
 * 0 to 9. writeTo emits the fields in ascending tag order and readFrom reads them back by the same
 * tags, so both methods must keep the numbering in step. Push2PhoneData and Push2TVData both embed
 * this struct at their tag 1.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ProVideoInfo extends JceStruct {
    public String cid = "";
    public String lid = "";
    public String vid = "";
    public long alltime = 0;
    public long offset = 0;
    public String clarity = "";
    public int playStatus = 0;
    public int isJumpMovieStart = 0;
    public int isPlayAds = 0;
    public String pid = "";

    public ProVideoInfo() {
    }

    public ProVideoInfo(String cid, String lid, String vid, long alltime, long offset, String clarity, int playStatus, int isJumpMovieStart, int isPlayAds, String pid) {
        this.cid = cid;
        this.lid = lid;
        this.vid = vid;
        this.alltime = alltime;
        this.offset = offset;
        this.clarity = clarity;
        this.playStatus = playStatus;
        this.isJumpMovieStart = isJumpMovieStart;
        this.isPlayAds = isPlayAds;
        this.pid = pid;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream out) {
        String cid = this.cid;
        if (cid != null) {
            out.write(cid, 0);
        }
        String lid = this.lid;
        if (lid != null) {
            out.write(lid, 1);
        }
        String vid = this.vid;
        if (vid != null) {
            out.write(vid, 2);
        }
        out.write(this.alltime, 3);
        out.write(this.offset, 4);
        String clarity = this.clarity;
        if (clarity != null) {
            out.write(clarity, 5);
        }
        out.write(this.playStatus, 6);
        out.write(this.isJumpMovieStart, 7);
        out.write(this.isPlayAds, 8);
        String pid = this.pid;
        if (pid != null) {
            out.write(pid, 9);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream in) {
        this.cid = in.readString(0, false);
        this.lid = in.readString(1, false);
        this.vid = in.readString(2, false);
        this.alltime = in.read(this.alltime, 3, false);
        this.offset = in.read(this.offset, 4, false);
        this.clarity = in.readString(5, false);
        this.playStatus = in.read(this.playStatus, 6, false);
        this.isJumpMovieStart = in.read(this.isJumpMovieStart, 7, false);
        this.isPlayAds = in.read(this.isPlayAds, 8, false);
        this.pid = in.readString(9, false);
    }
}
