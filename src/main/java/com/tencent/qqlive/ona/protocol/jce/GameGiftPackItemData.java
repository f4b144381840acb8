/*
 * Describes one gift pack item as JCE tags 0 to 2: a required Poster, a required int state and an
 * optional Action. poster is written without a null check, so it must be set before writeTo is
 * called. readFrom fills the static Poster and Action prototypes on first use.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GameGiftPackItemData extends JceStruct
{

    public GameGiftPackItemData()
    {
        poster = null;
        state = 0;
        action = null;
    }

    public GameGiftPackItemData(Poster poster, int state, Action action)
    {
        this.poster = null;
        this.state = 0;
        this.action = null;
        this.poster = poster;
        this.state = state;
        this.action = action;
    }

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(poster, 0);
        out.write(state, 1);
        if(action != null)
            out.write(action, 2);
    }

    static 
    {
        cache_poster = null;
        cache_action = null;
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        // The Poster prototype is built lazily and then shared by all instances. It tells the
        // stream what type to decode for tag 0.
        if(cache_poster == null)
            cache_poster = new Poster();
        poster = (Poster)in.read(cache_poster, 0, true);
        // state is required, so a message without tag 1 fails to decode.
        state = in.read(state, 1, true);
        if(cache_action == null)
            cache_action = new Action();
        action = (Action)in.read(cache_action, 2, false);
    }

    public Poster poster;
    public int state;
    public Action action;
    static Poster cache_poster;
    static Action cache_action;
}
