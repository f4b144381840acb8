/*
 * Converts a quoted comment, with required content at tag 0 and optional right-corner text at tag
 * 1, to and from JCE tagged binary.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 *@description 引用评论
 **/
public final class ONAQuoteComment extends JceStruct{

    /**
     * 引用评论内容
     */
    public String content = "";
    /**
     * 右角文案
     */
    public String rightCornerText = "";

    public ONAQuoteComment(){
    }

    public ONAQuoteComment(String content, String rightCornerText) {
        this.content = content;
        this.rightCornerText = rightCornerText;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.content, 0);
        // Null corner text is omitted; readFrom does not require tag 1, so such a record still
        // decodes.
        if (this.rightCornerText != null) {
            _os.write(this.rightCornerText, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.content = _is.readString(0, true);
        this.rightCornerText = _is.readString(1, false);
    }
}
