/*
 * Feeds a list view with circle feed bindings taken from one selected feed model. loadTab must run
 * first: it picks the feed model for a tab index, optionally adds a comment model, creates a
 * blacklist model, and registers the adapter as load listener on each. notifyDataSetChanged copies
 * the current model's items into a local list, which getCount, getItem and getView read. getView
 * creates or reuses a row view for the computed view type and binds its binding, adding divider
 * and rough-time handling for top views. onLoadFinish routes results by model class: comment and
 * blacklist results go to the result listener, and current feed model results go to the load
 * listener.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.circle.index.CircleFeedBinding;
import com.tencent.qqlive.ona.circle.PrimaryFeedHolder;
import com.tencent.qqlive.ona.circle.model.AddBlacklistModel;
import com.tencent.qqlive.ona.circle.model.CircleFeedBaseModel;
import com.tencent.qqlive.ona.circle.model.CircleManager;
import com.tencent.qqlive.ona.circle.model.CommentModel;
import com.tencent.qqlive.ona.circle.model.HomeTimelineModel;
import com.tencent.qqlive.ona.circle.model.HotTimelineModel;
import com.tencent.qqlive.ona.circle.model.UserTimelineModel;
import com.tencent.qqlive.ona.circle.util.CircleFeedActions;
import com.tencent.qqlive.ona.circle.view.BottomFeedView;
import com.tencent.qqlive.ona.circle.view.CircleCommentView;
import com.tencent.qqlive.ona.circle.view.CirclePrimaryTopView;
import com.tencent.qqlive.ona.circle.view.FeedItemView;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.player.SharedPlayerManager;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class FeedListAdapter extends BaseAdapter implements LoadFinishListener
{
	private Context context;

	private FeedAdapterListener adapterListener = null;;
	private CircleFeedActions headerCallback;

	// 页签类型
	private int tabType = 0;

	/**
	 * Feed model chosen by loadTab. It is null until the first loadTab call with an index from 0
	 * to 5, and until then the request methods leave feeds alone.
	 */
	private CircleFeedBaseModel currentModel;
	/**
	 * Exists only for tab 3, or for tabs 4 and 5 when logged in; requestComments loads it with
	 * topicId.
	 */
	private CommentModel commentModel;
	/**
	 * Blacklist model used by sendReply; its results arrive in onLoadFinish.
	 */
	private AddBlacklistModel replyModel;

	/**
	 * Snapshot of the current model's items, replaced only in notifyDataSetChanged.
	 */
	private List<CircleFeedBinding> items = new ArrayList<CircleFeedBinding>();

	/**
	 * Receives comment-match and blacklist results, each with a single boolean flag.
	 */
	private LoadResultListener resultListener;
	/**
	 * Receives load results only from the current feed model.
	 */
	private FeedLoadListener loadFinishListener = null;

	/**
	 * Topic passed to new user timelines and to every comment load.
	 */
	private String topicId = "";

	// 本Model是否使用了CommentModel
	private boolean hasCommentModel = false;

	/**
	 * Type of the last blacklist request; onLoadFinish maps 5 to true and anything else, including
	 * the initial -1, to false.
	 */
	private int lastRequestType = -1;

	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public FeedListAdapter(Context context)
	{
		this.context = context;
	}

	public void setHeaderCallback(CircleFeedActions headerCallback)
	{
		this.headerCallback = headerCallback;
	}

	/**
	 * 载入Tab
	 * 
	 * @param tabType
	 * @param topicId
	 */
	public void loadTab(int tabType,String topicId)
	{
		this.topicId = topicId;
		// Detach from the previous feed model so its results stop reaching this adapter.
		if (currentModel != null){
			currentModel.removeListener(this);
		}
		// An index outside 0 to 5 matches no branch below: the comment model, currentModel and
		// tabType stay as they were, and the old feed model is re-registered at the end.
		if (tabType >= 0 && tabType <= 5)
		{
			if (commentModel != null)
			{
				commentModel.removeListener(this);
			}
			commentModel = null;
			hasCommentModel = false;
		}
		// Tabs 0 to 2 use shared CircleManager models with caching on; the stored page type is
		// remapped (0 to 1, 1 to 5, 2 to 4).
		if (tabType == 0)
		{
			currentModel = CircleManager.getInstance().getMessageManager();
			currentModel.setCacheEnabled(true);
			this.tabType = 1;
		}
		else if (tabType == 1)
		{
			currentModel = CircleManager.getInstance().getCommentManager();
			currentModel.setCacheEnabled(true);
			this.tabType = 5;
		}
		else if (tabType == 2)
		{
			currentModel = CircleManager.getInstance().getPreloadManager();
			currentModel.setCacheEnabled(true);
			this.tabType = 4;
		}
		else if(tabType == 3)
		{
			// Per-topic timeline with caching off, plus a comment model for the same topic.
			currentModel = new UserTimelineModel(topicId);
			currentModel.setCacheEnabled(false);
			this.tabType = 2;
			hasCommentModel = true;
			commentModel = new CommentModel();
			commentModel.addListener(this);
		}
		else if(tabType == 4 ||
				tabType == 5){
			
			// Only a logged-in user gets the per-topic timeline and comment model; otherwise the
			// shared preload model is used with no comments.
			if(LoginManager.getInstance().isLoggedIn())
			{
				currentModel = new UserTimelineModel(topicId);
				currentModel.setCacheEnabled(false);
				hasCommentModel = true;
				commentModel = new CommentModel();
				commentModel.addListener(this);
				
			}else{
				currentModel = CircleManager.getInstance().getPreloadManager();
				currentModel.setCacheEnabled(true);
			}
			
			// Tab 4 maps to page type 2 and tab 5 to page type 0, whichever model was chosen.
			if(tabType == 4)
			{
				this.tabType = 2;
				
			} else if(tabType == 5)
			{
				this.tabType = 0;
			}
		}
		
		if(currentModel != null){
			currentModel.addListener(this);
		}

		// A new blacklist model is created and listened to on every call.
		replyModel = new AddBlacklistModel();
		replyModel.addListener(this);

	}
	
	/**
	 * Detaches the adapter from the latest feed, comment and blacklist models so they stop calling
	 * back.
	 */
	public void unregisterListeners()
	{
		if(currentModel != null) {
			currentModel.removeListener(this);
		}
		
		if(commentModel != null)
		{
			commentModel.removeListener(this);
		}
		
		if(replyModel != null)
		{
			replyModel.removeListener(this);
		}
	}

	/**
	 * ListView requires every view type to be below this count, so 90 leaves room for the
	 * pseudo-type 89 used for a pending player row.
	 */
	public int getViewTypeCount()
	{
		return 90;// 最后放一位置播放器, 但是需要转换
	}

	/**
	 * Normally the binding's own type. A type-3 row whose primary feed seq equals the shared
	 * player's pending extra while not on Wi-Fi becomes 89, so it is recycled apart from plain
	 * type-3 rows. Invalid positions or null bindings give 0.
	 */
	public int getItemViewType(int position)
	{
		int viewType = 0;
		if (items != null && position >= 0 && position < items.size() && items.get(position) != null)
		{
			// 这里需要判断，播放器位置转换
			CircleFeedBinding holder = items.get(position);
			// 显示播放器的对象，非wifi
			if (holder.getViewType() == 3 && holder.getFeed() != null && holder.getFeed().getPrimaryFeed() != null && holder.getFeed().getPrimaryFeed().seq != null
					&& holder.getFeed().getPrimaryFeed().seq.equals(SharedPlayerManager.getInstance().getPendingExtra()) && !NetworkUtils.isWifi())
			{
				viewType = 89;
			}
			else
			{
				viewType = items.get(position).getViewType();
			}
		}
		return viewType;
	}

	public int getCount()
	{
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position)
	{
		// Null for a negative position or an empty list.
		return (position >= 0 && items != null && items.size() > 0 ? items.get(position) : null);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Binding any row of the home timeline, or row 0 of the hot timeline, asks the shared
		// message manager to refresh(true) and the comment manager to refresh(false).
		if (currentModel instanceof HomeTimelineModel || (currentModel instanceof HotTimelineModel && position == 0))
		{
			if (CircleManager.getInstance().getMessageManager() != null)
			{
				CircleManager.getInstance().getMessageManager().refresh(true);
			}
			if (CircleManager.getInstance().getCommentManager() != null)
			{
				CircleManager.getInstance().getCommentManager().refresh(false);
			}
		}
		View safeConvertView = convertView;
		// A view is created only when ListView has no recycled view of this type to offer.
		if (convertView == null)
		{
			Log.d("FeedListAdapter", String.format("convertView is null,getItemViewType = %d, position = %d", getItemViewType(position), position));
			// convertView为null，需要创建
			int type = getItemViewType(position);
			// Type 1 builds a comment view padded 15dp left and right and 4dp top and bottom, and
			// type 2 a bottom feed view. Type 0 and every other type, including 3 and 89, inflate
			// the primary-feed top layout.
			switch (type)
			{
				case 0:
					safeConvertView = LayoutInflater.from(context).inflate(R.layout.ona_primary_feed_top, null);
					break;
				case 1:
					safeConvertView = new CircleCommentView(context);
					safeConvertView.setPadding(AppUtils.dip2px(context, 15f), AppUtils.dip2px(context, 4f), AppUtils.dip2px(context, 15f), AppUtils.dip2px(context, 4f));
					break;
				case 2:
					safeConvertView = new BottomFeedView(context);
					break;
				default:
					safeConvertView = LayoutInflater.from(context).inflate(R.layout.ona_primary_feed_top, null);
					break;
			}

		}
		Log.d("circle_debug", String.format("getItemViewType = %d, position = %d, hashCode = %s", getItemViewType(position), position,safeConvertView!=null?safeConvertView.hashCode():"null"));
		if (safeConvertView != null)
		{
			// Every view built above is cast to FeedItemView, so each must implement it.
			FeedItemView ACItemView = (FeedItemView) safeConvertView;
			CircleFeedBinding bind = (CircleFeedBinding) getItem(position);
			if(bind!=null)
			{
				PrimaryFeedHolder feed = bind.getFeed();

				ACItemView.setFeedPageType(tabType);

				ACItemView.setActionHandler(headerCallback);
				
				// This takes the binding's own position. setAdapterPosition below receives the adapter
				// position.
				ACItemView.setPosition(bind.getPosition());//View对应的Item位置
				
				// bindFeed gets the adjusted view type, which may be 89, not the binding's raw
				// type.
				ACItemView.bindFeed(feed, bind,getItemViewType(position), true,this);

				// The VIP report, divider, adapter position and rough time apply only to top views
				// with a feed.
				if (safeConvertView instanceof CirclePrimaryTopView && feed != null)
				{
					// 如果帖子作者有会员图标, 上报一下曝光
					reportVipExposure(feed);
					
					// Row 0 hides its divider, and other rows set it visible explicitly, because a
					// recycled view may still have it hidden.
					CirclePrimaryTopView topView = (CirclePrimaryTopView) safeConvertView;
					// 隐藏第一个feed的分割线
					if (position == 0)
					{
						topView.setDividerVisibility(View.GONE);
					}
					else
					{
						topView.setDividerVisibility(View.VISIBLE);
					}

					// 当前视图的位置
					topView.setAdapterPosition(position);
					// Rough time labels appear only on page types 2 and 4; other types leave the
					// view's label untouched.
					if (tabType == 2
							|| tabType == 4) // 需要显示大致时间
					{
						String curTime = AppUtils.changeTimeToDescRoughly(feed.getPrimaryFeed().time);
						String preTime = null;
						PrimaryFeedHolder preFeed = null;
						// The previous feed is read only from position 2 on. Row 1 therefore has a
						// null preTime and shows its own label whenever that label is non-empty.
						if (position > 1)
						{
							preFeed = items.get(position - 1).getFeed();
						}

						if (preFeed != null)
						{
							preTime = AppUtils.changeTimeToDescRoughly(preFeed.getPrimaryFeed().time);
						}

						if (position == 0)
						{// index=0必须显示
							topView.setRoughlyTime(curTime);
						}
						else
						{
							// Later rows drop the label when it is empty or matches the previous
							// row's, so a run of feeds with the same rough time shows it once.
							if (TextUtils.isEmpty(curTime) || curTime.equals(preTime))
							{
								topView.setRoughlyTime(null);
							}
							else
							{
								topView.setRoughlyTime(curTime);
							}
						}

					}
				}
			}
		}

		return safeConvertView;
	}
	
	private void reportVipExposure(PrimaryFeedHolder feed)
	{
		// Reports the exposure only when the poster has a non-empty VIP icon; a null anywhere in
		// the chain skips it.
		if(feed == null || feed.getPrimaryFeed() == null ||
				feed.getPrimaryFeed().user == null || 
				feed.getPrimaryFeed().user.userBasicVipInfo == null || 
				TextUtils.isEmpty(feed.getPrimaryFeed().user.userBasicVipInfo.vipIcon))
			return;
			
		MTAReport.reportUserEvent("hollywood_icon_exposure", "exposureOrigin", "1");
	}
	
	/**
	 * Copies the current model's items before notifying. With no model, the list is kept and no
	 * notification is sent.
	 */
	@Override
	public void notifyDataSetChanged() {
		if(currentModel != null){
			items.clear();
			items.addAll(currentModel.getItems());
			
			super.notifyDataSetChanged();
		}
		Log.d("circle_debug", "FeedListAdapter-->notifyDataSetChanged()");
	}
	
	// 强刷新
	public void refresh()
	{
		// Forced feed request, then a comment load if this tab has a comment model.
		if(currentModel != null)
			currentModel.requestFeeds(true);
		requestComments();
	}
	
	public boolean setAutoPlayPending()
	{
		boolean result = false;
		// Only a home timeline reloads from its loader and returns true; any other model leaves
		// things unchanged and returns false.
		if (currentModel instanceof HomeTimelineModel)
		{
			HomeTimelineModel homeTimeLineModel = (HomeTimelineModel) currentModel;
			homeTimeLineModel.refreshFromLoader(true);
			result = true;
		}
		return result;
	}

	/**
	 * 
	 * function: 热推列表下拉刷新 返回值：是否是热推。
	 */
	public boolean refreshFollowModel()
	{
		boolean result = false;
		// 如果是热推
		if (currentModel instanceof HotTimelineModel){
			// Force flag is set before requesting, so the hot timeline refetches; other models
			// return false.
			HotTimelineModel hotTimelineModel = (HotTimelineModel) currentModel;
			hotTimelineModel.setForceRefresh(true);
			currentModel.requestFeeds(true);
			result = true;

		}
		return result;
	}

	public boolean startLoading()
	{
		boolean result = false;
		// 如果是热推
		if (currentModel instanceof HotTimelineModel)
		{
			HotTimelineModel hotTimelineModel = (HotTimelineModel) currentModel;
			hotTimelineModel.setForceRefresh(true);
			currentModel.refreshFeeds(true);
			result = true;
		}
		return result;
	}

	public void loadMore()
	{	
		// Calls refreshFeeds(true), not loadNextPage; reloadData is the method that fetches the
		// next page.
		if(currentModel != null)
			currentModel.refreshFeeds(true);
		requestComments();
	}

	/**
	 * 加载下一页
	 */
	public void reloadData()
	{
		// Next page of feeds plus a comment load.
		if(currentModel != null)
			currentModel.loadNextPage();
		requestComments();
	}
	
	public void setResultListener(LoadResultListener resultListener)
	{
		this.resultListener = resultListener;
	}
	
	public void setLoadFinishListener(FeedLoadListener listener){
		loadFinishListener = listener;
	}

	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isFirstPage, boolean hasMore)
	{
		if((model instanceof CommentModel))
		{
			// For comments the flag sent is isMatched, not the hasMore argument.
			boolean newHasMotre = ((CommentModel) model).isMatched();
			
			if(resultListener != null)
				resultListener.onResult(errCode, newHasMotre);
		} else if (model instanceof AddBlacklistModel)
		{
			// Request type 5 gives true, and 6 or any other type gives false. A failure inverts
			// the flag: type 5 with errCode 3 reports false.
			boolean hasMore_2 = false;
			if(lastRequestType == 5)
			{
				hasMore_2 = true;
			}else if(lastRequestType == 6)
			{
				hasMore_2 = false;
			}
			if(resultListener != null)
			{
					// 失败时结果取反
					if(errCode != 0)
					{
						hasMore_2 = !hasMore_2;
					}
				resultListener.onResult(errCode, hasMore_2);
			}
			
			// On success, refresh the current feeds unforced, and for a user timeline also the
			// shared message manager. On failure, a toast shows the network message or the generic
			// one.
			if(errCode == 0)
			{
				if(currentModel != null)
				{
					currentModel.refreshFeeds(false);
					if(currentModel instanceof UserTimelineModel)
						CircleManager.getInstance().getMessageManager().refreshFeeds(false);
				}
			}else
			{
				if(!NetworkUtils.isNetworkAvailable())
					ToastUtils.showShort(R.string.circle_error_info_network);
				else
					ToastUtils.showShort(R.string.circle_error_info_other);
			}
		}
		else if(model instanceof CircleFeedBaseModel)
		{
			// 当前model，通知观察者
			if(loadFinishListener != null && model == currentModel){
				// The identity check drops results from a model that loadTab has since replaced.
				loadFinishListener.onLoadFinished(errCode, isFirstPage, hasMore);
			}
		}
	}
	
	private void requestComments()
	{
		// No-op unless loadTab set up a comment model for this tab.
		if(hasCommentModel && commentModel != null)
			commentModel.loadData(topicId);
	}
	
	public void sendReply(String replyId, int type)
	{
		// Before loadTab nothing is sent and the type is not recorded.
		if (replyModel != null)
		{
			replyModel.addToBlacklist(replyId, type);
			lastRequestType = type;
		}
	}
	
	public int getCommentCount()
	{
		// Returns the message manager's filter type rather than counting comments.
		return CircleManager.getInstance().getMessageManager().getFilterType();
	}
	
	public ActorInfo getActor()
	{
		// Actor of a user timeline; for any other model, the message manager's user info.
		return (currentModel instanceof UserTimelineModel?((UserTimelineModel) currentModel).getActorInfo() : CircleManager.getInstance().getMessageManager().getUserInfo());
	}
	
	// 是否可以加载更多
	public boolean canLoadMore()
	{
		// User timelines allow more only for friends; every other model always allows it.
		if(currentModel instanceof UserTimelineModel)
			return ((UserTimelineModel)currentModel).isFriend();
		return true;
	}
	
	public void setLoading(boolean show)
	{
		// Toggles auto refresh on the current model; has no effect before loadTab.
		if(currentModel != null){
			currentModel.setAutoRefreshEnabled(show);
		}
	}
}
