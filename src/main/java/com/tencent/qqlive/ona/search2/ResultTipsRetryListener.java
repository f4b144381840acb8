/*
 * Retries the search when the result page's status box is tapped while it shows an error; taps at
 * any other time are ignored.
 */
package com.tencent.qqlive.ona.search2;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 搜索结果状态框的点击监听，出错时重试
 */
class ResultTipsRetryListener implements OnClickListener{
  final SearchResultFragment resultFragment;

  ResultTipsRetryListener(SearchResultFragment fragment) {
    resultFragment = fragment;
  }

  @Override
  public void onClick(View view) {
    if (resultFragment.tipsView.isError()
        && resultFragment.resultAdapter != null) {
      String selectedParams = null;
      if (resultFragment.filterGroup != null) {
        selectedParams = resultFragment.filterGroup.getSelectedParams();
      }
      
      resultFragment.tipsView.setLoading(true);
      // With a filter selection, its parameters go to the adapter's setKeyword. With no selection
      // or no filter group, the whole search reruns with paging on, which also clears the current
      // filter.
      if (!TextUtils.isEmpty(selectedParams)) {
        resultFragment.resultAdapter.setKeyword(selectedParams);
      } else {
        resultFragment.reloadResults(true);
      }
    }
  }
}
