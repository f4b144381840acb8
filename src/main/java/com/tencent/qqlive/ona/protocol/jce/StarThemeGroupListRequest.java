/*
 * Requests one page of home-page theme groups; it carries only the paging context, as a required
 * tag 0 string in both directions.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

/**
 * 首页分组数据
 */
public final class StarThemeGroupListRequest extends JceStruct {
	//分页相关数据
	public String pageContext = "";

	public StarThemeGroupListRequest() {

	}

	public StarThemeGroupListRequest(String pageContext) {
		this.pageContext = pageContext;
	}

	public void writeTo(JceOutputStream os) {
		os.write(pageContext, 0);
	}

	public void readFrom(JceInputStream is) {
		this.pageContext = is.readString(0, true);
	}
}
