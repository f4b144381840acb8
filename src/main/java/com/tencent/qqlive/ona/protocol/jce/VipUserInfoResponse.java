/*
 * Wraps an error code with an optional VipUserInfo; readFrom decodes the nested struct through a
 * shared template instance.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class VipUserInfoResponse extends JceStruct {
    /**
     * Template passed to the stream so it knows which struct type to decode at tag 1; it is
     * created lazily on the first read and shared by all instances.
     */
    static VipUserInfo cache_vipUserInfo;

	public int errCode;

    public VipUserInfo vipUserInfo;

	public VipUserInfoResponse() {
		this.errCode = 0;
        this.vipUserInfo = null;
	}

    public VipUserInfoResponse(int errCode, VipUserInfo vipUserInfo) {
		this.errCode = errCode;
		this.vipUserInfo = vipUserInfo;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.errCode, 0);
		if (null != this.vipUserInfo) {
            _os.write(this.vipUserInfo, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.errCode = _is.read(this.errCode, 0, true);

		if (null == cache_vipUserInfo) {
            cache_vipUserInfo = new VipUserInfo();
		}

        this.vipUserInfo = (VipUserInfo) _is.read(cache_vipUserInfo, 1, false);
	}
}
