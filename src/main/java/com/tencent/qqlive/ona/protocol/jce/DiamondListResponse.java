/*
 * Response listing purchasable DiamondConsumeItem entries with errCode, totLine and an optional
 * activityDesc, encoded as JCE tags 0 to 3. Tags 0, 1 and 2 are required on read, so writeTo
 * always writes the list at tag 2. activityDesc is written only when non-null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DiamondListResponse extends JceStruct {
    public String activityDesc = "";
    static ArrayList<DiamondConsumeItem> cache_diamondList;
    public ArrayList<DiamondConsumeItem> diamondList = null;
    public int errCode = 0;
    public int totLine = 0;

    public DiamondListResponse() {
    }

    public DiamondListResponse(int errCode, int totLine, ArrayList<DiamondConsumeItem> diamondList, String activityDesc) {
        this.errCode = errCode;
        this.totLine = totLine;
        this.diamondList = diamondList;
        this.activityDesc = activityDesc;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.errCode, 0);
        out.write(this.totLine, 1);
        out.write(this.diamondList, 2);
        if (this.activityDesc != null) {
            out.write(this.activityDesc, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.errCode = in.read(this.errCode, 0, true);
        this.totLine = in.read(this.totLine, 1, true);
        // Creates the shared one-element prototype list once; its DiamondConsumeItem tells the
        // decoder the element type for tag 2.
        if (cache_diamondList == null) {
            cache_diamondList = new ArrayList();
            cache_diamondList.add(new DiamondConsumeItem());
        }
        this.diamondList = (ArrayList) in.read((Object) cache_diamondList, 2, true);
        this.activityDesc = in.readString(3, false);
    }
}
