/*
 * Handles taps on the smart-match tip. It reruns the search for the typed keyword with pageEnabled
 * false, then clears tipsVisible, which later filter searches pass as that same flag.
 */
package com.tencent.qqlive.ona.search2;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * <p>搜索结果智能匹配提示的点击响应监听
 */
class ResultTipsClickListener implements OnClickListener {
  final SearchResultFragment resultFragment;

  /**
   * 构造函数，传入监听器所作用的碎片
   * @param fragment 监听器所作用的碎片
   */
  ResultTipsClickListener(SearchResultFragment fragment) {
    resultFragment = fragment;
  }

  /**
   * 点击后重新搜索
   */
  @Override
  public void onClick(View view) {
    resultFragment.reloadResults(false);
    resultFragment.tipsVisible = false;
  }
}
