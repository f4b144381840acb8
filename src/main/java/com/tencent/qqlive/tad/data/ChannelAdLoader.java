/*
 * Holds the focus and stream ads of one channel and reports their exposures only while that
 * channel is the one in the shared static currentChannel. Items go into one of the two lists by
 * their loid value. After pinging the items a pv pass then flushes the queued Dp3 items inherited
 * from TadLoader. clear() empties both lists and starts a new load id.
 */
package com.tencent.qqlive.tad.data;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.tad.report.TadPing;
import com.tencent.qqlive.tad.utils.TLog;
import com.tencent.qqlive.tad.utils.TadImpressionUtil;
import com.tencent.qqlive.tad.utils.TadUtil;

import java.util.ArrayList;
import java.util.Iterator;

//扩展该 类成为 各个频道的管理者
public class ChannelAdLoader extends TadLoader {

	/**
	 * Shared by every loader; isCurrentChannel compares it with each loader's own channel, and the
	 * pv methods do nothing while they do not match.
	 */
	public static String currentChannel;//当前频道

	private ArrayList<TadPojo> focusAds = new ArrayList<TadPojo>();
	private ArrayList<TadPojo> streamAds = new ArrayList<TadPojo>();
	/**
	 * Assigned from outside; checkEmpty reports it once and then sets it back to null.
	 */
	public TadEmptyItem vacantEmpty;

	public ChannelAdLoader(String channel) {
		super();
		this.channel = channel;
	}
	
	public ArrayList<TadPojo> getFocusAds() {
		return focusAds;
	}

	/**
	 * 覆盖重置 焦点轮播 列表
	 * @param focusAds
	 */
	public void resetFocusAds(ArrayList<TadPojo> focusAds) {
		// Stores the given list itself, so later changes through either reference, including
		// clear(), affect both.
		this.focusAds = focusAds;
	}

 

	public void clear() {
		focusAds.clear();
		streamAds.clear();
		vacantEmpty = null;
		// A new UUID marks the items loaded after this point as belonging to a new load.
		loadId = TadUtil.getUUID();
	}

	/**
	 * loid 4 goes to the focus list and loid 1 to the stream list; any other loid and null items
	 * are dropped.
	 */
	public void addItem(TadPojo tadPojo) {
		if (tadPojo != null) {
			if (tadPojo.loid == 4) {
				focusAds.add(tadPojo);
			} else if (tadPojo.loid == 1) {
				streamAds.add(tadPojo);
			}
		}
	}

	public ArrayList<TadPojo> getStreamAds() {
		return streamAds;
	}

	public void checkEmpty(View currentView, int currentPosition) {
		
		if(null == currentView){
			return ;
		}
		
		if (vacantEmpty != null && !vacantEmpty.isExposured) {
			TadEmptyItem tadEmptyItem = (TadEmptyItem) vacantEmpty;
			// Only the second test matters, since it implies the first. With position 5, the empty
			// ad is reported once the list reaches position 8, not at 7.
			if (currentPosition > tadEmptyItem.position
					&& currentPosition > tadEmptyItem.position + 2) {
				vacantEmpty = null;
				// 上报曝光空广告PV
				TadImpressionUtil.getInstance().addImpressionItem(currentView,
						null, tadEmptyItem, 1);
			}
		}
	}

	/**
	 * Pings every focus item whose isPv is false: orders as exposures, empty items as empty
	 * reports, and other types are only logged. It then flushes the Dp3 queue. Nothing happens
	 * when this loader's channel is not the current one.
	 */
	public void doFocusPv() {
		if (isCurrentChannel()) {
			if (!TadUtil.isEmpty(focusAds)) {
				Iterator<TadPojo> iterator = focusAds.iterator();

				while (iterator.hasNext()) {
					TadPojo pojo = iterator.next();
					if (pojo != null && !pojo.isPv) {
						if (pojo instanceof TadOrder) {
							TadPing.pingExposure((TadOrder) pojo, false);
						} else if (pojo instanceof TadEmptyItem) {
							TadPing.pingEmpty((TadEmptyItem) pojo, false);
						}

						TLog.v("pvPingFodderAd: " + pojo);
					}
				}
			}

			reportDp3();
		}
	}

	/**
	 * Does the same as doFocusPv, but over the stream list.
	 */
	public void doStreamPv() {
		if (isCurrentChannel()) {
			if (!TadUtil.isEmpty(streamAds)) {
				Iterator<TadPojo> iterator = streamAds.iterator();

				while (iterator.hasNext()) {
					TadPojo pojo = iterator.next();
					if (pojo != null && !pojo.isPv) {
						if (pojo instanceof TadOrder) {
							TadPing.pingExposure((TadOrder) pojo, false);
						} else if (pojo instanceof TadEmptyItem) {
							TadPing.pingEmpty((TadEmptyItem) pojo, false);
						}

						TLog.v("pvPingStreamAd: " + pojo);
					}
				}
			}

			reportDp3();
		}
	}
	
	public boolean isCurrentChannel(){
		return TadUtil.isSameIgnoreCase(ChannelAdLoader.currentChannel, channel);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("channel");
		if (!TextUtils.isEmpty(channel)) {
			sb.append(channel);
		}
		sb.append("{");

		if (!TadUtil.isEmpty(focusAds)) {
			sb.append(focusAds);
			sb.append("\n");
		}

		if (!TadUtil.isEmpty(streamAds)) {
			sb.append(streamAds);
			sb.append("\n");
		}

		sb.append("}");
		return sb.toString();
	}
}
