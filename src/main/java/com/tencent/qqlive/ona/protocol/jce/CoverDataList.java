/*
 * Wraps a list of CoverItemData with a page context, a uiType and an isAllData flag under JCE tags
 * 0 to 3. The list at tag 0 is requested as required on read and written without a null check.
 * pageContext is optional and written only when non-null, and the two primitives are always
 * written.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class CoverDataList extends JceStruct {
    static ArrayList<CoverItemData> cache_coverList;
    public ArrayList<CoverItemData> coverList = null;
    public String pageContext = "";
    public int uiType = 0;
    /**
     * This defaults to true and is passed as the fallback in readFrom. An encoding without tag 3
     * therefore yields true on a fresh instance.
     */
    public boolean isAllData = true;

    public CoverDataList() {
    }

    public CoverDataList(ArrayList<CoverItemData> coverList, String pageContext, int uiType, boolean isAllData) {
        this.coverList = coverList;
        this.pageContext = pageContext;
        this.uiType = uiType;
        this.isAllData = isAllData;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.coverList, 0);
        if (this.pageContext != null) {
            out.write(this.pageContext, 1);
        }
        out.write(this.uiType, 2);
        out.write(this.isAllData, 3);
    }

    @Override
    public void readFrom(JceInputStream in) {
        // The one-element prototype list is built before the required read of tag 0 so the stream
        // knows to decode CoverItemData elements.
        if (cache_coverList == null) {
            cache_coverList = new ArrayList<>();
            cache_coverList.add(new CoverItemData());
        }
        this.coverList = (ArrayList) in.read((Object) cache_coverList, 0, true);
        this.pageContext = in.readString(1, false);
        this.uiType = in.read(this.uiType, 2, false);
        this.isAllData = in.read(this.isAllData, 3, false);
    }
}
