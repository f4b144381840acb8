/*
 * Keeps a channel list in channelCache (a ChannelListSource) and keeps it current. requestChannels
 * runs ChannelRefreshTask on the thread pool, which reads the cached reply and then sends a
 * ChannelListRequest; ChannelProtocolCallback applies the reply. Both paths report through
 * notifyChannelLoaded. requestId is shared with the callback. channelCache must be set before any
 * load, and cacheKey must be set for the cache to be read.
 */
package com.tencent.qqlive.ona.model.loader;

import android.content.Context;
import android.os.SystemClock;

import com.tencent.qqlive.ona.base.AppSwitchListener;
import com.tencent.qqlive.ona.base.AppSwitchNotifier;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.model.ChannelListSource;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;
import com.tencent.qqlive.ona.protocol.jce.ChannelListRequest;
import com.tencent.qqlive.ona.protocol.jce.ChannelListResponse;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;

/**
 * 用作 {@link ChannelListSource}的数据加载管理：从本地缓存读取频道列表，并通过网络请求更新。
 * Base class of channel data source.
 */
public abstract class ChannelListModel extends DelayedLoadModel implements AppSwitchListener {
	/**
	 * Set by the first loadFromCache call that gets past the check and never reset in this class,
	 * so later calls skip the cache read.
	 */
	protected boolean			loading;

	protected String			cacheKey	= null;

	/**
	 * -1 means no channel request is in flight; ChannelProtocolCallback puts it back to -1 when a
	 * reply arrives.
	 */
	protected int				requestId	= -1;

	protected ChannelListSource	channelCache	= null;

	int							channelType	= 0;
	protected ResultCallback		protocolCallback	= new ChannelProtocolCallback(this);

	public ChannelListModel(int ct) {
		channelType = ct;
		AppSwitchNotifier.addListener(this);
	}

	/**
	 * When both lists are empty it reads the cache and then the network; otherwise it reports
	 * success at once with the lists already held.
	 */
	public void loadIfEmpty() {
		if (channelCache.getChannelList().isEmpty() && channelCache.getSelectedChannels().isEmpty())
			requestChannels();
		else
			notifyChannelLoaded(0);
	}

	public final void loadFromCache() {
		if ((cacheKey != null) && !loading)
			synchronized (this) {
				if (!loading) {
					loading = true;
					ChannelListResponse resp = new ChannelListResponse();
					if (ProtocolPackage.readFromCache(resp, cacheKey) && resp.list != null && !resp.list.isEmpty()) {
						AppLog.debug("RecommendPagerBaseModel", "type:" + channelType + ",listCount:" + resp.list.size());

						// The cached list goes through the same removeChannels call used for
						// network replies. Listeners are told of success whether or not anything
						// changed.
						channelCache.removeChannels(resp.list);
						notifyChannelLoaded(0);
					}
				}
			}

	}

	protected void requestChannels() {
		ThreadPoolManager.getInstance().execute(new ChannelRefreshTask(this));
	}

	protected int sendRequest() {
		// A request still in flight is reused, so repeated calls send only one request.
		if (requestId != -1)
			return requestId;
		else {
			ChannelListRequest req = new ChannelListRequest();
			req.type = channelType;
			requestId = ProtocolManager.nextRequestId();
			return ProtocolManager.getInstance().send(requestId, req, protocolCallback);
		}
	}

	long	lastSwitchTime;

	@Override
	public void onSwitchFront(Context context) {
		// 1000*60*10 = 600000 ms. Coming back to the foreground refetches only when ten minutes
		// have passed since lastSwitchTime, which the callback sets on a successful reply.
		if ((SystemClock.elapsedRealtime() - lastSwitchTime) >= 1000 * 60 * 10)
			sendRequest();
	}

	@Override
	public void onSwitchBackground(Context context) {
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// 接口方法

	protected void notifyChannelLoaded(int errCode) {
		// Every channel result is reported as a first page with no next page.
		super.notifyLoadFinish(this, errCode, true, false);
	}

	public ArrayList<ChannelListItem> getItems() {
		return channelCache.getChannelList();
	}

	public ArrayList<ChannelListItem> getSecondaryItems() {
		return channelCache.getSelectedChannels();
	}

	public ArrayList<ChannelListItem> getExtraItems() {
		return channelCache.getDefaultChannels();
	}

	// 更新频道列表，有变化时通知
	public void updateChannels(ArrayList<ChannelListItem> list, ArrayList<ChannelListItem> selectedList) {
		// Listeners are told only when replaceChannels reports a change.
		if (channelCache.replaceChannels(list, selectedList))
			notifyChannelLoaded(0);
	}
}
