/*
 * Reply carrying an error code at required tag 0 and a 16-bit user status at optional tag 1.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DMGetUserCfgResponse extends JceStruct {
    public int errCode;
    /**
     * Declared short, so readFrom uses the short overload. A status missing from the message
     * leaves the current value, which is 0 on a new instance.
     */
    public short wUserStaus;
    
    public DMGetUserCfgResponse() {
        this.errCode = 0;
        this.wUserStaus = 0;
    }
    
    public DMGetUserCfgResponse(int errCode, short wUserStaus) {
        this.errCode = 0;
        this.wUserStaus = 0;
        this.errCode = errCode;
        this.wUserStaus = wUserStaus;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // Both tags are written every time, so an encoded reply always has the status, even when
        // it is 0.
        jceoutputstream.write(this.errCode, 0);
        jceoutputstream.write(this.wUserStaus, 1);
    }
    
    @Override
    public void readFrom(JceInputStream jcestream) {
        this.errCode = jcestream.read(this.errCode, 0, true);
        this.wUserStaus = jcestream.read(this.wUserStaus, 1, false);
    }
}
