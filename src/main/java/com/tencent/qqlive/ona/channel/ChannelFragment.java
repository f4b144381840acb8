/*
 * Runs one fixed channel page inside the home screen. ensureAdapter builds a VipChannelAdapter
 * once the view exists and the fragment has an activity. Results return through onLoadFinish:
 * channel metadata from a VideoDetailManager sets the header via onChannelInfo and
 * updateChannelHeader, and feed results from a ChannelDataModel go to handleLoadResult, which
 * shows the list or a tip. Scroll-to-top and player rebinding travel as MSG_UI_READY messages to
 * ChannelHandler, sometimes after a 200 ms post. Login and app-switch listeners live from onCreate
 * to onDestroy, and the player listener from onCreateView to onDestroyView.
 */
package com.tencent.qqlive.ona.channel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tencent.qqlive.common.PageLauncher;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.component.login.TickVipListener;
import com.tencent.qqlive.ona.activity.HomeActivity;
import com.tencent.qqlive.ona.activity.SearchPagerActivity;
import com.tencent.qqlive.ona.activity.VideoListExhibitActivity;
import com.tencent.qqlive.ona.adapter.ChannelLoadListener;
import com.tencent.qqlive.ona.adapter.VipChannelAdapter;
import com.tencent.qqlive.ona.base.AppSwitchListener;
import com.tencent.qqlive.ona.base.AppSwitchNotifier;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.channel2.VideoDetailManager;
import com.tencent.qqlive.ona.channel2.ChannelDataModel;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.manager.VideoDetailPreloader;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.player.HotSpotListener;
import com.tencent.qqlive.ona.player.HotSpotPlayer;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.ViewHoldController;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;
import com.tencent.qqlive.ona.protocol.jce.IconTagText;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.ActionListListener;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.TextLayoutHelper;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TitleBarListener;
import com.tencent.qqlive.ona.view.VipTabTipsView;
import com.tencent.qqlive.ona.view.VipTitleBar;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Screen for one fixed channel (vipChannelId) with a pull-to-refresh list. It listens to login,
 * app-switch, player and list events, and sends delayed UI work through handler on the main
 * looper.
 */
