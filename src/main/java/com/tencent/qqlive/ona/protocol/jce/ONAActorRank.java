/*
 * Carries a titled ranking of ActorRankItem entries in the JCE wire format, where writeTo emits
 * each field under a fixed numeric tag and readFrom decodes the same tags back into the fields.
 * Tags 0 to 2 are always written and are read as required. Tags 3 to 6 are read as optional, so a
 * stream that ends after tag 2 still fills the first three fields.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONAActorRank extends JceStruct {
    /**
     * Static, so every instance shares it. It is built on the first readFrom, and its one default
     * ActorRankItem tells the stream which element type to decode for tag 1.
     */
    static ArrayList<ActorRankItem> cache_itemList;
    public String title = "";
    public ArrayList<ActorRankItem> itemList = null;
    public int skipRankIndex = 0;
    public String des = "";
    public String subPageContent = "";
    public int showCount = 0;
    public int type = 0;

    public ONAActorRank() {}

    public ONAActorRank(String title, ArrayList<ActorRankItem> itemList, int skipRankIndex, String des, String subPageContent, int showCount, int type) {
        this.title = title;
        this.itemList = itemList;
        this.skipRankIndex = skipRankIndex;
        this.des = des;
        this.subPageContent = subPageContent;
        this.showCount = showCount;
        this.type = type;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.title, 0);
        jceOutputStream.write(this.itemList, 1);
        jceOutputStream.write(this.skipRankIndex, 2);
        // Null strings are left out of the stream, so a reader finds tag 3 or 4 absent.
        if (this.des != null) {
            jceOutputStream.write(this.des, 3);
        }
        if (this.subPageContent != null) {
            jceOutputStream.write(this.subPageContent, 4);
        }
        jceOutputStream.write(this.showCount, 5);
        jceOutputStream.write(this.type, 6);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.title = jceInputStream.readString(0, true);
        if (cache_itemList == null) {
            cache_itemList = new ArrayList();
            cache_itemList.add(new ActorRankItem());
        }
        this.itemList = (ArrayList) jceInputStream.read((Object) cache_itemList, 1, true);
        this.skipRankIndex = jceInputStream.read(this.skipRankIndex, 2, true);
        this.des = jceInputStream.readString(3, false);
        this.subPageContent = jceInputStream.readString(4, false);
        // The current field is passed as the default, so it is kept when tag 5 is absent; on a
        // fresh object that value is 0. Tag 6 works the same way.
        this.showCount = jceInputStream.read(this.showCount, 5, false);
        this.type = jceInputStream.read(this.type, 6, false);
    }
}
