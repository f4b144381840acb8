/*
 * Carries a search keyword and a channel id as JCE tagged fields. writeTo puts keyWord at tag 0
 * and channelId at tag 1, and readFrom reads the same tags back, with tag 0 required and tag 1
 * optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class SearchSmartRequest extends JceStruct {
    public String keyWord;
    public String channelId;

    public SearchSmartRequest() {
        this.keyWord = "";
        this.channelId = "";
    }

    public SearchSmartRequest(String keyWord, String channelId) {
        this.keyWord = keyWord;
        this.channelId = channelId;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.keyWord, 0);
        // Tag 1 is emitted only when channelId is set, which matches readFrom treating it as
        // optional.
        if (this.channelId != null) {
            jceOutputStream.write(this.channelId, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.keyWord = jceInputStream.readString(0, true);
        this.channelId = jceInputStream.readString(1, false);
    }
}
