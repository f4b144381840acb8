/*
 * Wraps an ActorInfo user together with a new flag, an extra name string and a status, mapped to
 * Jce tags 0 to 3. The user under tag 0 is required on read; the other three fields are optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RelationUserInfo extends JceStruct {
    /**
     * Template ActorInfo created once on the first read and shared across instances; it tells the
     * reader which struct type tag 0 holds.
     */
    static ActorInfo cache_user;
    public String actorNameAddition = "";
    public int newFlag = 0;
    public int status = 0;
    public ActorInfo user = null;

    public RelationUserInfo() {
    }

    public RelationUserInfo(ActorInfo user, int newFlag, String actorNameAddition, int status) {
        this.user = user;
        this.newFlag = newFlag;
        this.actorNameAddition = actorNameAddition;
        this.status = status;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.user, 0);
        out.write(this.newFlag, 1);
        // Only this field is null-guarded; the user is written under tag 0 unconditionally.
        if (this.actorNameAddition != null) {
            out.write(this.actorNameAddition, 2);
        }
        out.write(this.status, 3);
    }

    @Override
    public void readFrom(JceInputStream in) {
        if (cache_user == null) {
            cache_user = new ActorInfo();
        }
        this.user = (ActorInfo) in.read(cache_user, 0, true);
        // Passing the current value as the default means an absent tag leaves newFlag as it was,
        // which is 0 on a fresh object.
        this.newFlag = in.read(this.newFlag, 1, false);
        this.actorNameAddition = in.readString(2, false);
        this.status = in.read(this.status, 3, false);
    }
}
