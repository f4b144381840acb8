/*
 * Wraps a list of ActorList entries as a single required JCE field at tag 0. writeTo always writes
 * the list. readFrom decodes it through a lazily created, shared one-element template list that
 * names the element type, and a stream without tag 0 makes the read fail.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ONAActorList extends JceStruct {
	public ArrayList<ActorList> actorLists = null;

	public ONAActorList() {
	}

	public ONAActorList(ArrayList<ActorList> actorLists) {
		this.actorLists = actorLists;
	}
	
	public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
		_os.write(actorLists, 0);
	}
	
	static ArrayList<ActorList> cache_actorLists;

	public void readFrom(com.qq.taf.jce.JceInputStream _is) {
		if (null == cache_actorLists) {
			cache_actorLists = new ArrayList<ActorList>();
			ActorList list = new ActorList();
			cache_actorLists.add(list);
		}
		this.actorLists = (ArrayList<ActorList>) _is.read((Object) cache_actorLists, 0, true);
	}

	
}
