/*
 * AdResponse subclass that also carries offline index data: an index list, a second vid, a loaded
 * flag, a video duration and an AdErrorCode returned by getView. The fields are package-private,
 * so code in this package can read them directly.
 */
package com.tencent.ads.offline;

import com.tencent.ads.service.AdResponse;
import com.tencent.ads.view.AdErrorCode;
import com.tencent.ads.view.AdRequest;

import java.util.ArrayList;

public class OfflineIndexRequest extends AdResponse {
	ArrayList<OfflineManager.Index> indexList;

	/**
	 * Only code in com.tencent.ads.offline can assign this; this class never does, so getView
	 * returns null until that code does.
	 */
	AdErrorCode view;

	String vid2;

	boolean loaded;

	/** The length of the video the offline ads play before. */
	int videoDuration;

	public OfflineIndexRequest(AdRequest adRequest, String vid, String iid,
			int type) {
		super(adRequest, vid, iid, type);
	}

	public void setVideoDuration(int videoDuration) {
		this.videoDuration = videoDuration;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public void setVid2(String vid2) {
		this.vid2 = vid2;
	}

	public AdErrorCode getView() {
		return this.view;
	}

	public void setIndexList(ArrayList<OfflineManager.Index> indexList) {
		this.indexList = indexList;
	}

	@Override
	public String toString() {
		return "--index-->" + indexList;
	}
}
