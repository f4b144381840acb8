/*
 * Chooses and shows the introduction text for a detail page from a map of introductions keyed by
 * string. setIntroductions fills the map. bindHolder records the holder's data key and fills the
 * view, and refresh, run on bus event 200, redraws the last bound view. Both paths look up the
 * data key first, then let resolveIntroduction replace the result with an introduction named by
 * expansion data for the current column, cover or video. The key actually used is recorded in
 * currentIntroKey. unbind clears the keys and the map but keeps the view reference.
 */
package com.tencent.qqlive.ona.videodetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.event.BusEvent;
import com.tencent.qqlive.ona.onaview.ONADetailsIntroductionView;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.jce.ExpansionData;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsIntroduction;
import com.tencent.qqlive.ona.protocol.jce.VideoIntroduction;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 简介页面Controller
 * 
 */
public class IntroductionController extends DetailBasePresenter {
	/**
	 * Last bound introduction view. refresh writes to it, and unbind leaves it set.
	 */
	private ONADetailsIntroductionView introView;
	private String dataKey = null;
	/**当前用于显示的简介的Key*/
	private String currentIntroKey = null;
	/**所有当前视频对应的简介*/
	private Map<String, VideoIntroduction> introMap = new HashMap<String, VideoIntroduction>();
	
	public IntroductionController(Context context, VideoDetailInfo detailInfo) {
		super(context, detailInfo);
	}
	@Override
	void release() {
		unbind();
	}
	@Override
	void unbind() {
		currentIntroKey = null;
		dataKey = null;
		introMap.clear();
	}
	
	/**
	 * Replaces the whole map, and a null argument just empties it. Entries are copied into this
	 * controller's own map, so later changes to introDic are not seen here.
	 */
	public void setIntroductions(Map<String, VideoIntroduction> introDic) {
		introMap.clear();
		if (introDic != null) {
			introMap.putAll(introDic);
		}
	}
	
	@Override
	void refresh() {
		// Nothing happens until a view has been bound. A null result leaves the view as it was.
		// The first argument is null, so only the introduction is passed.
		if (introView != null) {
			VideoIntroduction intro = getIntroduction(dataKey);
			intro = resolveIntroduction(intro);
			if (intro != null) {
				introView.SetData(null, intro);
			}
		}
	}
	
	/**
	 * Returns null for an empty key or an empty map; otherwise returns the entry, which may itself
	 * be null.
	 */
	public VideoIntroduction getIntroduction(String dataKey) {
		if (TextUtils.isEmpty(dataKey) || CommonUtils.isEmpty(introMap)) {
			return null;
		}
		return introMap.get(dataKey);
	}
	
	public String getCurrentIntroKey() {
		return currentIntroKey;
	}
	
	@Override
	void bindView(Object stuff, View view) {
		if (stuff == null || view == null) {
			return;
		}
		if (!(stuff instanceof ONADetailsIntroduction)) {
			return;
		}
		if (view instanceof ONADetailsIntroductionView) {
			introView = (ONADetailsIntroductionView) view;
		}
	}
	
	@Override
	boolean bindHolder(ItemHolder holder, View view) {
		if (holder == null || holder.data == null || view == null) {
			return false;
		}
		// Handles only holders with view type 12 whose data and view are both introduction types;
		// every other combination returns false.
		if (holder.viewType != 12 || !(holder.data instanceof ONADetailsIntroduction) || !(view instanceof ONADetailsIntroductionView)) {
			return false;
		}
		boolean ret = false;
		bindView(holder.data, view);
		ONADetailsIntroduction itemView = (ONADetailsIntroduction) holder.data;
		ONADetailsIntroductionView introView = (ONADetailsIntroductionView) view;
		// The data key is stored before the lookup so that refresh later uses the same key.
		// currentIntroKey starts as this key, and resolveIntroduction may replace it.
		this.dataKey = itemView.dataKey;
		this.currentIntroKey = dataKey;
		VideoIntroduction intro = getIntroduction(dataKey);
		intro = resolveIntroduction(intro);
		introView.SetData(itemView, intro);
		ret = true;
		return ret;
	}
	
	/**
	 * Checks the column lid first, then the cover cid, then the video vid. The first expansion
	 * entry whose introKey names an introduction in the map wins. Example: if the column has no
	 * usable entry but the cover's entry names key k, and k is in the map, the introduction for k
	 * is returned and currentIntroKey becomes k. With no video item, expansion map or
	 * introductions, the passed intro is kept and the key falls back to dataKey.
	 */
	private VideoIntroduction resolveIntroduction(VideoIntroduction intro) {
		if (pageInfo.videoItem == null || CommonUtils.isEmpty(pageInfo.expansionMap) || CommonUtils.isEmpty(introMap)) {
			currentIntroKey = dataKey;
			return intro;
		}
		if (pageInfo.columnItem != null && !TextUtils.isEmpty(pageInfo.columnItem.lid)) {
			ExpansionData expansionData = pageInfo.findExpansionData(pageInfo.columnItem.lid);
			if (expansionData != null && !TextUtils.isEmpty(expansionData.introKey) && introMap.get(expansionData.introKey) != null) {
				currentIntroKey = expansionData.introKey;
				return introMap.get(currentIntroKey);
			}
		}
		if (pageInfo.coverItem != null && !TextUtils.isEmpty(pageInfo.coverItem.cid)) {
			ExpansionData expansionData = pageInfo.findExpansionData(pageInfo.coverItem.cid);
			if (expansionData != null && !TextUtils.isEmpty(expansionData.introKey) && introMap.get(expansionData.introKey) != null) {
				currentIntroKey = expansionData.introKey;
				return introMap.get(currentIntroKey);
			}
		}
		if (pageInfo.videoItem != null && !TextUtils.isEmpty(pageInfo.videoItem.vid)) {
			ExpansionData expansionData = pageInfo.findExpansionData(pageInfo.videoItem.vid);
			if (expansionData != null && !TextUtils.isEmpty(expansionData.introKey) && introMap.get(expansionData.introKey) != null) {
				currentIntroKey = expansionData.introKey;
				return introMap.get(currentIntroKey);
			}
		}
		currentIntroKey = dataKey;
		return intro;
	}

	@Override
	public boolean handle(BusEvent event) {
		if (event == null)
			return false;
		// The base class sees every event first. This method returns false for all events,
		// including 200.
		super.handle(event);
		switch (event.getType()) {
		case 200:
			refresh();
			break;
		}
		return false;
	}
	
	@Override
	public int getPriority() {
		return 2;
	}

}
