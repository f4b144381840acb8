/*
 * Returns an error code with a VRSSItem, a list of TempletLine rows, two String-keyed maps of
 * CoverDataList and ActorList, a ShareItem, a pageContext string and a next-page flag, as JCE tags
 * 0 to 7. Only errCode is required. Every other tag is optional and is skipped on write when null.
 * Each decoded row must satisfy TempletLine's required tags 0 to 2, and the rssItem must satisfy
 * VRSSItem's required tags 0 and 1.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class VRSSHomeResponse extends JceStruct {
    static VRSSItem cache_rssItem;
    static ArrayList<TempletLine> cache_uiData;
    static Map<String, CoverDataList> cache_coverDataMap;
    static Map<String, ActorList> cache_actorDataMap;
    static ShareItem cache_shareItem;

    public int errCode = 0;

    public VRSSItem rssItem = null;

    public ArrayList<TempletLine> uiData = null;

    public Map<String, CoverDataList> coverDataMap = null;

    public Map<String, ActorList> actorDataMap = null;

    public ShareItem shareItem = null;

    public String pageContext = "";

    /**
     * Defaults to true, so on a fresh instance a response that omits tag 7 decodes with
     * isHaveNextPage set to true.
     */
    public boolean isHaveNextPage = true;

    static {
        // The templates here are built eagerly in a static initializer, so readFrom needs no null
        // checks. Each list holds one sample element and each map one sample entry, which give the
        // stream the element and value types to decode.
        cache_rssItem = new VRSSItem();
        cache_uiData = new ArrayList<>();
        cache_uiData.add(new TempletLine());
        cache_coverDataMap = new HashMap<>();
        cache_coverDataMap.put("", new CoverDataList());
        cache_actorDataMap = new HashMap<>();
        cache_actorDataMap.put("", new ActorList());
        cache_shareItem = new ShareItem();
    }

    public VRSSHomeResponse() {
    }

    public VRSSHomeResponse(int errCode, VRSSItem rssItem, ArrayList<TempletLine> uiData, Map<String, CoverDataList> coverDataMap, Map<String, ActorList> actorDataMap, ShareItem shareItem, String pageContext, boolean isHaveNextPage) {
        this.errCode = errCode;
        this.rssItem = rssItem;
        this.uiData = uiData;
        this.coverDataMap = coverDataMap;
        this.actorDataMap = actorDataMap;
        this.shareItem = shareItem;
        this.pageContext = pageContext;
        this.isHaveNextPage = isHaveNextPage;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.rssItem != null) {
            jceOutputStream.write(this.rssItem, 1);
        }
        if (this.uiData != null) {
            jceOutputStream.write(this.uiData, 2);
        }
        if (this.coverDataMap != null) {
            jceOutputStream.write(this.coverDataMap, 3);
        }
        if (this.actorDataMap != null) {
            jceOutputStream.write(this.actorDataMap, 4);
        }
        if (this.shareItem != null) {
            jceOutputStream.write(this.shareItem, 5);
        }
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 6);
        }
        // The flag is always written, even when false, so tag 7 is present in every encoded
        // response.
        jceOutputStream.write(this.isHaveNextPage, 7);
    }

    public final void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        // These reads are optional, so any of tags 1 to 5 may be absent without failing the
        // decode.
        this.rssItem = (VRSSItem) jceInputStream.read(cache_rssItem, 1, false);
        this.uiData = (ArrayList) jceInputStream.read((Object) cache_uiData, 2, false);
        this.coverDataMap = (Map) jceInputStream.read((Object) cache_coverDataMap, 3, false);
        this.actorDataMap = (Map) jceInputStream.read((Object) cache_actorDataMap, 4, false);
        this.shareItem = (ShareItem) jceInputStream.read(cache_shareItem, 5, false);
        this.pageContext = jceInputStream.readString(6, false);
        this.isHaveNextPage = jceInputStream.read(this.isHaveNextPage, 7, false);
    }
}
