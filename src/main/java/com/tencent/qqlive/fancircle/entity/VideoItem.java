/*
 * Parcelable video entry with many string and int fields, a three-slot picture URL array, a list
 * of image tags, and two UI flags. readFromParcel and writeToParcel must handle the same fields in
 * the same order; both sequences below are kept in lockstep. The selected and enabled flags are
 * not parceled, so a copy rebuilt from a parcel gets their default values.
 */
package com.tencent.qqlive.fancircle.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoItem implements Parcelable {
	/**
	 * Used by the parcel framework and by readTypedList callers to rebuild items through
	 * VideoItem(Parcel).
	 */
	public static final Parcelable.Creator<VideoItem> CREATOR = new VideoItemCreator();
	
	private String vid;
	private String desc;
	private String cid;
	private String pid;
	/**
	 * The fixed length 3 matters for parceling: readStringArray fills this array in place and
	 * throws if the written array had a different length.
	 */
	private String[] picUrls = new String[3];//小图 中图 大图
	private String title;
	private String name;
	private String tag;
	private String sourceId;
	private String coverUrl;
	private String subTitle;
	private int type;
	private int sortOrder;
	private int playCount;
	private int duration;
	private String videoUrl;
	private int index;
	private int flags;
	private String extra;
	private long timestamp;
	private int position;
	private String info;
	/**
	 * Starts empty rather than null so writeTypedList always has a list to write.
	 */
	private ArrayList<ImgTag> imgTags = new ArrayList<>();
	private String tagline;
	private int score;
	private int rank;
	private String format;
	private String owner;
	private String ownerUrl;
	private String statDesc;
	private String vmsId;
	private String pageKey;
	private String platform;
	private int seq;
	private int state;
	/**
	 * Defaults to 1 for new items; a parcel read overwrites it with the written value.
	 */
	private int mode = 1;
	private String attr;
	private int serial;

	/**
	 * Not written to the parcel, so after a round trip this is always false.
	 */
	private boolean selected = false; // 是否被选中
	/**
	 * Also not parceled; a rebuilt item is always enabled.
	 */
	private boolean enabled = true; // 是否可用，默认为可用
	
	/**
	 * Ids, description and tag start as "" and type as 1; title, name and the other strings stay
	 * null.
	 */
	public VideoItem() {
		vid = "";
		desc = "";
		cid = "";
		pid = "";
		tag = "";
		sourceId = "";
		type = 1;
	}

	/**
	 * Field initializers run before this body, so picUrls already has its three slots and mode is
	 * 1 when readFromParcel starts.
	 */
	public VideoItem(Parcel source) {
		readFromParcel(source);
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}
	
	@Override
	public String toString() {
		// Returns null when name was never set or was parceled as null.
		return name;
	}
	
	/** @see Parcelable#describeContents  */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Order must mirror writeToParcel field for field; inserting or moving one read misaligns
	 * every value after it.
	 */
	public void readFromParcel(Parcel in) {
		title = in.readString();
		name = in.readString();
		coverUrl = in.readString();
		vid = in.readString();
		sourceId = in.readString();
		tag = in.readString();
		desc = in.readString();
		subTitle = in.readString();
		in.readStringArray(picUrls);
		pid = in.readString();
		cid = in.readString();
		type = in.readInt();
		sortOrder = in.readInt();
		videoUrl = in.readString();
		duration = in.readInt();
		playCount = in.readInt();
		index = in.readInt();
		flags = in.readInt();
		extra = in.readString();
		timestamp = in.readLong();
		position = in.readInt();
		info = in.readString();
		// A fresh list is created so tags from an earlier read are not kept alongside the new
		// ones.
		imgTags = new ArrayList<ImgTag>();
		// Each tag is rebuilt through ImgTag.CREATOR, matching writeTypedList on the writing side.
		in.readTypedList(imgTags, ImgTag.CREATOR);
		tagline = in.readString();
		score = in.readInt();
		rank = in.readInt();
		format= in.readString();
		owner= in.readString();
		ownerUrl= in.readString();
		statDesc= in.readString();
		vmsId= in.readString();
		pageKey= in.readString();
		platform= in.readString();
		seq= in.readInt();
		state= in.readInt();
		mode= in.readInt();
		attr= in.readString();
		serial = in.readInt();
	}

	/** @see Parcelable#writeToParcel  */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(name);
		dest.writeString(coverUrl);
		dest.writeString(vid);
		dest.writeString(sourceId);
		dest.writeString(tag);
		dest.writeString(desc);
		dest.writeString(subTitle);
		dest.writeStringArray(picUrls);
		dest.writeString(pid);
		dest.writeString(cid);
		dest.writeInt(type);
		dest.writeInt(sortOrder);
		dest.writeString(videoUrl);
		dest.writeInt(duration);
		dest.writeInt(playCount);
		dest.writeInt(index);
		// The parameter named flags shadows the field, so this.flags is needed to write the item's
		// own value instead of the parcel flags.
		dest.writeInt(this.flags);
		dest.writeString(extra);
		dest.writeLong(timestamp);
		dest.writeInt(position);
		dest.writeString(info);
		dest.writeTypedList(imgTags);
		dest.writeString(tagline);
		dest.writeInt(score);
		dest.writeInt(rank);
		dest.writeString(format);
		dest.writeString(owner);
		dest.writeString(ownerUrl);
		dest.writeString(statDesc);
		dest.writeString(vmsId);
		dest.writeString(pageKey);
		dest.writeString(platform);
		dest.writeInt(seq);
		dest.writeInt(state);
		dest.writeInt(mode);
		dest.writeString(attr);
		dest.writeInt(serial);
	}

	/**
	 * Small url and label pair that can travel both as a Parcelable, through
	 * VideoItemImgTagCreator, and through Java serialization.
	 */
	public static class ImgTag implements Parcelable,Serializable {
		public static final Parcelable.Creator<ImgTag> CREATOR = new VideoItemImgTagCreator();

		private static final long serialVersionUID = 24L;

		private String url;
		private String label;


		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(url);
			dest.writeString(label);
		}

		public ImgTag() {
		}

		/**
		 * Reads url then label, the same order writeToParcel writes them.
		 */
		public ImgTag(Parcel in) {
			url = in.readString();
			label = in.readString();
		}
	}
}
