/*
 * Describes a dialog through content, title, left and right strings plus two optional Action
 * structs, serialized under JCE tags 0 to 5. content is the only field requested as required on
 * read and the only one written without a null check. Every other field is written only when
 * non-null and read as optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CommonDialogInfo extends JceStruct {
    /**
     * Two separate prototypes of the same Action type, one for tag 4 and one for tag 5. Each is
     * created on the first read that reaches it and is shared by every instance.
     */
    static Action cache_leftAction;
    static Action cache_negativeAction;
    public String content = "";
    public String title = "";
    public String left = "";
    public String right = "";
    public Action leftAction = null;
    public Action negativeAction = null;

    public CommonDialogInfo() {
    }

    public CommonDialogInfo(String content, String title, String left, String right, Action leftAction, Action negativeAction) {
        this.content = content;
        this.title = title;
        this.left = left;
        this.right = right;
        this.leftAction = leftAction;
        this.negativeAction = negativeAction;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        // content goes out unconditionally because readFrom requests tag 0 as required.
        out.write(this.content, 0);
        if (this.title != null) {
            out.write(this.title, 1);
        }
        if (this.left != null) {
            out.write(this.left, 2);
        }
        if (this.right != null) {
            out.write(this.right, 3);
        }
        if (this.leftAction != null) {
            out.write(this.leftAction, 4);
        }
        if (this.negativeAction != null) {
            out.write(this.negativeAction, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.content = in.readString(0, true);
        this.title = in.readString(1, false);
        this.left = in.readString(2, false);
        this.right = in.readString(3, false);
        // Both Action tags are read after the four strings, in the same order writeTo emits them.
        if (cache_leftAction == null) {
            cache_leftAction = new Action();
        }
        this.leftAction = (Action) in.read(cache_leftAction, 4, false);
        if (cache_negativeAction == null) {
            cache_negativeAction = new Action();
        }
        this.negativeAction = (Action) in.read(cache_negativeAction, 5, false);
    }
}
