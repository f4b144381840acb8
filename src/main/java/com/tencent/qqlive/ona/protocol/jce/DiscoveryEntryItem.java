/*
 * Discovery entry with an image URL, a title, an optional nested Action and an int itemType, at
 * JCE tags 0 to 3. The image URL and title are required on read; action and itemType are optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DiscoveryEntryItem extends JceStruct {
    static Action cache_action;
    public Action action = null;
    public String imageUrl = "";
    public int itemType = 0;
    public String title = "";

    public DiscoveryEntryItem() {
    }

    public DiscoveryEntryItem(String imageUrl, String title, Action action, int itemType) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.action = action;
        this.itemType = itemType;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.imageUrl, 0);
        out.write(this.title, 1);
        if (this.action != null) {
            out.write(this.action, 2);
        }
        out.write(this.itemType, 3);
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.imageUrl = in.readString(0, true);
        this.title = in.readString(1, true);
        // The static Action prototype is built once and shared; it only names the struct type the
        // decoder should create for tag 2.
        if (cache_action == null) {
            cache_action = new Action();
        }
        this.action = (Action) in.read(cache_action, 2, false);
        // An absent tag 3 keeps the current itemType, which is 0 on a fresh object.
        this.itemType = in.read(this.itemType, 3, false);
    }
}
