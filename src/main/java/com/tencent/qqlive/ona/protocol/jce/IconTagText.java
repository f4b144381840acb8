/*
 * Text with optional mark labels, an Action and an image URL, mapped to JCE tags 0 to 3. Only the
 * text under tag 0 is always written and required on read; the other three are written when
 * non-null and read as optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class IconTagText extends JceStruct {
    static Action cache_action;
    /**
     * Shared one-element list, created on the first readFrom, that gives the stream the MarkLabel
     * element type for tag 1.
     */
    static ArrayList<MarkLabel> cache_markLabelList;
    public Action action = null;
    public String imgUrl = "";
    public ArrayList<MarkLabel> markLabelList;
    public String text = "";

    public IconTagText() {
    }

    public IconTagText(String text, ArrayList<MarkLabel> markLabelList, Action action, String imgUrl) {
        this.text = text;
        this.markLabelList = markLabelList;
        this.action = action;
        this.imgUrl = imgUrl;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.text, 0);
        if (this.markLabelList != null) {
            os.write(this.markLabelList, 1);
        }
        if (this.action != null) {
            os.write(this.action, 2);
        }
        if (this.imgUrl != null) {
            os.write(this.imgUrl, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.text = is.readString(0, true);
        if (cache_markLabelList == null) {
            cache_markLabelList = new ArrayList();
            cache_markLabelList.add(new MarkLabel());
        }
        this.markLabelList = (ArrayList) is.read((Object) cache_markLabelList, 1, false);
        if (cache_action == null) {
            cache_action = new Action();
        }
        this.action = (Action) is.read(cache_action, 2, false);
        // imgUrl is tag 3 and is read last, in the same order writeTo wrote it, with no fallback
        // value passed.
        this.imgUrl = is.readString(3, false);
    }
}
