package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The critical-path report that rides in every RequestHead: tags 0 to 9 in declaration order.
 */
public final class LogReport extends JceStruct {
    public String callType = "";
    public String from = "";
    public String pageId = "";
    public String refPageId = "";
    public int pageStep = 0;
    public String vid = "";
    public String pid = "";
    public int isAuto = 0;
    public String channelId = "";
    public String mid = "";

    public LogReport() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (this.callType != null) {
            os.write(this.callType, 0);
        }
        if (this.from != null) {
            os.write(this.from, 1);
        }
        if (this.pageId != null) {
            os.write(this.pageId, 2);
        }
        if (this.refPageId != null) {
            os.write(this.refPageId, 3);
        }
        os.write(this.pageStep, 4);
        if (this.vid != null) {
            os.write(this.vid, 5);
        }
        if (this.pid != null) {
            os.write(this.pid, 6);
        }
        os.write(this.isAuto, 7);
        if (this.channelId != null) {
            os.write(this.channelId, 8);
        }
        if (this.mid != null) {
            os.write(this.mid, 9);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.callType = is.readString(0, false);
        this.from = is.readString(1, false);
        this.pageId = is.readString(2, false);
        this.refPageId = is.readString(3, false);
        this.pageStep = is.read(this.pageStep, 4, false);
        this.vid = is.readString(5, false);
        this.pid = is.readString(6, false);
        this.isAuto = is.read(this.isAuto, 7, false);
        this.channelId = is.readString(8, false);
        this.mid = is.readString(9, false);
    }
}
