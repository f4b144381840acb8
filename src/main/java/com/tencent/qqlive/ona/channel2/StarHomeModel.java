/*
 * Loads a star's home page. A StarHomeRequest is sent, and onResult turns the response's UI lines
 * into item holders. While doing so it keeps the star introduction, indexes star lists by data key
 * and starts a DynamicDataModel for each dynamic panel. When the response names a news data key, a
 * StarNewsListModel is created; its results, and sub-model results through SubModelLoadListener,
 * reach this model's listeners as non-refresh loads. requestId is -1 while no home request is in
 * flight, and the request paths and onResult lock on this around it and the shared collections.
 */
package com.tencent.qqlive.ona.channel2;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.DynamicDataModel;
import com.tencent.qqlive.ona.model.StarNewsListModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.ActorList;
import com.tencent.qqlive.ona.protocol.jce.CoverDataList;
import com.tencent.qqlive.ona.protocol.jce.ONADynamicPanel;
import com.tencent.qqlive.ona.protocol.jce.ONAStarIntroduction;
import com.tencent.qqlive.ona.protocol.jce.ONAStarList;
import com.tencent.qqlive.ona.protocol.jce.StarHomeRequest;
import com.tencent.qqlive.ona.protocol.jce.StarHomeResponse;
import com.tencent.qqlive.ona.protocol.jce.TempletLine;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StarHomeModel extends DelayedLoadModel implements
		LoadFinishListener, ResultCallback {
	private String actorId = null;
	private int requestId = -1;
	private ActorInfo actorInfo = null;
	private ONAStarIntroduction starIntroduction = null;

	private ArrayList<ItemHolder> itemHolders = new ArrayList<ItemHolder>();
	private Map<String, ONAStarList> starLists = new HashMap<String, ONAStarList>();
	private Map<String, CoverDataList> coverDataMap = null;
	private Map<String, ActorList> actorDataMap = null;
	private Map<String, DynamicDataModel> subModels = new HashMap<String, DynamicDataModel>();

	/**
	 * Package-visible so SubModelLoadListener can fill it; keyed by each sub-model's cache key.
	 */
	Map<String, ArrayList<ItemHolder>> newsDataMap = new HashMap<String, ArrayList<ItemHolder>>();
	private String starNewsDataKey = null;
	private StarNewsListModel newsModel = null;
	private boolean hasMore = false;

	private SubModelLoadListener subModelListener = new SubModelLoadListener(
			this);

	public StarHomeModel(String actorId) {
		this.actorId = actorId;
	}

	/**
	 * Replays what is already loaded before asking for fresh data: the page itself as a refresh,
	 * then, if news or sub-model items exist, a second non-refresh notice; both pass 200 to
	 * postLoadFinish. The request afterwards is skipped while one is still in flight.
	 */
	public void notifyDataChanged() {
		synchronized (this) {
			final ArrayList<ItemHolder> itemHolders = this.itemHolders;
			if (!itemHolders.isEmpty()) {
				postLoadFinish(this, 0, true, hasMore,
						200);
				if (!CommonUtils.isEmpty(newsDataMap)
						|| (newsModel != null && !CommonUtils.isEmpty(newsModel
								.getDataList())))
					postLoadFinish(this, 0, false, hasMore,
							200);
			}
			sendStarHomeRequest();
		}
	}

	/**
	 * Returns the id of the in-flight request if any; an empty actor id reports -802 and leaves
	 * requestId at -1.
	 */
	private int sendStarHomeRequest() {
		if (requestId != -1) {
			return requestId;
		}
		if (TextUtils.isEmpty(actorId)) {
			notifyError(-802);
		} else {
			requestId = ProtocolManager.nextRequestId();
			StarHomeRequest req = new StarHomeRequest();
			if (!TextUtils.isEmpty(actorId))
				req.actorId = actorId;
			ProtocolManager.getInstance().send(requestId, req, this);
		}
		return requestId;
	}

	/**
	 * Unlike sendStarHomeRequest, only a null actor id is rejected here, so an empty id is still
	 * sent.
	 */
	public void loadStarHome() {
		if (actorId == null) {
			notifyLoadFinish(this, -802, true, false);
		} else {
			synchronized (this) {
				if (requestId == -1) {
					StarHomeRequest req = new StarHomeRequest();
					req.actorId = actorId;
					requestId = ProtocolManager.nextRequestId();
					ProtocolManager.getInstance()
							.send(requestId, req, StarHomeModel.this);
				}
			}
		}
	}

	public ActorInfo getActorInfo() {
		return actorInfo;
	}

	public ONAStarIntroduction getStarIntroduction() {
		return starIntroduction;
	}

	public ONAStarList getStarList(String dataKey) {
		return CommonUtils.isEmpty(starLists) ? null : starLists.get(dataKey);
	}

	public ArrayList<ItemHolder> getItemHolders() {
		return itemHolders;
	}

	public CoverDataList getCoverData(String dataKey) {
		return coverDataMap == null || coverDataMap.size() <= 0 ? null
				: coverDataMap.get(dataKey);
	}

	public Map<String, ArrayList<ItemHolder>> getNewsDataMap() {
		return newsDataMap;
	}

	public void refreshNewsModel() {
		if (newsModel != null)
			newsModel.loadNextPage();
	}

	public ArrayList<ItemHolder> getNewsItems() {
		return newsModel != null ? newsModel.getDataList() : null;
	}

	/**
	 * Clearing requestId first lets the next load send a new request whatever this result is, and
	 * star lists are cleared even when the response turns out to be an error. A transport error is
	 * passed on as its own code; a response with a non-zero code or no UI data is passed on as
	 * -865.
	 */
	@Override
	public void onResult(int requestId, int errCode, JceStruct req,
			JceStruct rsp) {
		synchronized (this) {
			this.requestId = -1;
			starLists.clear();

			if (errCode != 0 || rsp == null) {
				notifyLoadFinish(this, errCode, true, false);
				return;
			}
			StarHomeResponse response = (StarHomeResponse) rsp;
			if (response.errCode != 0 || response.uiData == null) {
				notifyLoadFinish(this, -865, true,
						false);
				return;
			}
			actorInfo = response.actorInfo;
			starNewsDataKey = response.starNewsDataKey;
			coverDataMap = response.coverDataMap;
			actorDataMap = response.actorDataMap;

			if (response.uiData != null) {
				ArrayList<ItemHolder> itemHolders = buildItemHolders(response);
				// An empty build keeps the previous items, but listeners are still told the
				// refresh finished.
				if (itemHolders != null && !itemHolders.isEmpty()) {
					this.itemHolders.clear();
					this.itemHolders.addAll(itemHolders);
				}
				notifyLoadFinish(this, 0, true, false);

				// Each successful response with a news key creates a new news model, which this
				// model listens to and refreshes.
				if (!TextUtils.isEmpty(starNewsDataKey)) {
					newsModel = new StarNewsListModel(starNewsDataKey);
					newsModel.addListener(this);
					newsModel.refreshIfNeeded();
				}
			}
		}
	}

	/**
	 * Skips lines without an item or item data, and holders the builder rejects. View type 19 is
	 * kept as the star introduction, 4 is indexed in starLists by its data key, and 46 starts a
	 * sub-model when its type and data key are both set. Every accepted holder, these included,
	 * goes into the returned list, which is null only when uiData is null.
	 */
	private ArrayList<ItemHolder> buildItemHolders(StarHomeResponse response) {
		ArrayList<ItemHolder> itemHolders = null;
		if (response.uiData != null) {
			itemHolders = new ArrayList<ItemHolder>();
			for (TempletLine line : response.uiData) {
				if (line.item == null || line.item.data == null) {
					continue;
				}
				ItemHolder item = ONAViewTools.builderItemHolder(
						line.item.itemType, line.item.data);
				if (item != null) {
					if (item.viewType == 19) {
						starIntroduction = (ONAStarIntroduction) item.data;
					} else if (item.viewType == 4) {
						ONAStarList starList = (ONAStarList) item.data;
						starLists.put(starList.dataKey, starList);
					} else if (item.viewType == 46) {
						ONADynamicPanel obj = (ONADynamicPanel) item.data;
						if (obj != null && !TextUtils.isEmpty(obj.type)
								&& !TextUtils.isEmpty(obj.dataKey))
							loadSubModel(obj.type, obj.dataKey);
					}
					itemHolders.add(item);
				}
			}
		}
		return itemHolders;
	}

	/**
	 * A stored model is reused only when its own cache key equals type + "_" + dataKey; for
	 * example type "a" and key "b" give "a_b". The listener is added and loadIfNeeded called on
	 * every call.
	 */
	public void loadSubModel(String type, String dataKey) {
		if (TextUtils.isEmpty(type) || TextUtils.isEmpty(dataKey))
			return;
		final String cacheKey = type + "_" + dataKey;
		DynamicDataModel model = subModels.get(cacheKey);
		if (model == null || !cacheKey.equals(model.getCacheKey())) {
			model = new DynamicDataModel(type, dataKey);
		}
		subModels.put(cacheKey, model);
		model.addListener(subModelListener);
		model.loadIfNeeded();
	}

	/**
	 * Only news model results are forwarded, as non-refresh loads whose next-page flag comes from
	 * the news model rather than from the argument.
	 */
	@Override
	public void onLoadFinish(DelayedLoadModel sender, int errCode,
			boolean isRefresh, boolean hasNext) {
		if (sender == newsModel && sender != null) {
			notifyLoadFinish(newsModel, errCode, false, newsModel.hasMorePages());
		}
	}

	protected void notifyError(int errCode) {

		super.notifyLoadFinish(this, errCode, true, false);
	}

}
