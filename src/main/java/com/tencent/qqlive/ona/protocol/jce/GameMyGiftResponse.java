/*
 * Carries one page of gift-pack items as a JCE struct. writeTo emits errCode, the item list, the
 * paging token and the more-pages flag under tags 0 to 3. readFrom reads the same tags in the same
 * order. Null references are skipped on write, and only errCode is required on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GameMyGiftResponse extends JceStruct {
    /**
     * Shared template list holding one empty item. readFrom builds it lazily on first use so the
     * decoder knows the element type at tag 1.
     */
    static ArrayList<GameGiftPackItemData> cache_ItemData;
    public int errCode = 0;
    public ArrayList<GameGiftPackItemData> ItemData = null;
    public String pageContext = "";
    public boolean hasNextPage = true;

    public GameMyGiftResponse() {
    }

    public GameMyGiftResponse(int errCode, ArrayList<GameGiftPackItemData> list, String pageContext, boolean hasNextPage) {
        this.errCode = errCode;
        this.ItemData = list;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.ItemData != null) {
            jceOutputStream.write(this.ItemData, 1);
        }
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 2);
        }
        jceOutputStream.write(this.hasNextPage, 3);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        if (cache_ItemData == null) {
            cache_ItemData = new ArrayList();
            cache_ItemData.add(new GameGiftPackItemData());
        }
        this.ItemData = (ArrayList) jceInputStream.read((Object) cache_ItemData, 1, false);
        this.pageContext = jceInputStream.readString(2, false);
        // An absent tag 3 returns the value passed in, so a fresh instance keeps true and a reused
        // one keeps its last flag.
        this.hasNextPage = jceInputStream.read(this.hasNextPage, 3, false);
    }
}
