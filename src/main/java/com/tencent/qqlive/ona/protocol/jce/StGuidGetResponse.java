/*
 * Holds the reply to a GUID request: an error code, an error message, the GUID string and a
 * reference Unix time, encoded and decoded by the JCE stream on numbered tags 0 to 3.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

/**
 * 网络请求GUID 返回信息
 */
public final class StGuidGetResponse extends JceStruct {
	//错误码
	public int errCode = 0;

	//错误信息
	public String strErrMsg = "";

	//返回GUID值
	public String strGuid = "";

	//参考时间
	public long nUnixtime = 0;

	public StGuidGetResponse() {

	}

	public StGuidGetResponse(int errCode, String strErrMsg, String strGuid,
			long nUnixtime) {
		this.errCode = errCode;
		this.strErrMsg = strErrMsg;
		this.strGuid = strGuid;
		this.nUnixtime = nUnixtime;
	}

	public void writeTo(JceOutputStream os) {
		os.write(errCode, 0);
		os.write(strErrMsg, 1);
		os.write(strGuid, 2);
		os.write(nUnixtime, 3);
	}

	/**
	 * All four tags are read as required, so a payload missing any of them fails to decode, and
	 * the tag numbers here must stay matched with writeTo.
	 */
	public void readFrom(JceInputStream is) {
		this.errCode = is.read(errCode, 0, true);
		this.strErrMsg = is.readString(1, true);
		this.strGuid = is.readString(2, true);
		this.nUnixtime = is.read(nUnixtime, 3, true);
	}
}
