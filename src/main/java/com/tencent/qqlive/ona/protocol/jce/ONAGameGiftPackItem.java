/*
 * Pairs a gift pack entry with an optional action under JCE tags 0 and 1. readFrom fails if the
 * entry is missing, and writeTo writes it with no null check. The action is emitted only when set
 * and may be absent on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ONAGameGiftPackItem extends JceStruct {
    public GameGiftPackItemData gameItem = null;
    public Action action = null;

    public ONAGameGiftPackItem() {
    }

    public ONAGameGiftPackItem(GameGiftPackItemData gameGiftPackItemData, Action action) {
        this.gameItem = gameGiftPackItemData;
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
     * Created on the first read and kept for all later instances. They serve only as type
     * templates for tags 0 and 1.
     */
    static GameGiftPackItemData cache_gameItem;
    static Action cache_action;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_gameItem == null) {
            cache_gameItem = new GameGiftPackItemData();
        }
        this.gameItem = (GameGiftPackItemData) jceInputStream.read(cache_gameItem, 0, true);
        if (cache_action == null) {
            cache_action = new Action();
        }
        this.action = (Action) jceInputStream.read(cache_action, 1, false);
    }
}
