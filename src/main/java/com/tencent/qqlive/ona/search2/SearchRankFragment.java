/*
 * Builds the hot-search rank page: a pull-to-refresh list whose header holds the search-history
 * grid and the hot-list title. Its rows come from a SearchRankAdapter that starts loading when the
 * view is created. The adapter reports back through SearchCallback. onDataLoaded pulls the history
 * list into historyKeywords and redraws the header, and onSearchResult sets the hot title, then
 * shows the list or an error message. Keyword taps reach resultCallback.onQuery, and
 * RankTipsClickListener reads tipsView and hotAdapter directly to retry a failed load.
 */
package com.tencent.qqlive.ona.search2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlive.ona.search.HistoryAdapter;
import com.tencent.qqlive.ona.search.SearchRankAdapter;
import com.tencent.qqlive.ona.channel.BaseFragment;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

/**
 * 热搜榜页：显示搜索历史及热搜榜列表
 */
public class SearchRankFragment extends BaseFragment implements OnClickListener, OnTouchListener, SearchCallback {
  /**
   * UI-状态显示框
   */
  CommonTipsView tipsView;
  /**
   * UI-热搜榜数据容器
   */
  private ListView rankListView;
  /**
   * UI-热搜榜下拉刷新容器
   */
  private PullToRefreshSimpleListView refreshListView;
  /**
   * UI-搜索历史数据容器
   */
  private GridView historyGridView;
  /**
   * UI-历史记录标题栏
   */
  private View historyTitleBar;
  /**
   * UI-清空历史记录按钮
   */
  private View historyClearView;
  /**
   * UI-热搜榜标题
   */
  private TextView hotTitleView;
  /**
   * 热搜榜数据配置
   */
  SearchRankAdapter hotAdapter;

