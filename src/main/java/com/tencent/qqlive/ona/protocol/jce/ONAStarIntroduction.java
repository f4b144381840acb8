/*
 * Converts a cast member profile card to and from JCE tagged binary. The actor info at tag 0 is
 * required. The key-value item list and jump action at tags 1 and 2 are optional and are omitted
 * on write when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 演职人员资料卡
 */
public final class ONAStarIntroduction extends JceStruct{

	/**
	 * Sample objects made on the first readFrom and shared by all instances; the list holds one
	 * KVItem so the stream knows its element type.
	 */
	static ActorInfo cacheStarInfo = null;
	static ArrayList<KVItem> cacheKvItemList = null;
	static Action cacheAction = null;

	/**
	 * 演职人员资料信息
	 */
	public ActorInfo starInfo = null;

	/**
	 * 介绍条目
	 */
	public ArrayList<KVItem> kvItemList = null;

	/**
	 * 行为
	 */
	public Action action = null;

	public ONAStarIntroduction(){
	}

	public ONAStarIntroduction(ActorInfo starInfo, ArrayList<KVItem> kvItemList, Action action) {
		this.starInfo = starInfo;
		this.kvItemList = kvItemList;
		this.action = action;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.starInfo, 0);
		if (this.kvItemList != null) {
			_os.write(this.kvItemList, 1);
		}
		if(this.action != null) {
			_os.write(this.action, 2);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		if (cacheStarInfo == null) {
			cacheStarInfo = new ActorInfo();
		}
		// A stream without tag 0 fails here.
		starInfo = (ActorInfo)_is.read(cacheStarInfo, 0, true);
		if (cacheKvItemList == null) {
			cacheKvItemList = new ArrayList<KVItem>();
			KVItem item = new KVItem();
			cacheKvItemList.add(item);
		}
		kvItemList = (ArrayList<KVItem>)_is.read((Object) cacheKvItemList, 1, false);
		if (cacheAction == null) {
			cacheAction = new Action();
		}
		action = (Action)_is.read(cacheAction, 2, false);
	}
}
