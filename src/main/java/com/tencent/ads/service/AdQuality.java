/*
 * Tracks one ad's landing-page timings. recordStartTime stamps the start and recordLpLoadEnd
 * measures the load time once. recordLpStayEnd measures the stay time from the load end, or counts
 * the whole span as load time when no load end was seen. toJson and the Parcel form export the
 * shown time and both durations, and the Parcel also carries adType. bytes, startTime and
 * lpLoadedTime are exported by neither.
 */
package com.tencent.ads.service;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdQuality implements Parcelable {
	long lpLoadDuration; // 端外页载入时间
	/**
	 * -1 marks a stay time that has not been measured.
	 */
	long lpStayDuration = -1; // 反馈页停留时间
	long adShownTime; // 广告开始播放的时间
	private transient long lpLoadedTime; // 端外页载入时间（不上传）
	private transient long startTime;
	public int adType;
	/** The bytes of the ad video this entry stands for; nothing in the SDK counts them yet. */
	long bytes;

	public AdQuality() {
	}

	public long getBytes() {
		return bytes;
	}

	public long getTotalDuration() {
		// The -1 default counts as 0: a load time of 800 with a stay of -1 gives 800.
		return this.lpLoadDuration + Math.max(this.lpStayDuration, 0);
	}

	public long getLpLoadDuration() {
		return this.lpLoadDuration;
	}

	public long getLpStayDuration() {
		return this.lpStayDuration;
	}

	public void setAdShownTime(long time) {
		// Converts milliseconds to rounded seconds: 2500 gives 3 and 1499 gives 1.
		this.adShownTime = Math.round(time / 1000f);
	}
	

	public void recordStartTime() {
		this.startTime = System.currentTimeMillis();
	}

	public void recordLpLoadEnd() {
		// 取连续二次调用中第一次执行的结果
		if (this.lpLoadDuration > 0) {
			return;
		}
		// Without a prior recordStartTime nothing is recorded. Started at T and called at T+800,
		// this sets lpLoadDuration to 800 and lpLoadedTime to T+800.
		if (this.startTime > 0) {
			this.lpLoadedTime = System.currentTimeMillis();
			this.lpLoadDuration = lpLoadedTime - this.startTime;
		}
	}

	public void recordLpStayEnd() {
		// The first branch runs only when no load end was recorded: the whole span becomes the
		// load time and the stay stays -1. Otherwise, with the load end at T+800 and this call at
		// T+5800, the stay becomes 5000.
		if (this.lpLoadedTime == 0 && this.startTime > 0
				&& this.lpLoadDuration == 0) {
			this.lpLoadDuration = System.currentTimeMillis() - this.startTime;
		} else if (this.lpLoadedTime > 0
				&& this.lpStayDuration <= 0) {
			// **** 保证lpStayDuration还没设置才会设置
			this.lpStayDuration = System.currentTimeMillis() - this.lpLoadedTime;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("adDidShownTime", this.adShownTime);
		object.put("lpLoadDuration", this.lpLoadDuration);
		object.put("lpStayDuration", this.lpStayDuration);
		return object;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(adType);
		dest.writeLong(this.adShownTime);
		dest.writeLong(this.lpLoadDuration);
		dest.writeLong(this.lpStayDuration);
	}

	public static final Parcelable.Creator<AdQuality> CREATOR = new Creator<AdQuality>() {
		@Override
		public AdQuality[] newArray(int size) {
			return new AdQuality[size];
		}

		@Override
		public AdQuality createFromParcel(Parcel in) {
			// Reads fields in exactly the order writeToParcel writes them, so the two must change
			// together.
			AdQuality adQuality = new AdQuality();
			adQuality.adType = in.readInt();
			adQuality.adShownTime = in.readLong();
			adQuality.lpLoadDuration = in.readLong();
			adQuality.lpStayDuration = in.readLong();
			return adQuality;
		}
	};
}