  /**
   * 历史记录数据配置
   */
  private HistoryAdapter historyAdapter;
  /**
   * 搜索历史条目数据
   */
  private ArrayList<String> historyKeywords = new ArrayList<String>();
  /**
   * 搜索历史条目的点击回调函数
   */
  private KeywordClickListener historyClickListener = new RankSmartBoxListener(this);
  /**
   * 本界面的搜索回调函数
   */
  com.tencent.qqlive.ona.activity.SearchCallback resultCallback;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.ona_fragment_search_rank_layout, container, false);

    // Touches on the root hide the soft keyboard; the list registers the same handler in
    // initHistory.
    view.setOnTouchListener(this);
    initViews(view);
    return view;
  }

  public void setResultCallback(com.tencent.qqlive.ona.activity.SearchCallback callback) {
    resultCallback = callback;
  }

  /**
   * Tips are set up before initHistory starts the load, so tipsView already exists for whatever
   * the adapter reports.
   */
  public void initViews(View view) {
    initTips(view);
    initHistory(view);
  }

  private void initTips(View view) {
    tipsView = (CommonTipsView) view.findViewById(R.id.tip_view);
    tipsView.setOnClickListener(new RankTipsClickListener(this));
  }

  private void initHistory(View appView) {
    // 历史记录及热搜标题的头部视图
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.ona_layout_search_grid_with_clear, null);
    // 历史记录的标题栏
    historyTitleBar = view.findViewById(R.id.histroy_title_bar);
    // 无历史记录时，隐藏历史标题栏
    historyTitleBar.setVisibility(View.GONE);

    // “清空历史”按钮
    historyClearView = view.findViewById(R.id.group_clear);
    historyClearView.setVisibility(View.VISIBLE);
    historyClearView.setOnClickListener(this);

    // 历史记录主体
    historyGridView = (GridView) view.findViewById(R.id.child_view);
    // 隐藏历史记录的主体框
    historyGridView.setVisibility(View.GONE);

    // “搜索历史：”标题栏
    TextView titleView = (TextView) view.findViewById(R.id.group_title);
    titleView.setText(R.string.search_history_with_colon);
    // 历史记录数据配置
    historyAdapter = new HistoryAdapter(getActivity());
    historyAdapter.setSelectListener(historyClickListener);
    // The history adapter starts empty, and both history views stay hidden until updateHistoryView
    // gets a non-empty list.
    historyGridView.setAdapter(historyAdapter);

    // 热搜榜标题
    hotTitleView = (TextView) view.findViewById(R.id.hot_group_title);
    // 下拉刷新列表
    refreshListView = (PullToRefreshSimpleListView) appView.findViewById(R.id.rank_with_history);
    // 列表视图
    rankListView = (ListView) refreshListView.getContentView();
    // The history-and-title block becomes the list's header, so it scrolls with the hot rows; it
    // is added before setAdapter.
    rankListView.addHeaderView(view);

    // 热搜榜数据配置
    hotAdapter = new SearchRankAdapter(getActivity(), 0);
    hotAdapter.setMinCount(4);
    rankListView.setAdapter(hotAdapter);
    hotAdapter.setSearchListener(this);

    // The whole list stays hidden until showLoadResult finds history or hot entries.
    refreshListView.setVisibility(View.GONE);

    // 刷新列表显示
    hotAdapter.reload();
    rankListView.setOnTouchListener(this);
  }

  /**
   * 依照现在搜索历史的数据显隐搜索历史条目
   */
  private void updateHistoryView() {
    // A non-empty history shows the grid and its title bar, creating an adapter only if none
    // exists. requestLayout makes the grid inside the list header re-measure after its entries
    // change.
    if (isAdded() && !CommonUtils.isEmpty(historyKeywords)) {
      historyGridView.setVisibility(View.VISIBLE);
      historyTitleBar.setVisibility(View.VISIBLE);

      if (historyAdapter == null) {
        historyAdapter = new HistoryAdapter(getActivity());
        historyAdapter.setSelectListener(historyClickListener);
        historyAdapter.setEntries(historyKeywords);
        historyGridView.setAdapter(historyAdapter);
      } else {
        historyAdapter.setEntries(historyKeywords);
        historyAdapter.notifyDataSetChanged();
      }
      historyGridView.requestLayout();
    } else {
      historyGridView.setVisibility(View.GONE);
      historyTitleBar.setVisibility(View.GONE);

      // An empty history is still pushed into the adapter, so entries removed by a clear are no
      // longer held while the grid is hidden.
      historyAdapter.setEntries(historyKeywords);
      historyAdapter.notifyDataSetChanged();
    }
  }

  private void showLoadResult(boolean result, int errCode) {
    // Example: history is empty and there are four hot rows. The keyboard is asked to show, the
    // hot title and list appear, and loading ends. If both lists are empty and errCode is 0, the
    // no-data text shows and the list and title are hidden.
    if (!CommonUtils.isEmpty(historyKeywords) || hotAdapter.getCount() > 0) {
      if (null != getActivity()) {
        toggleSoftInput(false);
      }

      if (hotAdapter.getCount() <= 0) {
        hotTitleView.setVisibility(View.GONE);
      } else {
        hotTitleView.setVisibility(View.VISIBLE);
      }

      refreshListView.setVisibility(View.VISIBLE);
      tipsView.setLoading(false);
    } else {
      if (errCode != 0) {
        if (ErrorCodeRange.isInRange(errCode)) { // 网络错误
          tipsView.setMessage(getLocalizedFormat(R.string.error_info_network_no, new Object[]{errCode}));
        } else { // json解析
          tipsView.setMessage(getLocalizedFormat(R.string.error_info_json_parse, new Object[]{errCode}));
        }
      } else {// 错误码为0:数据为空
        tipsView.showErrorText(R.string.error_info_json_parse_no_pre);
      }
      refreshListView.setVisibility(View.GONE);
      hotTitleView.setVisibility(View.GONE);
    }
  }

  /**
   * 弹起/收起软键盘，针对当前获得焦点的视图而言
   * @param hide 软键盘的开关
   */
  protected void toggleSoftInput(boolean hide) {
    // 获取当前系统的输入法管理器
    InputMethodManager inputMethod = (InputMethodManager) getActivity().getSystemService(
      Context.INPUT_METHOD_SERVICE);
    // 获取当前获得焦点的视图
    View focusView = getActivity().getCurrentFocus();
    // Does nothing when no view has focus. getActivity is used without a check, so every caller in
    // these files checks it first.
    if (focusView != null) {
      if (hide) {
        // 隐藏软键盘
        inputMethod.hideSoftInputFromWindow(focusView.getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
      } else {
        // 显示软键盘
        inputMethod.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
      }
    }
  }


  @Override
  public void onDataLoaded(boolean hasContent) {
    // 刷新本地历史记录数据
    historyKeywords = hotAdapter.getHistoryList();
    updateHistoryView();
    // History is refreshed before showLoadResult reads it; errCode 0 means an empty page shows the
    // no-data text.
    showLoadResult(hasContent, 0);
  }

  @Override
  public void onSearchResult(int errCode, boolean succ) {
    // Skipped when detached, so neither the title nor the list changes on a fragment without an
    // activity.
    if (isAdded()) {
      String kw = hotAdapter.getKeyword();
      hotTitleView.setText(TextUtils.isEmpty(kw) ? getLocalizedString(R.string.hotsearch_txt_with_colon) : kw);

      showLoadResult(succ, errCode);
    }
  }

  @Override
  public void onKeywordClick(String keyword) {
    // Hot-row taps are reported without a channel name and queried with "101"; an empty keyword or
    // a missing callback is ignored.
    if (!TextUtils.isEmpty(keyword) && resultCallback != null) {
      // 热搜榜条目被点击
      MTAReport.reportUserEvent("search_hot_key", "search_edit_name", keyword, "keyword", keyword,
        "hot_search", "1");
      resultCallback.onQuery(keyword, "101");
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // Only the history clear button is routed here. History comes from the hot-list adapter's
      // getHistoryList, so clearing goes through that adapter.
      case R.id.group_clear: {
        if (hotAdapter != null) {
          hotAdapter.clearHistory();
          MTAReport.reportUserEvent("video_jce_rank_group_clear");
        }
        break;
      }
      default:
        break;
    }
  }

  @Override
  public boolean onTouch(View aView, MotionEvent aMotionEvent) {
    if (null != getActivity()) {
      toggleSoftInput(true);
    }
    // Returns false so the touch still reaches the list for scrolling and taps.
    return false;
  }
}
