/*
 * Returns a page of ActorInfo entries as a JCE struct, with an error code, the actor list, a props
 * data key, a page context and a has-next-page flag under tags 0 to 4. errCode and actorInfoList
 * are required on read and written unconditionally. The two strings are optional and are skipped
 * when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class PopularityListResponse extends JceStruct {
	static ArrayList<ActorInfo> cache_actorInfoList;
	public ArrayList<ActorInfo> actorInfoList;
	public int errCode;
	public boolean isHaveNextPage;
	public String pageContext;
	public String propsDataKey;

	public PopularityListResponse() {
		errCode = 0;
		actorInfoList = null;
		propsDataKey = "";
		pageContext = "";
		// True by default; an absent tag 4 keeps whatever value the field already holds.
		isHaveNextPage = true;
	}

	/**
	 * Assigns every field directly from the arguments, with no defaults applied first.
	 */
	public PopularityListResponse(int errCode,
			ArrayList<ActorInfo> actorInfoList, String propsDataKey,
			String pageContext, boolean isHaveNextPage) {
		this.errCode = errCode;
		this.actorInfoList = actorInfoList;
		this.propsDataKey = propsDataKey;
		this.pageContext = pageContext;
		this.isHaveNextPage = isHaveNextPage;
	}

	@Override
	public void readFrom(JceInputStream inputStream) {
		this.errCode = inputStream.read(this.errCode, 0, true);
		if (cache_actorInfoList == null) {
			cache_actorInfoList = new ArrayList<>();
			ActorInfo localActorInfo = new ActorInfo();
			cache_actorInfoList.add(localActorInfo);
		}
		// Required: a payload without tag 1 fails to decode.
		this.actorInfoList = ((ArrayList) inputStream.read(
				(Object) cache_actorInfoList, 1, true));
		this.propsDataKey = inputStream.readString(2, false);
		this.pageContext = inputStream.readString(3, false);
		this.isHaveNextPage = inputStream.read(
				this.isHaveNextPage, 4, false);
	}

	@Override
	public void writeTo(JceOutputStream outputStream) {
		outputStream.write(this.errCode, 0);
		outputStream.write(this.actorInfoList, 1);
		if (this.propsDataKey != null)
			outputStream.write(this.propsDataKey, 2);
		if (this.pageContext != null)
			outputStream.write(this.pageContext, 3);
		outputStream.write(this.isHaveNextPage, 4);
	}
}
