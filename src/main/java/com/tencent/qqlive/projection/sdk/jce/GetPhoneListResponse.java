/*
 * Returns an error code, a message and a list of TvBindPhoneInfo entries under JCE tags 0 to 2.
 * Decoding the list relies on a static prototype list holding one empty TvBindPhoneInfo, which
 * shows the stream the element type. That prototype is built on first use and shared by every
 * instance.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class GetPhoneListResponse extends JceStruct {
    public int errCode = 0;
    public String msg = "";
    public ArrayList<TvBindPhoneInfo> vecTvBindPhoneInfo = null;

    public GetPhoneListResponse() {
    }

    public GetPhoneListResponse(int errCode, String msg, ArrayList<TvBindPhoneInfo> vecTvBindPhoneInfo) {
        this.errCode = errCode;
        this.msg = msg;
        this.vecTvBindPhoneInfo = vecTvBindPhoneInfo;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.errCode, 0);
        if (this.msg != null) {
            os.write(this.msg, 1);
        }
        // Only a null list is left out; an empty list is still written as tag 2.
        if (this.vecTvBindPhoneInfo != null) {
            os.write(this.vecTvBindPhoneInfo, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.errCode = is.read(this.errCode, 0, false);
        this.msg = is.readString(1, false);
        if (cache_vecTvBindPhoneInfo == null) {
            cache_vecTvBindPhoneInfo = new ArrayList<>();
            cache_vecTvBindPhoneInfo.add(new TvBindPhoneInfo());
        }
        this.vecTvBindPhoneInfo = (ArrayList) is.read((Object) cache_vecTvBindPhoneInfo, 2, false);
    }

    static ArrayList<TvBindPhoneInfo> cache_vecTvBindPhoneInfo;
}
