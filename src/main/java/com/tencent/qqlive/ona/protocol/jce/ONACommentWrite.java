/*
 * Describes a comment entry in the JCE wire format under tags 0 to 5: a comment key, the boolean
 * isCanWrite, commentTip, filterKey and title strings, and an Action. The key and the boolean are
 * always written and are required on read. The other four fields are written only when non-null
 * and are read as optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONACommentWrite extends JceStruct {
    static Action cache_action;
    public String commentKey = "";
    /**
     * Defaults to true on construction, and readFrom passes it as the fallback value for the
     * required tag 1.
     */
    public boolean isCanWrite = true;
    public String commentTip = "";
    public String filterKey = "";
    public String title = "";
    public Action action = null;

    public ONACommentWrite() {}

    public ONACommentWrite(String commentKey, boolean isCanWrite, String commentTip, String filterKey, String title, Action action) {
        this.commentKey = commentKey;
        this.isCanWrite = isCanWrite;
        this.commentTip = commentTip;
        this.filterKey = filterKey;
        this.title = title;
        this.action = action;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.commentKey, 0);
        jceOutputStream.write(this.isCanWrite, 1);
        if (this.commentTip != null) {
            jceOutputStream.write(this.commentTip, 2);
        }
        if (this.filterKey != null) {
            jceOutputStream.write(this.filterKey, 3);
        }
        if (this.title != null) {
            jceOutputStream.write(this.title, 4);
        }
        if (this.action != null) {
            jceOutputStream.write(this.action, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.commentKey = jceInputStream.readString(0, true);
        this.isCanWrite = jceInputStream.read(this.isCanWrite, 1, true);
        this.commentTip = jceInputStream.readString(2, false);
        this.filterKey = jceInputStream.readString(3, false);
        this.title = jceInputStream.readString(4, false);
        // The Action template is created on the first decode and shared by all instances. It only
        // tells the stream which struct type to build at tag 5.
        if (cache_action == null) {
            cache_action = new Action();
        }
        this.action = (Action) jceInputStream.read(cache_action, 5, false);
    }
}
