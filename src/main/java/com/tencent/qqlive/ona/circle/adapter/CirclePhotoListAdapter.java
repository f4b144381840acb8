/*
 * Grid adapter for choosing screenshots to publish to the circle. photoList holds the photos
 * shown, and selectedList holds the chosen ones in pick order; each chosen photo's badge shows its
 * 1-based position in selectedList. Clicking a badge selects or deselects the photo within the
 * limit and reports the new count through the handler, while clicking a photo posts message 3 with
 * the screenshot. A CirclePublishModel with caching off loads friends' screenshots once
 * setPublishLimit is called. loadPhotosFromMsg and getMsgPhotos read the model's first data item,
 * and only successful loads reach the LoadResultListener.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.adapter.LoadResultListener;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.circle.model.CirclePublishModel;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.model.WriteCircleMsgInfo;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.photo.activity.PhotoNavigator;
import com.tencent.qqlive.ona.photo.util.PhotoSelectionUtils;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CirclePhotoListAdapter extends BaseAdapter implements View.OnClickListener,LoadFinishListener {

	//圈子发布适配器的listenr
	private LoadResultListener listener = null;

	/**
	 * Maximum number of selected photos; a badge click on an unselected photo is refused once
	 * selectedList.size() reaches this value.
	 */
	private int limit = 0;

	private Handler handler;

	private WriteCircleMsgInfo writeInfo;
	private Context context;

	private LayoutInflater inflater;

	//已过滤的图片列表
	private ArrayList<SingleScreenShotInfo> photoList = new ArrayList<SingleScreenShotInfo>();
	//已选图片列表
	private ArrayList<SingleScreenShotInfo> selectedList = new ArrayList<SingleScreenShotInfo>();

	/**
	 * Maps a photo URL to the number on its badge; entries are added on selection or on first
	 * display as selected, and removed on deselection.
	 */
	private HashMap<String,Integer> selectedIndex = null;
	public void onPhotoChecked(SingleScreenShotInfo singleScreenShotInfo) {
	}

	//缓存加载进来的photo列表
	private ArrayList<SingleScreenShotInfo> cachedList = new ArrayList<SingleScreenShotInfo>();

	private CirclePublishModel publishModel;

	/**
	 * Caching is switched off on the publish model before this adapter starts listening to its
	 * loads.
	 */
	public CirclePhotoListAdapter(Context context, Handler handler, WriteCircleMsgInfo writeInfo, int limit) {
		this.context = context;
		this.handler = handler;
		this.writeInfo = writeInfo;
		this.limit = limit;

		inflater = LayoutInflater.from(this.context);

		this.publishModel = new CirclePublishModel(this.writeInfo);

		if (publishModel != null) {
			publishModel.setCacheEnabled(false);
			publishModel.addListener(this);
		}

		selectedIndex = new HashMap<String,Integer>();
	}

	public void addSelectedPhotos(List<SingleScreenShotInfo> screenShots) {

		// removeAll changes the caller's list, dropping photos already selected; the remaining
		// ones are added to both selectedList and photoList, compared by SingleScreenShotInfo
		// equality.
		if (screenShots != null && !screenShots.isEmpty()) {
			screenShots.removeAll(this.selectedList);
			if (!screenShots.isEmpty()) {
				this.selectedList.addAll(screenShots);
				this.photoList.addAll(screenShots);
			}
		}

	}

	public void appendSelectedPhotos(List<SingleScreenShotInfo> screenShots){
		// Unlike addSelectedPhotos, nothing is added to photoList here.
		if(!CollectionUtils.isEmpty(screenShots)){
			//钩选的的队列的图片可以是重复的
			this.selectedList.addAll(screenShots);
		}
	}
	public void addPhotos(List<SingleScreenShotInfo> screenShots) {
		// Appends only photos not already shown; like the other add methods, it also removes the
		// duplicates from the caller's list.
		if (!CollectionUtils.isEmpty(screenShots)) {
			screenShots.removeAll(this.photoList);
			if (!screenShots.isEmpty()) {
				this.photoList.addAll(screenShots);
			}
		}
	}

	public void prependPhotos(List<SingleScreenShotInfo> screenShots) {
		// Filters the same way as addPhotos but inserts at the front in the given order: [C, A]
		// with photoList [A, B] gives [C, A, B].
		if (!CollectionUtils.isEmpty(screenShots)) {
			screenShots.removeAll(this.photoList);
			if (!screenShots.isEmpty()) {
				this.photoList.addAll(0, screenShots);
			}
		}
	}

	public void syncSelectedPhotos(ArrayList<SingleScreenShotInfo> selectedSceenShotList) {
		// The given screenshots are merged into cachedList. The removal step then drops every
		// shown photo whose thumb URL or full URL matches a cached cover URL, and it runs even for
		// an empty argument, using whatever the cache already holds.
		if(!CollectionUtils.isEmpty(selectedSceenShotList)){
			mergeCachedPhotos(selectedSceenShotList);
		}
		removeMatchedPhotos(this.cachedList,this.photoList);
	}

	//缓存已加载photos列表以及合并。
	private void mergeCachedPhotos(ArrayList<SingleScreenShotInfo> photoList) {
		//缓存列表为空时，直接合并
		if(CollectionUtils.isEmpty(this.cachedList)){
			this.cachedList.addAll(photoList);
		}else{
			//遍历传递过来的列表（新列表），如果不在缓存列表中，才合并。
			for(SingleScreenShotInfo info4New:photoList){
				// Duplicates are found by cover URL alone, so a new item whose cover URL is null
				// never matches and is always added.
				boolean exist = false;
				for(SingleScreenShotInfo info4Old:this.cachedList){
					if(info4New.getCoverUrl()!=null &&info4New.getCoverUrl().equals(info4Old.getCoverUrl())){
						exist = true;break;
					}
				}
				if(!exist){
					//新 与 缓存列表合并
					this.cachedList.add(info4New);
				}
			}
		}
		// The whole merged cache is handed to PhotoNavigator, not only the newly added items.
		PhotoNavigator.addScreenShots(this.cachedList);
	}

	/**
	 * 从photoList中移除与selectedPhotoList中图片匹配的项
	 *
	 * */
	public void removeMatchedPhotos(ArrayList<SingleScreenShotInfo> selectedPhotoList,ArrayList<SingleScreenShotInfo> photoList){

		if(CollectionUtils.isEmpty(selectedPhotoList)){
			return;
		}

		//存放从photoList中要移除的item列表
		ArrayList<SingleScreenShotInfo> needDropList = new ArrayList<SingleScreenShotInfo>();

		// Each selected cover URL is compared with every photo's thumb URL and full URL. Matches
		// are collected first and removed afterwards, because removing from photoList while
		// iterating over it would throw ConcurrentModificationException.
		for (SingleScreenShotInfo info4Selected : selectedPhotoList) {
			for (SingleScreenShotInfo info : photoList) {
				if(info4Selected.getCoverUrl()!=null && ( info4Selected.getCoverUrl().equals(info.getThumbUrl()) ||  info4Selected.getCoverUrl().equals(info.getUrl())) ){
					needDropList.add(info);
				}
			}
		}

		if(!CollectionUtils.isEmpty(needDropList)){
			photoList.removeAll(needDropList);
		}

	}
	public void retainSelectedPhotos() {
		// Moves selected photos to the front in pick order, followed by the rest: selected [C, A]
		// and photoList [A, B, C] give [C, A, B]. If either list is empty, photoList is unchanged.
		ArrayList<SingleScreenShotInfo> filterList = new ArrayList<SingleScreenShotInfo>();
		if (!CollectionUtils.isEmpty(this.selectedList)) {
			filterList.addAll(this.selectedList);
			if(!CollectionUtils.isEmpty(this.photoList)){
				this.photoList.removeAll(this.selectedList);
				filterList.addAll(this.photoList);
				this.photoList.clear();
				this.photoList.addAll(filterList);
			}
		}

		filterList.clear();

	}

	public void unregister() {
		if (publishModel != null) {
			publishModel.removeListener(this);
		}
	}

	public void clearAll() {
		this.photoList.clear();
		this.selectedList.clear();
	}

	public void clearSelected() {
		if (!CollectionUtils.isEmpty(this.selectedList)) {
			this.selectedList.clear();
		}
	}

	public ArrayList<SingleScreenShotInfo> getSelectedPhotos() {
		// Returns the adapter's own list, so any change a caller makes affects the adapter
		// directly.
		return this.selectedList;
	}

	public List<SingleScreenShotInfo> getPhotoList() {
		return photoList;
	}

	@Override
	public int getCount() {

		return photoList.size();
	}

	@Override
	public Object getItem(int position) {
		return photoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TXImageView photoView = null;
		TextView selectFlag = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ona_layout_commonshare_photo_listitem, null);

			photoView = (TXImageView) convertView.findViewById(R.id.share_photo);
			selectFlag = (TextView) convertView.findViewById(R.id.share_photo_selectFlag);

			final PhotoViewHolder viewHolder = new PhotoViewHolder(this);

			viewHolder.photoView = photoView;
			viewHolder.selectFlag = selectFlag;
			convertView.setTag(viewHolder);
		} else {

			final PhotoViewHolder holder = (PhotoViewHolder) convertView.getTag();
			photoView = holder.photoView;
			selectFlag = holder.selectFlag;

		}

		// Listeners and new tags are set on every bind, so a recycled row always refers to the
		// photo it now shows.
		photoView.setOnClickListener(this);
		selectFlag.setOnClickListener(this);

		SingleScreenShotInfo singleScreenShotInfo = photoList.get(position);
		photoView.setImageUrl(CommonCircleHelper.addFilePrefix(singleScreenShotInfo.getUrl()), R.drawable.pic_bkd_default);

		//多图片选择，显示当前的选择顺序
		if (this.selectedList.contains(singleScreenShotInfo)) {
			// The badge number is the 1-based position in selectedList, so the third pick shows 3;
			// selectedIndex records it only if the URL has no entry yet.
			String url = singleScreenShotInfo.getUrl();
			int index = this.selectedList.indexOf(singleScreenShotInfo) + 1;
			if(!selectedIndex.containsKey(url)){
				this.selectedIndex.put(singleScreenShotInfo.getUrl(), index);
			}
			selectFlag.setBackgroundResource(R.drawable.ic_msg_num_bg);
			selectFlag.setText(String.valueOf(index));

		} else {
			selectFlag.setBackgroundResource(R.drawable.circle_pic_unselect);
			selectFlag.setText("");
		}

		// Both views carry a tag with the same photo and badge, so onClick can tell a badge click
		// apart from a photo click.
		selectFlag.setTag(new PhotoTag(this, singleScreenShotInfo, selectFlag));
		photoView.setTag(new PhotoTag(this, singleScreenShotInfo, selectFlag));

		return convertView;
	}


	public void selectPhoto(SingleScreenShotInfo quickInfo) {
		// A photo already in selectedList is not added a second time.
		if (quickInfo != null && !this.selectedList.contains(quickInfo)) {
			this.selectedList.add(quickInfo);
		}
	}


	@Override
	public void onClick(View v) {

		if (null == v) {
			return;
		}

		Object data = v.getTag();
		if (data != null && data instanceof PhotoTag) {
			PhotoTag photoTag = (PhotoTag) data;
			TextView selectV = photoTag.selectFlag;
			SingleScreenShotInfo info = photoTag.info;
			if (info != null) {
				// A badge click toggles the selection, while a click on the photo itself goes to
				// the preview branch below.
				if (selectV == v) { // 点击选择按钮

					final ArrayList<SingleScreenShotInfo> beforeList = new ArrayList<SingleScreenShotInfo>();

					beforeList.addAll(this.selectedList);

					if(!this.selectedList.contains(info))
					{
						AppLog.info("CirclePhotoListAdapter", "4. limit : "+limit);
						// With limit 9 and 9 photos selected, a tenth pick only shows a toast
						// containing the limit; a limit of 0 refuses every pick.
						if (this.selectedList.size() >= limit) {
							final String tipStr = String.format(this.context.getResources().getString(com.tencent.tvoem.R.string.can_not_select_more),limit);
							ToastUtils.showShort(tipStr);
						} else { //选中图片
							selectPhoto(info);
							// After the add, the list size equals the new photo's 1-based
							// position, which is used for both the index map and the badge text.
							this.selectedIndex.put(info.getUrl(), this.selectedList.size());
							selectV.setBackgroundResource(R.drawable.ic_msg_num_bg);
							selectV.setText(String.valueOf(this.selectedList.size()));


						}
					}else{ // 取消已选中的图片

						// Deselecting moves later picks down one place, so the whole grid is
						// redrawn and getView renumbers their badges.
						selectV.setBackgroundResource(R.drawable.circle_pic_unselect);
						// 从列表中移除
						CommonCircleHelper.removeScreenShot(this.selectedList, info);
						PhotoSelectionUtils.removeFromSelection(this.selectedIndex, info.getUrl());
						this.notifyDataSetChanged();

					}

					// The handler gets the current selected count after every badge click, refused
					// picks included.
					CommonCircleHelper.createCompleteMessage(handler, this.selectedList.size(), context).sendToTarget();
					AppLog.info("CirclePhotoListAdapter", "now : " + this.selectedList);
				} else {

					// A photo click with a non-empty URL posts message 3 carrying the screenshot
					// to the handler; an empty URL is ignored.
					if(!TextUtils.isEmpty(info.getUrl())) {
						Message msg = handler.obtainMessage();
						msg.what = 3;
						msg.obj = info;
						msg.sendToTarget();
					}
				}

			}
		}

	}

	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isSucc, boolean isFirstPageData) {

		if(this.listener != null) {
			// Only successful loads are forwarded; failed loads never reach the listener.
			if(isSucc) {
				this.listener.onResult(errCode, isSucc, isFirstPageData);
			}
		}

	}

	public void loadPhotosFromMsg() {
		// Takes friends' screenshots from the model's first data item, drops those whose thumb or
		// full URL matches a cover URL held by PhotoNavigator, and appends those not already
		// shown.
		if (publishModel.getDataList().size() > 0) {
			ArrayList<SingleScreenShotInfo> sourceLst = new ArrayList<SingleScreenShotInfo>();

			if (!CollectionUtils.isEmpty(publishModel.getDataList().get(0).friendsScreenShotList)) {
				sourceLst.addAll(publishModel.getDataList().get(0).friendsScreenShotList);
				removeMatchedPhotos(PhotoNavigator.getScreenShots(),sourceLst);
				sourceLst.removeAll(this.photoList);
				if(!sourceLst.isEmpty()){
					this.photoList.addAll(sourceLst);
				}

			}

		}
	}
	public ArrayList<SingleScreenShotInfo> getMsgPhotos() {
		// Returns a new list holding the first data item's friends' screenshots, or null when
		// there is no data or that list is empty.
		ArrayList<SingleScreenShotInfo> sourceLst = null;
		if (publishModel.getDataList().size() > 0) {
			if (!CollectionUtils.isEmpty(publishModel.getDataList().get(0).friendsScreenShotList)) {
				sourceLst = new ArrayList<SingleScreenShotInfo>();
				sourceLst.addAll(publishModel.getDataList().get(0).friendsScreenShotList);
			}
		}
		return sourceLst;
	}


	public void setLoadCallback(LoadResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts a media load on the publish model with the given value; the selection limit set in
	 * the constructor does not change.
	 */
	public void setPublishLimit(int limit) {
		this.publishModel.loadMedia(limit);
	}


}
