/*
 * Turns a tap on a search-history keyword in the channel search page into a query. It reports a
 * click event tagged with the fragment's channel name, then hands the keyword to the fragment's
 * result callback.
 */
package com.tencent.qqlive.ona.search2;

import android.text.TextUtils;

import com.tencent.qqlive.ona.logreport.MTAReport;

/**
 * 频道搜索页中搜索历史条目的点击监听
 */
class ChannelSmartBoxListener implements KeywordClickListener {
  final SearchChannelFragment channelFragment;

  ChannelSmartBoxListener(SearchChannelFragment fragment) {
    channelFragment = fragment;
  }

  @Override
  public void onKeywordSelected(String keyword) {
    // An empty keyword, or a fragment with no result callback yet, does nothing, so no event is
    // reported either.
    if (!TextUtils.isEmpty(keyword) && null != channelFragment.resultCallback) {
      MTAReport.reportUserEvent("smart_box_click", "search_smart_box_name", keyword,
        "keyword", keyword, "search_smart_box_from", "local_history", "hot_search", "3", "search_channel_name", channelFragment.channelName);
      channelFragment.resultCallback.onQuery(keyword, "102");
    }
  }
}
