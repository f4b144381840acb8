/*
 * Pairs a game download entry with an optional action and maps them to JCE tags 0 and 1. The entry
 * is required on read and written unguarded, so it must be set before writeTo. The action is
 * written only when non-null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ONAGameDownloadItem extends JceStruct {
    public GameDownloadItemData gameItem = null;
    public Action action = null;

    public ONAGameDownloadItem() {
    }

    public ONAGameDownloadItem(GameDownloadItemData gameDownloadItemData, Action action) {
        this.gameItem = gameDownloadItemData;
        this.action = action;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.gameItem, 0);
        if (this.action != null) {
            jceOutputStream.write(this.action, 1);
        }
    }

    /**
     * Template instances reused by every readFrom call to tell the stream which struct types to
     * decode.
     */
    static GameDownloadItemData cache_gameItem;
    static Action cache_action;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_gameItem == null) {
            cache_gameItem = new GameDownloadItemData();
        }
        this.gameItem = (GameDownloadItemData) jceInputStream.read(cache_gameItem, 0, true);
        if (cache_action == null) {
            cache_action = new Action();
        }
        this.action = (Action) jceInputStream.read(cache_action, 1, false);
    }
}
