/*
 * Holds the reply to a login: an int errCode, an STInnerToken, a long qqUin, nick names and face
 * image URLs under the qq and wx prefixes, an error message, wxOpenId, an int flag, infomsg and
 * pagetext, all under JCE tags 0 to 11. Only errCode (tag 0) and innerToken (tag 1) are required
 * when decoding, and readFrom fails if either is absent. writeTo writes innerToken unconditionally
 * but skips each null string, so innerToken must be set before encoding.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class STLoginResponse extends JceStruct {
    static STInnerToken cache_innerToken;
    public int errCode;
    public STInnerToken innerToken;
    public long qqUin;
    public String qqNickName;
    public String qqFaceImageUrl;
    public String wxNickName;
    public String wxFaceImageUrl;
    public String strErrMsg;
    public String wxOpenId;
    public int flag;
    public String infomsg;
    public String pagetext;

    /**
     * Each string is set to empty rather than null, so writeTo emits every string tag for a
     * default instance; passing null through the other constructor drops that tag instead.
     */
    public STLoginResponse() {
        this.errCode = 0;
        this.innerToken = null;
        this.qqUin = 0L;
        this.qqNickName = "";
        this.qqFaceImageUrl = "";
        this.wxNickName = "";
        this.wxFaceImageUrl = "";
        this.strErrMsg = "";
        this.wxOpenId = "";
        this.flag = 0;
        this.infomsg = "";
        this.pagetext = "";
    }

    /**
     * Each field is first reset to its default and then overwritten by its argument, so the final
     * state is exactly the arguments, nulls included.
     */
    public STLoginResponse(final int errCode, final STInnerToken innerToken, final long qqUin, final String qqNickName, final String qqFaceImageUrl, final String wxNickName, final String wxFaceImageUrl, final String strErrMsg, final String wxOpenId, final int flag, final String infomsg, final String pagetext) {
        this.errCode = 0;
        this.innerToken = null;
        this.qqUin = 0L;
        this.qqNickName = "";
        this.qqFaceImageUrl = "";
        this.wxNickName = "";
        this.wxFaceImageUrl = "";
        this.strErrMsg = "";
        this.wxOpenId = "";
        this.flag = 0;
        this.infomsg = "";
        this.pagetext = "";
        this.errCode = errCode;
        this.innerToken = innerToken;
        this.qqUin = qqUin;
        this.qqNickName = qqNickName;
        this.qqFaceImageUrl = qqFaceImageUrl;
        this.wxNickName = wxNickName;
        this.wxFaceImageUrl = wxFaceImageUrl;
        this.strErrMsg = strErrMsg;
        this.wxOpenId = wxOpenId;
        this.flag = flag;
        this.infomsg = infomsg;
        this.pagetext = pagetext;
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        jceOutputStream.write(this.innerToken, 1);
        jceOutputStream.write(this.qqUin, 2);
        if (this.qqNickName != null) {
            jceOutputStream.write(this.qqNickName, 3);
        }
        if (this.qqFaceImageUrl != null) {
            jceOutputStream.write(this.qqFaceImageUrl, 4);
        }
        if (this.wxNickName != null) {
            jceOutputStream.write(this.wxNickName, 5);
        }
        if (this.wxFaceImageUrl != null) {
            jceOutputStream.write(this.wxFaceImageUrl, 6);
        }
        if (this.strErrMsg != null) {
            jceOutputStream.write(this.strErrMsg, 7);
        }
        if (this.wxOpenId != null) {
            jceOutputStream.write(this.wxOpenId, 8);
        }
        jceOutputStream.write(this.flag, 9);
        if (this.infomsg != null) {
            jceOutputStream.write(this.infomsg, 10);
        }
        if (this.pagetext != null) {
            jceOutputStream.write(this.pagetext, 11);
        }
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        // cache_innerToken is a shared template created on the first decode; the decoder builds
        // the tag 1 value from it, and that tag is required.
        if (STLoginResponse.cache_innerToken == null) {
            STLoginResponse.cache_innerToken = new STInnerToken();
        }
        this.innerToken = (STInnerToken)jceInputStream.read(STLoginResponse.cache_innerToken, 1, true);
        // Fields from tag 2 onward are optional: primitives keep their current value when the tag
        // is missing, while each readString result replaces its string field regardless.
        this.qqUin = jceInputStream.read(this.qqUin, 2, false);
        this.qqNickName = jceInputStream.readString(3, false);
        this.qqFaceImageUrl = jceInputStream.readString(4, false);
        this.wxNickName = jceInputStream.readString(5, false);
        this.wxFaceImageUrl = jceInputStream.readString(6, false);
        this.strErrMsg = jceInputStream.readString(7, false);
        this.wxOpenId = jceInputStream.readString(8, false);
        this.flag = jceInputStream.read(this.flag, 9, false);
        this.infomsg = jceInputStream.readString(10, false);
        this.pagetext = jceInputStream.readString(11, false);
    }

    static {
        STLoginResponse.cache_innerToken = null;
    }
}
