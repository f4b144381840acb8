/*
 * Handles taps on the rank page's status box. It hides the soft keyboard if the fragment has an
 * activity, and only while the box shows an error does it switch back to loading and reload the
 * hot list.
 */
package com.tencent.qqlive.ona.search2;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 热搜榜页状态框的点击监听，出错时重新加载
 */
class RankTipsClickListener implements OnClickListener {
  final SearchRankFragment rankFragment;

  RankTipsClickListener(SearchRankFragment fragment) {
    rankFragment = fragment;
  }

  @Override
  public void onClick(View view) {
    if (null != rankFragment.getActivity()) {
      rankFragment.toggleSoftInput(true);
    }

    if (rankFragment.tipsView.isError() && rankFragment.hotAdapter != null) {
      rankFragment.tipsView.setLoading(true);
      rankFragment.hotAdapter.reload();
    }
  }
}
