/*
 * Wire form of a request carrying a single BarrageMsgData at tag 0. It is omitted on write when
 * null and read back as optional.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class SendBarrage2TVRequest extends JceStruct {
	public BarrageMsgData stBarrageMsgData = null;

	public SendBarrage2TVRequest() {
	}

	public SendBarrage2TVRequest(BarrageMsgData stBarrageMsgData) {
		this.stBarrageMsgData = stBarrageMsgData;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (null != this.stBarrageMsgData)
			_os.write(this.stBarrageMsgData, 0);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// The static template is built on the first read and shared by all instances, telling the
		// stream which struct type to decode.
		if (null == cache_stBarrageMsgData)
			cache_stBarrageMsgData = new BarrageMsgData();
		this.stBarrageMsgData = ((BarrageMsgData) _is.read(
				cache_stBarrageMsgData, 0, false));
	}

	static BarrageMsgData cache_stBarrageMsgData;
}
