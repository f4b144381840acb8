/*
 * Pairs a keyword with the Action it triggers, stored under JCE tags 0 and 1. Both are written
 * with no null check and both are required on read, so neither tag may be left out.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class HyperlinksKeyWord extends JceStruct {
    static Action cache_action;
    public Action action;
    public String word;

    public HyperlinksKeyWord() {
        this.word = "";
        this.action = null;
    }

    public HyperlinksKeyWord(String word, Action action) {
        this.word = "";
        this.action = null;
        this.word = word;
        this.action = action;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.word, 0);
        os.write(this.action, 1);
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.word = is.readString(0, true);
        if (cache_action == null) {
            cache_action = new Action();
        }
        // The template Action is created on first use and shared by all instances; the decoded
        // Action is what gets stored, not the template.
        this.action = (Action) is.read(cache_action, 1, true);
    }
}
