/*
 * Lists downloaded game apks in a pull-to-refresh list built by GameApkListAdapter. onCreate shows
 * a loading tip, hides the list and calls loadData. The adapter reports back through
 * onEmptyStateChanged, which either keeps the list hidden behind a message or reveals it.
 * Pull-down refresh reloads through onLoadStart, and onLoadStop does nothing, which matches a
 * footer that is always closed with no more pages.
 */
package com.tencent.qqlive.ona.game.activity;

import android.os.Bundle;
import android.view.View;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.game.adapter.EmptyStateListener;
import com.tencent.qqlive.ona.game.adapter.GameApkListAdapter;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

public class GameMyApkListActivity extends CommonActivity
  implements EmptyStateListener, ActionClickListener, LoadingStateListener
{
  CommonTipsView tipView = null;
  GameApkListAdapter adapter;
  PullToRefreshSimpleListView listView = null;

  @Override
  protected void onCreate(Bundle b)
  {
    super.onCreate(b);
    setContentView(R.layout.ona_activity_gamehome);

    TitleBar titleBar = (TitleBar)findViewById(R.id.titlebar);
    titleBar.setTitleTruncated("已下载的游戏");
    titleBar.setListener(new ApkListTitleListener(this));

    this.tipView = ((CommonTipsView)findViewById(R.id.tip_view));
    this.tipView.setLoading(true);
    this.tipView.setOnClickListener(new ApkListClickListener(this));
    this.adapter = new GameApkListAdapter(this);
    this.adapter.setEmptyListener(this);
    this.adapter.setActionListener(this);
    this.listView = ((PullToRefreshSimpleListView)findViewById(R.id.refresh_listview));
    // Closes the refresh header with no more pages and code 0 before any load starts.
    this.listView.stopRefresh(false, 0);
    this.listView.setOnRefreshListener(this);
    this.listView.setVisibility(View.GONE);
    this.listView.setListAdapter(this.adapter);
    // Loading starts after the empty and action listeners are set, so a result the adapter reports
    // can reach onEmptyStateChanged.
    this.adapter.loadData();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public void onActionClick(Action action, View view, Object extraData)
  {
    ActionManager.doAction(action, this);
  }

  /**
   * Called by the adapter. isEmpty true means nothing to list, so the list is hidden behind the tip
   * message. Either way the footer is closed with no more pages.
   */
  @Override
  public void onEmptyStateChanged(boolean isEmpty) {
    this.listView.onFooterRefreshComplete(false, 0);
    if (isEmpty)
    {
      // An empty list shows the same no-data string that game home uses.
      this.tipView.setMessage(getString(R.string.error_info_json_parse_no_pre));
      this.listView.setVisibility(View.GONE);
    }
    else
    {
      this.listView.setVisibility(View.VISIBLE);
      this.tipView.setLoading(false);
    }
  }

  @Override
  public void onLoadStart() {
    // Pull-down refresh reruns the same full load as onCreate.
    this.adapter.loadData();
  }

  @Override
  public void onLoadStop()
  {
  }
}
