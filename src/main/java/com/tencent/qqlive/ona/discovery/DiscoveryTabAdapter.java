package com.tencent.qqlive.ona.discovery;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.fancircle.helper.UnreadListener;
import com.tencent.qqlive.fancircle.helper.UnreadNotifier;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.circle.model.CircleManager;
import com.tencent.qqlive.ona.circle.model.FeedListener;
import com.tencent.qqlive.ona.circle.model.HomeTimelineModel;
import com.tencent.qqlive.ona.model.PersonalizedVideoModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.protocol.jce.CirclePrimaryFeed;
import com.tencent.qqlive.ona.protocol.jce.DiscoveryTabItem;
import com.tencent.qqlive.ona.protocol.jce.PersonalizeVideoItem;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现Tab的ListView adapter
 */
public class DiscoveryTabAdapter extends BaseAdapter implements UnreadListener, FeedListener, LoadFinishListener {
	private DiscoveryTabLoader loader;
	/**
	 * Copy of the loader's items, refreshed only in notifyDataSetChanged.
	 */
	private List<DiscoveryTabItem> items = new ArrayList<DiscoveryTabItem>();
	private Context context;
	private HomeTimelineModel circleManager;
	private LoadStateListener listener = null;
	private boolean isFirstPage = false;
	private boolean hasNextPage = false;
	
	/**
	 * Registers with the loader, the message and comment managers and the unread notifier, so any
	 * of them can trigger a rebind.
	 */
	public DiscoveryTabAdapter(Activity activity) {
		context = activity;
		loader = new DiscoveryTabLoader(context);
		if( loader != null ){ 
			loader.setUseCache(true);
			loader.addListener(this);
		}
		circleManager = CircleManager.getInstance().getMessageManager();
		if( circleManager != null ) circleManager.addListener((FeedListener)this);
		CircleManager.getInstance().getCommentManager().addListener((FeedListener)this);
		UnreadNotifier.getInstance().addListener(this);
	}
	
	public void unregisterListeners() {
		if (loader != null)loader.removeListener(this);
		if (circleManager != null) circleManager.removeListener((FeedListener)this);
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null rather than throwing.
		return position >= items.size() ? null : items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscoveryTabItem item = (DiscoveryTabItem)getItem(position);
		View view = convertView;
		// Only DiscoveryTabView is ever created here, so a recycled view can be cast directly.
		if( view == null ) {
			view = new DiscoveryTabView(context);
		}
		// Type 0 is the feed entry, 1 the recommendation and 2 the default; the loader drops any
		// other type, and such an item would still reach setItem unbound.
		if (item.itemType == 0) {
			bindFeedItem(item, (DiscoveryTabView) view);
		} else if (item.itemType == 1) {
			bindRecommendItem(item, (DiscoveryTabView) view);
		} else if (item.itemType == 2) {
			bindDefaultItem(item, (DiscoveryTabView) view);
		}
		if (view != null) ((DiscoveryTabView) view).setItem(item);
		AppLog.verbose("DiscoveryTabAdapter", "position = " + position + " DiscoveryTabView = " + view.hashCode());
		return view;
	}

	/**
	 * The first feed comes from the message manager while it is loading, otherwise from the
	 * comment manager; that source also picks the tip wording.
	 */
	private void bindFeedItem(DiscoveryTabItem item, DiscoveryTabView view) {
		if (item != null) {
			view.setPlaceholderRes(R.drawable.find_circle_bg_tips);
			view.setAvatarEnabled(true);
			CirclePrimaryFeed feed = null;
			if (circleManager.isLoading()) {
				feed = circleManager.getFirstFeed();
			} else if (CircleManager.getInstance().getCommentManager().isLoading()){
				feed = CircleManager.getInstance().getCommentManager().getFirstFeed();
			}
			if (feed == null) {
				view.setAvatarEnabled(false);
			}
			if (feed != null) {
				// Background falls back from the first photo to the video image, then to "", which
				// the view shows as its placeholder.
				if (feed.photos != null && feed.photos.size() > 0 && !TextUtils.isEmpty(feed.photos.get(0).url)) {
					item.bgImageUrl = feed.photos.get(0).url;
				} else if (feed.videoInfo != null && !TextUtils.isEmpty(feed.videoInfo.Url)) {
					item.bgImageUrl = feed.videoInfo.Url;
				} else {
					item.bgImageUrl = "";
				}
			} else {
				item.bgImageUrl = "";
			}

			if (feed != null) {
				// The feed's content must not be null here.
				if (!TextUtils.isEmpty(feed.content.trim())) { // 如果具有文字内容，则显示文字内容
					item.subTitle = feed.content;
				} else if (feed.user != null && !TextUtils.isEmpty(feed.user.actorName)) {
					if (circleManager.isLoading()) {
						if (!TextUtils.isEmpty(feed.videoTitle)) {
							item.subTitle = AppConfig.getConfigTips("find_circle_share_video",
									R.string.find_circle_share_tips_video, feed.user.actorName, feed.videoTitle);
						} else {
							item.subTitle = AppConfig.getConfigTips("find_circle_share_photo",
									R.string.find_circle_share_tips_photo, feed.user.actorName);
						}
					} else {
						if (!TextUtils.isEmpty(feed.videoTitle)) {
							item.subTitle = AppConfig.getConfigTips("find_hot_share_tips_video",
									R.string.find_hot_share_tips_video, feed.user.actorName, feed.videoTitle);
						} else {
							item.subTitle = AppConfig.getConfigTips("find_hot_share_tips_photo",
									R.string.find_hot_share_tips_photo, feed.user.actorName);
						}
					}
				} else {
					item.subTitle = QQLiveApplication.getAppContext().getString(R.string.find_share_with_friends);
				}
			} else {
				item.subTitle = QQLiveApplication.getAppContext().getString(R.string.find_share_with_friends);
			}
			if (feed != null && feed.user!= null) {
				item.userImageUrl = feed.user.faceImageUrl;
			} else {
				item.userImageUrl = "";
			}
		}
		// Badge and new-image flag always follow the message manager, even when the comment
		// manager supplied the feed.
		view.setNewMsgCount(circleManager.getFilterType());
		view.setNewImageVisible(circleManager.isLoading());
	}

