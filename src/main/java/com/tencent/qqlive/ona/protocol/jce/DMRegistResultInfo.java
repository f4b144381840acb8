/*
 * Per-key result holding a string key and two int values as JCE tags 0 to 2, all optional on read.
 * Instances are the values in DMRegistTargetIdMoreResponse's map.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DMRegistResultInfo extends JceStruct {
    public String strDanMuKey;
    public int wDisplay;
    public int wOpened;
    
    public DMRegistResultInfo() {
        this.strDanMuKey = "";
        this.wOpened = 0;
        this.wDisplay = 0;
    }
    
    public DMRegistResultInfo(String strDanMuKey, int wOpened, int wDisplay) {
        this.strDanMuKey = "";
        this.wOpened = 0;
        this.wDisplay = 0;
        this.strDanMuKey = strDanMuKey;
        this.wOpened = wOpened;
        this.wDisplay = wDisplay;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // The key string is the only guarded field. A null key is omitted, and because tag 0 is
        // optional the record still decodes.
        if (this.strDanMuKey != null) {
            jceoutputstream.write(this.strDanMuKey, 0);
        }
        jceoutputstream.write(this.wOpened, 1);
        jceoutputstream.write(this.wDisplay, 2);
    }
    
    @Override
    public void readFrom(JceInputStream jcestream) {
        // With no required tag, an empty struct decodes without error, and the two ints keep their
        // current values.
        this.strDanMuKey = jcestream.readString(0, false);
        this.wOpened = jcestream.read(this.wOpened, 1, false);
        this.wDisplay = jcestream.read(this.wDisplay, 2, false);
    }
}
