/*
 * Response carrying an error code, an optional page context, an optional list of CoverItemData and
 * a hasNextPage flag under JCE tags 0 to 3. Only errCode is requested as required on read.
 * pageContext and coverList are written only when non-null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class CommonCoverListResponse extends JceStruct {
    /**
     * A single-element list used as a type prototype so the stream decodes tag 2 as a list of
     * CoverItemData. It is built on the first read and shared by all instances.
     */
    static ArrayList<CoverItemData> cache_coverList;
    public ArrayList<CoverItemData> coverList = null;
    public String pageContext = "";
    public int errCode = 0;
    /**
     * This defaults to true, and readFrom passes the current value as the fallback. So decoding a
     * response that lacks tag 3 into a fresh instance reports hasNextPage as true.
     */
    public boolean hasNextPage = true;

    public CommonCoverListResponse() {
    }

    public CommonCoverListResponse(int errCode, String pageContext, ArrayList<CoverItemData> coverList, boolean hasNextPage) {
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.coverList = coverList;
        this.hasNextPage = hasNextPage;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.errCode, 0);
        if (this.pageContext != null) {
            out.write(this.pageContext, 1);
        }
        if (this.coverList != null) {
            out.write(this.coverList, 2);
        }
        out.write(this.hasNextPage, 3);
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.errCode = in.read(this.errCode, 0, true);
        this.pageContext = in.readString(1, false);
        if (cache_coverList == null) {
            cache_coverList = new ArrayList<>();
            cache_coverList.add(new CoverItemData());
        }
        this.coverList = (ArrayList) in.read((Object) cache_coverList, 2, false);
        this.hasNextPage = in.read(this.hasNextPage, 3, false);
    }
}
