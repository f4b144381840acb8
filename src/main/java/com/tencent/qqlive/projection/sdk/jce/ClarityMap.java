/*
 * Pairs a name string with a value string as JCE tags 0 and 1. It is the element type of
 * ClarityData's vecclarity list, whose prototype list holds one empty ClarityMap.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ClarityMap extends JceStruct {
    public String clarityname = "";
    public String clarityvalue = "";

    public ClarityMap() {
    }

    public ClarityMap(String clarityname, String clarityvalue) {
        this.clarityname = clarityname;
        this.clarityvalue = clarityvalue;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // A null name or value is left out of the output.
        if (this.clarityname != null) {
            os.write(this.clarityname, 0);
        }
        if (this.clarityvalue != null) {
            os.write(this.clarityvalue, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.clarityname = is.readString(0, false);
        this.clarityvalue = is.readString(1, false);
    }
}
