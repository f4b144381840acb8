/*
 * Encodes a gift pack news entry of content text, an int state, an icon address and an optional
 * action under JCE tags 0 to 3. Content and state are required when reading. The icon and action
 * are optional and skipped on write when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ONAGameGiftPackNews extends JceStruct {
    public String content = "";
    public int state = 0;
    public String iconUrl = "";
    public Action action = null;

    public ONAGameGiftPackNews() {
    }

    public ONAGameGiftPackNews(String content, int state, String iconUrl, Action action) {
        this.content = content;
        this.state = state;
        this.iconUrl = iconUrl;
        this.action = action;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.content, 0);
        jceOutputStream.write(this.state, 1);
        if (this.iconUrl != null) {
            jceOutputStream.write(this.iconUrl, 2);
        }
        if (this.action != null) {
            jceOutputStream.write(this.action, 3);
        }
    }

    /**
     * Created once and reused as the type template for decoding tag 3.
     */
    static Action cache_action;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.content = jceInputStream.readString(0, true);
        // The current state is passed in as the fallback value, but because the required flag is
        // set, a missing tag 1 fails instead.
        this.state = jceInputStream.read(this.state, 1, true);
        this.iconUrl = jceInputStream.readString(2, false);
        if (cache_action == null) {
            cache_action = new Action();
        }
        this.action = (Action) jceInputStream.read(cache_action, 3, false);
    }
}
