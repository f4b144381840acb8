/*
 * Converts a news item, a poster plus an optional action, to and from JCE tagged binary at tags 0
 * and 1.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 *@description 新闻条目
 **/
public final class ONANewsItem extends JceStruct {
	
	/**
	 * 海报
	 */
	public Poster poster = null;
	
	static Poster cachePoster = null;
	
	/**
	 * 行为
	 */
	public Action action = null;
	
	static Action cacheAction = null;

	public ONANewsItem(){
		
	}
	
	public ONANewsItem(Poster poster, Action action) {
		this.poster = poster;
		this.action = action;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.poster, 0);
		// The action is skipped when null, which matches the optional read of tag 1 in readFrom.
		if (this.action != null) {
			_os.write(this.action, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// The sample Poster is created once and reused by all instances as the type template for
		// tag 0.
		if (cachePoster == null) {
			cachePoster = new Poster();
		}
        poster = (Poster)_is.read(cachePoster, 0, true);
		if (cacheAction == null) {
			cacheAction = new Action();
		}
		action = (Action)_is.read(cacheAction, 1, false);
	}
}
