/*
 * Holds the video selection list as TempletLine layout rows and a map from string keys to
 * CoverDataList, plus paging state, under JCE tags 0 to 4. Static prototypes for the list and the
 * map are built once at class load and shared by all instances. They only show the stream which
 * element, key and value types to decode. writeTo leaves out null collections and strings, and
 * readFrom reads the same tags back with only errCode required.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CircleGetVideoSelectListResponse extends JceStruct {
    /**
     * A one-element list used as the element type template for the rows at tag 1.
     */
    static ArrayList<TempletLine> cache_uiData = new ArrayList();
    static Map<String, CoverDataList> cache_coverDataMap;
    public Map<String, CoverDataList> coverDataMap;
    public boolean hasNextPage;
    public String pageContext;
    public ArrayList<TempletLine> uiData;
    public int errCode = 0;

    static {
        cache_uiData.add(new TempletLine());
        cache_coverDataMap = new HashMap();
        // The map prototype needs one entry so that the stream can see both the String key type
        // and the CoverDataList value type.
        cache_coverDataMap.put("", new CoverDataList());
    }

    public CircleGetVideoSelectListResponse() {
        this.uiData = null;
        this.coverDataMap = null;
        this.pageContext = "";
        this.hasNextPage = true;
    }

    public CircleGetVideoSelectListResponse(int errCode, ArrayList<TempletLine> uiData, Map<String, CoverDataList> coverDataMap, String pageContext, boolean hasNextPage) {
        this.uiData = null;
        this.coverDataMap = null;
        this.pageContext = "";
        this.hasNextPage = true;
        this.errCode = errCode;
        this.uiData = uiData;
        this.coverDataMap = coverDataMap;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    /**
     * errCode and hasNextPage are always written. The map sits at tag 2, between the list and the
     * page context.
     */
    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.errCode, 0);
        if (this.uiData != null) {
            outputStream.write(this.uiData, 1);
        }
        if (this.coverDataMap != null) {
            outputStream.write(this.coverDataMap, 2);
        }
        if (this.pageContext != null) {
            outputStream.write(this.pageContext, 3);
        }
        outputStream.write(this.hasNextPage, 4);
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        this.errCode = inputStream.read(this.errCode, 0, true);
        this.uiData = (ArrayList) inputStream.read((Object) cache_uiData, 1, false);
        // This is an unchecked cast; the decoded map's types follow the prototype's single entry.
        this.coverDataMap = (Map) inputStream.read((Object) cache_coverDataMap, 2, false);
        this.pageContext = inputStream.readString(3, false);
        this.hasNextPage = inputStream.read(this.hasNextPage, 4, false);
    }
}
