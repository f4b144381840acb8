/*
 * Describes the phone client in twelve fields at JCE tags 0 to 11: app version, screen size and
 * density, platform, network mode and device identity. writeTo and readFrom walk the tags in the
 * same ascending order. Int fields are always written, and string fields only when they are
 * non-null.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class PhoneQUA extends JceStruct {
    public String versionName = "";
    public String versionCode = "";
    public int screenWidth = 0;
    public int screenHeight = 0;
    public int platform = 0;
    public String platformVersion = "";
    public int markerId = 0;
    public int networkMode = 0;
    public int densityDpi = 0;
    public String playerPlatform = "";
    public String phoneName = "";
    public String phoneGuid = "";

    public PhoneQUA() {
    }

    public PhoneQUA(String versionName, String versionCode, int screenWidth, int screenHeight, int platform, String platformVersion, int markerId, int networkMode, int densityDpi, String playerPlatform, String phoneName, String phoneGuid) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.platform = platform;
        this.platformVersion = platformVersion;
        this.markerId = markerId;
        this.networkMode = networkMode;
        this.densityDpi = densityDpi;
        this.playerPlatform = playerPlatform;
        this.phoneName = phoneName;
        this.phoneGuid = phoneGuid;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (this.versionName != null) {
            os.write(this.versionName, 0);
        }
        if (this.versionCode != null) {
            os.write(this.versionCode, 1);
        }
        // Width and height are written even at 0, which is also their default when unset.
        os.write(this.screenWidth, 2);
        os.write(this.screenHeight, 3);
        os.write(this.platform, 4);
        if (this.platformVersion != null) {
            os.write(this.platformVersion, 5);
        }
        os.write(this.markerId, 6);
        os.write(this.networkMode, 7);
        os.write(this.densityDpi, 8);
        if (this.playerPlatform != null) {
            os.write(this.playerPlatform, 9);
        }
        if (this.phoneName != null) {
            os.write(this.phoneName, 10);
        }
        if (this.phoneGuid != null) {
            os.write(this.phoneGuid, 11);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Each string read takes no fallback, so the "" defaults are replaced when a tag is
        // missing, while every int read passes its current value and keeps it.
        this.versionName = is.readString(0, false);
        this.versionCode = is.readString(1, false);
        // For example, reading data that has only tags 0 and 2 into a fresh object sets
        // screenWidth from the data and leaves screenHeight, platform and the other ints at 0.
        this.screenWidth = is.read(this.screenWidth, 2, false);
        this.screenHeight = is.read(this.screenHeight, 3, false);
        this.platform = is.read(this.platform, 4, false);
        this.platformVersion = is.readString(5, false);
        this.markerId = is.read(this.markerId, 6, false);
        this.networkMode = is.read(this.networkMode, 7, false);
        this.densityDpi = is.read(this.densityDpi, 8, false);
        this.playerPlatform = is.readString(9, false);
        this.phoneName = is.readString(10, false);
        this.phoneGuid = is.readString(11, false);
    }
}
