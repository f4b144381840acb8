package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Client description sent in every RequestHead. Thirteen fields use tags 0 to 12 in declaration
 * order; the strings are skipped on write when null.
 */
public final class QUA extends JceStruct {
    public String versionName = "";
    public String versionCode = "";
    public int screenWidth = 0;
    public int screenHeight = 0;
    public int platform = 0;
    public String platformVersion = "";
    public int markerId = 0;
    public int networkMode = 0;
    public int densityDpi = 0;
    public String channelId = "";
    public String imei = "";
    public String imsi = "";
    public String omgId = "";

    public QUA() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (this.versionName != null) {
            os.write(this.versionName, 0);
        }
        if (this.versionCode != null) {
            os.write(this.versionCode, 1);
        }
        os.write(this.screenWidth, 2);
        os.write(this.screenHeight, 3);
        os.write(this.platform, 4);
        if (this.platformVersion != null) {
            os.write(this.platformVersion, 5);
        }
        os.write(this.markerId, 6);
        os.write(this.networkMode, 7);
        os.write(this.densityDpi, 8);
        if (this.channelId != null) {
            os.write(this.channelId, 9);
        }
        if (this.imei != null) {
            os.write(this.imei, 10);
        }
        if (this.imsi != null) {
            os.write(this.imsi, 11);
        }
        if (this.omgId != null) {
            os.write(this.omgId, 12);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.versionName = is.readString(0, false);
        this.versionCode = is.readString(1, false);
        this.screenWidth = is.read(this.screenWidth, 2, false);
        this.screenHeight = is.read(this.screenHeight, 3, false);
        this.platform = is.read(this.platform, 4, false);
        this.platformVersion = is.readString(5, false);
        this.markerId = is.read(this.markerId, 6, false);
        this.networkMode = is.read(this.networkMode, 7, false);
        this.densityDpi = is.read(this.densityDpi, 8, false);
        this.channelId = is.readString(9, false);
        this.imei = is.readString(10, false);
        this.imsi = is.readString(11, false);
        this.omgId = is.readString(12, false);
    }
}
