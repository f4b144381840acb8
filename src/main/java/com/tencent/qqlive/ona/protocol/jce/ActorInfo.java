/*
 * JCE struct with a required string at tag 0 and twelve optional members at tags 1 to 12, among
 * them two lists and several nested structs. Static cache objects act as read templates. Each list
 * template holds one sample element, added in a static block. writeTo omits null members and
 * readFrom reads every tag except 0 as optional, so both sides agree on which tags may be missing.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ActorInfo extends JceStruct {
	/**
	 * Built at its declaration; static initializers run in textual order, so the first static
	 * block below finds this list in place before adding to it.
	 */
	static ArrayList<KVItem> cache_detailInfo = new ArrayList<KVItem>();
	static VoteData cache_voteData = new VoteData();
	static Action cache_action = new Action();
	static MarkLabel cache_nameMarkLable = new MarkLabel();
	/**
	 * No initializer here; the second static block creates and fills it during class loading.
	 */
	static ArrayList<MarkLabel> cache_markLable;
	static FanInvolveItem cache_fanItem = new FanInvolveItem();
	static UserBasicVipInfo cache_userBasicVipInfo = new UserBasicVipInfo();
	public String actorName = "";
	public String actorId = "";
	public String faceImageUrl = "";
	public ArrayList<KVItem> detailInfo = null;
	public VoteData voteData = null;
	public Action action = null;
	public String voteId = "";
	public String voteSubjectId = "";
	public String voteOptionId = "";
	public MarkLabel nameMarkLable = null;
	public ArrayList<MarkLabel> markLable = null;
	public FanInvolveItem fanItem = null;
	public UserBasicVipInfo userBasicVipInfo = null;

	public ActorInfo() {
	}

	public ActorInfo(String actorName, String actorId, String faceImageUrl, ArrayList<KVItem> detailInfo, VoteData voteData, Action action, String voteId, String voteSubjectId, String voteOptionId, MarkLabel nameMarkLable, ArrayList<MarkLabel> markLable, FanInvolveItem fanItem, UserBasicVipInfo userBasicVipInfo) {
		this.actorName = actorName;
		this.actorId = actorId;
		this.faceImageUrl = faceImageUrl;
		this.detailInfo = detailInfo;
		this.voteData = voteData;
		this.action = action;
		this.voteId = voteId;
		this.voteSubjectId = voteSubjectId;
		this.voteOptionId = voteOptionId;
		this.nameMarkLable = nameMarkLable;
		this.markLable = markLable;
		this.fanItem = fanItem;
		this.userBasicVipInfo = userBasicVipInfo;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Tag 0 is written unconditionally because readFrom requires it.
		_os.write(actorName, 0);
		if (actorId != null) {
			_os.write(actorId, 1);
		}
		if (faceImageUrl != null) {
			_os.write(faceImageUrl, 2);
		}
		// Lists and nested structs follow the same rule as the strings: a null member is not
		// written, so its tag is absent.
		if (detailInfo != null) {
			_os.write(detailInfo, 3);
		}
		if (voteData != null) {
			_os.write(voteData, 4);
		}
		if (action != null) {
			_os.write(action, 5);
		}
		if (voteId != null) {
			_os.write(voteId, 6);
		}
		if (voteSubjectId != null) {
			_os.write(voteSubjectId, 7);
		}
		if (voteOptionId != null) {
			_os.write(voteOptionId, 8);
		}
		if (nameMarkLable != null) {
			_os.write(nameMarkLable, 9);
		}
		if (markLable != null) {
			_os.write(markLable, 10);
		}
		if (fanItem != null) {
			_os.write(fanItem, 11);
		}
		if (userBasicVipInfo != null) {
			_os.write(userBasicVipInfo, 12);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		actorName = _is.readString(0, true);
		actorId = _is.readString(1, false);
		faceImageUrl = _is.readString(2, false);
		// The unchecked casts assume the reader returns the same type as the template passed in.
		detailInfo = (ArrayList<KVItem>) _is.read(cache_detailInfo, 3, false);
		voteData = (VoteData) _is.read(cache_voteData, 4, false);
		action = (Action) _is.read(cache_action, 5, false);
		voteId = _is.readString(6, false);
		voteSubjectId = _is.readString(7, false);
		voteOptionId = _is.readString(8, false);
		nameMarkLable = (MarkLabel) _is.read(cache_nameMarkLable, 9, false);
		markLable = (ArrayList<MarkLabel>) _is.read(cache_markLable, 10, false);
		fanItem = (FanInvolveItem) _is.read(cache_fanItem, 11, false);
		userBasicVipInfo = (UserBasicVipInfo) _is.read(cache_userBasicVipInfo, 12, false);
	}

	static {
		// Sample element for the tag-3 list template.
		KVItem temp = new KVItem();
		cache_detailInfo.add(temp);
	}

	static {
		// Same pattern for the tag-10 list of MarkLabel.
		cache_markLable = new ArrayList<MarkLabel>();
		MarkLabel temp = new MarkLabel();
		cache_markLable.add(temp);
	}
}
