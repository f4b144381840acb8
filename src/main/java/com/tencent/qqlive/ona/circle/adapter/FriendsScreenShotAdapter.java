/*
 * Feeds a paged list of selectable thumbnails, two per row, for either screenshots (type 0) or
 * short videos (any other type), drawn from a WriteCircleMsgInfo. Rows for the player list come
 * first, followed by rows for the friends or circle list, and the constructor strips from the
 * second list any item already in the first. A CirclePublishModel loads more items and reports
 * back through onLoadFinish, which merges new entries without duplicates and may auto-select the
 * first one. Taps on a slot's flag toggle membership in selectedItems and send the selection count
 * to the handler, while taps on the image open a preview. detach must be called to unregister from
 * the model.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.circle.VideoDataInfo;
import com.tencent.qqlive.ona.circle.activity.FriendsScreenShotView;
import com.tencent.qqlive.ona.circle.model.CirclePublishModel;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.circle.util.Counts;
import com.tencent.qqlive.ona.circle.util.ScreenShotListener;
import com.tencent.qqlive.ona.adapter.LoadResultListener;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.WriteCircleMsgInfo;
import com.tencent.qqlive.ona.model.VideoUtils;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.photo.activity.PhotoNavigator;
import com.tencent.qqlive.ona.photo.util.PhotoSelectionUtils;
import com.tencent.qqlive.ona.protocol.jce.CircleShortVideoUrl;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.tvoem.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 用于显示并选择截图或者视频截图
 *
 */
public class FriendsScreenShotAdapter extends BaseAdapter implements View.OnClickListener, ScreenShotListener, LoadFinishListener {
	
	/**
	 * Slot view ids of one row; its length is the number of items per page, and selectedFlagIds
	 * and videoLengthIds are indexed in parallel with it.
	 */
	protected static final int imageIds[] = new int[]{
		R.id.imageView0,
		R.id.imageView1
	};
	
	/**
	 * Told the total, the success flag and whether merged data changed after each load.
	 */
	private LoadResultListener listener = null;
	/**
	 * Slot size computed once from the first inflated row and reused for every later row.
	 */
	protected Counts imageCache = null;
	
	/**
	 * When true, the first available item is selected as soon as data arrives while nothing is
	 * selected yet.
	 */
	private boolean autoSelect = true;
	
	/**
	 * Current selection in selection order; holds SingleScreenShotInfo for type 0 and
	 * CircleShortVideoUrl otherwise, and screenshot flags show each item's 1-based position in
	 * this list.
	 */
	protected List<Serializable> selectedItems = new ArrayList<Serializable>();
	/**
	 * Upper bound on selected screenshots; videos are limited to one in onClick instead.
	 */
	private int maxSelect = 0;
	
	protected final int selectedFlagIds[] = new int[]{
			R.id.selected_flag0,
			R.id.selected_flag1
	};
	protected final int videoLengthIds[] = new int[]{
			R.id.video_length0,
			R.id.video_length1
	};
	protected Context context;
	private Handler handler;
	/**
	 * 0 selects screenshot mode; other values use the video lists.
	 */
	public int type;
	/**
	 * Maps a screenshot url to the selection number shown on its flag.
	 */
	private HashMap<String, Integer> selectedIndexMap = null;
	
	private WriteCircleMsgInfo msgInfo;
	private boolean isPreview;
	private CirclePublishModel dataManager;
	
	public FriendsScreenShotAdapter(Context context, 
			Handler handler, WriteCircleMsgInfo msgInfo, int maxSelect, int type, boolean isPreview) {
		this.context = context;
		this.handler = handler;
		this.maxSelect = maxSelect;
		this.type = type;
		this.msgInfo = msgInfo;
		this.isPreview = isPreview;
		this.dataManager = new CirclePublishModel(this.msgInfo);
		if (this.dataManager != null)
		{
			// Caching is turned off and the adapter is registered as listener so load results
			// reach onLoadFinish; detach undoes the registration.
			this.dataManager.setCacheEnabled(false);
			this.dataManager.addListener(this);
		}
		this.selectedIndexMap = new HashMap<String, Integer>();
		// msgInfo must be non-null for types 0 and 1, since removeDuplicates reads its lists right
		// away.
		removeDuplicates();
	}
	
	public void setAutoSelect(boolean autoSelect) {
		this.autoSelect = autoSelect;
	}
	
