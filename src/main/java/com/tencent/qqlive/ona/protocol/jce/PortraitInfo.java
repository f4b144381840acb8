/*
 * Describes an actor portrait as a JCE struct: a required name at tag 0, then an optional id, a
 * face image URL, a KVItem detail list, vote data and an action at tags 1 to 5. readFrom lazily
 * builds shared templates for the list and the two nested structs. writeTo writes each optional
 * reference only when it is non-null, so null fields survive a round trip as null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class PortraitInfo extends JceStruct {
	/**
	 * Type templates shared by all instances, created on the first readFrom that finds them null.
	 */
	static Action cache_action;
	static ArrayList<KVItem> cache_detailInfo;
	static VoteData cache_voteData;
	public Action action;
	public String actorId;
	public String actorName;
	public ArrayList<KVItem> detailInfo;
	public String faceImageUrl;
	public VoteData voteData;

	public PortraitInfo() {
		actorName = "";
		actorId = "";
		faceImageUrl = "";
		detailInfo = null;
		voteData = null;
		action = null;
	}

	public PortraitInfo(String actorName, String actorId,
			String faceImageUrl, ArrayList<KVItem> detailInfo, VoteData voteData, Action action) {
		this.actorName = actorName;
		this.actorId = actorId;
		this.faceImageUrl = faceImageUrl;
		this.detailInfo = detailInfo;
		this.voteData = voteData;
		this.action = action;
	}

	@Override
	public void readFrom(JceInputStream inputStream) {
		// Only actorName is required; a missing tag 0 aborts the read before any other field
		// changes.
		this.actorName = inputStream.readString(0, true);
		this.actorId = inputStream.readString(1, false);
		this.faceImageUrl = inputStream.readString(2, false);
		if (cache_detailInfo == null) {
			cache_detailInfo = new ArrayList<>();
			KVItem localKVItem = new KVItem();
			cache_detailInfo.add(localKVItem);
		}
		this.detailInfo = ((ArrayList) inputStream.read(
				(Object) cache_detailInfo, 3, false));
		if (cache_voteData == null) {
			cache_voteData = new VoteData();
		}
		this.voteData = ((VoteData) inputStream.read(cache_voteData,
				4,false));
		if (cache_action == null) {
			cache_action = new Action();
		}
		this.action = ((Action) inputStream.read(cache_action,
				5,false));
	}

	@Override
	public void writeTo(JceOutputStream outputStream) {
		outputStream.write(this.actorName, 0);
		if (this.actorId != null)
			outputStream.write(this.actorId, 1);
		if (this.faceImageUrl != null)
			outputStream.write(this.faceImageUrl, 2);
		if (this.detailInfo != null)
			outputStream.write(this.detailInfo, 3);
		if (this.voteData != null)
			outputStream.write(this.voteData, 4);
		if (this.action != null) {
			outputStream.write(this.action, 5);
		}
	}
}
