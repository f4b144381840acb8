package com.tencent.qqlive.tad.manager;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.tad.cache.TadCache;
import com.tencent.qqlive.tad.cache.TadStat;
import com.tencent.qqlive.tad.data.ChannelAdItem;
import com.tencent.qqlive.tad.data.ChannelAdLoader;
import com.tencent.qqlive.tad.data.SplashAdLoader;
import com.tencent.qqlive.tad.data.TadCacheChannel;
import com.tencent.qqlive.tad.data.TadCacheSplash;
import com.tencent.qqlive.tad.data.TadLocItem;
import com.tencent.qqlive.tad.data.TadOrder;
import com.tencent.qqlive.tad.data.TadPlayRound;
import com.tencent.qqlive.tad.report.TadPing;
import com.tencent.qqlive.tad.utils.TLog;
import com.tencent.qqlive.tad.utils.TadUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the splash and channel ads the ad server answered (in memory and in TadCache), asks for
 * new ones when their interval has passed, and picks the ad to show: the splash of the day by its
 * rotation, a channel's stream ads at their seq and its focus ad by the channel's play round.
 */
public class TadManager {
	private static final String TAG = "TadManager";
	private static TadCacheSplash splashCache;
	private static TadCacheChannel channelCache;
	private static long lastSplashRequest;
	private static final HashMap<String, Long> channelRequestTimes = new HashMap<String, Long>();

	public static void start(boolean updateConfig) {
		if (TadUtil.CONTEXT == null) {
			TadUtil.initParams(QQLiveApplication.getAppContext());
		}
		TadPing.start();
		if (updateConfig) {
			TadConfig.getInstance().update(false);
		}
		updateSplashAd(false);
	}

	public static synchronized void stop(boolean saveCache) {
		TadPing.stop();
		if (saveCache) {
			TadCache.cacheSplashAd(splashCache);
			TadCache.cacheChannelAd(channelCache);
		}
	}

	public static synchronized void clear() {
		splashCache = new TadCacheSplash();
		channelCache = new TadCacheChannel();
		TadCache.cacheSplashAd(splashCache);
		TadCache.cacheChannelAd(channelCache);
	}

	/** Asks for the splash ads when forced or when the splash interval has passed. */
	public static void updateSplashAd(boolean force) {
		long now = System.currentTimeMillis();
		if (force || now - lastSplashRequest > TadConfig.getInstance().getSplashInterval() * 1000L) {
			lastSplashRequest = now;
			TadExecutor.requestSplashAd();
		}
	}

	public static synchronized void onSplashReceived(HashMap<String, TadOrder> orderMap, HashMap<String, TadLocItem> splashMap) {
		TadCacheSplash cache = new TadCacheSplash();
		cache.setOrderMap(orderMap);
		cache.setSplashAdMap(splashMap);
		cache.setPlayRound(getSplashCache().getPlayRound());
		splashCache = cache;
		TadCache.cacheSplashAd(cache);
		TLog.d(TAG, "splash received: " + splashMap);
		TadExecutor.loadSplashFodders(new ArrayList<TadOrder>(orderMap.values()));
	}

	/**
	 * The day's splash: the order at the play round in the day's rotation, skipping orders that
	 * reached their show limit. Null when the day has none.
	 */
	public static synchronized SplashAdLoader getSplashAd() {
		TadCacheSplash cache = getSplashCache();
		TadLocItem loc = cache.getSplashAdMap() == null ? null : cache.getSplashAdMap().get(TadUtil.getTodayDate());
		if (loc == null || TadUtil.isEmpty(loc.getOrderArray()) || cache.getOrderMap() == null) {
			return null;
		}
		String[] rotation = loc.getOrderArray();
		for (int i = 0; i < rotation.length; i++) {
			int index = (cache.getPlayRound() + i) % rotation.length;
			TadOrder order = cache.getOrderMap().get(rotation[index]);
			if (order == null || (order.pvLimit > 0 && TadStat.getInstance().hasReachLimit(order.oid, order.pvLimit))) {
				continue;
			}
			order = copy(order, TadUtil.LOID_SPLASH, TadUtil.LOST_SPLASH, loc, index);
			SplashAdLoader loader = new SplashAdLoader();
			loader.channel = TadUtil.LOST_SPLASH;
			loader.setOrder(order, order.subType);
			cache.setPlayRound(index + 1);
			TadCache.cacheSplashAd(cache);
			return loader;
		}
		return null;
	}

	public static synchronized TadOrder getOrderByOid(String oid) {
		TadOrder order = getSplashCache().getOrderMap() == null ? null : getSplashCache().getOrderMap().get(oid);
		if (order == null && getChannelCache().getOrderMap() != null) {
			order = getChannelCache().getOrderMap().get(oid);
		}
		return order;
	}

