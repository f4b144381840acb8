/*
 * Carries a single startThemeId string as required JCE tag 0.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UseThemeRequest extends JceStruct {

    public String startThemeId = "";

    public UseThemeRequest() {
    }

    public UseThemeRequest(String startThemeId) {
        this.startThemeId = startThemeId;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.startThemeId, 0);
    }

    public final void readFrom(JceInputStream jceInputStream) {
        // Because the read is required, a stream without tag 0 fails to decode instead of leaving
        // the default empty string.
        this.startThemeId = jceInputStream.readString(0, true);
    }
}
