/*
 * Builds the channel search page with two sections, local search history and the channel's hot
 * searches, both fed by one SearchRankAdapter that starts loading when the view is created. The
 * adapter reports back through SearchCallback. onDataLoaded copies its history list into
 * historyKeywords, refreshes the history grid, and shows the page or an empty message, while
 * onSearchResult shows the outcome for an error code. Keyword taps reach resultCallback.onQuery:
 * hot ones through onKeywordClick and history ones through ChannelSmartBoxListener. Both sections
 * start hidden, and touches on them or the root hide the soft keyboard.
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
import android.widget.TextView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.search.HistoryAdapter;
import com.tencent.qqlive.ona.search.SearchRankAdapter;
import com.tencent.qqlive.ona.channel.BaseFragment;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

/**
 * <p>频道搜索页的碎片视图
 * <br />布局内容包括搜索历史、频道热搜2个区项
 */
public class SearchChannelFragment extends BaseFragment implements OnClickListener, OnTouchListener,
  SearchCallback {
  /**
   * UI-搜索历史数据容器
   */
  private GridView historyGridView;
  /**
   * UI-热搜榜数据容器
   */
  private GridView hotGridView;
  /**
   * UI-历史记录区项
   */
  private View historySearchView;
  /**
   * UI-热搜榜区项
   */
  private View hotSearchView;
  /**
   * UI-显示加载状态
   */
  private CommonTipsView tipsView;
  /**
   * UI-清空历史记录按钮
   */
  private View historyClearView;
  /**
   * 频道名称
   */
  String channelName;

  /**
   * 热搜榜数据配置
   */
  private SearchRankAdapter hotAdapter;

  /**
   * 搜索历史数据配置
   */
  private HistoryAdapter historyAdapter;
  /**
   * 搜索历史条目数据
   */
  private ArrayList<String> historyKeywords = new ArrayList<String>();
  /**
   * 搜索历史条目的点击回调
   */
  private KeywordClickListener historyClickListener = new ChannelSmartBoxListener(this);
  /**
   * 发起搜索的回调
   */
  com.tencent.qqlive.ona.activity.SearchCallback resultCallback;

  /**
   * Keyword handed to the hot-list adapter when the view is built; it is stored by
   * setSearchParams.
   */
  private String searchKeyword;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.ona_search_channel_fragment_view, container, false);
    initViews(view);
    return view;
  }

  public void setResultCallback(com.tencent.qqlive.ona.activity.SearchCallback callback) {
    resultCallback = callback;
  }

  /**
   * Both values are read while the view is built (adapter keyword and hot title), so this must be
   * called before onCreateView for them to take effect there.
   */
  public void setSearchParams(String keyword, String channel) {
    searchKeyword = keyword;
    channelName = channel;
  }

  /**
   * Each section field is assigned before its init method runs, because those methods hide and
   * wire the section through the field rather than the parameter.
   */
  private void initViews(View root) {
    root.setOnTouchListener(this);

    tipsView = (CommonTipsView) root.findViewById(R.id.tip_view);
    tipsView.setOnClickListener(this);

    historySearchView = root.findViewById(R.id.history_search);
    initHistoryView(historySearchView);

    hotSearchView = root.findViewById(R.id.hot_search);
    initHotView(hotSearchView);
  }

  /**
   * 搜索历史条目，初始的时候是隐藏着的
   *
   * @param view 搜索历史区项
   */
  private void initHistoryView(View view) {
    historyClearView = view.findViewById(R.id.group_clear);
    historyClearView.setVisibility(View.VISIBLE);
    historyClearView.setOnClickListener(this);

    // 历史记录中的选项
    historyGridView = (GridView) view.findViewById(R.id.child_view);

    // 历史记录中的“搜索历史：”标题栏
    TextView titleView = (TextView) view.findViewById(R.id.group_title);
    titleView.setText(R.string.search_history_with_colon);
    // 初始化的时候隐藏起来
    historySearchView.setVisibility(View.GONE);

    // 设置历史记录的数据配置
    historyAdapter = new HistoryAdapter(getActivity());
    // The adapter starts with no entries; updateHistoryView fills it once onDataLoaded delivers
    // the history list.
    historyAdapter.setSelectListener(historyClickListener);
    historyGridView.setAdapter(historyAdapter);

    historySearchView.setOnTouchListener(this);
  }

  /**
   * 设置搜索热搜榜条目
   *
   * @param view 热搜榜区项
   */
  private void initHotView(View view) {
    // 频道热搜标题
    TextView hotTitle = (TextView) view.findViewById(R.id.group_title);
    int hotTitleId = R.string.search_channel_hot_with_colon;
    // The title is formatted with channelName, so it shows whatever setSearchParams stored before
    // the view was created.
    hotTitle.setText(getLocalizedFormat(hotTitleId, new Object[]{channelName}));
    // 去掉冗余元素“清空历史记录”按钮
    view.findViewById(R.id.group_clear).setVisibility(View.GONE);

    // 热搜条目区域
    hotGridView = (GridView) view.findViewById(R.id.child_view);
    // 初始化热搜榜数据配置
    hotAdapter = new SearchRankAdapter(getActivity(), searchKeyword, 1);
    // 外部设置回调函数
    hotAdapter.setSearchListener(this);
    hotAdapter.setMinCount(6);
    hotGridView.setAdapter(hotAdapter);

    hotSearchView.setOnTouchListener(this);

    // 初始的时候先将热搜榜隐藏起来，当成功获取数据的时候将热搜榜条目显示出来
    hotSearchView.setVisibility(View.GONE);
    // The hot section stays hidden after this load starts, until showLoadResult finds hot entries.
    hotAdapter.reload();
  }

  /**
   * 依照现在搜索历史的数据显隐搜索历史条目
   */
  private void updateHistoryView() {
    // A detached fragment or an empty history hides the whole history section. Otherwise the list
    // is pushed into the adapter, which is created only if missing, and the tips view stops
    // loading.
    if (isAdded() && !CollectionUtils.isEmpty(historyKeywords)) {
      historySearchView.setVisibility(View.VISIBLE);

      if (historyAdapter == null) {
        historyAdapter = new HistoryAdapter(getActivity());
        historyAdapter.setSelectListener(historyClickListener);
        historyAdapter.setEntries(historyKeywords);
        historyGridView.setAdapter(historyAdapter);
      } else {
        historyAdapter.setEntries(historyKeywords);
        historyAdapter.notifyDataSetChanged();
      }
      tipsView.setLoading(false);
    } else {
      historySearchView.setVisibility(View.GONE);
    }
  }

  /**
   * 弹起/收起软键盘，针对当前获得焦点的视图而言
   *
   * @param hide 软键盘的开关
   */
  protected void toggleSoftInput(boolean hide) {
    // getActivity is used without a check, so callers must ensure the fragment is attached; both
    // callers in this class check first. With no focused view nothing happens.
    InputMethodManager inputMethod = (InputMethodManager) getActivity().getSystemService(
      Context.INPUT_METHOD_SERVICE);
    // 获取当前获得焦点的视图
    View focusView = getActivity().getCurrentFocus();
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
  public void onDestroyView() {
    super.onDestroyView();
    // Empties both grids and drops their references after the view is destroyed; any exception
    // thrown while doing so is swallowed.
    try {
      if (null != hotGridView) {
        hotGridView.removeAllViewsInLayout();
        hotGridView = null;
      }

      if (null != historyGridView) {
        historyGridView.removeAllViewsInLayout();
        historyGridView = null;
      }
    } catch (Exception e) {
      // ignore
    }

  }

  /**
   * Content in either list shows the page and ends loading. With both lists empty a message is
   * shown. errCode 0 means loaded but empty; codes in ErrorCodeRange
   * get the network text; any other code gets the parse-error text.
   */
  private void showLoadResult(boolean succ, int errCode) {
    // Example: history holds two keywords and the hot list is empty. The keyboard is asked to
    // show, the hot section is hidden, and loading ends. If both lists are empty and errCode is 0,
    // the no-data text appears instead.
    if (isAdded()) {
      if (!CollectionUtils.isEmpty(historyKeywords) || hotAdapter.getCount() > 0) {
        if (null != getActivity()) {
          toggleSoftInput(false);
        }

        if (hotAdapter.getCount() > 0) {
          hotSearchView.setVisibility(View.VISIBLE);
        } else {
          hotSearchView.setVisibility(View.GONE);
        }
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
      }
    }
  }

  @Override
  public boolean onTouch(View aView, MotionEvent aMotionEvent) {
    if (null != getActivity()) {
      toggleSoftInput(true); // 触摸时隐藏软键盘
    }
    // Returning false leaves the touch unconsumed, so the touched view still handles it after the
    // keyboard is hidden.
    return false;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tip_view: {
        // A tap on the tips box retries the hot-list load only while the box shows an error.
        if (tipsView.isError() && hotAdapter != null) {
          tipsView.setLoading(true);
          hotAdapter.reload();
        }
        break;
      }
      // History is read from the hot-list adapter's getHistoryList, so clearing also goes through
      // that adapter.
      case R.id.group_clear: {
        if (hotAdapter != null) {
          hotAdapter.clearHistory();
          MTAReport.reportUserEvent("video_jce_channel_group_clear");
        }
        break;
      }
      default:
        break;
    }
  }

  @Override
  public void onDataLoaded(boolean hasContent) {
    // 刷新搜索历史数据
    historyKeywords = hotAdapter.getHistoryList();
    // History must be refreshed before showLoadResult, which decides between page and message
    // partly from historyKeywords. errCode 0 means an empty result shows the no-data text.
    updateHistoryView();
    showLoadResult(hasContent, 0);
  }

  @Override
  public void onSearchResult(int errCode, boolean succ) {
    showLoadResult(succ, errCode);
  }

  @Override
  public void onKeywordClick(String keyword) {
    // Hot-list taps are reported with the channel name and queried with "101", while history taps
    // use "102". An empty keyword or a missing callback does nothing.
    if (!TextUtils.isEmpty(keyword)) {
      if (null != resultCallback) {
        MTAReport.reportUserEvent("search_hot_key", "search_edit_name", keyword, "keyword", keyword, "hot_search", "1", "search_channel_name", channelName);
        resultCallback.onQuery(keyword, "101");
      }
    }
  }
}