	/**
	 * Background comes from the first personalized video; the badge and new-image flag are always
	 * off.
	 */
	private void bindRecommendItem(DiscoveryTabItem item, DiscoveryTabView view) {
		if (item != null) {
			view.setPlaceholderRes(R.drawable.find_discovery_per_rmd_bg);
			view.setAvatarEnabled(false);
			List<PersonalizeVideoItem> list = PersonalizedVideoModel.getInstance().getVideoList();
			if (list != null && list.size() > 0) {
				PersonalizeVideoItem itemBk = list.get(0);
				if (itemBk != null && !TextUtils.isEmpty(itemBk.playerImgUrl)) {
					item.bgImageUrl = itemBk.playerImgUrl;
					// 如果是WIFI网络，就预加载所有出现的图片。
					if (NetworkUtils.isWifi()) {
						PersonalizedVideoModel.getInstance().prefetchImages(list);
					} else {
						// The list is known to be non-empty, so this prefetches only the first
						// item's image when not on Wi-Fi.
						PersonalizedVideoModel.getInstance().prefetchImages(list.subList(0, 1));
					}
				} else {
					// Null is treated as empty by the view, the same as "".
					item.bgImageUrl = null;
				}
			} else {
				item.bgImageUrl = null;
			}
		}
		view.setNewMsgCount(0);
		view.setNewImageVisible(false);
	}

	/**
	 * The badge shows the global unread count.
	 */
	private void bindDefaultItem(DiscoveryTabItem item, DiscoveryTabView view) {
		if (item != null) {
			view.setPlaceholderRes(R.drawable.discovery_bkd_default);
			view.setAvatarEnabled(true);
		}
		view.setNewMsgCount(UnreadNotifier.getInstance().getUnreadCount());
		view.setNewImageVisible(false);
	}
	
	/**
	 * Flags are kept so that feed and unread changes can replay them with error code 0.
	 */
	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isFirstPage, boolean hasNextPage) {
		this.isFirstPage = isFirstPage;
		this.hasNextPage = hasNextPage;
		if (listener != null) listener.onLoadState(errCode, isFirstPage, hasNextPage);
	}
	
	/**
	 * Shows memory or cached items first; the loader then sends a network request.
	 */
	public void refresh() {
		loader.loadFromCacheAsync();
		CircleManager.getInstance().reloadCircleData();
	}
	
	/**
	 * Sends the network request at once, with no cache read.
	 */
	public void reload() {
		loader.refreshSync();
		CircleManager.getInstance().reloadCircleData();
	}
	
	@Override
	public void notifyDataSetChanged() {
		// An empty loader list keeps the previous items on screen.
		if( loader.getItems().size() > 0 ) {
			items.clear();
			items.addAll(loader.getItems());
		}
		super.notifyDataSetChanged();
	}
	
	public void setListener(LoadStateListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onNotify() {
		// Nothing is replayed before the first items have arrived.
		if (listener != null && items.size() > 0) {
			listener.onLoadState(0, isFirstPage, hasNextPage);
		}
	}
	
	@Override
	public void onUnreadChanged() {
		if( listener != null  && items.size() > 0 ) 
			listener.onLoadState(0, isFirstPage, hasNextPage);
	}
}