	public static synchronized void addPlayRound(int loid, String channel) {
		if (loid == TadUtil.LOID_FOCUS) {
			getPlayRound().addChannelFocusRound(channel);
		}
	}

	public static synchronized void onChannelReceived(HashMap<String, TadOrder> orderMap, HashMap<String, ChannelAdItem> channelMap,
			ArrayList<String> channels) {
		TadCacheChannel cache = getChannelCache();
		if (cache.getOrderMap() == null) {
			cache.setOrderMap(new HashMap<String, TadOrder>());
		}
		if (cache.getChannelMap() == null) {
			cache.setChannelMap(new HashMap<String, ChannelAdItem>());
		}
		cache.getOrderMap().putAll(orderMap);
		for (ChannelAdItem item : channelMap.values()) {
			ChannelAdItem old = cache.getChannelMap().get(item.getChannel());
			if (old == null) {
				cache.getChannelMap().put(item.getChannel(), item);
			} else {
				old.merge(item);
			}
		}
		cache.setDate(TadUtil.getTodayDate());
		TadCache.cacheChannelAd(cache);
	}

	/** The channel's stream ads, each at the seq its rotation gives. */
	public static synchronized void getStreamAd(ChannelAdLoader loader) {
		TadLocItem loc = getChannelLoc(loader.channel, false);
		if (loc == null || !loc.isValidStream()) {
			return;
		}
		String[] rotation = loc.getOrderArray();
		for (int i = 0; i < rotation.length; i++) {
			TadOrder order = getChannelCache().getOrderMap().get(rotation[i]);
			if (order != null) {
				order = copy(order, TadUtil.LOID_NEWS_FLOW, loader.channel, loc, i);
				order.seq = loc.getSeqArray()[i];
				order.loadId = loader.loadId;
				loader.addItem(order);
			}
		}
	}

	/**
	 * The channel's focus ad by its play round; asks for the channel's ads again (the runnable
	 * runs on the answer) when a runnable is given: the caller gives one only when the channel
	 * interval has passed (TadHelper.needRefresh).
	 */
	public static synchronized void getFocusAd(ChannelAdLoader loader, Runnable refresh) {
		TadLocItem loc = getChannelLoc(loader.channel, true);
		if (loc != null && !TadUtil.isEmpty(loc.getOrderArray())) {
			String[] rotation = loc.getOrderArray();
			int index = getPlayRound().getChannelFocusRound(loader.channel) % rotation.length;
			TadOrder order = getChannelCache().getOrderMap().get(rotation[index]);
			if (order != null) {
				order = copy(order, TadUtil.LOID_FOCUS, loader.channel, loc, index);
				order.loadId = loader.loadId;
				loader.addItem(order);
			}
		}
		if (refresh != null) {
			TadExecutor.requestChannelAd(loader.channel, refresh);
		}
	}

	/** True when the channel was never asked for, or its last request is older than interval seconds. */
	public static synchronized boolean shouldRequest(String channel, int interval) {
		Long last = channelRequestTimes.get(channel);
		long now = System.currentTimeMillis();
		if (last != null && now - last < interval * 1000L) {
			return false;
		}
		channelRequestTimes.put(channel, now);
		return true;
	}

	private static TadLocItem getChannelLoc(String channel, boolean focus) {
		TadCacheChannel cache = getChannelCache();
		if (cache.getChannelMap() == null || cache.getOrderMap() == null || cache.getChannelMap().get(channel) == null) {
			return null;
		}
		ChannelAdItem item = cache.getChannelMap().get(channel);
		return focus ? item.getFocusAd() : item.getStreamAd();
	}

	private static TadOrder copy(TadOrder source, int loid, String channel, TadLocItem loc, int index) {
		TadOrder order = new TadOrder(source);
		order.loid = loid;
		order.channel = channel;
		order.loc = loc.getLoc();
		order.requestId = loc.getReqId();
		order.serverData = loc.getServerData(index);
		order.index = index + 1;
		return order;
	}

	private static TadPlayRound getPlayRound() {
		TadCacheChannel cache = getChannelCache();
		if (cache.getPlayRound() == null) {
			cache.setPlayRound(new TadPlayRound());
		}
		return cache.getPlayRound();
	}

	private static TadCacheSplash getSplashCache() {
		if (splashCache == null) {
			splashCache = TadCache.readSplashCache();
			if (splashCache == null) {
				splashCache = new TadCacheSplash();
			}
		}
		return splashCache;
	}

	private static TadCacheChannel getChannelCache() {
		if (channelCache == null) {
			channelCache = TadCache.readChannelCache();
			if (channelCache == null) {
				channelCache = new TadCacheChannel();
			}
		}
		return channelCache;
	}
}
