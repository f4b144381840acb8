/*
 * Holds two VIP flags, a level and an icon string as JCE tags 0 to 3, and all four are optional on
 * read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UserBasicVipInfo extends JceStruct {

    /**
     * Both flags default to true. On a fresh instance, a message that omits tag 0 or 1 therefore
     * decodes with that flag still true.
     */
    public boolean isVip = true;

    public boolean isAnnualVip = true;

    public int level = 0;

    public String vipIcon = "";

    public UserBasicVipInfo() {
    }

    public UserBasicVipInfo(boolean isVip, boolean isAnnualVip, int level, String vipIcon) {
        this.isVip = isVip;
        this.isAnnualVip = isAnnualVip;
        this.level = level;
        this.vipIcon = vipIcon;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.isVip, 0);
        jceOutputStream.write(this.isAnnualVip, 1);
        jceOutputStream.write(this.level, 2);
        // Only the icon can be null, and it is then left out. The two booleans and the level are
        // always written.
        if (this.vipIcon != null) {
            jceOutputStream.write(this.vipIcon, 3);
        }
    }

    public final void readFrom(JceInputStream jceInputStream) {
        this.isVip = jceInputStream.read(this.isVip, 0, false);
        this.isAnnualVip = jceInputStream.read(this.isAnnualVip, 1, false);
        this.level = jceInputStream.read(this.level, 2, false);
        this.vipIcon = jceInputStream.readString(3, false);
    }
}
