/*
 * Describes one VIP right entry in JCE tags 0 to 3: a required title and imageUrl, an optional des
 * string and an optional Action, decoded by readFrom and encoded by writeTo.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class LiveVIPRightItem extends JceStruct {
    static Action cache_action;
    public String title = "";
    public String imageUrl = "";
    public String des = "";
    public Action action = null;

    public LiveVIPRightItem() {
    }

    public LiveVIPRightItem(String title, String imageUrl, String des, Action action) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.des = des;
        this.action = action;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // title and imageUrl are required, so a stream missing either tag 0 or tag 1 fails before
        // des or action is read.
        this.title = jceInputStream.readString(0, true);
        this.imageUrl = jceInputStream.readString(1, true);
        this.des = jceInputStream.readString(2, false);
        // The Action template is built lazily on the first decode and then shared by every
        // instance through the static field.
        if (cache_action == null) {
            cache_action = new Action();
        }
        this.action = (Action) jceInputStream.read((JceStruct) cache_action, 3, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.title, 0);
        jceOutputStream.write(this.imageUrl, 1);
        // title and imageUrl are written unconditionally to match their required reads, while des
        // and action are left out when null so tags 2 and 3 read as absent.
        if (this.des != null) {
            jceOutputStream.write(this.des, 2);
        }
        if (this.action != null) {
            jceOutputStream.write((JceStruct) this.action, 3);
        }
    }
}
