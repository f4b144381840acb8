/*
 * Carries an actor plus news content, icon, point and sorceIcon strings and an optional action,
 * mapped to JCE tags 0 to 5. Only the actor is required: writeTo always writes it, and readFrom
 * fails without it. Every other field is written only when non-null and read as optional, so a
 * round trip can leave any of them absent.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ONALiveActorNews extends JceStruct {
    public ActorInfo actor = null;
    public String newsContent = "";
    public String newsIcon = "";
    public String newsPoint = "";
    public String sorceIcon = "";
    public Action action = null;

    public ONALiveActorNews() {
    }

    public ONALiveActorNews(ActorInfo actorInfo, String newsContent, String newsIcon, String newsPoint, String sorceIcon, Action action) {
        this.actor = actorInfo;
        this.newsContent = newsContent;
        this.newsIcon = newsIcon;
        this.newsPoint = newsPoint;
        this.sorceIcon = sorceIcon;
        this.action = action;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.actor, 0);
        if (this.newsContent != null) {
            jceOutputStream.write(this.newsContent, 1);
        }
        if (this.newsIcon != null) {
            jceOutputStream.write(this.newsIcon, 2);
        }
        if (this.newsPoint != null) {
            jceOutputStream.write(this.newsPoint, 3);
        }
        if (this.sorceIcon != null) {
            jceOutputStream.write(this.sorceIcon, 4);
        }
        if (this.action != null) {
            jceOutputStream.write(this.action, 5);
        }
    }

    /**
     * Lazily created templates shared across instances. They exist only so the stream knows which
     * struct types sit at tags 0 and 5.
     */
    static ActorInfo cache_actor;
    static Action cache_action;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_actor == null) {
            cache_actor = new ActorInfo();
        }
        this.actor = (ActorInfo) jceInputStream.read(cache_actor, 0, true);
        // Tags 1 to 4 are optional. readString takes no fallback, so each field is overwritten by
        // whatever the stream returns, whether or not its tag is present.
        this.newsContent = jceInputStream.readString(1, false);
        this.newsIcon = jceInputStream.readString(2, false);
        this.newsPoint = jceInputStream.readString(3, false);
        this.sorceIcon = jceInputStream.readString(4, false);
        if (cache_action == null) {
            cache_action = new Action();
        }
        this.action = (Action) jceInputStream.read(cache_action, 5, false);
    }
}
