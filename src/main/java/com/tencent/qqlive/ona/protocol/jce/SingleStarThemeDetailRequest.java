/*
 * Asks for one theme by its id. startThemeId is written at JCE tag 0 and read back from that tag
 * as required, and the no-argument constructor starts it as an empty string.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class SingleStarThemeDetailRequest extends JceStruct {
    public String startThemeId;

    public SingleStarThemeDetailRequest() {
        this.startThemeId = "";
    }

    public SingleStarThemeDetailRequest(String startThemeId) {
        this.startThemeId = startThemeId;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.startThemeId, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.startThemeId = jceInputStream.readString(0, true);
    }
}
