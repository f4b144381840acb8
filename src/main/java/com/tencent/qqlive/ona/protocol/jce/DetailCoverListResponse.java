/*
 * Reply to a cover-list request: an error code, a page context, a list of CoverItemData and a
 * next-page flag, as JCE tags 0 to 3. Only the error code is required on read. Decoding the list
 * builds each element from a shared prototype list and fills it through CoverItemData.readFrom.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DetailCoverListResponse extends JceStruct {
    static ArrayList<CoverItemData> cache_coverList;
    public ArrayList<CoverItemData> coverList;
    public int errCode;
    public boolean hasNextPage;
    public String pageContext;
    
    public DetailCoverListResponse() {
        this.errCode = 0;
        this.pageContext = "";
        this.coverList = null;
        // Defaults to true. Because readFrom passes the current value as its fallback, a freshly
        // built response decoded from a message without tag 3 reports true.
        this.hasNextPage = true;
    }
    
    public DetailCoverListResponse(int errCode, String pageContext, ArrayList<CoverItemData> coverList, boolean hasNextPage) {
        this.errCode = 0;
        this.pageContext = "";
        this.coverList = null;
        this.hasNextPage = true;
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.coverList = coverList;
        this.hasNextPage = hasNextPage;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(this.errCode, 0);
        // A null page context or a null list is left out rather than written empty.
        if (this.pageContext != null) {
            jceoutputstream.write(this.pageContext, 1);
        }
        if (this.coverList != null) {
            jceoutputstream.write(this.coverList, 2);
        }
        jceoutputstream.write(this.hasNextPage, 3);
    }
    
    static {
        cache_coverList = null;
    }
    
    @Override
    public void readFrom(JceInputStream jcestream) {
        this.errCode = jcestream.read(this.errCode, 0, true);
        this.pageContext = jcestream.readString(1, false);
        // Prototype list with one blank CoverItemData, built on the first read. Its element names
        // the struct type for list entries.
        if (DetailCoverListResponse.cache_coverList == null) {
            (DetailCoverListResponse.cache_coverList = new ArrayList<CoverItemData>()).add(new CoverItemData());
        }
        this.coverList = (ArrayList<CoverItemData>)jcestream.read((Object)DetailCoverListResponse.cache_coverList, 2, false);
        // Example: a new instance reading bytes that hold only tags 0 and 2 ends with hasNextPage
        // still true.
        this.hasNextPage = jcestream.read(this.hasNextPage, 3, false);
    }
}
