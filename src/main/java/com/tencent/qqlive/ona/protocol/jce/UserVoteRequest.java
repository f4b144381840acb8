/*
 * Carries one dataKey string as required JCE tag 0, and writeTo and readFrom use the same tag.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UserVoteRequest extends JceStruct {

    public String dataKey = "";

    public UserVoteRequest() {
    }

    public UserVoteRequest(String dataKey) {
        this.dataKey = dataKey;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.dataKey, 0);
    }

    public final void readFrom(JceInputStream jceInputStream) {
        // A message lacking tag 0 fails to decode because the read is required.
        this.dataKey = jceInputStream.readString(0, true);
    }
}
