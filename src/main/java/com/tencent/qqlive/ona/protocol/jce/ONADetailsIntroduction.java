/*
 * Pairs a required data key at JCE tag 0 with an optional Action at tag 1; writeTo omits the
 * action when it is null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ONADetailsIntroduction extends JceStruct {
    static Action cache_action;
    public String dataKey = "";
    public Action action = null;

    public ONADetailsIntroduction() {
    }

    public ONADetailsIntroduction(String dataKey, Action action) {
        this.dataKey = dataKey;
        this.action = action;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.dataKey, 0);
        if (this.action != null) {
            out.write(this.action, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.dataKey = in.readString(0, true);
        // The Action prototype is built on the first read and shared by all instances; the reader
        // uses it to decode tag 1 as an Action.
        if (cache_action == null) {
            cache_action = new Action();
        }
        this.action = (Action) in.read(cache_action, 1, false);
    }
}
