/*
 * Converts a poster title with a jump action to and from JCE tagged binary. Only the title at tag
 * 0 is required. The subhead, action, main label list, style, sub label list and report parameters
 * follow at tags 1 to 6. Each is written only when non-null, except the byte style, and readFrom
 * reads them back in the same ascending tag order.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 *@description 带行为跳转的海报标题
 **/
public final class ONAPosterTitle extends JceStruct{

	/**
	 * Type templates created lazily in readFrom and shared across instances; each label list holds
	 * one sample MarkLabel so the stream knows the element type.
	 */
	static Action cacheAction = null;
	static ArrayList<MarkLabel> cacheMarkLabelList = null;
	static ArrayList<MarkLabel> cacheSubMarkLabelList = null;

	/**
	 * 标题
	 */
	public String title = "";

	/**
	 * 副标题
	 */
	public String subhead = "";

	/**
	 * 行为
	 */
	public Action action = null;

	/**
	 * 主标题附加标签
	 */
	public ArrayList<MarkLabel> markLabelList = null;

	/**
	 * 样式
	 */
	public byte style = 0;

	/**
	 * 副标题附加标签
	 */
	public ArrayList<MarkLabel> subMarkLabelList = null;

	/**
	 * 上报参数
	 */
	public String reportParams = "";

	public ONAPosterTitle(){
	}
	
	public ONAPosterTitle(String title, String subhead, Action action, ArrayList<MarkLabel> markLabelList, byte style, ArrayList<MarkLabel> subMarkLabelList, String reportParams) {
		this.title = title;
		this.subhead = subhead;
		this.action = action;
		this.markLabelList = markLabelList;
		this.style = style;
		this.subMarkLabelList = subMarkLabelList;
		this.reportParams = reportParams;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.title, 0);
		if (this.subhead != null) {
			_os.write(this.subhead, 1);
		}
		if (this.action != null) {
			_os.write(this.action, 2);
		}
		if (this.markLabelList!= null) {
			_os.write(this.markLabelList, 3);
		}
		// style is a primitive and always written; on read, an absent tag 4 keeps the current
		// value, which is 0 on a fresh instance.
		_os.write(this.style, 4);
		if (this.subMarkLabelList != null) {
			_os.write(this.subMarkLabelList, 5);
		}
		if (this.reportParams != null) {
			_os.write(this.reportParams, 6);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// A missing title tag makes decoding fail, unlike every other field here.
		this.title = _is.readString(0, true);
		subhead = _is.readString(1, false);
		if (cacheAction == null) {
			cacheAction = new Action();
		}
		action = (Action)_is.read(cacheAction, 2, false);
		if (cacheMarkLabelList == null) {
			cacheMarkLabelList = new ArrayList<MarkLabel>();
			MarkLabel label = new MarkLabel();
			cacheMarkLabelList.add(label);
		}
		markLabelList = (ArrayList<MarkLabel>)_is.read((Object) cacheMarkLabelList, 3, false);
		style = _is.read(style, 4, false);
		if (cacheSubMarkLabelList == null) {
			cacheSubMarkLabelList = new ArrayList<MarkLabel>();
			MarkLabel label = new MarkLabel();
			cacheSubMarkLabelList.add(label);
		}
		subMarkLabelList = (ArrayList<MarkLabel>)_is.read((Object) cacheSubMarkLabelList, 5, false);
		reportParams = _is.readString(6, false);
	}

}
