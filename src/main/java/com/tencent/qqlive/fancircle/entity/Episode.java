/*
 * Parcelable description of one video episode, sent between Android components as a parcel.
 * writeToParcel and readFromParcel move the fields in one fixed sequence, with booleans as 0/1
 * ints and the extra info as a generic value. CREATOR rebuilds instances through the parcel
 * constructor. Four fields are never written, so a rebuilt copy carries their initial values.
 */
package com.tencent.qqlive.fancircle.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Episode implements Parcelable {
	private String episodeId;
	private int episodeIndex;
	private int seasonId;
	private String episodeName;
	private int type;
	private String videoId;
	private String albumId;
	private String coverUrl;
	private int status;
	private int quality;

	private String episodeCover;
	private String episodeTitle;
	private String episodeSubtitle;
	// 剧集描述
	private String desc;
	private int rank;
	private int total;
	// 视频更新了几集
	private int newCount;
	private String ext;
	// 播放次数
	private int playTime;
	// 喜欢数量
	private int likeCount;
	private int commentCount;
	private boolean isPaid;
	// 0 点播, 1 直播
	private boolean isLive;
	// 排序
	private int sortIndex;
	private String label;
	/**
	 * New episodes start as new; a rebuilt copy takes whatever value was written, because
	 * readFromParcel overwrites this initializer.
	 */
	private boolean isNew = true;
	private String shareUrl;

	private int progress;

	// 是否可以下载
	private boolean isDownloadable;
	// 是否有下一页
	private boolean hasNext;
	private String imageUrl;

	private boolean isFree;// 是否免费
	private boolean isVip;// 是否VIP
	private boolean isSelected;
	private String author;// 作者
	private String tags;

	/**
	 * isHidden, lastWatchTime, isSelect and isCurrent are not parcelled; after a round trip they
	 * are back to false, 0, false and false.
	 */
	private boolean isHidden = false;
	private long lastWatchTime = 0;

	// 记录是否被勾选
	private boolean isSelect = false;
	private EpisodeExtraInfo extraInfo = null;

	private boolean isCurrent = false;
	private long duration = 0; // 当前时长
	
	/**
	 * Strings other than episodeName stay null here, so callers must handle null ids and URLs.
	 */
	public Episode()
	{
		episodeIndex = 0;
		seasonId = 0;
		type = 0;
		status = 0;
		episodeName = "";
		quality = 0;
	}
	
	/**
	 * Field initializers run before this body, which is what gives the unparcelled fields their
	 * defaults.
	 */
	public Episode(Parcel in)
	{
		readFromParcel(in);
	}
	
	public Episode(String episodeId, String episodeName, String videoId, String albumId, int type, String coverUrl, int episodeIndex, int status, int quality) 
	{
		this.episodeId = episodeId;
		this.episodeName = episodeName;
		this.videoId = videoId;
		this.albumId = albumId;
		this.type = type;
		this.coverUrl = coverUrl;
		this.episodeIndex = episodeIndex;
		this.status = status;
		this.quality = quality;
	}

	public String getEpisodeId() {
		return episodeId;
	}

	public void readFromParcel(Parcel in) 
	{
		//注意这里读出的顺序和writeToParcel中保持一致，否者会出现对应的Field值错乱
		episodeId = in.readString();
		episodeTitle = in.readString();
		episodeCover = in.readString();
		duration = in.readLong();
		episodeSubtitle = in.readString();
		episodeName = in.readString();
		episodeIndex = in.readInt();
		seasonId = in.readInt();
		type = in.readInt();
		videoId = in.readString();
		albumId = in.readString();
		coverUrl = in.readString();
		status = in.readInt();
		desc = in.readString();
		rank = in.readInt();
		total = in.readInt();
		quality = in.readInt();
		progress = in.readInt();
		isNew = in.readInt() == 1;
		playTime = in.readInt();
		likeCount = in.readInt();
		// isPaid is tested with != 0 while the other flags use == 1; for the 1 or 0 that
		// writeToParcel emits, both give the same result.
		isPaid = in.readInt() != 0;
		commentCount = in.readInt();
		shareUrl = in.readString();
		isLive = in.readInt() == 1;
		sortIndex = in.readInt();
		label = in.readString();
		newCount = in.readInt();
		ext = in.readString();
		isFree = in.readInt() == 1;
		isVip = in.readInt() == 1;
		isSelected = in.readInt() == 1;
		imageUrl = in.readString();
		author = in.readString();
		tags = in.readString();
		isDownloadable = in.readInt() == 1;
		hasNext = in.readInt() == 1;
		// Loading with EpisodeExtraInfo's class loader lets readValue find that class; a null
		// written by writeValue comes back as null.
		extraInfo = (EpisodeExtraInfo) in.readValue(EpisodeExtraInfo.class.getClassLoader());
	}

	/**
	 * 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Each write pairs with the read at the same position in readFromParcel; adding, removing
		// or reordering one on only one side shifts every later value, so later fields receive
		// another field's data.
		dest.writeString(episodeId);
		dest.writeString(episodeTitle);
		dest.writeString(episodeCover);
		dest.writeLong(duration);
		dest.writeString(episodeSubtitle);
		dest.writeString(episodeName);
		dest.writeInt(episodeIndex);
		dest.writeInt(seasonId);
		dest.writeInt(type);
		dest.writeString(videoId);
		dest.writeString(albumId);
		dest.writeString(coverUrl);
		dest.writeInt(status);
		dest.writeString(desc);
		dest.writeInt(rank);
		dest.writeInt(total);
		dest.writeInt(quality);
		dest.writeInt(progress);
		dest.writeInt((isNew) ? 1 : 0);
		dest.writeInt(playTime);
		dest.writeInt(likeCount);
		dest.writeInt((isPaid) ? 1 : 0);
		dest.writeInt(commentCount);
		dest.writeString(shareUrl);
		dest.writeInt((isLive) ? 1 : 0);
		dest.writeInt(sortIndex);
		dest.writeString(label);
		dest.writeInt(newCount);
		dest.writeString(ext);
		dest.writeInt((isFree) ? 1 : 0);
		dest.writeInt((isVip) ? 1 : 0);
		dest.writeInt((isSelected) ? 1 : 0);
		dest.writeString(imageUrl);
		dest.writeString(author);
		dest.writeString(tags);
		dest.writeInt((isDownloadable) ? 1 : 0);
		dest.writeInt((hasNext) ? 1 : 0);
		dest.writeValue(extraInfo);
	}

	/**
	 * Android's parcel machinery uses this to rebuild Episodes and arrays of them; each instance
	 * comes from the parcel constructor.
	 */
	public static final Parcelable.Creator<Episode> CREATOR = new Parcelable.Creator<Episode>() {
		public Episode createFromParcel(Parcel in) {
			return new Episode(in);
		}

		public Episode[] newArray(int size) {
			return new Episode[size];
		}
	};

}
