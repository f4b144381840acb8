/*
 * Converts a placeholder layout to and from JCE tagged binary: a UI type at tag 0, plus an
 * optional poster and button label at tags 1 and 2.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 占位版式
 */
public final class ONAPlaceHolder extends JceStruct{

	/**
	 * 占位图类型
	 */
	public int uiType = 0;
	
	/**
	 * 海报
	 */
	public Poster poster = null;
	
	static Poster cachePoster = null;

	/**
	 * 按钮标签
	 */
	public MarkLabel btnLabel = null;
	
	static MarkLabel cacheBtnLabel = null;
	
	public ONAPlaceHolder(){
		
	}
	
	public ONAPlaceHolder(int uiType, Poster poster, MarkLabel btnLabel) {
		this.uiType = uiType;
		this.poster = poster;
		this.btnLabel = btnLabel;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// uiType is always written but read as optional, so an absent tag 0 leaves the current
		// value, which is 0 on a new instance.
		_os.write(this.uiType, 0);
		// A null poster or label is simply left out, since readFrom treats tags 1 and 2 as
		// optional.
		if (this.poster != null) {
			_os.write(this.poster, 1);
		}
		if (this.btnLabel != null) {
			_os.write(this.btnLabel, 2);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		uiType = _is.read(uiType, 0, false);
		if (cachePoster == null) {
			cachePoster = new Poster();
		}
		poster = (Poster)_is.read(cachePoster, 1, false);
		if (cacheBtnLabel == null) {
			cacheBtnLabel = new MarkLabel();
		}
		btnLabel = (MarkLabel)_is.read(cacheBtnLabel, 2, false);
	}
}
