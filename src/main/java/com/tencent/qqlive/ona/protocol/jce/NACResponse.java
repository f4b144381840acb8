/*
 * Holds an error code and a list of ServerInfo entries, serialized as JCE tags 0 and 1. The list
 * is optional in both directions: a null list is not written, and readFrom decodes it through a
 * shared one-element template list that only tells the reader the element type.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class NACResponse extends JceStruct {
	public int errCode = 0;
	public ArrayList<ServerInfo> serverList = null;

	public NACResponse() {
	}

	public NACResponse(int errCode, ArrayList<ServerInfo> serverList) {
		this.errCode = errCode;
		this.serverList = serverList;
	}
	
	public void writeTo(JceOutputStream _os) {
		_os.write(errCode, 0);
		if (null != serverList) {
			_os.write(serverList, 1);
		}
	}
	
	static ArrayList<ServerInfo> cache_serverList;

	/**
	 * The template is created on the first read only. errCode is required, so a missing tag 0
	 * makes the read fail.
	 */
	public void readFrom(JceInputStream _is) {
		this.errCode = _is.read(this.errCode, 0, true);
		if (null == cache_serverList) {
			cache_serverList = new ArrayList<ServerInfo>();
			ServerInfo info = new ServerInfo();
			cache_serverList.add(info);
		}
		this.serverList = (ArrayList<ServerInfo>) _is.read((Object) cache_serverList, 1, false);
	}
	
	
}
