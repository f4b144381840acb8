/*
 * Holds one page of home-page theme data: a status code, banner images, theme groups, a next-page
 * flag and the paging context. writeTo and readFrom both use tags 0, 1, 2, 4 and 5, and only tag 0
 * is required.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

/**
 * 首页分组数据
 */
public final class StarThemeGroupListResponse extends JceStruct {
	//错误码
	public int errCode = 0;

	//banner列表
	public ArrayList<VideoImage> bannerImageList = null;

	//分组列表
	public ArrayList<StarThemeGroupItem> groupList = null;

	//是否有下一页
	public boolean hasNextPage = true;

	//业务自带分页相关数据
	public String pageContext = "";

	public StarThemeGroupListResponse() {

	}

	public StarThemeGroupListResponse(int errCode,
			ArrayList<VideoImage> bannerImageList,
			ArrayList<StarThemeGroupItem> groupList, boolean hasNextPage,
			String pageContext) {
		this.errCode = errCode;
		this.bannerImageList = bannerImageList;
		this.groupList = groupList;
		this.hasNextPage = hasNextPage;
		this.pageContext = pageContext;
	}

	public void writeTo(JceOutputStream os) {
		os.write(errCode, 0);
		if (bannerImageList != null) {
			os.write(bannerImageList, 1);
		}
		if (groupList != null) {
			os.write(groupList, 2);
		}
		// No tag 3 is used here: hasNextPage goes on tag 4 and pageContext on tag 5. readFrom uses
		// the same numbers, so any renumbering must change both methods together.
		os.write(hasNextPage, 4);
		if (pageContext != null) {
			os.write(pageContext, 5);
		}
	}

	static ArrayList<VideoImage> cache_bannerImageList = null;

	static ArrayList<StarThemeGroupItem> cache_groupList = null;

	public void readFrom(JceInputStream is) {
		this.errCode = is.read(errCode, 0, true);

		// Each list template is built once, on the first decode, with a single default element
		// that tells the stream which element type to read; later decodes reuse it.
		if (cache_bannerImageList == null) {
			cache_bannerImageList = new ArrayList<VideoImage>();
			VideoImage image = new VideoImage();
			cache_bannerImageList.add(image);
		}
		this.bannerImageList = ((ArrayList<VideoImage>) is.read(cache_bannerImageList, 1, false));

		if (cache_groupList == null) {
			cache_groupList = new ArrayList<StarThemeGroupItem>();
			StarThemeGroupItem item = new StarThemeGroupItem();
			cache_groupList.add(item);
		}
		this.groupList = ((ArrayList<StarThemeGroupItem>) is.read(cache_groupList, 2, false));
		this.hasNextPage = is.read(hasNextPage, 4, false);
		this.pageContext = is.readString(5, false);
	}
}
