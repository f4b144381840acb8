/*
 * Describes one coin item as a Jce struct: activity id, count, description and price are required
 * under tags 0 to 3, and an optional image URL sits under tag 4. CoinListResponse uses it as the
 * element type of its list.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CoinConsumeItem extends JceStruct {
    public String strActivityId = "";
    public int count = 0;
    public String Description = "";
    public int price = 0;
    public String imgUrl = "";

    public CoinConsumeItem() {
    }

    public CoinConsumeItem(String strActivityId, int count, String description, int price, String imgUrl) {
        this.strActivityId = strActivityId;
        this.count = count;
        Description = description;
        this.price = price;
        this.imgUrl = imgUrl;
    }

    /**
     * Tags 0 to 3 must all be present; imgUrl becomes null when tag 4 is absent.
     */
    @Override
    public final void readFrom(JceInputStream attentionviewholder) {
        this.strActivityId = attentionviewholder.readString(0, true);
        this.count = attentionviewholder.read(this.count, 1, true);
        this.Description = attentionviewholder.readString(2, true);
        this.price = attentionviewholder.read(this.price, 3, true);
        this.imgUrl = attentionviewholder.readString(4, false);
    }

    /**
     * Only imgUrl is null-checked; strActivityId and Description are written as they are, so they
     * must be set.
     */
    @Override
    public final void writeTo(JceOutputStream pexdatawatcher) {
        pexdatawatcher.write(this.strActivityId, 0);
        pexdatawatcher.write(this.count, 1);
        pexdatawatcher.write(this.Description, 2);
        pexdatawatcher.write(this.price, 3);
        if (this.imgUrl != null) {
            pexdatawatcher.write(this.imgUrl, 4);
        }
    }
}
