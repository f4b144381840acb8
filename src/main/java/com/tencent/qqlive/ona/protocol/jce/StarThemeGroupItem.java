/*
 * Describes one theme category: its id, theme count, title, a list of theme entries and the action
 * for its "more" entry. groupId and total are always written, and the other three fields only when
 * non-null. readFrom requires only tag 0.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

/**
 * 每种主题分类的数据
 */
public final class StarThemeGroupItem extends JceStruct {
	//组id
	public String groupId = "";

	//分类下主题数量
	public int total = 0;

	//组名
	public String title = "";

	//本组内的主题列表数据
	public ArrayList<SingleStarThemeData> starThemeList = null;

	//点击“更多”时的响应
	public Action action = null;

	public StarThemeGroupItem() {

	}

	public StarThemeGroupItem(String groupId, int total, String title,
			ArrayList<SingleStarThemeData> starThemeList, Action action) {
		this.groupId = groupId;
		this.total = total;
		this.title = title;
		this.starThemeList = starThemeList;
		this.action = action;
	}

	public void writeTo(JceOutputStream os) {
		os.write(groupId, 0);
		os.write(total, 1);
		if (title != null) {
			os.write(title, 2);
		}
		if (starThemeList != null) {
			os.write(starThemeList, 3);
		}
		if (action != null) {
			os.write(action, 4);
		}
	}

	static ArrayList<SingleStarThemeData> cache_starThemeList = null;
	static Action cache_action = null;

	public void readFrom(JceInputStream is) {
		this.groupId = is.readString(0, true);
		this.total = is.read(total, 1, false);
		this.title = is.readString(2, false);

		// Templates are created lazily on the first decode and then shared by every instance; the
		// one SingleStarThemeData entry tells the stream the list's element type.
		if (cache_starThemeList == null) {
			cache_starThemeList = new ArrayList<SingleStarThemeData>();
			SingleStarThemeData data = new SingleStarThemeData();
			cache_starThemeList.add(data);
		}
		this.starThemeList = ((ArrayList<SingleStarThemeData>) is.read(cache_starThemeList, 3, false));
		// The Action template only tells the stream which struct type to decode for tag 4.
		if (cache_action == null) {
			cache_action = new Action();
		}
		this.action = ((Action) is.read(cache_action, 4, false));
	}
}
