/*
 * Describes a gift animation by URL, duration and id under JCE tags 0 to 2. writeTo writes all
 * three with no null checks, and readFrom marks every tag as required, so decoding fails if any of
 * them is missing.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GiftAnimation extends JceStruct {
    public int animDuration;
    public String animId;
    public String animUrl;

    public GiftAnimation() {
        this.animUrl = "";
        this.animDuration = 0;
        this.animId = "";
    }

    /**
     * The parameter order url, duration, id follows the tag order 0, 1, 2.
     */
    public GiftAnimation(String animUrl, int animDuration, String animId) {
        this.animUrl = "";
        this.animDuration = 0;
        this.animId = "";
        this.animUrl = animUrl;
        this.animDuration = animDuration;
        this.animId = animId;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.animUrl, 0);
        os.write(this.animDuration, 1);
        os.write(this.animId, 2);
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.animUrl = is.readString(0, true);
        this.animDuration = is.read(this.animDuration, 1, true);
        this.animId = is.readString(2, true);
    }
}
