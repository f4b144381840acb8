package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * Head of every RequestCommand. requestId and cmdId are required on read; the rest are optional
 * and skipped on write when null.
 */
public final class RequestHead extends JceStruct {
    static QUA cache_qua;
    static ArrayList<LoginToken> cache_token;
    static LogReport cache_logReport;
    public int requestId = 0;
    public int cmdId = 0;
    public String appId = "";
    public String guid = "";
    public QUA qua = null;
    public ArrayList<LoginToken> token = null;
    public LogReport logReport = null;

    public RequestHead() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.requestId, 0);
        os.write(this.cmdId, 1);
        if (this.appId != null) {
            os.write(this.appId, 2);
        }
        if (this.guid != null) {
            os.write(this.guid, 3);
        }
        if (this.qua != null) {
            os.write(this.qua, 4);
        }
        if (this.token != null) {
            os.write(this.token, 5);
        }
        if (this.logReport != null) {
            os.write(this.logReport, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.requestId = is.read(this.requestId, 0, true);
        this.cmdId = is.read(this.cmdId, 1, true);
        this.appId = is.readString(2, false);
        this.guid = is.readString(3, false);
        if (cache_qua == null) {
            cache_qua = new QUA();
        }
        this.qua = (QUA) is.read(cache_qua, 4, false);
        // The prototype list holds one element so the reader knows the element type of tag 5.
        if (cache_token == null) {
            cache_token = new ArrayList<>();
            cache_token.add(new LoginToken());
        }
        this.token = (ArrayList) is.read((Object) cache_token, 5, false);
        if (cache_logReport == null) {
            cache_logReport = new LogReport();
        }
        this.logReport = (LogReport) is.read(cache_logReport, 6, false);
    }
}