public class ChannelFragment extends BaseFragment
		implements AbsListView.OnScrollListener, TickVipListener, ChannelLoadListener
		, AppSwitchListener, HomeTabPlayerListener, ActionClickListener, HotSpotListener, ActionListListener, TitleBarListener
		, LoadingStateListener {

	// framework
	private View fragmentView;
	private VipTitleBar titleBar;
	/**
	 * Comes from HomeActivity.getInstance() in onCreate and may be null; isVisibleToUser and the
	 * tab-change registration both check it.
	 */
	private HomeActivity homeActivity;
	/**
	 * Set only when ensureAdapter builds the adapter. The next onResume() pass only clears it, skipping
	 * that pass's page-show report and refresh update.
	 */
	private boolean adapterCreated;
	
	// player
	private HotSpotPlayer playerManager = null;
    
	//common views
	private boolean viewCreated = false;
	/**
	 * Cleared only after a non-empty reload while isVisible() and getUserVisibleHint() hold.
	 * Until then, reloads take the delayed PostRefreshRunnableAlt path.
	 */
	private boolean firstLoad = false; // 当前页面是否第一次加载数据(包括第一次下拉刷新)
	/**
	 * Package-private, like adapter, listView, refreshTextView, handler and firstVisibleItem, so
	 * the handler, runnables and click listeners in this package can reach them.
	 */
	CommonTipsView tipsView;
	private VipTabTipsView tabTipsView;
	PullToRefreshSimpleListView listView;
	VipChannelAdapter adapter;
	TextView refreshTextView;
	
	/**
	 * 是否正在等待界面就绪
	 */
	private boolean waitingUiReady = false;
	
	/**
	 * 需要滚动到顶部
	 */
	private boolean needScrollToTop = true;
	
	/**
	 * Passed as is to the VipChannelAdapter constructor; nothing else here reads it.
	 */
	private long refreshDelayMs = 300;
	
	/**
	 * Last position stored by onScroll, which writes only 0; ChannelHandler sets it to -1 so the
	 * next arrival at the top rebinds.
	 */
	int firstVisibleItem;
	/**
	 * Bound to the main looper, so posted work runs on the main thread. onDestroy() removes all its
	 * callbacks and messages.
	 */
	Handler handler = new ChannelHandler(this, Looper.getMainLooper());
	
	/**
	 * Set when the page becomes visible in onResume() and onParentResume. While it is still 0, the
	 * reported stay duration equals the leave timestamp itself.
	 */
	private long pageEnterTime = 0;

	public ChannelFragment() {
	}
	
	/**
	 * True only with a homeActivity on tab index 2 and isVisible() and getUserVisibleHint() both
	 * true. Player binding and page-show reports are gated on it.
	 */
	final boolean isVisibleToUser() {
        return homeActivity != null && homeActivity.getCurrentTab() == 2 && isVisible() && getUserVisibleHint();
    }
	
	/**
	 * Null until onChannelInfo copies it from the target channel. While it is empty, the search
	 * header is not built and openSearchOrList only shows a toast.
	 */
	String channelTitle;
	
	/**
	 * 是否跳过页面展示上报
	 */
	private boolean skipShowReport = false;
	
	/**
	 * Fixed channel id handed to the adapter, the player page key, the search and list intents and
	 * every report.
	 */
	private final String vipChannelId = "100137";
	
	/**
	 * Copied from the target channel and 0 before that. It picks the header in updateChannelHeader
	 * (4, other non-zero, or 0), and openSearchOrList adds channel extras to search only for 3.
	 */
	private int searchType;
	/**
	 * Labels keyed by string: key "0" gives the empty-feed button in handleLoadResult, and the key
	 * equal to searchType gives the type-4 header tag.
	 */
	private Map<String, IconTagText> labels;
	private ArrayList<IconTagText> searchTags;

	/**
	 * Title bar clicks come back here as onSearchClick, onTitleClick and onUserInfoClick.
	 */
	private void bindTitleBar(View fragmentView) {
		titleBar = (VipTitleBar) fragmentView.findViewById(R.id.home_vip_title_bar);
		titleBar.setClickListener(this);
	}

	private void bindTipsView(View fragmentView) {
		tipsView = (CommonTipsView) fragmentView.findViewById(R.id.home_vip_tip_view);
		// Starts out not loading; TipsClickListener switches loading on when an error tip is
		// tapped.
		tipsView.setLoading(false);
		tipsView.setOnClickListener(new TipsClickListener(this));
	}

	private void bindTabTips(View fragmentView) {
		tabTipsView = (VipTabTipsView) fragmentView.findViewById(R.id.home_vip_tabtips);
		// Actions tapped in the tab tips run through TabTipsClickListener straight to
		// ActionManager.
		tabTipsView.setActionListener(new TabTipsClickListener(this));
	}

	// 视图创建后才初始化 adapter 并开始请求数据
	private void ensureAdapter() {
		// Runs at most once per adapter: it needs viewCreated, a non-null getActivity() and no adapter yet.
		// Listeners are set before startLoad so a result delivered during it still arrives here.
		if(viewCreated && getActivity() !=null && adapter == null) {
 			adapterCreated = true;

			adapter = new VipChannelAdapter(getActivity(),
					vipChannelId, refreshDelayMs, listView);
			adapter.setLoadListener(this);
			adapter.setActionListener(this);
			listView.setListAdapter(adapter);
			adapter.refreshChannelCache();
		}
	}

	/**
	 * Detaches the list adapter and both listeners before adapter.release(). The adapter field
	 * keeps its value, so ensureAdapter builds nothing more for this instance.
	 */
	private void releaseAdapter() {
		if (adapter != null) {
			listView.setListAdapter(null);
			adapter.setActionListener(null);
			adapter.setLoadListener(null);
			listView.setListAdapter(null);
			adapter.release();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any view exists, so the login callbacks null-check titleBar; both
		// listeners are removed in onDestroy.
		LoginManager.getInstance().addLoginListener(this);
		AppSwitchNotifier.addListener(this);
		homeActivity = HomeActivity.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
	    // Inflated without attaching. onDestroyView() removes this view from whatever parent it ends up in.
	    fragmentView = inflater.inflate(R.layout.fragment_home_vip, container, false);

	    // Shared player; only a listener is added here, and onDestroyView removes it.
	    playerManager = HotSpotPlayer.getInstance();
	    if(playerManager!= null) {
	        playerManager.addHotSpotListener(this);
	    }
		if (homeActivity != null) {
			// Tab switches come back as onHomeTabChange, which stops the player.
			homeActivity.setTabChangeListener(this);
		}
		bindTipsView(fragmentView);
		bindTabTips(fragmentView);
		bindTitleBar(fragmentView);
		listView = (PullToRefreshSimpleListView) fragmentView.findViewById(R.id.home_vip_listview);
		listView.setVisibility(View.VISIBLE);
		// This fragment serves as refresh, scroll and load-more listener; onLoadStart reports a
		// header refresh, and onLoadStop loads more and reports a footer refresh.
		listView.setOnRefreshListener(this);
		listView.setListScrollListener(this);
		listView.setLoadMoreListener(this);

		// Runs before any channel info has arrived, so searchType is 0 and only the last branch
		// runs; onChannelInfo calls it again with real values.
		updateChannelHeader();

		refreshTextView = (TextView) fragmentView.findViewById(R.id.refresh_tv);

		// viewCreated must be set before ensureAdapter, which returns early without it; firstLoad
		// is re-armed for every new view.
		viewCreated = true;
		firstLoad = true;
		ensureAdapter();
		
        if(isAdded()) {
            // Binds the player group to the list now only if this tab is already on screen;
            // otherwise onResume, onParentResume or scrolling does it later.
            if (playerManager != null && getUserVisibleHint() && listView != null && isVisibleToUser()) {
                ViewHoldController.getInstance(getActivity()).bindGroupWithMode(
                        (ViewGroup) listView.getContentView(), listView.getListHeaderViewsCount());
            }
        }
        return fragmentView;
	}

	@Override
	public void onLoadStart() {
		// Stops playback and passes false to adapter.onVisibilityChanged before the header refresh
		// is reported; updateRefreshEnable passes true again on the next visible resume if there
		// are rows or the tip is in state 1.
		if (playerManager != null) {
	        playerManager.stopPlayer();
		}
		adapter.onVisibilityChanged(false);
		
		MTAReport.reportUserEvent("video_jce_home_channel_headerrefresh", "recommend_channel_id", TextUtils.isEmpty(vipChannelId) ? "" : vipChannelId);
	}

	@Override
	public void onLoadStop() {
		// Load-more goes straight to adapter.loadMoreData, then a footer refresh is reported with
		// the channel id.
		adapter.loadMoreData();
		
		MTAReport.reportUserEvent("video_jce_home_channel_footerrefresh", "recommend_channel_id", TextUtils.isEmpty(vipChannelId) ? "" : vipChannelId);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch (scrollState)
		{
		// Only SCROLL_STATE_IDLE (0) acts: the state goes to the player and the player group is
		// rebound to the rows now shown. Touch scroll (1) and fling (2) do nothing.
		case 0:
			if (listView != null && playerManager != null) {
				playerManager.onSeekTo(scrollState);
			}
			ViewHoldController.getInstance(getActivity()).bindGroupWithMode(
			        (ViewGroup) listView.getContentView(), listView.getListHeaderViewsCount());
			break;

		case 1:
			break;

		case 2:
			break;
		}
	}

	public void onScroll(AbsListView view, int firstVisible, int visibleItemCount, int totalItemCount)
	{
		// Example: once ChannelHandler sets -1, reaching row 0 rebinds and stores 0; later calls
		// at 0, even after scrolling away and back, do nothing until the next reset.
		if ((firstVisibleItem != firstVisible) && firstVisible == 0) {
			if (listView != null) {
				ViewHoldController.getInstance(getActivity()).bindGroupWithMode(
				        (ViewGroup) listView.getContentView(), listView.getListHeaderViewsCount());
			}
			firstVisibleItem = firstVisible;
		}
	}

	@Override
	public void onGetTickTotalFinish(int errCode) {
	}

	/**
	 * Login callbacks can arrive before titleBar is bound, since registration happens in onCreate().
	 */
	@Override
	public void onLoginFinish(boolean succeed, int loginType, int errCode, String errMsg) {
		if (titleBar != null) {
			titleBar.updateTitleState();
		}
	}

	@Override
	public void onGetUserVIPInfoFinish(int retCode) {
		if (titleBar != null) {
			titleBar.updateTitleState();
		}
	}

	@Override
	public void onLoginCancel(boolean succeed, int loginType) {
	}
	
	@Override
	public void onLogoutFinish(boolean succeed, int loginType, int errCode) {
		if (titleBar != null) {
			titleBar.updateTitleState();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (fragmentView != null) {
			ViewGroup parent = (ViewGroup) fragmentView.getParent();
			if (parent != null) {
				parent.removeView(fragmentView);
			}
		}
		if (playerManager != null) {
			playerManager.removeHotSpotListener(this);
		}
		// Clearing viewCreated keeps ensureAdapter idle until the next onCreateView; the adapter
		// itself survives until onDestroy.
		viewCreated = false;
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			// Cleared before releaseAdapter, so no queued runnable or MSG_UI_READY message, which
			// touch refreshTextView and listView, runs after destruction.
			handler.removeCallbacksAndMessages(null);
		}
		LoginManager.getInstance().removeLoginListener(this);
		AppSwitchNotifier.removeListener(this);
		releaseAdapter();
		super.onDestroy();
	}
	
	@Override
	public void onRefreshTokenFinish(boolean succeed, int loginType, int errCode) {
	}

	@Override
	public void onArrowClick() {
		// Arrow and title clicks both reuse onSearchClick, so each opens the VIP page and reports
		// the open-VIP click.
		onSearchClick();
	}
	
	@Override
	public void onSearchClick() {
		// 做会员流程进入会员中心
		PageLauncher.openVipPageForService(getActivity(), -1, false, -1, 4, 47);
		MTAReport.reportUserEvent("viptab_openvip_click");
	}
	
	@Override
	public void onTitleClick() {
		onSearchClick();
	}
	
	@Override
	public void onUserInfoClick() {
		// Signed-in users get the same VIP page as onSearchClick; others start login with
		// LoginSource.VIP_TAB. The head-image click is reported either way.
		if (LoginManager.getInstance().isLoggedIn()) {
			// 做会员流程进入会员中心
			PageLauncher.openVipPageForService(getActivity(), -1, false, -1, 4, 47);
		} else {
			LoginManager.getInstance().startLoginActivity(getActivity(), LoginSource.VIP_TAB);
		}
		MTAReport.reportUserEvent("viptab_headimg_click");
	}
	
	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isReload, boolean succeed) {
		// Metadata and feed results share this callback; the model type picks the handler, and
		// other models are ignored.
		if (model instanceof VideoDetailManager) {
		   onChannelInfo(errCode);
		} else if (model instanceof ChannelDataModel) {
		    handleLoadResult(errCode, isReload, succeed);
		}
	}

    private void handleLoadResult(int errCode, boolean isReload, boolean succeed) {
        // Read once after the load and used by every branch below.
        final boolean isEmpty = adapter.isItemsEmpty();
        if(isReload) {
        	if(!isEmpty && isVisibleToUser() && errCode == 0) {
                handler.postDelayed(new PostRefreshRunnable(this), 200);
            }

            // Resets the list's saved position and pop view only while attached and hinted
            // visible.
            if(isAdded() && getUserVisibleHint()) {
                listView.resetSavedPosition();
                listView.updatePopView();
            }
            
            // Read, then cleared on the adapter, so a wording appears for one result only.
            String tips = adapter.getRefreshWording();
            adapter.setRefreshWording((String) null);
            // A non-empty reload while visible scrolls up: the first through
            // PostRefreshRunnableAlt after 200 ms, later ones by an immediate MSG_UI_READY with
            // arg1 1. Example: the first load while visible takes the delayed path and clears
            // firstLoad; the next pull refresh sends the message at once.
            if (!isEmpty && isVisible() && getUserVisibleHint()) {
                if(firstLoad) {
                    handler.postDelayed(new PostRefreshRunnableAlt(this), 200);
                } else {
                    Message msg = handler.obtainMessage(MSG_UI_READY);
                    msg.arg1 = 1;
                    msg.sendToTarget();
                }
                firstLoad = false;
            }
            // Shows the wording only when there is text and a network, reports it, and hides it
            // through HideRefreshTextRunnable 2000 ms later; otherwise the text view is emptied
            // and set to gone.
            if(!CommonUtils.isEmpty(tips) && NetworkUtils.isNetworkAvailable()) {
                refreshTextView.setVisibility(View.VISIBLE);
                refreshTextView.setText(tips);
                MTAReport.reportUserEvent("refresh_pull_download_info", "refresh_info", tips);
                handler.postDelayed(new HideRefreshTextRunnable(this), 2000);
            } else {
                refreshTextView.setText("");
                refreshTextView.setVisibility(View.GONE);
            }

            // The header refresh is stopped only for reloads, while the footer is completed for
            // every result.
            listView.stopRefresh(succeed, errCode);
        }
        listView.onFooterRefreshComplete(succeed, errCode);

        if (errCode == 0) {
            // A successful reload on screen stops playback; an empty result also stops it whenever
            // isVisible() and getUserVisibleHint() hold, reload or not.
            if(isReload && isVisibleToUser()) {
                HotSpotPlayer.getInstance().stopPlayer();
            }
            // An empty success hides the list and fills the tip view: label "0" with text becomes
            // an action button with its mark label at position 9 and an exposure report; without
            // it, a parse-error tip appears.
            if (isEmpty) {
                AppLog.info("ChapterListFragment", "onLoadFinish isEmpty " + "(channelId=" + vipChannelId + ";channelName=" + channelTitle + ")");
                listView.setVisibility(View.GONE);

                if(isVisible() && getUserVisibleHint()) {
                    HotSpotPlayer.getInstance().stopPlayer();
                }
                IconTagText defaultIconTag = TextLayoutHelper.getIconTag(labels, "0");
                if (defaultIconTag != null && !TextUtils.isEmpty(defaultIconTag.text)) {
                    tipsView.setMarkLabel(MarkLabelView.findLabelByPosition(defaultIconTag.markLabelList, 9));

                    tipsView.setActionButton(defaultIconTag.text, defaultIconTag.action);
                    MTAReport.reportUserEvent("video_jce_action_exposure", "recommend_channel_id", TextUtils.isEmpty(vipChannelId) ? "" : vipChannelId, "action_title", defaultIconTag.text, "targetUrl", defaultIconTag.action != null ? defaultIconTag.action.url : "");
                } else {
                    tipsView.showErrorWithIcon(getString(R.string.error_info_json_parse_no_pre), R.drawable.selector_comm_tips);
                }
            } else {
                // A non-empty success goes through onUiReady, which ends loading, shows the list
                // and makes the one-time scroll to top.
                waitingUiReady = true;
                onUiReady();
            }
        } else {
            AppLog.info("ChapterListFragment", "数据加载出错" + "(channelId=" + vipChannelId + ";channelName=" + channelTitle + "):" + errCode);

            // Errors hide the list only when the tip view is showing or there are no items; with
            // rows already listed, the list stays and only the refresh and footer states get the
            // error code.
            if (isAdded()) {
                if(tipsView.isShown() || isEmpty) {
                    listView.setVisibility(View.GONE);

                    // Codes in ErrorCodeRange get the network text and others the parse text, both
                    // formatted with errCode.
                    if (ErrorCodeRange.isInRange(errCode)) {
                        tipsView.showErrorWithIcon(getString(R.string.error_info_network_no, new Object[]{errCode}), R.drawable.selector_comm_tips);
                    } else {
                        tipsView.showErrorWithIcon(getString(R.string.error_info_json_parse, new Object[]{errCode}), R.drawable.selector_comm_tips);
                    }
                }
            }
        }
    }

    /**
     * Copies title, search type, labels and tags from the adapter's target channel, then rebuilds
     * the header. On error, with no adapter or with no channel, the old values stay.
     */
    private void onChannelInfo(int errCode) {
        if (adapter != null && errCode == 0) {
            ChannelListItem info = adapter.getTargetChannel();
            if (info != null) {
                this.channelTitle = info.title;
                searchType = info.searchType;
                labels = info.labels;
                searchTags = info.searchTags;
                
                updateChannelHeader();
            }
        }
    }

    /**
     * searchType 4 needs the label keyed "4" with text and an action URL, used as header text with
     * ActionTipsCallback; other non-zero types need a title and use SearchTipsCallback; 0 only
     * calls isLastItemVisible. Example: type 4 whose label has no action URL sets no header.
     */
    private void updateChannelHeader() {
        if (listView != null) {
            if(searchType == 4) {
                IconTagText tipsItem = TextLayoutHelper.getIconTag(labels, String.valueOf(searchType));
                if(tipsItem != null && !TextUtils.isEmpty(tipsItem.text) && tipsItem.action != null && !TextUtils.isEmpty(tipsItem.action.url)) {
                    ActionTipsCallback callback = new ActionTipsCallback(this, tipsItem);
                    listView.setHeaderTags(tipsItem.text, searchType, searchTags, callback);
                    listView.scrollBack(true);
                }
            } else if(!TextUtils.isEmpty(vipChannelId) && !TextUtils.isEmpty(channelTitle) && searchType != 0) {
                SearchTipsCallback callback = new SearchTipsCallback(this);
                listView.setHeaderTags(channelTitle, searchType, searchTags, callback);
                listView.scrollBack(true);
            } else if(searchType == 0) {
                listView.isLastItemVisible();
            }
        }
    }

    /**
     * Acts only when isAdded() is true. search_btn_txt opens search, and any other id, such as
     * R.string.total, opens the video list. Without a title it shows a toast and logs instead.
     */
    public void openSearchOrList(String title, int reType) {
        if (isAdded()) {
            if(!TextUtils.isEmpty(vipChannelId) && !TextUtils.isEmpty(channelTitle)) {
                if(reType == R.string.search_btn_txt) {
                    Intent intent = new Intent(getActivity(), SearchPagerActivity.class);
                    // Channel id and title extras go to search only for type 3; searchType itself
                    // is always added.
                    if(searchType == 3) {
                        intent.putExtra("channelId", vipChannelId);
                        intent.putExtra("channelTitle", channelTitle);
                    }
                    intent.putExtra("searchType", searchType);
                    startActivity(intent);
                    MTAReport.reportUserEvent("recommend_channel_search_click", "recommend_channel_name", channelTitle, "recommend_channel_id", vipChannelId);
                } else { // 更多
                    Intent intent = new Intent(getActivity(), VideoListExhibitActivity.class);
                    intent.putExtra("channelId", vipChannelId);
                    intent.putExtra("channelTitle", channelTitle);
                    startActivity(intent);
                    MTAReport.reportUserEvent("recommend_channel_more_click", "recommend_channel_name", channelTitle, "recommend_channel_id", vipChannelId);
                }
            } else {
                // A toast and an error log replace navigation while the title is still missing.
                ToastUtils.showToast(getString(R.string.error_info_no_data), 1);
                AppLog.error("ChapterListFragment", "频道页跳转搜索 or 列表：" + "channelId=" + vipChannelId + ";channelName=" + channelTitle);
            }
        }
    }

	@Override
	public void onActionClick(Action action, View view, Object tag) {
		// Only the action is used, run by ActionManager against the hosting activity; the header
		// callbacks send a null view and tag.
		ActionManager.doAction(action, getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (adapter != null && isVisible()) {
		    // Later visible passes report page-show unless skipShowReport is set, clear that flag
		    // either way, and call updateRefreshEnable.
		    if (adapterCreated) {
		        adapterCreated = false;
		    } else {
		        if(getUserVisibleHint()) {
		            if(!skipShowReport) {
		                MTAReport.reportUserEvent("home_channel_page_show", "recommend_channel_name", channelTitle, "recommend_channel_id", vipChannelId);
		            }
		            skipShowReport = false;
		            updateRefreshEnable();
		        }
		    }
		}
		
		if (getUserVisibleHint()) {
			if (playerManager != null && isVisibleToUser()) {
				// The player page key is the channel id, set only while this tab is on screen.
				playerManager.setPageKey(this.vipChannelId);
	        }
            if(listView != null) {
                // Rebinding reads the application's configuration and runs only in portrait.
                if(QQLiveApplication.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if(isVisibleToUser()) {
                        ViewHoldController.getInstance(getActivity()).bindGroupWithMode(
                                (ViewGroup) listView.getContentView(), listView.getListHeaderViewsCount());
                    }
                }
            }
			// Stay timer start, set whenever getUserVisibleHint() holds here.
			pageEnterTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The pause and the stay report happen only when isPortraitAttached() is false; the report
		// measures from pageEnterTime.
		if (playerManager != null && getUserVisibleHint() && !playerManager.isPortraitAttached()) {
			playerManager.onVideoPaused();
            reportStayDuration(System.currentTimeMillis());
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (playerManager != null && getUserVisibleHint() && !playerManager.isPortraitAttached()) {
			playerManager.onVideoResumed();
		}
	}
	
	@Override
	public void onSwitchFront(Context context) {
	}

	/**
	 * Gated on isVisible() alone, unlike the pause in onPause(), which also needs getUserVisibleHint().
	 */
	@Override
	public void onSwitchBackground(Context context) {
		if (playerManager != null && isVisible()) {
			playerManager.onVideoPaused();
		}
	}
	
	/**
	 * Read by ChannelHandler: arg1 1 scrolls to the header and rebinds the player group when on
	 * screen, and arg1 0 only scrolls.
	 */
	static final int MSG_UI_READY = 100;
	
	private void onUiReady() {
	    tipsView.setLoading(false);
	    
	    AppLog.info("ChapterListFragment", "onUiReadyOK " + "(channelId=" + vipChannelId + ";channelName=" + channelTitle + ")");
	    listView.setVisibility(View.VISIBLE);
	    waitingUiReady = false;
	    
	    // needScrollToTop starts true and is cleared here, so only the first successful non-empty
	    // load jumps to the header offset; a negative offset such as -12 clamps to 0.
	    if(needScrollToTop) {
	        int offset = listView.getHeaderOffset(false);
	        if(offset < 0) {
	            offset = 0;
	        }
	        listView.scrollToPositionDelayed(offset, 0);
	        needScrollToTop = false;
	    }
	}
	
	/**
	 * Passes true to adapter.onVisibilityChanged when the tip view reports state 1 or the adapter
	 * has rows, and false otherwise; a null adapter does nothing.
	 */
	private void updateRefreshEnable() {
	    if(adapter != null) {
	        if((tipsView != null && tipsView.getState() == 1)
	                || adapter.getCount() > 0) {
	            adapter.onVisibilityChanged(true);
	        } else {
	            adapter.onVisibilityChanged(false);
	        }
	    }
	}

	@Override
    protected void onParentResume() {
        if(isVisibleToUser()) {
			MTAReport.reportUserEvent("home_channel_page_show", "recommend_channel_name", channelTitle, "recommend_channel_id", vipChannelId);
            updateRefreshEnable();
            if(listView != null) {
                ViewHoldController.getInstance(getActivity()).bindGroupWithMode(
                        (ViewGroup) listView.getContentView(), listView.getListHeaderViewsCount());
            }
			
			pageEnterTime = System.currentTimeMillis();
        }
        super.onParentResume();
    }
	
    @Override
    public void setUserVisibleHint(boolean needReload) {
        super.setUserVisibleHint(needReload);
    }
	
    @Override
    public void onHomeTabChange() {
        // Any home tab change stops the shared player, whichever tab is chosen.
        if (playerManager != null) {
            playerManager.stopPlayer();
        }
    }
	
	@Override
	public void onSimplePlayerStop(VideoInfo vid) {}

	@Override
	public void onSimplePlayerError() {}
	
	@Override
	public void onSimplePlayerPlaying() {}
	
	@Override
    public void onVideoUpdated(HotSpotPlayer player, VideoInfo vid) {
    }
	
	@Override
	public void onVideoChanged(HotSpotPlayer player, VideoInfo vid) {
	}
	
	@Override
	public void onVideoItemChanged(HotSpotPlayer player, VideoItemData data) {
	}

	@Override
	public void onDoubleTap() {
	    // A double tap sends MSG_UI_READY with arg1 0 at once, so the handler scrolls to the
	    // header but does not rebind the player group.
	    Message msg = handler.obtainMessage(MSG_UI_READY);
        msg.arg1 = 0;
        msg.sendToTarget();
	}
	
	@Override
	public void onActionListReady(ArrayList<Action> actionList, ArrayList<AKeyValue> stilldata) {
        // Every action goes to the preloader; then each stilldata pair with a key or a value is
        // reported with the channel name and id, while null items and pairs with both empty are
        // skipped.
        VideoDetailPreloader.preloadActions(actionList);
        
        if(!CommonUtils.isEmpty(stilldata)) {
            for(AKeyValue item : stilldata) {
                if(item != null && (!TextUtils.isEmpty(item.key) || !TextUtils.isEmpty(item.value))) {
                    MTAReport.reportUserEvent("video_jce_poster_exposure", "reportKey", item.key, "reportParams", item.value, "recommend_channel_name", channelTitle, "recommend_channel_id", vipChannelId);
                }                
            }
        }
	}
	
    private void reportStayDuration(long leaveTime) {
		// Duration is leave minus enter in ms: entering at 10000 and leaving at 25000 gives
		// "15000".
		MTAReport.reportUserEvent("recommend_channel_stay_duration", "recommend_channel_name", channelTitle, "recommend_channel_id", vipChannelId, "stay_duration", "" + (leaveTime - pageEnterTime));
    }
}
