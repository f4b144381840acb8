/*
 * Pairs an actor with time, values and offerColor strings and serializes them under JCE tags 0 to
 * 3. The actor at tag 0 is requested as required on read and written without a null check. The
 * three strings are optional and skipped on write when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ContributionsItem extends JceStruct {
    /**
     * Prototype that tells the stream to decode tag 0 as an ActorInfo. It is created on the first
     * read and shared by every instance.
     */
    static ActorInfo cache_actor;
    public ActorInfo actor = null;
    public String time = "";
    public String values = "";
    public String offerColor = "";

    public ContributionsItem() {
    }

    public ContributionsItem(ActorInfo actor, String time, String values, String offerColor) {
        this.actor = actor;
        this.time = time;
        this.values = values;
        this.offerColor = offerColor;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.actor, 0);
        if (this.time != null) {
            out.write(this.time, 1);
        }
        if (this.values != null) {
            out.write(this.values, 2);
        }
        if (this.offerColor != null) {
            out.write(this.offerColor, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        // The prototype must exist before the required read at tag 0, which is the first step of
        // decoding.
        if (cache_actor == null) {
            cache_actor = new ActorInfo();
        }
        this.actor = (ActorInfo) in.read(cache_actor, 0, true);
        this.time = in.readString(1, false);
        this.values = in.readString(2, false);
        this.offerColor = in.readString(3, false);
    }
}
