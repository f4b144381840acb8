/*
 * Groups a poster with an optional actor and an optional VRSSItem as a JCE struct. The poster at
 * tag 0 is required on read and written without a null check, while tags 1 and 2 are written only
 * when set. readFrom decodes the three tags in order, each from a shared template.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ONAHeadPoster extends JceStruct {
    public Poster poster = null;
    public ActorInfo actor = null;
    public VRSSItem rssItem = null;

    public ONAHeadPoster() {
    }

    public ONAHeadPoster(Poster poster, ActorInfo actorInfo, VRSSItem rssItem) {
        this.poster = poster;
        this.actor = actorInfo;
        this.rssItem = rssItem;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.poster, 0);
        if (this.actor != null) {
            jceOutputStream.write(this.actor, 1);
        }
        if (this.rssItem != null) {
            jceOutputStream.write(this.rssItem, 2);
        }
    }

    /**
     * Templates made on the first read and kept for every later instance. They only supply the
     * struct types to decode.
     */
    static Poster cache_poster;
    static ActorInfo cache_actor;
    static VRSSItem cache_rssItem;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_poster == null) {
            cache_poster = new Poster();
        }
        this.poster = (Poster) jceInputStream.read(cache_poster, 0, true);
        if (cache_actor == null) {
            cache_actor = new ActorInfo();
        }
        this.actor = (ActorInfo) jceInputStream.read(cache_actor, 1, false);
        if (cache_rssItem == null) {
            cache_rssItem = new VRSSItem();
        }
        this.rssItem = (VRSSItem) jceInputStream.read(cache_rssItem, 2, false);
    }
}
