/*
 * JCE struct with a required string at tag 0, a nested Action at tag 2 and optional strings at
 * tags 1, 3 and 4.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ActionBarInfo extends JceStruct {
	/**
	 * Static template handed to the reader for the nested Action at tag 2 and shared by all
	 * instances.
	 */
	static Action cache_action = new Action();
	public String title = "";
	public String bgColor = "";
	public Action action = null;
	public String imgUrl = "";
	public String textColor = "";

	public ActionBarInfo() {
	}

	public ActionBarInfo(String title, String bgColor, Action action, String imgUrl, String textColor) {
		this.title = title;
		this.bgColor = bgColor;
		this.action = action;
		this.imgUrl = imgUrl;
		this.textColor = textColor;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(title, 0);
		if (bgColor != null) {
			_os.write(bgColor, 1);
		}
		if (action != null) {
			_os.write(action, 2);
		}
		if (imgUrl != null) {
			_os.write(imgUrl, 3);
		}
		if (textColor != null) {
			_os.write(textColor, 4);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Only tag 0 is required; every other tag may be absent because writeTo skips null
		// members.
		title = _is.readString(0, true);
		bgColor = _is.readString(1, false);
		action = (Action) _is.read(cache_action, 2, false);
		imgUrl = _is.readString(3, false);
		textColor = _is.readString(4, false);
	}

}
