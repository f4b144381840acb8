/*
 * Reply for a tip banner: an error code, a type and a display time under JCE tags 0 to 2, plus
 * optional left and right ActionBarInfo parts under tags 3 and 4. Only tag 0 is required on read,
 * and writeTo leaves out either part when it is null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GetVipTipsResponse extends JceStruct {
    /**
     * Two separate templates are built at class load, so tags 3 and 4 each decode with their own
     * ActionBarInfo prototype and readFrom needs no null check for either.
     */
    static ActionBarInfo cache_leftContentInfo = new ActionBarInfo();
    static ActionBarInfo cache_rightContentInfo = new ActionBarInfo();
    public int displayTime;
    public int errCode;
    public ActionBarInfo leftContentInfo;
    public ActionBarInfo rightContentInfo;
    public int type;

    public GetVipTipsResponse() {
        this.errCode = 0;
        this.type = 0;
        this.displayTime = 0;
        this.leftContentInfo = null;
        this.rightContentInfo = null;
    }

    public GetVipTipsResponse(int errCode, int type, int displayTime, ActionBarInfo leftContentInfo, ActionBarInfo rightContentInfo) {
        this.errCode = 0;
        this.type = 0;
        this.displayTime = 0;
        this.leftContentInfo = null;
        this.rightContentInfo = null;
        this.errCode = errCode;
        this.type = type;
        this.displayTime = displayTime;
        this.leftContentInfo = leftContentInfo;
        this.rightContentInfo = rightContentInfo;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.errCode, 0);
        os.write(this.type, 1);
        os.write(this.displayTime, 2);
        if (this.leftContentInfo != null) {
            os.write(this.leftContentInfo, 3);
        }
        if (this.rightContentInfo != null) {
            os.write(this.rightContentInfo, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.errCode = is.read(this.errCode, 0, true);
        this.type = is.read(this.type, 1, false);
        this.displayTime = is.read(this.displayTime, 2, false);
        // The decoded ActionBarInfo is cast and stored in the field; the static template is passed
        // only as the type to build.
        this.leftContentInfo = (ActionBarInfo) is.read(cache_leftContentInfo, 3, false);
        this.rightContentInfo = (ActionBarInfo) is.read(cache_rightContentInfo, 4, false);
    }
}
