/*
 * Presents a list of cover items for a detail page and tracks which item is selected, by cid. The
 * list lives in a cached model that the constructor fetches using the page ids plus this
 * controller's data key. getItems reads that model each time it is called, so every lookup sees
 * the list set by setCoverData. The selection is kept as both the item and its index, and
 * refreshSelectedItem finds it again by cid after the list is replaced. bindView keeps the list
 * view only when the holder's data key matches, and that view then receives data and focus
 * updates.
 */
package com.tencent.qqlive.ona.videodetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.channel2.DetailCoverListModel;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.onaview.ONADetailsPosterListView;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.jce.CoverDataList;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsPosterList;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;

public class DetailPosterController extends DetailBasePresenter {
	private String dataKey = null;
	private DetailCoverListModel dataModel = null;
	private ONADetailsPosterListView posterListView;
	private CoverItemData selectedItem = null;
	private int selectedIndex = -1;

	public DetailPosterController(Context context, VideoDetailInfo detailInfo, String dataKey) {
		super(context, detailInfo);
		this.dataKey = dataKey;
		// The model comes from a shared cache keyed by column, cover, page data key and this
		// controller's data key.
		dataModel = ModelCacheFactory.getCidModel(this.pageInfo.columnId, this.pageInfo.coverId, this.pageInfo.dataKey, dataKey);
	}

	@Override
	void release() {

	}

	@Override
	void unbind() {

	}

	@Override
	void refresh() {

	}
	
	/**
	 * A null list is ignored and the current data stays. Otherwise the model's data is replaced
	 * and any bound view is redrawn from getItems.
	 */
	public void setCoverData(CoverDataList coverDataList) {
		if (coverDataList == null) return;
		dataModel.setCoverData(coverDataList);
		if (posterListView != null) {
			posterListView.updateData(getItems());
		}
	}
	
	/**
	 * Returns null when cid is empty, the list is empty, cid is already selected, or no item has
	 * this cid. A null result therefore means the selection did not change, not only that
	 * something failed. The view's focus moves only on a real change.
	 */
	public CoverItemData selectByCid(String cid) {
		if (TextUtils.isEmpty(cid) || CommonUtils.isEmpty(getItems())) {
			return null;
		}
		if (selectedItem != null && cid.equals(selectedItem.cid)) {
			return null;// 已是当前选中项
		}

		int tempIndex = indexOfCid(cid);
		if (tempIndex >= 0) {
			this.selectedIndex = tempIndex;
			selectedItem = getItems().get(tempIndex);
		} else {
			return null;
		}
		if (posterListView != null && selectedItem != null) {
			posterListView.setFocusKey(selectedItem.cid);
		}
		return selectedItem;
	}
	
	public ArrayList<CoverItemData> getItems() {
		return dataModel == null ? null : dataModel.getDataList();
	}
	
	/**
	 * Looks up the stored cid again after the list changed, so the index and item point at the
	 * current list's object. If the cid is gone, null is returned and the old selection fields
	 * stay as they were.
	 */
	public CoverItemData refreshSelectedItem() {
		if (CommonUtils.isEmpty(getItems())) {
			return null;
		}

		if (selectedItem == null || TextUtils.isEmpty(selectedItem.cid)) {
			return null;
		}
		int tempIndex = indexOfCid(selectedItem.cid);
		if (tempIndex >= 0) {
			selectedIndex = tempIndex;
			selectedItem = getItems().get(selectedIndex);
		} else {
			return null;
		}
		return selectedItem;
	}
	
	/**
	 * Linear search that returns the first index whose item cid equals cid, skipping null entries.
	 * Example: items with cids a, b, b give 1 for "b"; empty input or no match gives -1.
	 */
	private int indexOfCid(String cid) {
		if (CommonUtils.isEmpty(getItems()) || TextUtils.isEmpty(cid)) {
			return -1;
		}

		ArrayList<CoverItemData> list = getItems();
		int size = list.size();
		CoverItemData tempItem = null;
		for (int i = 0; i < size; i++) {
			tempItem = list.get(i);
			if (tempItem != null && cid.equals(tempItem.cid)) {
				return i;
			}
		}
		return -1;
	}
	
	@Override
	void bindView(Object stuff, View view) {
		// The view is kept only when the data's dataKey equals this controller's non-empty key, so
		// a poster list bound for another key does not replace the view this controller updates.
		if(view != null && stuff != null 
				&& stuff instanceof ONADetailsPosterList 
				&& !TextUtils.isEmpty(dataKey)
				&& dataKey.equals(((ONADetailsPosterList)stuff).dataKey)) {
			if (view instanceof ONADetailsPosterListView) {
				posterListView = (ONADetailsPosterListView) view;
			}
		}
	}

	@Override
	boolean bindHolder(ItemHolder holder, View view) {
		if (view == null || holder == null || holder.data == null || !(holder.data instanceof ONADetailsPosterList)) {
			return false;
		}
		bindView(holder.data, view);
		ONADetailsPosterList posterList = (ONADetailsPosterList) holder.data;
		// Data without a key still makes the method return true, but the view is not filled. The
		// selected cid passed to the view comes from refreshSelectedItem, so the focus mark
		// follows the current list.
		if (!TextUtils.isEmpty(posterList.dataKey)) {
			CoverItemData selected = refreshSelectedItem();
			((ONADetailsPosterListView) view).SetData(posterList, getItems(), selected == null ? null : selected.cid);
		}
		return true;
	}

	@Override
	public int getPriority() {
		return 2;
	}

}