	/**
	 * With isMerge, the incoming player list is appended to the held one, or the incoming info is
	 * adopted when none is held; without it the held info is kept as is. In both cases a non-null
	 * argument triggers auto-selection of the first player item and a redraw.
	 */
	public void updateMsgInfo(WriteCircleMsgInfo msgInfo, boolean isMerge) {
		if (isMerge) {
			if(this.msgInfo != null) {
				if(msgInfo != null) {
					if(type == 0) {
						if(!CollectionUtils.isEmpty(msgInfo.playerScreenShotList)) {
							this.msgInfo.playerScreenShotList.addAll(msgInfo.playerScreenShotList);
						}
					} else {
						if(!CollectionUtils.isEmpty(msgInfo.playerVideoShotList)) {
							this.msgInfo.playerVideoShotList.addAll(msgInfo.playerVideoShotList);
						}
					}
				}	
			} else {
				this.msgInfo = msgInfo;
			}
		}
		if (msgInfo != null) {
			if (type == 0) {
				// Reads this.msgInfo, not the argument, so the auto-selected item is the first of
				// the merged list.
				if (autoSelect && selectedItems.isEmpty() && !this.msgInfo.playerScreenShotList.isEmpty()) {
					selectedItems.add(this.msgInfo.playerScreenShotList.get(0));
				}
			} else {
				if (autoSelect && selectedItems.isEmpty() && !this.msgInfo.playerVideoShotList.isEmpty()) {
					selectedItems.add(this.msgInfo.playerVideoShotList.get(0));
				}
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 截图和拍照去重
	 */
	protected void removeDuplicates() {
		// Entries of the friends list equal to a player shot are removed so the same shot never
		// appears in both page groups; type 1 matches videos by vid instead of equals.
		if (type == 0) {
			if(CollectionUtils.isEmpty(msgInfo.playerScreenShotList) || CollectionUtils.isEmpty(msgInfo.friendsScreenShotList)) {
				return;
			}
			Iterator<SingleScreenShotInfo> iterator = msgInfo.friendsScreenShotList.listIterator();
			while (iterator.hasNext()) {
				SingleScreenShotInfo shot = iterator.next();
				boolean found = false;
				for (SingleScreenShotInfo photo : msgInfo.playerScreenShotList) {
					if (shot.equals(photo)) {
						found = true;
					}
				}
				if (found) {
					// Removal goes through the iterator, which avoids a
					// ConcurrentModificationException while the list is being walked.
					iterator.remove();
				}
			}
		} else if (type == 1) {
			if(CollectionUtils.isEmpty(msgInfo.playerVideoShotList) || CollectionUtils.isEmpty(msgInfo.circleShortVideoList)) {
				return;
			}
			Iterator<CircleShortVideoUrl> iterator = msgInfo.circleShortVideoList.listIterator();
			while (iterator.hasNext()) {
				CircleShortVideoUrl shot = iterator.next();
				boolean found = false;
				for (CircleShortVideoUrl photo : msgInfo.playerVideoShotList) {
					if (shot.vid.equals(photo.vid)) {
						found = true;
					}
				}
				if (found) {
					iterator.remove();
				}
			}
		}
	}
	
	/**
	 * 获得每页显示图片的个数，注意是每页
	 */
	private static int getImageCount() {
		// Two ids, so two items per page.
		return imageIds.length;
	}
	
	/**
	 * 共显示页数
	 */
	private int countPages(WriteCircleMsgInfo msgInfo) {
		// Pages are the ceiling of each list's size over the page size, added together, so the two
		// lists never share a page; e.g. 4 friends shots and 3 player shots give 2 + 2 = 4 pages.
		int count = 0;
		int imageCount = getImageCount();
		if (type == 0) {
			ArrayList<SingleScreenShotInfo> automaticShots = msgInfo.friendsScreenShotList;
			if (automaticShots != null && !automaticShots.isEmpty()) {
				int length = automaticShots.size();
				count = length / imageCount;
				if (length % imageCount > 0) {
					count ++;
				}
			}

			ArrayList<SingleScreenShotInfo> customShots = msgInfo.playerScreenShotList;
			if (customShots != null && !customShots.isEmpty()) {
				int length = customShots.size();
				count += length / imageCount;
				if (length % imageCount > 0) {
					count ++;
				}
			}
		} else {
			ArrayList<CircleShortVideoUrl> automaticShots = msgInfo.circleShortVideoList;
			if (automaticShots != null && !automaticShots.isEmpty()) {
				int length = automaticShots.size();
				count = length / imageCount;
				if (length % imageCount > 0) {
					count ++;
				}
			}

			ArrayList<CircleShortVideoUrl> customShots = msgInfo.playerVideoShotList;
			if (customShots != null && !customShots.isEmpty()) {
				int length = customShots.size();
				count += length / imageCount;
				if (length % imageCount > 0) {
					count ++;
				}
			}
		}
		
		return count;
	}
	
	private int countPhotoPages(WriteCircleMsgInfo msgInfo) {
		// Counts only the player list's pages, which take the leading positions of the adapter;
		// e.g. 3 player shots give 2.
		int count = 0;
		int imageCount = getImageCount();
		if (type == 0) {
			ArrayList<SingleScreenShotInfo> customShots = msgInfo.playerScreenShotList;
			if (customShots != null && !customShots.isEmpty()) {
				int length = customShots.size();
				count = length / imageCount;
				if (length % imageCount > 0) {
					count ++;
				}
			}
		} else {
			ArrayList<CircleShortVideoUrl> customShots = msgInfo.playerVideoShotList;
			if (customShots != null && !customShots.isEmpty()) {
				int length = customShots.size();
				count = length / imageCount;
				if (length % imageCount > 0) {
					count ++;
				}
			}
		}
		return count;
	}
	
	private String getPageTitle(int position) {
		// Only the first page of each group gets a title: position 0 gets the "my" title when
		// player pages exist, and position photoCount the "more" title; all other positions return
		// null so getView hides the title.
		int textId = 0;
		int photoCount = countPhotoPages(msgInfo);

		if (photoCount > 0) {
			if (position < photoCount) {
				if (position == 0) {
					if (type == 0) {
						textId = R.string.circle_my_screenshot;
					} else {
						textId = R.string.circle_my_videoshot;
					}
				}
			} else {
				if (photoCount == position) {
					if (type == 0) {
						textId = R.string.circle_more_image;
					} else {
						textId = R.string.circle_more_video;
					}
				}
			}
		} else {
			// With no player pages the friends group starts at position 0, so only that page is
			// titled.
			switch (position) {
			case 0:
				textId = (type == 0) ? R.string.circle_more_image : R.string.circle_more_video;
				break;
			default:
				textId = 0;
			}
		}

		if (textId == 0) {
			return null;
		} else {
			return context.getResources().getString(textId);
		}
	}
	
	private List<SingleScreenShotInfo> getScreenShotPage(int position) {
		// Positions below photoCount slice the player list, later ones slice the friends list
		// after subtracting photoCount; e.g. with photoCount 2, position 3 takes friends items 2
		// and 3.
		List<SingleScreenShotInfo> result = new ArrayList<SingleScreenShotInfo>();
		int imageCount = getImageCount();
		int photoCount = countPhotoPages(msgInfo);

		if (position < photoCount) {
			int start = position * imageCount;
			int end = start + imageCount;
			// The last page of a group may hold a single item, so end is clamped to the list size.
			if (end > msgInfo.playerScreenShotList.size()) {
				end = msgInfo.playerScreenShotList.size();
			}
			result.addAll(msgInfo.playerScreenShotList.subList(start, end));
		} else {
			int start = (position - photoCount) * imageCount;
			int end = start + imageCount;
			if (end > msgInfo.friendsScreenShotList.size()) {
				end = msgInfo.friendsScreenShotList.size();
			}
			result.addAll(msgInfo.friendsScreenShotList.subList(start, end));
		}
		return result;
	}
	
	private List<CircleShortVideoUrl> getVideoPage(int position) {
		// Same slicing as getScreenShotPage, over the player video list and then the circle video
		// list.
		List<CircleShortVideoUrl> result = new ArrayList<CircleShortVideoUrl>();
		int imageCount = getImageCount();
		int photoCount = countPhotoPages(msgInfo);

		if (position < photoCount) {
			int start = position * imageCount;
			int end = start + imageCount;
			if (end > msgInfo.playerVideoShotList.size()) {
				end = msgInfo.playerVideoShotList.size();
			}
			result.addAll(msgInfo.playerVideoShotList.subList(start, end));
		} else {
			int start = (position - photoCount) * imageCount;
			int end = start + imageCount;
			if (end > msgInfo.circleShortVideoList.size()) {
				end = msgInfo.circleShortVideoList.size();
			}
			result.addAll(msgInfo.circleShortVideoList.subList(start, end));
		}
		return result;
	}
	
	/**
	 * 获得当前已选择的图片
	 */
	public List<Serializable> getSelectedItems() {
		// Returns the live list, so changes made by callers change this adapter's selection.
		return selectedItems;
	}
	
	/**
	 * 
	 * 获得图片的URL
	 */
	protected String getImageUrl(Serializable item) {
		// Screenshots prefer the thumb URL and otherwise pass the full URL through fixThumbUrl;
		// videos use their imageUrl, or null when it is empty.
		String url = null;
		if(type == 0) {
			url = !TextUtils.isEmpty(((SingleScreenShotInfo)item).getThumbUrl()) 
					? ((SingleScreenShotInfo)item).getThumbUrl() 
							: fixThumbUrl(((SingleScreenShotInfo)item).getUrl());
		} else {
			url = !TextUtils.isEmpty(((CircleShortVideoUrl)item).imageUrl) 
					? ((CircleShortVideoUrl)item).imageUrl : null; 
		}
		return url;		
	}
	
	/**
	 * A p.qpic.cn url ending in "/0" is turned into the one ending in "/300" (its thumb);
	 * any other url is returned unchanged
	 */
	protected String fixThumbUrl (String originalUrl) {
		String url = originalUrl;
		if (!TextUtils.isEmpty(originalUrl)) {
			// The result is built from the trimmed string, so surrounding spaces are dropped only
			// when the rewrite applies.
			String trimmed = originalUrl.trim();
			int len = trimmed.length();
			if (trimmed.indexOf("http://p.qpic.cn/") > -1 && trimmed.substring(len - 2).equals("/0")) {
				AppLog.info("FriendsScreenShotAdapter", "this picture has thumb");
				// Drops the final character and appends "300", keeping the trailing slash.
				url = trimmed.substring(0, len-1)+"300";
			}
		}
		return url;
	}
	
	/**
	 * 选中截图
	 */
	public void addSelectedScreenShots(SingleScreenShotInfo... selectedItem){
		// Items already selected (by equals) are skipped, so each keeps the place of its first
		// selection.
		if(selectedItem != null) {
			for(SingleScreenShotInfo shot : selectedItem) {
				if(!selectedItems.contains(shot)) {
					selectedItems.add(shot);
				}
			}
		}	
	}
	
	public void addSelectedVideos(CircleShortVideoUrl... selectedItem){
		if(selectedItem != null) {
			for(CircleShortVideoUrl video : selectedItem) {
				// Videos are compared through CommonCircleHelper.containsVideoUrl rather than
				// equals.
				if(!CommonCircleHelper.containsVideoUrl(selectedItems, video)) {
					selectedItems.add(video);
				}
			}
		}	
	}
	
	private void removeSelectedVideo(CircleShortVideoUrl selectedItem) {
		CommonCircleHelper.removeVideoUrl(selectedItems, selectedItem);
	}
	
	public void detach() {
		// Unregisters from the data model so later loads no longer call onLoadFinish on this
		// adapter.
		if (this.dataManager != null)
		{
			this.dataManager.removeListener(this);
		}
	}
	
	@Override
	public int getCount() {
		// Each adapter item is a page of up to two shots, not a single shot.
		return countPages(msgInfo);
	}
	@Override
	public Object getItem(int position) {
		// Returns a new list of the page's items, typed by mode.
		return type == 0 ? getScreenShotPage(position) : getVideoPage(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		FriendsScreenShotView view;
		int imageCount = getImageCount();
		PicViewHolder holder;
		TXImageView[] images;
		TextView[] flags, videoLengths;
		// New rows look up each slot's views once, make the adapter their click handler and keep
		// them in a PicViewHolder tag; recycled rows reuse that tag.
		if(null == convertView){		
			view = new FriendsScreenShotView(context);
			if(imageCache == null) {
				// Computed from the first row only and shared by every row, since all rows use the
				// same layout.
				imageCache = CommonCircleHelper.computeImageSize(context, view, imageIds);
			}
			images = new TXImageView[imageIds.length];
			flags = new TextView[selectedFlagIds.length];
			videoLengths = new TextView[videoLengthIds.length];
			for(int index = 0; index < imageCount; index++){
				images[index] = (TXImageView) view.findViewById(imageIds[index]);
				videoLengths[index] = (TextView) view.findViewById(videoLengthIds[index]);
				flags[index] = (TextView) view.findViewById(selectedFlagIds[index]);
				images[index].setOnClickListener(this);
				flags[index].setOnClickListener(this);
				CommonCircleHelper.applyImageSize(images[index], imageCache);
			}
			holder = new PicViewHolder();
			holder.images = images;
			holder.flags = flags;
			holder.lengths = videoLengths;
			view.setTag(holder);
		} else{
			holder = (PicViewHolder) convertView.getTag();
			images = holder.images;
			flags = holder.flags;
			videoLengths = holder.lengths;
			view = (FriendsScreenShotView) convertView;
		}
		
		if(type == 1) {
			view.setEmojiVisible(false);
		}
		String title = getPageTitle(position);
		if(!TextUtils.isEmpty(title)) {
			view.showTitle(title);
		} else {
			view.hideTitle();
		}
		
		// Holds this page's items, one or two.
		List<Serializable> Count = new ArrayList<Serializable>();
		if(type == 0) {
			Count.addAll(getScreenShotPage(position));
		} else {
			Count.addAll(getVideoPage(position));
		}
		for(int index = 0; index < imageCount; index++){
			TXImageView image = images[index];
			image.setBackgroundDrawable(null);
			TextView flag = flags[index];
			TextView length = videoLengths[index];
			Serializable item = null;
			// Slots past the end of the page's items are cleared and their flag and duration
			// hidden; item stays null for them.
			if(index < Count.size()){
				item = Count.get(index);
				//这里特殊处理路径，改为file://
				image.setImageUrl(CommonCircleHelper.addFilePrefix(getImageUrl(item)), R.drawable.pic_bkd_default);
				if(type == 1) {
					length.setVisibility(View.VISIBLE);
					length.setText(VideoUtils.formatDuration((int)((CircleShortVideoUrl)item).time));
				}
			} else{
				image.setImageDrawable(null);
				flag.setVisibility(View.GONE);
				length.setVisibility(View.GONE);
			}
			// Both views carry the same item and flag, so onClick can tell a flag tap from an
			// image tap by comparing the tapped view with flagView.
			image.setTag(new ItemTag(item, flag, 0));
			flag.setTag(new ItemTag(item, flag, 0));
			if(type == 0 && selectedItems.contains(item)) {
				// The selection number is the 1-based index in selectedItems; e.g. with [A, B]
				// selected, B's flag shows 2.
				int num = selectedItems.indexOf(item) + 1;
				String videoUrl = ((SingleScreenShotInfo)item).getUrl();
				// Only the first number seen for a url is recorded here; onClick and
				// PhotoSelectionUtils update it when the selection changes.
				if(!selectedIndexMap.containsKey(videoUrl)) {
					selectedIndexMap.put(((SingleScreenShotInfo)item).getUrl(), num);
				}
				flag.setVisibility(View.VISIBLE);
				flag.setBackgroundResource(R.drawable.ic_msg_num_bg);
				flag.setText(String.valueOf(num));
			} else if(type == 1 && CommonCircleHelper.containsVideoUrl(selectedItems, ((CircleShortVideoUrl)item))) {
				if(!flag.isShown()) {
					flag.setVisibility(View.VISIBLE);
				}
				flag.setBackgroundResource(R.drawable.circle_pic_selected);
			} else{
				// Unselected filled slots show the empty flag and clear any number left over from
				// a recycled row.
				if(index < Count.size()) {
					if(!flag.isShown()) {
						flag.setVisibility(View.VISIBLE);
					}
					flag.setBackgroundResource(R.drawable.circle_pic_unselect);
					flag.setText("");
				}
				// Demo videos keep their slot but hide the flag, so it cannot be tapped to select
				// them.
				if (type == 1 && item != null && ((CircleShortVideoUrl)item).isDemoVideo){
					flag.setVisibility(View.INVISIBLE);
				}
			}
		}
		return view;
	}

	/**
	 * loadPage, refresh and loadMore only start work in the model; results arrive later in
	 * onLoadFinish.
	 */
	public void loadPage(int count) {
		dataManager.loadMedia(count);
	}
	
	public void refresh() {
		dataManager.refreshIfNeeded();
	}
	
	public void loadMore(){
		dataManager.loadNextPage();
	}
	
	public void setListener(LoadResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onLoadFinish(DelayedLoadModel model, int total, boolean isSucc,
			boolean baseResult) {
		// Only the first entry of the model's data list is read as the loaded message.
		boolean dataChanged = false;
		if (dataManager.getDataList().size() > 0)
		{
			WriteCircleMsgInfo msg = (WriteCircleMsgInfo) dataManager.getDataList().get(0);
			if (type == 0)
			{
				// A screenshot load with an empty friends list leaves the adapter and selection
				// untouched and sends no count to the handler.
				if (!CollectionUtils.isEmpty(msg.friendsScreenShotList))
				{					
					if (msgInfo != null) 					
					{
						// Merging keeps the held info and appends only unseen shots; when no info
						// is held the loaded one is adopted and dataChanged stays false.
						dataChanged = mergeScreenShots(msg.friendsScreenShotList);
					} 
					else 
					{						
						this.msgInfo = msg;
					}
					if(autoSelect && selectedItems.isEmpty()) {
						// Auto-selection here picks the first friends shot, not a player shot as
						// updateMsgInfo does.
						selectedItems.add(msgInfo.friendsScreenShotList.get(0));
					}
					onPreview();
				}
			}
			else if (type == 1)
			{
				if (msgInfo == null) {
					this.msgInfo = msg;
				} else {
					if(msgInfo != null && !CollectionUtils.isEmpty(msg.circleShortVideoList)) {
						dataChanged = mergeVideos(msg.circleShortVideoList);
					}
				}
				// Video mode runs auto-selection and onPreview even when the loaded circle list is
				// empty.
				if(autoSelect && selectedItems.isEmpty() && !CollectionUtils.isEmpty(msgInfo.circleShortVideoList)) {
					selectedItems.add(msgInfo.circleShortVideoList.get(0));
				}
				onPreview();
			}
		}
		
		if (listener != null)
		{
			// Called after every load, including failed and empty ones.
			listener.onResult(total, isSucc, dataChanged);
		}
	}
	
	public ArrayList<SingleScreenShotInfo>getScreenShotList()
	{
		// Returns a copy of the loaded friends list, or null when nothing was loaded or the list
		// is empty; the held msgInfo is not consulted.
		ArrayList<SingleScreenShotInfo> screenShotList = null;
		if (dataManager.getDataList().size() > 0)
		{
			WriteCircleMsgInfo msg = (WriteCircleMsgInfo) dataManager.getDataList().get(0);
			if (!CollectionUtils.isEmpty(msg.friendsScreenShotList))
			{
				screenShotList = new ArrayList<SingleScreenShotInfo>();
				screenShotList.addAll(msg.friendsScreenShotList);
			}
		}
		return screenShotList;
	}
	
	protected boolean mergeScreenShots(ArrayList<SingleScreenShotInfo> newShotList) 
	{
		boolean dataChanged = false;
		// 通过添加新的且不重复的item来实现刷新
		LinkedList<SingleScreenShotInfo> tmpList = new LinkedList<SingleScreenShotInfo>();
		// Work is done on a copy that is written back with clear and addAll, so msgInfo keeps the
		// same list object.
		tmpList.addAll(msgInfo.friendsScreenShotList);
		if (!msgInfo.friendsScreenShotList.isEmpty())
		{
			// New items are checked against existing ones by equals; e.g. existing [A, B] and new
			// [B, C] give [A, B, C] and return true.
			for (SingleScreenShotInfo newShot : newShotList)
			{
				boolean found = false;
				for (SingleScreenShotInfo shot : msgInfo.friendsScreenShotList)
				{
					if (shot.equals(newShot))
					{
						found = true;
					}
				}
				if (!found)
				{
					tmpList.add(newShot);
					dataChanged = true;
				}
			}
		} else
		{
			// When nothing is held yet every new item is taken, without checking the new list
			// against itself.
			tmpList.addAll(newShotList);
			dataChanged = true;
		}
		msgInfo.friendsScreenShotList.clear();
		msgInfo.friendsScreenShotList.addAll(tmpList);
		return dataChanged;
	}
	
	protected boolean mergeVideos(ArrayList<CircleShortVideoUrl> newShotList) 
	{
		boolean dataChanged = false;
		// 通过添加新的且不重复的item来实现刷新
		LinkedList<CircleShortVideoUrl> tmpList = new LinkedList<CircleShortVideoUrl>();
		// Same merge as mergeScreenShots, except that items match when their vid strings are
		// equal.
		tmpList.addAll(msgInfo.circleShortVideoList);
		if (!msgInfo.circleShortVideoList.isEmpty())
		{
			for (CircleShortVideoUrl newShot : newShotList)
			{
				boolean found = false;
				for (CircleShortVideoUrl shot : msgInfo.circleShortVideoList)
				{
					if (shot.vid.equals(newShot.vid))
					{
						found = true;
					}
				}
				if (!found)
				{
					tmpList.add(newShot);
					dataChanged = true;
				}
			}
		} else
		{
			tmpList.addAll(newShotList);
			dataChanged = true;
		}
		msgInfo.circleShortVideoList.clear();
		msgInfo.circleShortVideoList.addAll(tmpList);
		return dataChanged;
	}
	
	@Override
	public void onClick(View view) {
		if (view != null) {
			Object ob = view.getTag();
			if (ob != null && ob instanceof ItemTag) {
				ItemTag itemTag = (ItemTag) ob;
				Serializable currentItem = itemTag.item;
				if (currentItem != null) {
					// A tap on the flag toggles selection; a tap on the image opens a preview.
					if (itemTag.flagView == view) {
						TextView flag = itemTag.flagView;
						if (type == 0) {
							SingleScreenShotInfo screenshot = (SingleScreenShotInfo) currentItem;
							if (!selectedItems.contains(screenshot)) {
								// Selection is refused with a toast once maxSelect screenshots are
								// chosen; the format argument puts the limit into the message.
								if (selectedItems.size() >= maxSelect) {
									ToastUtils.showShort(String.format(
											context.getResources()
													.getString(
															R.string.can_not_select_more),
											maxSelect));
								} else {
									addSelectedScreenShots(new SingleScreenShotInfo[]{screenshot});
									// The new item is last in selectedItems, so its number equals
									// the new size.
									selectedIndexMap.put(screenshot.getUrl(), selectedItems.size());
									flag.setBackgroundResource(R.drawable.ic_msg_num_bg);
									flag.setText(String.valueOf(selectedItems.size()));
								}
							} else {
								flag.setBackgroundResource(R.drawable.circle_pic_unselect);

								// Removal shifts later items down one place; notifyDataSetChanged
								// then redraws every flag with its new number.
								selectedItems.remove(screenshot);
								// 重置已选编号
								PhotoSelectionUtils.removeFromSelection(selectedIndexMap, screenshot.getUrl());
								notifyDataSetChanged();
							}
						} else if (type == 1) {
							CircleShortVideoUrl video = (CircleShortVideoUrl) currentItem;
							if (!CommonCircleHelper.containsVideoUrl(selectedItems, video)) {
								// Video mode allows only one selection, whatever maxSelect is.
								if (selectedItems.size() >= 1) {
									ToastUtils.showShort(String.format(
											context.getResources()
													.getString(
															R.string.can_not_select_more_video),
											1));
								} else {
									flag.setBackgroundResource(R.drawable.circle_pic_selected);

									addSelectedVideos(new CircleShortVideoUrl[]{video});
								}
							} else {
								flag.setBackgroundResource(R.drawable.circle_pic_unselect);
								removeSelectedVideo(video);
								notifyDataSetChanged();
							}
						}
						
						// Every flag tap, including a refused one, reports the selection count to
						// the handler.
						Message message = CommonCircleHelper.createCompleteMessage(handler, selectedItems.size(), context);
						message.sendToTarget();
					} else {
						if(type == 0) {
							List<SingleScreenShotInfo> screenShots = new ArrayList<SingleScreenShotInfo>();
							// The preview list follows page order: player shots, then friends
							// shots.
							screenShots.addAll(msgInfo.playerScreenShotList);
							screenShots.addAll(msgInfo.friendsScreenShotList);
							openPreview(screenShots, (SingleScreenShotInfo) currentItem);
						} else if (type == 1) {
							ArrayList<CircleShortVideoUrl> videoList = new ArrayList<CircleShortVideoUrl>();
							// The video preview lists circle videos before player videos.
							videoList.addAll(msgInfo.circleShortVideoList);
							videoList.addAll(msgInfo.playerVideoShotList);
							VideoDataInfo info = new VideoDataInfo(videoList, CommonCircleHelper.filterVideoUrls(selectedItems));
							int initIndex = 0;
							// initIndex ends as the last entry whose vid matches the tapped video,
							// or 0 when none does.
							for (int i = 0, len = videoList.size(); i < len; i++) {
								if (((CircleShortVideoUrl) currentItem).vid.equals(videoList.get(i).vid)) {
									initIndex = i;
								}
							}
							ActionManager.startVideoPreview(context, info, 1, initIndex, 105);
						}
					}
				}
			}
		}
	}
	
	private void openPreview(List<SingleScreenShotInfo> screenshots, SingleScreenShotInfo currentItem) {
		// Needs a non-empty list and an Activity context, since context is cast to Activity.
		if(screenshots != null && !screenshots.isEmpty()) {
			List<SingleScreenShotInfo> preSelectedUrls = new ArrayList<SingleScreenShotInfo>();
			Iterator<Serializable> iterator=selectedItems.iterator();
			while (iterator.hasNext()) {
				Serializable serializable = iterator.next();
				// Only screenshot entries of the selection are passed on as preselected.
				if(serializable instanceof SingleScreenShotInfo) {
					preSelectedUrls.add((SingleScreenShotInfo) serializable);
				}
			}
			for(int i = 0; i < screenshots.size(); i++) {
				// The tapped item is found by reference, so it must be the same instance held in
				// the lists; with no match nothing is launched.
				if(currentItem == screenshots.get(i)) {
					PhotoNavigator.launchPreview((Activity)context, context.getClass().getName(),
							context.getPackageName(), CommonCircleHelper.getPictureUrls(screenshots), CommonCircleHelper.getPicturePaths(screenshots), CommonCircleHelper.getPictureUrls(preSelectedUrls), "action_gallery", i, maxSelect);
					MTAReport.reportUserEvent("select_photo_click_preview");
					return;
				}
			}		
		}
	}

	@Override
	public List<SingleScreenShotInfo> getSelectedShots() {
		return msgInfo.friendsScreenShotList;
	}

	@Override
	public List<SingleScreenShotInfo> getUnselectedShots() {
		return msgInfo.playerScreenShotList;
	}

	@Override
	public void uploadImages(List<String> SelectedUrls) {
		// Rebuilds the selection in the order of the given urls; a url found in both lists adds
		// both entries, and urls matching neither are ignored. A null list leaves the selection as
		// it was.
		if(SelectedUrls != null) {
			selectedItems.clear();
			for (String screenShotUrl : SelectedUrls) {
				for(SingleScreenShotInfo shot : msgInfo.friendsScreenShotList) {
					if(screenShotUrl.equals(shot.getUrl())) {
						selectedItems.add(shot);
					}
				}
				for(SingleScreenShotInfo shot : msgInfo.playerScreenShotList) {
					if(screenShotUrl.equals(shot.getUrl())) {
						selectedItems.add(shot);
					}
				}
			}
		}
	}
	
	/**
	 * These add without the duplicate checks done by addSelectedScreenShots and addSelectedVideos.
	 */
	public void addAllScreenShots(ArrayList<SingleScreenShotInfo> singleScreenShotInfo) {
		selectedItems.addAll(singleScreenShotInfo);
	}
	
	public void addAllVideos(ArrayList<CircleShortVideoUrl> circleShortVideoUrl) {
		selectedItems.addAll(circleShortVideoUrl);
	}
	
	public void addVideo(CircleShortVideoUrl circleShortVideoUrl) {
		selectedItems.add(circleShortVideoUrl);
	}

	@Override
	public void onPreview() {
		// Reports the current selection size to the handler, the same message that onLoadFinish
		// and each flag tap send.
		Message message = CommonCircleHelper.createCompleteMessage(handler, selectedItems.size(), context);
		message.sendToTarget();
	}

	@Override
	public void onSave() {
		// Redraws every row so the flags reflect selectedItems.
		notifyDataSetChanged();
	}

	@Override
	public void onCancel() {
		// Clears the selection without redrawing rows.
		selectedItems.clear();
	}
}
