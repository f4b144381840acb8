/*
 * Grid cell holding text under required JCE tag 0 and an optional Action under tag 1; the Action
 * is written only when non-null and is decoded through a shared Action template built on first
 * use.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GridItem extends JceStruct {
    static Action cache_action;
    public Action action = null;
    public String text = "";

    public GridItem() {
    }

    public GridItem(String text, Action action) {
        this.text = text;
        this.action = action;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.text, 0);
        if (this.action != null) {
            os.write(this.action, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Text is required, so a stream without tag 0 cannot produce a GridItem.
        this.text = is.readString(0, true);
        if (cache_action == null) {
            cache_action = new Action();
        }
        this.action = (Action) is.read(cache_action, 1, false);
    }
}
