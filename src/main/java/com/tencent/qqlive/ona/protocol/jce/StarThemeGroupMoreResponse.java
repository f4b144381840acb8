/*
 * Holds one page of themes from a single group, together with the filter options, a next-page flag
 * and the paging context to send back. It uses tags 0 to 4; writeTo skips null objects and
 * readFrom requires only the status code on tag 0.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

/**
 * 单个分组内的分页内容
 */
public final class StarThemeGroupMoreResponse extends JceStruct {
	//错误码
	public int errCode = 0;

	//筛选项
	public VideoFilter filter = null;

	//主题列表
	public ArrayList<SingleStarThemeData> starThemeList = null;

	//是否有下一页，true代表有下一页
	public boolean hasNextPage = true;

	//业务自带分页相关数据
	public String pageContext = "";

	public StarThemeGroupMoreResponse() {

	}

	public StarThemeGroupMoreResponse(int errCode, VideoFilter filter,
			ArrayList<SingleStarThemeData> starThemeList, boolean hasNextPage,
			String pageContext) {
		this.errCode = errCode;
		this.filter = filter;
		this.starThemeList = starThemeList;
		this.hasNextPage = hasNextPage;
		this.pageContext = pageContext;
	}

	public void writeTo(JceOutputStream os) {
		os.write(errCode, 0);
		if (filter != null) {
			os.write(filter, 1);
		}
		if (starThemeList != null) {
			os.write(starThemeList, 2);
		}
		os.write(hasNextPage, 3);
		if (pageContext != null) {
			os.write(pageContext, 4);
		}
	}

	static VideoFilter cache_filter = null;
	static ArrayList<SingleStarThemeData> cache_starThemeList = null;

	public void readFrom(JceInputStream is) {
		this.errCode = is.read(errCode, 0, true);
		// The filter and list templates are created on the first decode and then shared by all
		// instances; they tell the stream which struct and element types to read for tags 1 and 2.
		if (cache_filter == null) {
			cache_filter = new VideoFilter();
		}
		this.filter = ((VideoFilter) is.read(cache_filter, 1, false));

		if (cache_starThemeList == null) {
			cache_starThemeList = new ArrayList<SingleStarThemeData>();
			SingleStarThemeData data = new SingleStarThemeData();
			cache_starThemeList.add(data);
		}
		this.starThemeList = ((ArrayList<SingleStarThemeData>) is.read(cache_starThemeList, 2, false));
		// An absent tag 3 leaves hasNextPage unchanged, which is true on a new object.
		this.hasNextPage = is.read(hasNextPage, 3, false);
		this.pageContext = is.readString(4, false);
	}
}
