/*
 * Requests the next page of themes inside one group, with the group id, an optional filter value,
 * the paging context and a paid-group type, on tags 0 to 3.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

/**
 * 单个分组内的分页内容
 */
public final class StarThemeGroupMoreRequest extends JceStruct {
	//分组的标识
	public String groupId = "";

	//筛选项过滤传入值
	public String filterValue = "";

	//分页相关数据
	public String pageContext = "";

	//付费分组类型
	public int payedGroupType = 0;

	public StarThemeGroupMoreRequest() {

	}

	public StarThemeGroupMoreRequest(String groupId, String filterValue,
			String pageContext, int payedGroupType) {
		this.groupId = groupId;
		this.filterValue = filterValue;
		this.pageContext = pageContext;
		this.payedGroupType = payedGroupType;
	}

	/**
	 * readFrom requires only groupId on tag 0. The two optional strings are dropped when null.
	 * payedGroupType is always written but read as optional, so it keeps its current value, 0 by
	 * default, when absent.
	 */
	public void writeTo(JceOutputStream os) {
		os.write(groupId, 0);
		if (filterValue != null) {
			os.write(filterValue, 1);
		}
		if (pageContext != null) {
			os.write(pageContext, 2);
		}
		os.write(payedGroupType, 3);
	}

	public void readFrom(JceInputStream is) {
		this.groupId = is.readString(0, true);
		this.filterValue = is.readString(1, false);
		this.pageContext = is.readString(2, false);
		this.payedGroupType = is.read(payedGroupType, 3, false);
	}
}
