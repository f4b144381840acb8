/*
 * Response carrying one page of DiamondBillItemData entries with paging state, encoded as JCE tags
 * 0 to 3. errCode, hasNextPage and pageContext are required on read. The bill list at tag 1 is
 * optional and is written only when non-null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DiamondBillResponse extends JceStruct {
    static ArrayList<DiamondBillItemData> cache_billList;
    public ArrayList<DiamondBillItemData> billList = null;
    public int errCode = 0;
    public boolean hasNextPage = true;
    public String pageContext = "";

    public DiamondBillResponse() {
    }

    public DiamondBillResponse(int errCode, ArrayList<DiamondBillItemData> billList, boolean hasNextPage, String pageContext) {
        this.errCode = errCode;
        this.billList = billList;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.errCode, 0);
        if (this.billList != null) {
            out.write(this.billList, 1);
        }
        out.write(this.hasNextPage, 2);
        out.write(this.pageContext, 3);
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.errCode = in.read(this.errCode, 0, true);
        // The static one-element prototype list is created once and shared by all instances; it
        // tells the decoder to build each element of tag 1 as a DiamondBillItemData.
        if (cache_billList == null) {
            cache_billList = new ArrayList();
            cache_billList.add(new DiamondBillItemData());
        }
        this.billList = (ArrayList) in.read((Object) cache_billList, 1, false);
        // This tag is read as required, so the field's default of true is not a fallback here.
        this.hasNextPage = in.read(this.hasNextPage, 2, true);
        this.pageContext = in.readString(3, true);
    }
}
