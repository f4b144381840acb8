/*
 * Hosts a pull-to-refresh feed list inside a paged timeline, with its load path picked by the
 * fragmentIndex read from the arguments. onCreateView builds the login header, the tips view and
 * the list, then posts LoadFeedRunnable to the main-thread handler to start the first request
 * through FeedListAdapter. Each result comes back through onLoadFinished, which attaches the
 * adapter once through initScrollHelper, switches between list, empty view and error tips, and
 * passes the result on to the TimelineCallback. Scroll events drive header show/hide and
 * scroll-back notices to that callback, and delayed runnables rebind ViewHoldController to the
 * list; onDestroy detaches listeners and clears pending posts.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.channel.BaseFragment;
import com.tencent.qqlive.ona.circle.FeedActionListener;
import com.tencent.qqlive.ona.circle.adapter.FeedListAdapter;
import com.tencent.qqlive.ona.circle.adapter.FeedLoadListener;
import com.tencent.qqlive.ona.circle.util.CircleFeedActions;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.player.SharedPlayerManager;
import com.tencent.qqlive.ona.player.ViewHoldController;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.qqlive.views.RefreshCallback;
import com.tencent.tvoem.R;

public class CommonTimelineFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, LoginListener, FeedLoadListener, FeedActionListener, RefreshCallback, LoadingStateListener {
   /**
    * Package-visible, as are adapter and tipsView, so the runnables and listeners in this package
    * can reach them.
    */
   PullToRefreshSimpleListView pullToRefreshList = null;
   FeedListAdapter adapter;
   /**
    * Guards initScrollHelper; initFeedList resets it, so each new view gets its adapter attached
    * once.
    */
   private boolean initialized = false;
   /**
    * Header height in pixels, resolved in the constructor from the spacedp_50 attribute; used to
    * size the list and as the cutoff in onRangeChanged.
    */
   private int headerOffset;
   private View headerView;
   private View loginLayout;
   private Button loginButton;
   CommonTipsView tipsView;
   private View emptyView;
   private View rootView;
   private CircleFeedActions scrollHelper;
   private ListView listView;
   private Handler handler;
   /**
    * Set only after onCreateView has built the views; setUserVisibleHint and scheduleViewHold do
    * nothing before then.
    */
   private boolean viewCreated;
   /**
    * Optional extra listener; onScrollStateChanged forwards to it before its own handling.
    */
   private AbsListView.OnScrollListener scrollListener;
   private TimelineCallback callback;
   /**
    * Lowest top offset of the first child seen since the last scroll-back notice; it starts at
    * Integer.MAX_VALUE so the first tracked reading replaces it.
    */
   private int minScrollTop;
   private int lastFirstVisibleItem;
   /**
    * Wall-clock time of the last onFeedScrolled notice; onScroll skips scroll-back tracking for
    * 5000 ms after it.
    */
   private long lastAnimationTime;
   GestureDetector gestureDetector;
   /**
    * lastTop and lastVisibleIndex hold the previous first-child top and first visible position,
    * which onScroll compares against to tell the scroll direction.
    */
   private int lastTop;
   private int lastVisibleIndex;
   /**
    * True while a finger drags the list (touch-scroll state or gesture down) and false once idle;
    * the header show/hide logic in onScroll runs only while it is true.
    */
   boolean canAnimation;
   /**
    * Static, so every instance shares it; it is 20 until initDimensions rescales it to 20 dp.
    */
   private static int thresholdPx = 20;
   /**
    * Read from the timeline_fragment_index argument, 0 by default; indexes 1 and 0 take different
    * load, login and visibility paths, and any other value takes neither.
    */
   int fragmentIndex;
   private GestureDetector.SimpleOnGestureListener gestureListener;
   private View.OnTouchListener touchListener;

   public CommonTimelineFragment() {
      this.headerOffset = AppUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_50}, 50);
      // Bound to the main looper so posted runnables touch views on the UI thread.
      this.handler = new Handler(Looper.getMainLooper());
      this.viewCreated = false;
      this.minScrollTop = Integer.MAX_VALUE;
      this.lastFirstVisibleItem = 0;
      this.lastAnimationTime = 0L;
      this.lastTop = 0;
      this.lastVisibleIndex = 0;
      this.canAnimation = false;
      this.gestureListener = new TimelineGestureListener(this);
      this.touchListener = new TimelineTouchListener(this);
   }

   public void setCallback(TimelineCallback cb) {
      this.callback = cb;
   }

   public int getFragmentIndex() {
      return this.fragmentIndex;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Without arguments, fragmentIndex keeps its default of 0.
      if (this.getArguments() != null) {
         this.fragmentIndex = this.getArguments().getInt("timeline_fragment_index", 0);
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Log.d("CommonTimelineFragment", String.format("onCreateView-->mFragmentIndex = %d,", this.fragmentIndex));
      this.rootView = inflater.inflate(R.layout.ona_fragment_feed_list, container, false);
      // Must run before any scroll event so thresholdPx is already in pixels.
      this.initDimensions();
      this.initViews();
      // Set last, so code that reads this flag never sees the views half built.
      this.viewCreated = true;
      return this.rootView;
   }

   @Override
   public void setUserVisibleHint(boolean isVisibleToUser) {
      Log.d("CommonTimelineFragment", String.format("setUserVisibleHint-->mFragmentIndex = %d, isVisibleToUser = %s", this.fragmentIndex, isVisibleToUser));
      super.setUserVisibleHint(isVisibleToUser);
      // This hint can arrive before onCreateView, so it is ignored until the view and adapter
      // exist; index 1 only arms auto-play when logged in, index 0 restarts loading, and either
      // way ViewHoldController is rebound 100 ms later.
      if(isVisibleToUser && this.viewCreated && this.adapter != null) {
         if(this.fragmentIndex == 1) {
            if(LoginManager.getInstance().isLoggedIn()) {
               this.adapter.setAutoPlayPending();
            }
         } else if(this.fragmentIndex == 0) {
            this.adapter.startLoading();
         }

         this.scheduleViewHold(100);
      }

   }

   private void initViews() {
      this.initLoginViews();
      this.initTipsView();
      this.initFeedList();
   }

   private void initLoginViews() {
      this.headerView = this.rootView.findViewById(R.id.headerLayout);
      this.loginLayout = this.rootView.findViewById(R.id.loginLayout);
      this.loginButton = (Button)this.rootView.findViewById(R.id.btn_login);
      this.loginButton.setOnClickListener(this);
      // Registered for each created view and removed in onDestroy; onLoginFinish then refreshes
      // the header.
      LoginManager.getInstance().addLoginListener(this);
      this.updateLoginState();
   }

   private void updateLoginState() {
      // Logged in hides the whole header; logged out shows it, with the login row visible only on
      // index 1.
      if(LoginManager.getInstance().isLoggedIn()) {
         this.headerView.setVisibility(View.GONE);
      } else {
         this.headerView.setVisibility(View.VISIBLE);
         if(this.fragmentIndex == 1) {
            this.loginLayout.setVisibility(View.VISIBLE);
         } else {
            this.loginLayout.setVisibility(View.GONE);
         }
      }

   }

   @Override
   public void onPause() {
      if(this.scrollHelper != null) {
         // Closes any open emoticon input before leaving; scrollHelper is still null until the
         // first load result.
         this.scrollHelper.hideEmoticonInput();
      }

      super.onPause();
   }

   @Override
   public void onDestroy() {
      // Drops the adapter's listeners and its link back here, then nulls the field so later
      // callbacks that check adapter do nothing.
      if(this.adapter != null) {
         this.adapter.unregisterListeners();
         this.adapter.setLoadFinishListener((FeedLoadListener)null);
         this.adapter = null;
      }

      if(this.handler != null) {
         // A null token removes every pending runnable, such as the delayed view-hold binds, so
         // none of them runs on a destroyed fragment.
         this.handler.removeCallbacksAndMessages((Object)null);
      }

      LoginManager.getInstance().removeLoginListener(this);
      super.onDestroy();
   }

   @Override
   public void onLoadStart() {
      // Fetches the next page; ignored once onDestroy has nulled the adapter.
      if(this.adapter != null) {
         this.adapter.loadMore();
      }

   }

   @Override
   public void onLoadStop() {
      if(this.adapter != null) {
         this.adapter.reloadData();
      }

   }

   private void initFeedList() {
      this.adapter = new FeedListAdapter(this.getActivity());
      // Cleared for each new view, so the next load result attaches this adapter in
      // initScrollHelper.
      this.initialized = false;
      this.adapter.setLoadFinishListener(this);
      this.pullToRefreshList = (PullToRefreshSimpleListView)this.rootView.findViewById(R.id.feed_list);
      this.pullToRefreshList.setOnRefreshListener((LoadingStateListener)this);
      // Pull-down is turned off; paging goes through the load-more listener.
      this.pullToRefreshList.setPullEnabled(false);
      this.pullToRefreshList.setOnLoadMoreListener((RefreshCallback)this);
      this.listView = (ListView)this.pullToRefreshList.getContentView();
      // Posted rather than run inline, so the first request starts after view creation returns.
      this.handler.post(new LoadFeedRunnable(this));
   }

   public void showLoading() {
      this.pullToRefreshList.setVisibility(View.GONE);
      this.tipsView.setLoading(true);
   }

   /**
    * Runs once per created view, on the first load result. The list gets its adapter only here, so
    * it stays empty until a response arrives. The flag prevents a second setup for the same view.
    */
   private synchronized void initScrollHelper() {
      if(!this.initialized) {
         this.scrollHelper = new CircleFeedActions(this.getActivity());
         this.pullToRefreshList.setListAdapter(this.adapter);
         // Example: a 1920 px screen with a 150 px headerOffset gives 1920 - 150 + 2 = 1772 px.
         this.scrollHelper.setListViewHeight(AppUtils.getScreenHeight(this.getActivity()) - this.headerOffset + 2);
         this.scrollHelper.setCircleListener(this);
         this.adapter.setHeaderCallback(this.scrollHelper);
         this.initialized = true;
      }

   }

   public void scrollToOffset(int position, int offset) {
      // Does nothing before initFeedList sets listView; offset is in pixels from the list's top
      // edge.
      if(this.listView != null) {
         this.listView.setSelectionFromTop(position, offset);
      }

   }

   private void initTipsView() {
      this.tipsView = (CommonTipsView)this.rootView.findViewById(R.id.tip_view);
      this.tipsView.setOnClickListener(new TipsClickListener(this));
      this.tipsView.setLoading(true);
      this.emptyView = this.rootView.findViewById(R.id.list_empty_view);
      this.emptyView.setVisibility(View.GONE);
   }

   public void loadPage(int index) {
      // Selects a tab, then refreshes it; LoadFeedRunnable passes 0 when logged in and 5 when not.
      if(this.adapter != null) {
         this.adapter.loadTab(index, (String)null);
         this.adapter.refresh();
      }

   }

   public boolean hasContent() {
      boolean hasContent = false;
      // Always selects tab 1 and returns what refreshFollowModel reports; with no adapter it
      // returns false.
      if(this.adapter != null) {
         this.adapter.loadTab(1, (String)null);
         hasContent = this.adapter.refreshFollowModel();
      }

      return hasContent;
   }

   public void refreshFeed(int subIndex) {
      if(this.adapter != null) {
         // Selects subIndex, then pages with loadMore rather than refresh as loadPage does.
         this.adapter.loadTab(subIndex, (String)null);
         this.adapter.loadMore();
      }

   }

   @Override
   public void onLoadFinished(int errorCode, boolean refresh, boolean hasMore) {
      // Only a refresh result stops the pull-down spinner, but the footer always hears the outcome
      // so paging can go on or show its error.
      if(refresh) {
         this.pullToRefreshList.stopRefresh(hasMore, errorCode);
      }

      this.pullToRefreshList.onFooterRefreshComplete(hasMore, errorCode);
      // Attaches the adapter on the first result, whatever the error code.
      this.initScrollHelper();
      // Zero means success: the list is redrawn, and on a refresh the loading tips clear and
      // either the list or the empty view shows; for example, a refresh with 0 items shows only
      // the empty view.
      if(errorCode == 0) {
         if(this.adapter != null) {
            this.adapter.notifyDataSetChanged();
         }

         if(refresh) {
            this.pullToRefreshList.setListScrollListener(this);
            this.tipsView.setLoading(false);
            if(this.adapter != null && this.adapter.getCount() == 0) {
               this.pullToRefreshList.setVisibility(View.GONE);
               this.emptyView.setVisibility(View.VISIBLE);
            } else {
               this.pullToRefreshList.setVisibility(View.VISIBLE);
               this.emptyView.setVisibility(View.GONE);
            }
         }
      } else if(this.tipsView.isShown()) {
         this.pullToRefreshList.setVisibility(View.GONE);
         if(ErrorCodeRange.isInRange(errorCode)) {
            this.tipsView.setMessage(this.getString(R.string.error_info_network_no, new Object[]{Integer.valueOf(errorCode)}));
         } else {
            this.tipsView.setMessage(this.getString(R.string.error_info_json_parse, new Object[]{Integer.valueOf(errorCode)}));
         }
      }

      // The host callback hears the raw result last, on success and failure alike.
      if(this.callback != null) {
         this.callback.onLoadResult(errorCode, refresh, hasMore);
      }

   }

   public void stopPlayerAndRebind() {
      if(this.pullToRefreshList != null) {
         // Stops the shared player, then rebinds after 500 ms through ViewHoldRunnable, which
         // skips the current-activity check that HomeViewHoldRunnable makes.
         SharedPlayerManager.getInstance().stop();
         this.handler.postDelayed(new ViewHoldRunnable(this), 500L);
      }

   }

   public void scheduleViewHold(int delay) {
      // Posts only for the visible, created fragment, so hidden pages in the pager schedule
      // nothing.
      if(this.getUserVisibleHint() && this.viewCreated && this.pullToRefreshList != null) {
         this.handler.postDelayed(new HomeViewHoldRunnable(this), (long)delay);
      }

   }

   public void setCanAnimation(boolean canAnimation) {
      this.canAnimation = canAnimation;
   }

   private void initDimensions() {
      if(this.getResources().getDisplayMetrics() != null) {
         // Converts 20 dp to pixels, for example 40 at density 2.0; when the metrics object is
         // null it keeps 20 raw pixels.
         thresholdPx = (int)(20.0F * this.getResources().getDisplayMetrics().density);
      } else {
         thresholdPx = 20;
      }

   }

   @Override
   public void onRangeChanged(int position, int offset) {
      // Acts only when offset is under headerOffset, pinning the item to the top edge; list
      // headers are added to turn the adapter position into a list position, so with 1 header,
      // position 3 becomes 4.
      if(this.listView != null && offset < this.headerOffset) {
         int headerCount = this.listView.getHeaderViewsCount();
         this.listView.setSelectionFromTop(headerCount + position, 0);
      }

   }

   @Override
   public void onCommentUpdated(String packageId, int commentCount) {
      // Passes the new comment count for packageId on to the adapter.
      this.adapter.sendReply(packageId, commentCount);
   }

   @Override
   public void onRangeRemoved(int position, int offset) {
      // Keeps the given offset, where onRangeChanged pins to 0; header views are added in the same
      // way.
      if(this.listView != null) {
         int headerCount = this.listView.getHeaderViewsCount();
         this.listView.setSelectionFromTop(headerCount + position, offset);
      }

   }

   @Override
   public void onClick(View view) {
      switch(view.getId()) {
         // Only the login button is handled; other ids fall through.
         case R.id.btn_login:
            MTAReport.reportUserEvent("usercenter_one_second_login_click");
            LoginManager.getInstance().startLoginActivity(this.getActivity(), LoginSource.CIRCLE);
            return;
         default:
      }
   }

   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState) {
      if(this.scrollListener != null) {
         this.scrollListener.onScrollStateChanged(view, scrollState);
      }

      // 0, 1 and 2 are AbsListView's idle, touch-scroll and fling states: idle turns adapter
      // loading on and rebinds ViewHoldController to the list, touch-scroll arms canAnimation and
      // pauses loading, and fling pauses loading but leaves canAnimation as it is.
      switch(scrollState) {
         case 0:
            Log.d("CommonTimelineFragment", "onScrollStateChanged-->SCROLL_STATE_IDLE");
            this.canAnimation = false;
            if(this.adapter != null) {
               this.adapter.setLoading(true);
            }

            ViewHoldController.getInstance(this.getActivity()).bindGroup((ViewGroup)this.pullToRefreshList.getContentView());
            break;
         case 1:
            Log.d("CommonTimelineFragment", "onScrollStateChanged-->SCROLL_STATE_TOUCH_SCROLL");
            this.canAnimation = true;
            if(this.adapter != null) {
               this.adapter.setLoading(false);
            }
            break;
         case 2:
            Log.d("CommonTimelineFragment", "onScrollStateChanged-->SCROLL_STATE_FLING");
            if(this.adapter != null) {
               this.adapter.setLoading(false);
            }
      }

   }

   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      // Both the scroll-back notice and the header show/hide run only for logged-in users.
      if(LoginManager.getInstance().isLoggedIn()) {
         boolean vr;
         boolean hr;
         int scrollY;
         // At most once every 5 seconds, notify when the list is scrolled back up
         if(view.getChildAt(0) != null) {
            hr = System.currentTimeMillis() - this.lastAnimationTime > 5000L;
            if(hr) {
               scrollY = view.getChildAt(0).getTop();
               // Nothing fires while the first two items are still at the top.
               if(firstVisibleItem > 1) {
                  vr = true;
               } else {
                  vr = false;
               }

               if(vr) {
                  // Scrolled back means an earlier first item, or the same item whose top has
                  // risen more than thresholdPx above the lowest seen. Example with thresholdPx
                  // 40: minScrollTop -300 and top -250 gives 50 > 40, so the callback fires and
                  // minScrollTop becomes -250 + 40 = -210, capped at 0.
                  if(firstVisibleItem < this.lastFirstVisibleItem || firstVisibleItem == this.lastFirstVisibleItem && scrollY - this.minScrollTop > thresholdPx) {
                     this.minScrollTop = scrollY + thresholdPx > 0?0:scrollY + thresholdPx;
                     if(this.callback != null) {
                        this.callback.onFeedScrolled();
                     }

                     this.lastAnimationTime = System.currentTimeMillis();
                  }
               }

               // Moving to a later item, or a lower top than recorded, resets the baseline for the
               // next comparison.
               if(firstVisibleItem > this.lastFirstVisibleItem || scrollY < this.minScrollTop) {
                  this.minScrollTop = scrollY;
               }

               this.lastFirstVisibleItem = firstVisibleItem;
            }
         }

         // Hide the header when scrolling down, show it again near the top
         if(view.getChildAt(0) != null) {
            scrollY = view.getChildAt(0).getTop();
            Log.d("CommonTimelineFragment", String.format("onScroll-->canAnimation=%s,scrollTop=%s,lastScrollTop=%s,firstVisibleItem=%s,lastViewIndex=%s", new Object[]{Boolean.valueOf(this.canAnimation), Integer.valueOf(scrollY), Integer.valueOf(this.lastTop), Integer.valueOf(firstVisibleItem), Integer.valueOf(this.lastVisibleIndex)}));
            if(this.canAnimation) {
               // Hides when the same item moved up past -60 px, or when a later item became first;
               // for example, item 3's top going from -50 to -70 hides it.
               if(scrollY < this.lastTop && firstVisibleItem == this.lastVisibleIndex && scrollY < -60 || firstVisibleItem > this.lastVisibleIndex && firstVisibleItem > 0) {
                  if(this.callback != null) {
                     this.callback.onShowHeader(false);
                  }
               } else if((scrollY > this.lastTop && firstVisibleItem == this.lastVisibleIndex || firstVisibleItem < this.lastVisibleIndex) && firstVisibleItem < 2 && scrollY > -30 || firstVisibleItem == 0 && scrollY == 0) {
                  if(this.callback != null) {
                     this.callback.onShowHeader(true);
                  }
               }
            }

            // Updated on every scroll, even while canAnimation is false, so the next drag compares
            // against the current position.
            this.lastTop = scrollY;
            this.lastVisibleIndex = firstVisibleItem;
         }
      }

   }

   @Override
   public void onBeginPullDown() {
      Log.d("CommonTimelineFragment", "onBeginPullDown");
      // Any pull-down that begins reveals the host header.
      if(this.callback != null) {
         this.callback.onShowHeader(true);
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      Log.d("CommonTimelineFragment", String.format("onResume-->mFragmentIndex = %d", new Object[]{Integer.valueOf(this.fragmentIndex)}));
      // Rebinds after 1000 ms, longer than the 100 ms used when the page becomes visible.
      this.scheduleViewHold(1000);
   }

   @Override
   public void loadData() {
      // Only reports an exposure event with this fragment's index; no data is fetched here.
      MTAReport.reportUserEvent("moment_home_horiz_menu_exposure", new String[]{"index", String.valueOf(this.fragmentIndex)});
   }

   @Override
   public void onLoginFinish(boolean isWxLogin, int loginOption, int resultCode, String userInfo) {
      // A non-zero resultCode changes nothing. On success every instance updates its header, but
      // only index 1 reports the event, notifies the host, shows the loading tips and fetches tab
      // 0 through refreshFeed.
      if(resultCode == 0) {
         this.updateLoginState();
         if(this.fragmentIndex != 1) {
            return;
         }

         MTAReport.reportUserEvent("video_jce_hometimline_login_success");
         if(this.callback != null) {
            this.callback.onLoginSuccess();
         }

         this.showLoading();
         this.refreshFeed(0);
      }

   }

   @Override
   public void onLoginCancel(boolean isWxLogin, int loginOption) {
   }

   @Override
   public void onLogoutFinish(boolean isWxLogin, int loginOption, int resultCode) {
   }
}
