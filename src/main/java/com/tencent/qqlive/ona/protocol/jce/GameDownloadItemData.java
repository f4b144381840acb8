/*
 * Describes one game download entry as JCE tags 0 to 3: a Poster, an AppInfo, an optional Action
 * and a source id. poster and apkInfo are written without null checks and are required on read, so
 * both must be set before writeTo is called.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GameDownloadItemData extends JceStruct
{

    public GameDownloadItemData()
    {
        poster = null;
        apkInfo = null;
        action = null;
        sourceId = 0;
    }

    public GameDownloadItemData(Poster poster, AppInfo apkInfo, Action action, int sourceId)
    {
        this.poster = null;
        this.apkInfo = null;
        this.action = null;
        this.sourceId = 0;
        this.poster = poster;
        this.apkInfo = apkInfo;
        this.action = action;
        this.sourceId = sourceId;
    }

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(poster, 0);
        out.write(apkInfo, 1);
        if(action != null)
            out.write(action, 2);
        out.write(sourceId, 3);
    }

    static 
    {
        // Unlike the lazily built caches in the sibling structs, these prototypes are created when
        // the class loads, so readFrom needs no null checks before using them.
        cache_poster = new Poster();
        cache_apkInfo = new AppInfo();
        cache_action = new Action();
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        poster = (Poster)in.read(cache_poster, 0, true);
        apkInfo = (AppInfo)in.read(cache_apkInfo, 1, true);
        action = (Action)in.read(cache_action, 2, false);
        // sourceId is optional. When tag 3 is missing, the current value, 0 on a fresh instance,
        // is kept.
        sourceId = in.read(sourceId, 3, false);
    }

    public Poster poster;
    public AppInfo apkInfo;
    public Action action;
    public int sourceId;
    static Poster cache_poster;
    static AppInfo cache_apkInfo;
    static Action cache_action;
}
