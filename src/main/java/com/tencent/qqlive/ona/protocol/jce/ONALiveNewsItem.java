/*
 * Carries a news entry's content, icon, point, title and sorceIcon strings plus an optional action
 * under JCE tags 0 to 5. Only the content at tag 0 is mandatory: it is written without a null
 * check and required when read. Every later field is optional in both directions.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ONALiveNewsItem extends JceStruct {
    public String newsContent = "";
    public String newsIcon = "";
    public String newsPoint = "";
    public String title = "";
    public String sorceIcon = "";
    public Action action = null;

    public ONALiveNewsItem() {
    }

    public ONALiveNewsItem(String newsContent, String newsIcon, String newsPoint, String title, String sorceIcon, Action action) {
        this.newsContent = newsContent;
        this.newsIcon = newsIcon;
        this.newsPoint = newsPoint;
        this.title = title;
        this.sorceIcon = sorceIcon;
        this.action = action;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.newsContent, 0);
        if (this.newsIcon != null) {
            jceOutputStream.write(this.newsIcon, 1);
        }
        if (this.newsPoint != null) {
            jceOutputStream.write(this.newsPoint, 2);
        }
        if (this.title != null) {
            jceOutputStream.write(this.title, 3);
        }
        if (this.sorceIcon != null) {
            jceOutputStream.write(this.sorceIcon, 4);
        }
        if (this.action != null) {
            jceOutputStream.write(this.action, 5);
        }
    }

    /**
     * Action template created on the first read and shared by all instances.
     */
    static Action cache_action;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The read order follows the tag numbers used in writeTo. A tag changed on one side but
        // not the other would put data into the wrong field or make a read fail.
        this.newsContent = jceInputStream.readString(0, true);
        this.newsIcon = jceInputStream.readString(1, false);
        this.newsPoint = jceInputStream.readString(2, false);
        this.title = jceInputStream.readString(3, false);
        this.sorceIcon = jceInputStream.readString(4, false);
        if (cache_action == null) {
            cache_action = new Action();
        }
        this.action = (Action) jceInputStream.read(cache_action, 5, false);
    }
}
