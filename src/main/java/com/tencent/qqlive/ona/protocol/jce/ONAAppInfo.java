/*
 * Bundles an AppInfo, a Poster and an Action in the JCE wire format, with writeTo and readFrom
 * using tags 0, 1 and 2 in the same order. AppInfo and Poster are always written and are read as
 * required. Action is written only when non-null and is read as optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONAAppInfo extends JceStruct {
    static Action cache_action;
    static AppInfo cache_appInfo;
    static Poster cache_poster;
    public AppInfo appInfo = null;
    public Poster poster = null;
    public Action action = null;

    public ONAAppInfo() {}

    public ONAAppInfo(AppInfo appInfo, Poster poster, Action action) {
        this.appInfo = appInfo;
        this.poster = poster;
        this.action = action;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.appInfo, 0);
        jceOutputStream.write(this.poster, 1);
        if (this.action != null) {
            jceOutputStream.write(this.action, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Each static cache is created on the first decode and shared by all instances. It is
        // passed to the stream as the prototype for the struct type at its tag.
        if (cache_appInfo == null) {
            cache_appInfo = new AppInfo();
        }
        this.appInfo = (AppInfo) jceInputStream.read(cache_appInfo, 0, true);
        if (cache_poster == null) {
            cache_poster = new Poster();
        }
        this.poster = (Poster) jceInputStream.read(cache_poster, 1, true);
        if (cache_action == null) {
            cache_action = new Action();
        }
        this.action = (Action) jceInputStream.read(cache_action, 2, false);
    }
}
