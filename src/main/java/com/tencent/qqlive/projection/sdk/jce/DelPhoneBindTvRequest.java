/*
 * Carries a single version string under JCE tag 0; when version is null, writeTo writes nothing at
 * all.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class DelPhoneBindTvRequest extends JceStruct {
    public String version = "";

    public DelPhoneBindTvRequest() {
    }

    public DelPhoneBindTvRequest(String version) {
        this.version = version;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (this.version != null) {
            os.write(this.version, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        // The read takes no fallback, so the "" default does not survive a missing tag.
        this.version = is.readString(0, false);
    }
}
