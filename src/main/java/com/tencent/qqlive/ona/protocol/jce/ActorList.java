/*
 * JCE struct with a required title, a required list of ActorInfo, and optional strings at tags 2
 * and 3.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ActorList extends JceStruct {
	static ArrayList<ActorInfo> cache_actorInfoList;
	public String title = "";
	public ArrayList<ActorInfo> actorInfoList = null;
	public String pageContext = "";
	public String groupKey = "";

	public ActorList() {
	}

	public ActorList(String title, ArrayList<ActorInfo> actorInfoList, String pageContext, String groupKey) {
		this.title = title;
		this.actorInfoList = actorInfoList;
		this.pageContext = pageContext;
		this.groupKey = groupKey;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(title, 0);
		// The list at tag 1 is written unconditionally and read as required, like the title at tag
		// 0.
		_os.write(actorInfoList, 1);
		if (pageContext != null) {
			_os.write(pageContext, 2);
		}
		if (groupKey != null) {
			_os.write(groupKey, 3);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		title = _is.readString(0, true);

		// The list template is built on the first read, holding one ActorInfo as its element
		// sample, and reused on later reads by all instances.
		if (cache_actorInfoList == null) {
			cache_actorInfoList = new ArrayList<ActorInfo>();
			ActorInfo temp = new ActorInfo();
			cache_actorInfoList.add(temp);
		}
		actorInfoList = (ArrayList<ActorInfo>) _is.read(cache_actorInfoList, 1, true);
		pageContext = _is.readString(2, false);
		groupKey = _is.readString(3, false);
	}

}
