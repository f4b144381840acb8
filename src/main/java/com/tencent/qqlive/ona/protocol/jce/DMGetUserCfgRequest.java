/*
 * Request holding a content key, an option type and a user status value as JCE tags 0 to 2. All
 * three are required when decoding, so a message missing any of them fails to read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DMGetUserCfgRequest extends JceStruct {
    public String DMContentKey;
    public int optionType;
    public int userStaus;
    
    public DMGetUserCfgRequest() {
        this.DMContentKey = "";
        this.optionType = 0;
        this.userStaus = 0;
    }
    
    public DMGetUserCfgRequest(String DMContentKey, int optionType, int userStaus) {
        this.DMContentKey = "";
        this.optionType = 0;
        this.userStaus = 0;
        this.DMContentKey = DMContentKey;
        this.optionType = optionType;
        this.userStaus = userStaus;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // DMContentKey is passed to the stream without a null check. The no-argument constructor
        // keeps it non-null, but the other constructor stores whatever it is given.
        jceoutputstream.write(this.DMContentKey, 0);
        jceoutputstream.write(this.optionType, 1);
        jceoutputstream.write(this.userStaus, 2);
    }
    
    @Override
    public void readFrom(JceInputStream jcestream) {
        this.DMContentKey = jcestream.readString(0, true);
        // The int overload is picked by the fallback argument. Because the required flag is set, a
        // missing tag throws rather than returning that fallback.
        this.optionType = jcestream.read(this.optionType, 1, true);
        this.userStaus = jcestream.read(this.userStaus, 2, true);
    }
}
