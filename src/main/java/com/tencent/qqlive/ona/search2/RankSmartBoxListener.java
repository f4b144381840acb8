/*
 * Works like the channel page's history listener, but for the hot-search rank page. A non-empty
 * history keyword is reported without a channel name and passed to the fragment's result callback
 * with "102".
 */
package com.tencent.qqlive.ona.search2;

import android.text.TextUtils;

import com.tencent.qqlive.ona.logreport.MTAReport;

/**
 * 热搜榜页中搜索历史条目的点击监听
 */
class RankSmartBoxListener implements KeywordClickListener {
  final SearchRankFragment rankFragment;

  RankSmartBoxListener(SearchRankFragment fragment) {
    rankFragment = fragment;
  }
  
  @Override
  public void onKeywordSelected(String keyword) {
    if (!TextUtils.isEmpty(keyword) && rankFragment.resultCallback != null) {
      MTAReport.reportUserEvent("smart_box_click", "search_smart_box_name", keyword, 
          "keyword", keyword, "search_smart_box_from", "local_history", "hot_search", "3");
      rankFragment.resultCallback.onQuery(keyword, "102");
    }
  }
}
