/*
 * Wire form of a request header in the tag-numbered JCE format. writeTo always emits requestId and
 * cmdId at tags 0 and 1, and emits the four reference fields at tags 2 to 5 only when they are
 * non-null. readFrom reads the same tags back in the same order, treating each as optional. The
 * nested PhoneQUA, PhoneLoginToken list and TVInfo are decoded through static template objects
 * that are created on the first read and reused by every instance after that.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class RequestHead extends JceStruct {
	public int requestId = 0;
	public int cmdId = 0;
	public PhoneQUA phoneQua = null;
	public String appId = "";
	public ArrayList<PhoneLoginToken> vecPhoneLoginToken = null;
	public TVInfo stTVInfo = null;

	public RequestHead() {
	}

	public RequestHead(int requestId, int cmdId, PhoneQUA phoneQua,
			String appId, ArrayList<PhoneLoginToken> vecPhoneLoginToken,
			TVInfo stTVInfo) {
		this.requestId = requestId;
		this.cmdId = cmdId;
		this.phoneQua = phoneQua;
		this.appId = appId;
		this.vecPhoneLoginToken = vecPhoneLoginToken;
		this.stTVInfo = stTVInfo;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.requestId, 0);
		_os.write(this.cmdId, 1);
		// A null reference is skipped rather than written, so a reader sees that tag as absent.
		if (null != this.phoneQua) {
			_os.write(this.phoneQua, 2);
		}
		if (null != this.appId) {
			_os.write(this.appId, 3);
		}
		if (null != this.vecPhoneLoginToken) {
			_os.write(this.vecPhoneLoginToken, 4);
		}
		if (null != this.stTVInfo) {
			_os.write(this.stTVInfo, 5);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.requestId = _is.read(this.requestId, 0, false);
		this.cmdId = _is.read(this.cmdId, 1, false);
		if (null == cache_phoneQua) {
			cache_phoneQua = new PhoneQUA();
		}
		this.phoneQua = ((PhoneQUA) _is.read(cache_phoneQua, 2, false));
		this.appId = _is.readString(3, false);
		// The list template holds one PhoneLoginToken so the stream knows which element type to
		// decode into.
		if (null == cache_vecPhoneLoginToken) {
			cache_vecPhoneLoginToken = new ArrayList();
			cache_vecPhoneLoginToken.add(new PhoneLoginToken());
		}
		this.vecPhoneLoginToken = ((ArrayList) _is.read((Object) cache_vecPhoneLoginToken,
				4, false));
		if (null == cache_stTVInfo) {
			cache_stTVInfo = new TVInfo();
		}
		this.stTVInfo = ((TVInfo) _is.read(cache_stTVInfo, 5, false));
	}

	static PhoneQUA cache_phoneQua;
	static ArrayList<PhoneLoginToken> cache_vecPhoneLoginToken;
	static TVInfo cache_stTVInfo;
}
