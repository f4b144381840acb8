/*
 * Shows search results for a keyword in a pull-to-refresh list, with a filter bar above it and a
 * smart-match tip as the list header. setSearchParams must run before the view is built, because
 * initListView creates the SearchListAdapter with searchFrom and immediately searches keyword in
 * categoryId. The adapter reports progress through onExtendedStateChanged. That method stops the
 * refresh indicators, installs the first filter it gets, shows the list or an empty or error
 * message, and fills in the smart-match tip. Filter taps rerun the search with the chosen filter,
 * onLoadStop asks for the next page, and item actions go to ActionManager.
 */
package com.tencent.qqlive.ona.search2;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.channel.BaseFragment;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.VideoFilter;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.ExtendedPlaybackListener;
import com.tencent.qqlive.ona.view.RadioFilterGroupView;
import com.tencent.qqlive.ona.view.OnFilterSelectedListener;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.tvoem.R;

/**
 * 搜索结果页：筛选项、智能匹配提示及结果列表
 */
public class SearchResultFragment extends BaseFragment implements OnTouchListener, ActionClickListener,
  ExtendedPlaybackListener, OnFilterSelectedListener, LoadingStateListener {
  /**
   * UI-搜索结果状态框，显示搜索的状态：进度条+字符
   */
  CommonTipsView tipsView;
  /**
   * UI-搜索结果的筛选选择器
   */
  RadioFilterGroupView filterGroup;

  private LinearLayout tipsLayout;
  private TextView matchResultView, searchContentView;
  private View tipsHeaderView;

  private PullToRefreshSimpleListView refreshListView;
  private ListView resultListView;

  private String categoryId;
  private String searchFrom;
  private String keyword;
  /**
   * Keyword the adapter reports after a load; when non-empty, the header tip shows it as the
   * matched term next to the original keyword.
   */
  private String smartMatchKeyword = null;

  com.tencent.qqlive.ona.search.SearchListAdapter resultAdapter;

  /**
   * Filter shown in filterGroup for the current search; null means the next filter the adapter
   * reports will be installed.
   */
  private VideoFilter currentFilter;
  private FrameLayout headerContainer;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.ona_fragment_search_result_layout, container, false);
    // Inflated without a parent so that initListView can later add its tip layout to
    // headerContainer.
    tipsHeaderView = inflater.inflate(R.layout.ona_layout_search_tips, null);
    // Reset to true with each new view; filter searches later pass it as their last argument.
    tipsVisible = true;
    root.setOnTouchListener(this);

    initViews(root);
    return root;
  }

  public void reportResultPageShow() {
    MTAReport.reportUserEvent("video_jce_show_search_result_page", "searchKeyword", keyword);
  }

  /**
   * Order matters. initTipsHeader fills tipsLayout, which initListView adds to the list header,
   * and initListView starts the first search, so tipsView and filterGroup must already exist.
   */
  private void initViews(View root) {
    initTipsHeader();
    initTipView(root);
    initFilter(root);
    initListView(root);
  }

  private void initTipsHeader() {
    tipsLayout = (LinearLayout) tipsHeaderView.findViewById(R.id.tlayout_search_tips);
    matchResultView = (TextView) tipsHeaderView.findViewById(R.id.match_result);
    searchContentView = (TextView) tipsHeaderView.findViewById(R.id.search_content);
    tipsLayout.setOnClickListener(new ResultTipsClickListener(this));
  }

  private void initTipView(View view) {
    tipsView = (CommonTipsView) view.findViewById(R.id.tip_view);
    tipsView.setOnClickListener(new ResultTipsRetryListener(this));
  }

  private void initFilter(View root) {
    filterGroup = (RadioFilterGroupView) root.findViewById(R.id.search_radio);
    filterGroup.setCallback(this);

    filterGroup.setVisibility(View.GONE);
  }

  private void initListView(View view) {
    refreshListView = (PullToRefreshSimpleListView) view.findViewById(R.id.pull_refresh_listview);
    refreshListView.setLoadMoreEnabled(true);
    refreshListView.setOnRefreshListener(this);
    refreshListView.setVisibility(View.GONE);
    resultListView = (ListView) refreshListView.getContentView();
    
    headerContainer = new FrameLayout(getActivity());
    // Pads the tip header by 10 dp on the left and right and 3 dp on top.
    headerContainer.setPadding(DisplayUtils.dpToPx(getActivity(), 10.0F), DisplayUtils.dpToPx(getActivity(), 3.0F), 
            DisplayUtils.dpToPx(getActivity(), 10.0F), 0);
    headerContainer.addView(tipsLayout);
    // The header is added before setAdapter, which older ListView versions require for headers to
    // appear.
    resultListView.addHeaderView(headerContainer);
    
    resultListView.setOnTouchListener(this);

    resultAdapter = new com.tencent.qqlive.ona.search.SearchListAdapter(getActivity(), searchFrom);
    resultAdapter.setLoadListener(this);
    resultAdapter.setItemActionListener(this);
    resultListView.setAdapter(resultAdapter);

    reloadResults(true);
  }

  public void setSearchParams(String from, String keyword, String category) {
    searchFrom = from;
    this.keyword = keyword;
    categoryId = category;
  }

  /**
   * Clearing both the adapter's filter and currentFilter lets onFilterChanged install the filter
   * of the new result; the search runs with an empty filter string. Used for the first load and
   * for retries (paging on) and for tip taps (paging off).
   */
  public void reloadResults(boolean pageEnabled) {
    resultAdapter.clearFilter();
    currentFilter = null;
    resultAdapter.search(keyword, "", categoryId, pageEnabled);
  }

  public void onFilterChanged(VideoFilter filter) {
    // Only the first non-null filter after a reload is taken; once currentFilter is set, later
    // calls change nothing until reloadResults clears it. A null filter is still set on the group
    // but leaves currentFilter null, so the next call is accepted. A filter with no items hides
    // the bar.
    if (filterGroup != null && currentFilter == null) {
      currentFilter = filter;
      filterGroup.setFilter(currentFilter);
      if (currentFilter != null && !CollectionUtils.isEmpty(currentFilter.filterItemList)) {
        filterGroup.setVisibility(View.VISIBLE);
      } else {
        filterGroup.setVisibility(View.GONE);
      }
    }
  }

  private void showEmptyTips(String errorMsg, int drawableId) {
    // The message replaces the list only when the adapter has no rows, but pull interception is
    // turned off either way.
    if (resultAdapter == null || resultAdapter.getCount() <= 0) {
      tipsView.showNoDataWithIcon(errorMsg, drawableId);
    }

    refreshListView.setInterceptEnabled(false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
  }

  @Override
  public void onExtendedStateChanged(int err, boolean hasData, boolean firstPage, boolean finished,
    boolean isEmpty) {
    if (isAdded()) {
      // The pull-down indicator stops only when data arrived, while footer completion runs on
      // every state change.
      if (hasData) {
        refreshListView.stopRefresh(firstPage, err);
      }
      refreshListView.onFooterRefreshComplete(firstPage, err);

      if (err == 0) {
        if (hasData) {
          // Example: err 0 with hasData, finished and isEmpty hides the list, shows the no-data
          // message, and returns before the tip code. With err 0, no data and isEmpty, only the
          // later isEmpty branch runs and shows the empty-list text.
          if (finished && isEmpty) {
            refreshListView.setVisibility(View.GONE);
            showEmptyTips(getLocalizedString(R.string.error_info_json_parse_no_pre),
                R.drawable.search_nodata);
            return;
          }
          tipsView.setLoading(false);

          // A filter is taken from the adapter only while loading is not finished.
          if (!finished)
            onFilterChanged(resultAdapter.getFilter());
          if (!isEmpty) {
            refreshListView.setInterceptEnabled(true);
            refreshListView.setVisibility(View.VISIBLE);
          }
          refreshListView.scrollToPositionDelayed(0, 0);
          
          if (!isEmpty) {
            smartMatchKeyword = resultAdapter.getKeyword();
            // A null matched keyword leaves the tip as it was, an empty one hides it, and any
            // other value shows it.
            if (smartMatchKeyword != null) {
            	if (smartMatchKeyword.isEmpty()) {
            		tipsLayout.setVisibility(View.GONE);
            	} else {
            		tipsLayout.setVisibility(View.VISIBLE);
            		
            		StringBuilder sbMatchText = new StringBuilder();
            		// Both keywords are HTML-escaped before Html.fromHtml, so characters such as <
            		// or & in user text appear literally instead of being read as markup.
            		sbMatchText.append("<font color='#000000' >已经为您智能匹配至\"</font>")
            			.append("<font color='#000000' >")
            			.append(TextUtils.htmlEncode(smartMatchKeyword))
            			.append("</font>")
            			.append("<font color='#000000' >\"</font>");
            		matchResultView.setText(Html.fromHtml(sbMatchText.toString()));
            		
            		StringBuilder sbContentText = new StringBuilder();
            		sbContentText.append("<font color='#FF8000' >仍然搜索：</font>").append("<font color='#FF8000' >")
            			.append(TextUtils.htmlEncode(String.valueOf(keyword)))
            			.append("</font>");
            		searchContentView.setText(Html.fromHtml(sbContentText.toString()));
        		}
          	}
          }
        }
        if (isEmpty) {
          showEmptyTips(getLocalizedString(R.string.videolist_info_no_data), R.drawable.search_nodata);
        }
      } else {
        AppLog.error("SearchResultFragment", "筛选结果出错 ( " + err + " ): "
          + (filterGroup == null ? "no filter" : filterGroup.getSelectedParams()));

        // Error text replaces the list only while the tips view is visible; when it is hidden, the
        // error is only logged.
        if (tipsView.getVisibility() == View.VISIBLE) {
          if (ErrorCodeRange.isInRange(err)) {
            showEmptyTips(getLocalizedFormat(R.string.error_info_network_no, new Object[]{err}),
                R.drawable.search_nodata);
          } else {
            showEmptyTips(getLocalizedFormat(R.string.error_info_json_parse, new Object[]{err}),
                R.drawable.search_nodata);
          }
        }
      }
    }
  }

  @Override
  public void onLoadStart() {
  }

  @Override
  public void onLoadStop() {
    if(resultAdapter != null) {
      // The end of the list adds the next page, preloaded with its pageContext where it has come.
      resultAdapter.loadNextPage();
    }
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (null != getActivity()) {
      toggleSoftInput(true);
    }

    return false;
  }

  protected void toggleSoftInput(boolean hide) {
    InputMethodManager inputMethod = (InputMethodManager) getActivity().getSystemService(
      Context.INPUT_METHOD_SERVICE);
    View focusView = getActivity().getCurrentFocus();
    if (focusView != null) {
      if (hide) {
        inputMethod.hideSoftInputFromWindow(focusView.getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
      } else {
        inputMethod.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
      }
    }
  }

  @Override
  public void onActionClick(Action action, View clickView, Object extraParam) {
    // Ignores null actions, actions without a url, and taps after the fragment has detached.
    if (action == null || TextUtils.isEmpty(action.url) || getActivity() == null)
      return;

    AppLog.error("onViewActionClick", "url=" + action.url);

    ActionManager.doAction(action, getActivity());
  }

  /**
   * Set true in onCreateView and false after a smart-match tip tap. onFilterSelected passes it as
   * the last flag of the adapter search, the same flag reloadResults calls pageEnabled.
   */
  boolean tipsVisible;

  @Override
  public void onFilterSelected(String filter) {
    // An empty filter is ignored. categoryId is overwritten with "4" in the field itself, so later
    // reloadResults calls also search that category.
    if (!TextUtils.isEmpty(filter)) {
      MTAReport.reportUserEvent("search_result_category_click", "search_result_category_id", filter);
      categoryId = "4";
      resultAdapter.search(keyword, filter, categoryId, tipsVisible);
      refreshListView.scrollToPositionDelayed(0, 0);
    }
  }
}
