/*
 * Returns a required error code and an optional list of upgrade items; the list is written only
 * when non-null and is decoded through a shared template.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class WebAppUpgradeResponse extends JceStruct {
	static ArrayList<WebAppUpgradeItem> cache_h5Item;
	public int errCode;
	public ArrayList<WebAppUpgradeItem> h5Item;

	public WebAppUpgradeResponse() {
		this.errCode = 0;
		this.h5Item = null;
	}

	public WebAppUpgradeResponse(int errCode, ArrayList<WebAppUpgradeItem> h5Item) {
		this.errCode = errCode;
		this.h5Item = h5Item;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.errCode, 0);
		if (null != this.h5Item) {
			_os.write(this.h5Item, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.errCode = _is.read(this.errCode, 0, true);
		// The single default WebAppUpgradeItem in the template fixes the element type for decoding
		// tag 1; the template is built lazily on the first read.
		if (null == cache_h5Item) {
			cache_h5Item = new ArrayList<WebAppUpgradeItem>();
			WebAppUpgradeItem sampleItem = new WebAppUpgradeItem();
			cache_h5Item.add(sampleItem);
		}
		this.h5Item = (ArrayList<WebAppUpgradeItem>) _is.read((Object) cache_h5Item, 1, false);
	}
}
