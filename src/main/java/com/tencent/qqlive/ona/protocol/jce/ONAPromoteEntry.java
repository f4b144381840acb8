/*
 * Converts a promotion entry to and from JCE tagged binary. The type and poster at tags 0 and 1
 * are required. The action and UI style at tags 2 and 3 are optional and written only when
 * non-null, and the more flag sits at tag 4.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 *@description 推广入口
 **/
public final class ONAPromoteEntry extends JceStruct {

	/**
	 * Type templates for the nested structs, created lazily in readFrom and shared by all
	 * instances.
	 */
	static Poster cachePoster = null;
	static Action cacheAction = null;
	static UIStyle cacheUiStyle = null;
	
	/**
     * 入口类型
     */
	public int type = 0;
	
	/**
	 * 海报
	 */
	public Poster poster = null;

	/**
	 * 行为
	 */
	public Action action = null;
	
	/**
	 * UI样式
	 */
	public UIStyle uiStyle = null;
	
	/**
	 * 更多标记
	 */
	public int moreFlag = 0;

	public ONAPromoteEntry(){
	}
	
	public ONAPromoteEntry(int type, Poster poster, Action action, UIStyle uiStyle, int moreFlag) {
		this.type = type;
		this.poster = poster;
		this.action = action;
		this.uiStyle = uiStyle;
		this.moreFlag = moreFlag;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.type, 0);
		_os.write(this.poster, 1);
		if (this.action != null) {
			_os.write(this.action, 2);
		}
		if (this.uiStyle != null) {
			_os.write(this.uiStyle, 3);
		}
		_os.write(this.moreFlag, 4);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.type = _is.read(type, 0, true);
		if (cachePoster == null) {
			cachePoster = new Poster();
		}
		this.poster = (Poster)_is.read(cachePoster, 1, true);
		if (cacheAction == null) {
			cacheAction = new Action();
		}
		action = (Action)_is.read(cacheAction, 2, false);
		if (cacheUiStyle == null) {
			cacheUiStyle = new UIStyle();
		}
		this.uiStyle = (UIStyle)_is.read(cacheUiStyle, 3, false);
		// moreFlag is always written but optional on read; a missing tag 4 keeps its current
		// value, which is 0 on a new object.
		this.moreFlag = _is.read(moreFlag, 4, false);
	}

}
