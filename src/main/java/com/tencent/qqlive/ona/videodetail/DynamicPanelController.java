/*
 * Loads dynamic panel data through one model per extraInfo and type pair, and caches each finished
 * model's item holders under its cache key for the page to read. loadDynamic creates or reuses a
 * model in modelMap, registers this as its listener and asks it to load. onLoadFinish copies the
 * holders into itemCache and forwards the result to dataProvider. bindView collects views that
 * support auto refresh, and refreshAll triggers those views along with every model. unbind
 * detaches this from all models and empties all three collections, so loads must be requested
 * again afterwards.
 */
package com.tencent.qqlive.ona.videodetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.model.DynamicDataModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.IAutoRefreshONAView;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONADynamicPanelView;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.jce.ONADynamicPanel;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicPanelController extends DetailBasePresenter implements
		LoadFinishListener {

	/**
	 * Models keyed by extraInfo + "_" + type, as built in loadDynamic.
	 */
	private Map<String, DynamicDataModel> modelMap = new HashMap<String, DynamicDataModel>();
	/**
	 * Item holders keyed by each model's cache key. Each list object is reused and refilled when
	 * its model loads again.
	 */
	private Map<String, ArrayList<ItemHolder>> itemCache = new HashMap<String, ArrayList<ItemHolder>>();
	private List<IAutoRefreshONAView> autoRefreshViews = new ArrayList<IAutoRefreshONAView>();
	
	public DynamicPanelController(Context context, VideoDetailInfo detailInfo) {
		super(context, detailInfo);
	}

	@Override
	public void release() {
		unbind();
		this.dataProvider = null;
	}

	@Override
	public void unbind() {
		this.autoRefreshViews.clear();
		if (itemCache != null) {
			itemCache.clear();
		}
		if (!CommonUtils.isEmpty(modelMap)) {
			for (Map.Entry<String, DynamicDataModel> entry : modelMap
					.entrySet()) {
				DynamicDataModel model = entry.getValue();
				if (model != null) {
					model.removeListener(this);
				}
			}
			modelMap.clear();
		}
	}

	@Override
	void refresh() {
	}
	
	public void loadDynamic(String extraInfo, String type) {
		if (TextUtils.isEmpty(extraInfo) || TextUtils.isEmpty(type)) {
			return;
		}
		if (extraInfo.equalsIgnoreCase("UserVote")) {// 用户投票数据部分需要膜掉.
			return;
		}

		// Example: extraInfo "a" and type "b" give key "a_b". A cached model is reused only when
		// its own cache key equals this key; otherwise a new model replaces it in the map.
		String key = extraInfo + "_" + type;
		DynamicDataModel model = modelMap.get(key);
		if (model == null || !key.equals(model.getCacheKey())) {
			model = new DynamicDataModel(extraInfo, type);
		}
		modelMap.put(key, model);
		model.addListener(this);
		model.loadIfNeeded();
	}

	/**
	 * Re-registers as listener on every model and asks each one to load, then notifies each
	 * collected auto-refresh view. loadIfNeeded leaves the decision to fetch to the model.
	 */
	public void refreshAll() {
		if (!CommonUtils.isEmpty(modelMap)) {
			for (Map.Entry<String, DynamicDataModel> entry : modelMap
					.entrySet()) {
				DynamicDataModel model = entry.getValue();
				if (model != null) {
					AppLog.info("ONAVideoDetailModel", "refreshDynamic:" + entry.getKey());
					model.addListener(this);
					model.loadIfNeeded();
				}
			}
		}
		if (autoRefreshViews != null) {
			for (IAutoRefreshONAView onaView : autoRefreshViews) {
				if (onaView != null) {
					onaView.onAutoRefresh();
				}
			}
		}
	}
	
	/**
	 * Works like refreshAll but only on models whose type equals the argument, and it does not
	 * touch views. The loop runs while holding this object's lock.
	 */
	public void refreshByKey(String type) {
		synchronized (this) {
			if (TextUtils.isEmpty(type) || CommonUtils.isEmpty(modelMap)) {
				return;
			}
			for (Map.Entry<String, DynamicDataModel> entry : modelMap
					.entrySet()) {
				DynamicDataModel model = entry.getValue();
				if (model != null && type.equals(model.getType())) {
					AppLog.info("ONAVideoDetailModel", "refreshDynamic:" + entry.getKey());
					model.addListener(this);
					model.loadIfNeeded();
				}
			}
		}
	}
	
	public Map<String, ArrayList<ItemHolder>> getItemCache() {
		return itemCache;
	}
	
	@Override
	public void bindView(Object stuff, View view) {
		// Only views that implement auto refresh are kept. Each call appends the view to the list.
		if (view == null || !(view instanceof IAutoRefreshONAView)) {
			return;
		}
		this.autoRefreshViews.add((IAutoRefreshONAView) view);
	}

	@Override
	boolean bindHolder(ItemHolder holder, View view) {
		boolean ret = false;
		if (holder == null || holder.data == null || view == null) {
			return ret;
		}
		// Auto-refresh views are collected whatever the holder data is. Filling the view and
		// returning true happen only for a dynamic panel shown in a dynamic panel view.
		if (view instanceof IAutoRefreshONAView) {
			bindView(holder.data, view);
		}
		if (holder.data instanceof ONADynamicPanel && view instanceof ONADynamicPanelView) {
			((IONAView) view).SetData(holder.data);
			ret = true;
		}
		return ret;
	}

	@Override
	public int getPriority() {
		return 2;
	}

	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode,
			boolean hasMore, boolean isFirstPageReady) {
		// Loads with a non-zero errCode are dropped without touching the cache or notifying the
		// provider.
		if (errCode == 0 && model != null && model instanceof DynamicDataModel) {
			DynamicDataModel dynamicModel = ((DynamicDataModel) model);
			String key = dynamicModel.getCacheKey();
			// An empty holder list leaves the previous cache entry in place, but the provider is
			// still notified.
			if (!TextUtils.isEmpty(key) && !CommonUtils.isEmpty(dynamicModel.getItemHolders())) {
				ArrayList<ItemHolder> items = itemCache.get(key);
				if (items == null) {
					items = new ArrayList<ItemHolder>();
				} else {
					items.clear();
				}
				items.addAll(dynamicModel.getItemHolders());
				itemCache.put(key, items);
			}
			if (this.dataProvider != null) {
				// hasMore is always forwarded as false, whatever the model reported.
				dataProvider.onLoadFinish(model, errCode, false,
						isFirstPageReady);
			}
		}
	}

}
