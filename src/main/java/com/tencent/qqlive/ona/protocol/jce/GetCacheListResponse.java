/*
 * Carries one page of cache items plus display data as a JCE struct. writeTo emits tags 0 to 6 in
 * declaration order, skipping null references but always writing the two ints and the flag.
 * readFrom reads the same tags in the same order and fails only when errCode at tag 0 is missing.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetCacheListResponse extends JceStruct {
    /**
     * Static template list with one empty CacheItem, created lazily by readFrom and shared by
     * every instance, so the decoder can build the elements at tag 4.
     */
    static ArrayList<CacheItem> cache_cacheList;
    public int errCode = 0;
    public boolean hasNextPage = true;
    public String pageContext = "";
    public int uiType = 0;
    public ArrayList<CacheItem> cacheList = null;
    public String name = "";
    public String downloadRightName = "";

    public GetCacheListResponse() {
    }

    public GetCacheListResponse(int errCode, boolean hasNextPage, String pageContext, int uiType, ArrayList<CacheItem> cacheList, String name, String downloadRightName) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.uiType = uiType;
        this.cacheList = cacheList;
        this.name = name;
        this.downloadRightName = downloadRightName;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        jceOutputStream.write(this.hasNextPage, 1);
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 2);
        }
        jceOutputStream.write(this.uiType, 3);
        if (this.cacheList != null) {
            jceOutputStream.write(this.cacheList, 4);
        }
        if (this.name != null) {
            jceOutputStream.write(this.name, 5);
        }
        if (this.downloadRightName != null) {
            jceOutputStream.write(this.downloadRightName, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        // This flag is optional: when tag 1 is absent the current value comes back, so a new
        // instance reports true.
        this.hasNextPage = jceInputStream.read(this.hasNextPage, 1, false);
        this.pageContext = jceInputStream.readString(2, false);
        // uiType falls back the same way, to 0 on a fresh instance.
        this.uiType = jceInputStream.read(this.uiType, 3, false);
        if (cache_cacheList == null) {
            cache_cacheList = new ArrayList();
            cache_cacheList.add(new CacheItem());
        }
        this.cacheList = (ArrayList) jceInputStream.read((Object) cache_cacheList, 4, false);
        this.name = jceInputStream.readString(5, false);
        this.downloadRightName = jceInputStream.readString(6, false);
    }
}
