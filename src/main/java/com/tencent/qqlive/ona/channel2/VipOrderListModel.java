/*
 * Pages through a user's VIP orders with VipOrderListRequest, reading the error code, page
 * context, next-page flag and items out of each VipOrderListResponse for PagedListModel. It also
 * tracks the order total the server reports, raising a changed flag when the total moves and
 * saving the flag and total in shared preferences. Every refresh response is also written to a
 * file whose path comes from the user id. Without a user id, refresh reports -802 and next-page
 * loads do nothing.
 */
package com.tencent.qqlive.ona.channel2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.VipOrderItem;
import com.tencent.qqlive.ona.protocol.jce.VipOrderListRequest;
import com.tencent.qqlive.ona.protocol.jce.VipOrderListResponse;
import com.tencent.qqlive.ona.utils.FileUtil;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class VipOrderListModel extends PagedListModel<VipOrderItem> implements LoadFinishListener {
	/**
	 * The list getDataList hands the pages (they show it as it is): the request thread builds
	 * dataList, and this is filled from it on the main thread as the listeners are told, before
	 * them (the model is its own first listener).
	 */
	private final ArrayList<VipOrderItem> shownList = new ArrayList<VipOrderItem>();
	private int total = 0;
	private boolean changedState = false;
	private String preferenceKey = null;
	private String userId = null;

	public VipOrderListModel(String userId) {
		super();
		this.userId = userId;
		preferenceKey = CachePaths.getVipOrderListModelPath(this.userId);
		addListener(this);
	}

	@Override
	public ArrayList<VipOrderItem> getDataList() {
		return shownList;
	}

	@Override
	public void onLoadFinish(DelayedLoadModel source, int errCode, boolean isFirstPage, boolean hasNextPage) {
		// Copied under the model's lock; the copy is the whole dataList on every notice, error or
		// not.
		synchronized (this) {
			shownList.clear();
			shownList.addAll(dataList);
		}
	}

	@Override
	public void refreshIfNeeded() {
		if(TextUtils.isEmpty(this.userId))
			notifyLoadFinish(this, -802, true, hasNextPage);
		else
			super.refreshIfNeeded();
	}

	@Override
	public void loadNextPage() {
		if(!TextUtils.isEmpty(this.userId))
			super.loadNextPage();
	}

	public int getOrderListTotal() {
		return total;
	}

	public boolean hasChangedState() {
		return changedState;
	}

	/**
	 * Clears the flag and persists it with the current total.
	 */
	public void resetChangedState() {
		changedState = false;
		saveState(changedState, total);
	}

	/**
	 * A refresh request carries no page context, so it asks for the first page; next-page requests
	 * pass the last attachInfo.
	 */
	@Override
	protected int sendRefreshRequest() {
		VipOrderListRequest req = new VipOrderListRequest();
		final int requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, req, this);
		return requestId;
	}

	@Override
	protected int sendNextPageRequest() {
		VipOrderListRequest req = new VipOrderListRequest();
		final int requestId = ProtocolManager.nextRequestId();
		req.pageContext = attachInfo;
		ProtocolManager.getInstance().send(requestId, req, this);
		return requestId;
	}

	/**
	 * A missing response gives -862; otherwise the response's own errCode is returned.
	 */
	@Override
	protected int parseErrCode(JceStruct ret) {
		if (ret == null) {
			return -862;
		} else {
			VipOrderListResponse response = (VipOrderListResponse) ret;
			return (response.errCode != 0 || response.orderItemList == null) ? response.errCode : 0;
		}
	}

	@Override
	protected String parseAttachInfo(JceStruct ret) {
		return ret == null ? "" : ((VipOrderListResponse) ret).pageContext;
	}

	@Override
	protected boolean parseHasNext(JceStruct ret) {
		return ret == null ? false : ((VipOrderListResponse) ret).hasNextPage;
	}

	@Override
	protected ArrayList<VipOrderItem> parseDataList(JceStruct ret,
			boolean dataFromCache) {
		return ret == null ? null : ((VipOrderListResponse) ret).orderItemList;
	}

	@Override
	protected void onLoadSuccessProcessData(JceStruct ret, boolean isRefresh,
			int errCode) {
		// changedState latches: once true it stays so until resetChangedState. Since total starts
		// at 0, a first response with total 5 sets it, and a later total of 5 leaves it unchanged.
		// The saved total is the value from before this response, because total is updated only
		// afterwards.
		if (ret != null) {
			VipOrderListResponse response = (VipOrderListResponse) ret;
			if (!changedState)
				changedState = total != response.total;
			saveState(changedState, total);
			total = response.total;
			super.onLoadSuccessProcessData(response, isRefresh, errCode);
			// Only refresh responses are written to the cache file, as the bytes
			// jceStructToUTF8Byte produces.
			if (isRefresh)
				FileUtil.writeFile(ProtocolPackage.jceStructToUTF8Byte(response), preferenceKey);
		}
	}

	/**
	 * Returns null if getting the context, resources or preferences throws; saveState then fails
	 * inside its own try and nothing is stored.
	 */
	private SharedPreferences getPreferences() {
		SharedPreferences preferences = null;
		try {
			Context context = QQLiveApplication.getAppContext();
			preferences = context.getSharedPreferences(
					context.getPackageName()
							+ context.getResources().getString(
									R.string.preferences), Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return preferences;
	}

	private void saveState(boolean changed, int total) {
		try {
			SharedPreferences preferences = getPreferences();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("VIPOrderListModel_orderListTotal", total);
			editor.putBoolean("VIPOrderListModel_changedState", changed);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
