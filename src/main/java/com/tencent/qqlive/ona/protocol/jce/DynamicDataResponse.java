/*
 * Response encoded as JCE tags 0 to 3: an errCode, an optional list of TempletLine at tag 1, an
 * optional pageContext and an isHaveNextPage flag. Only errCode is required on read; the others
 * fall back when their tags are absent.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DynamicDataResponse extends JceStruct {
    static ArrayList<TempletLine> cache_uiData;
    public int errCode = 0;
    public boolean isHaveNextPage = true;
    public String pageContext = "";
    public ArrayList<TempletLine> uiData = null;

    public DynamicDataResponse() {
    }

    public DynamicDataResponse(int errCode, ArrayList<TempletLine> uiData, String pageContext, boolean isHaveNextPage) {
        this.errCode = errCode;
        this.uiData = uiData;
        this.pageContext = pageContext;
        this.isHaveNextPage = isHaveNextPage;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.errCode, 0);
        if (this.uiData != null) {
            out.write(this.uiData, 1);
        }
        if (this.pageContext != null) {
            out.write(this.pageContext, 2);
        }
        out.write(this.isHaveNextPage, 3);
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.errCode = in.read(this.errCode, 0, true);
        // Builds the shared one-element TempletLine prototype once; it only tells the decoder the
        // element type for tag 1.
        if (cache_uiData == null) {
            cache_uiData = new ArrayList();
            cache_uiData.add(new TempletLine());
        }
        this.uiData = (ArrayList) in.read((Object) cache_uiData, 1, false);
        this.pageContext = in.readString(2, false);
        // An absent tag 3 keeps the current value, which is true on a fresh object.
        this.isHaveNextPage = in.read(this.isHaveNextPage, 3, false);
    }
}
