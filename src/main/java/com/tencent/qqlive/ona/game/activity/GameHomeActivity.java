/*
 * Shows the game home screen: a pull-to-refresh list fed by a MixedListAdapter, with a tip view
 * that shows loading or error text until a first page arrives. onCreate reads the title, builds
 * the adapter, then sets up the title bar, tip view and list, and the list setup starts the first
 * load. The adapter reports each result through onPlaybackStateChanged, which swaps the tip view
 * for the list. Pull-down refresh and load-more reach the adapter through onLoadStart and
 * onLoadStop.
 */
package com.tencent.qqlive.ona.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.game.adapter.MixedListAdapter;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.GameUpdateManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.HashMap;

public class GameHomeActivity extends CommonActivity implements ActionClickListener, PlaybackListener, LoadingStateListener
{
  private String title = "";
  CommonTipsView tipView = null;
  PullToRefreshSimpleListView listView = null;
  MixedListAdapter adapter = null;

  @Override
  protected void onCreate(Bundle b)
  {
    super.onCreate(b);
    // Clears the update manager's new flag each time this screen is created.
    GameUpdateManager.getInstance().clearNewFlag();

    setContentView(R.layout.ona_activity_gamehome);

    parseIntent(getIntent());
    // The adapter must exist before initListView, which binds it to the list and starts loading.
    this.adapter = new MixedListAdapter(getBaseContext());
    this.adapter.setActionListener(this);
    this.adapter.setLoadCallback(this);

    initTitleBar();
    initTipView();
    initListView();

    MTAReport.reportUserEvent("game_home_open");
  }

  /**
   * An actionUrl whose target is GameHomeActivity and that yields params sets the title from its
   * title param, even when that is null. Any other case falls back to the intent's title extra,
   * which may also be null.
   */
  private void parseIntent(Intent intent)
  {
    if (intent != null)
    {
      String actionUrl = getIntent().getStringExtra("actionUrl");
      if (!(TextUtils.isEmpty(actionUrl))) {
        String target = ActionManager.getActionTarget(actionUrl);
        if ("GameHomeActivity".equals(target))
        {
          HashMap params = ActionManager.getUrlParams(actionUrl);
          if (params != null) {
            this.title = ((String)params.get("title"));
            return;
          }
        }
      }

      this.title = intent.getStringExtra("title");
    }
  }

  private void initTitleBar()
  {
    TitleBar titleBar = (TitleBar)findViewById(R.id.titlebar);
    // A null or empty title falls back to the generic game text.
    titleBar.setTitleTruncated(TextUtils.isEmpty(this.title) ? getString(R.string.text_game) : this.title);
    titleBar.setActionVisible(true);
    titleBar.setListener(new GameHomeTitleListener(this));
  }

  private void initTipView() {
    this.tipView = ((CommonTipsView)findViewById(R.id.tip_view));
    this.tipView.setLoading(true);
    this.tipView.setOnClickListener(new GameHomeClickListener(this));
  }

  private void initListView() {
    this.listView = ((PullToRefreshSimpleListView)findViewById(R.id.refresh_listview));
    this.listView.setOnRefreshListener(this);
    // The list stays hidden behind the loading tip until a first page succeeds.
    this.listView.setVisibility(View.GONE);
    this.listView.setListAdapter(this.adapter);
    this.adapter.startLoad();
  }

  @Override
  public void onActionClick(Action action, View view, Object extraData)
  {
    ActionManager.doAction(action, this);
  }

  @Override
  protected void onDestroy()
  {
    if (this.adapter != null) {
      this.adapter.clearItems();
    }
    super.onDestroy();
  }

  @Override
  public void onLoadStart()
  {
    this.adapter.refresh();
  }

  @Override
  public void onLoadStop()
  {
    this.adapter.loadNextPage();
  }

  @Override
  public void onPlaybackStateChanged(int errorCode, boolean isFirstPage, boolean hasMore, boolean isEmpty) {
    // The load-more footer and the refresh header are closed on every result, first page or
    // not, so the next page can load and the last one ends the footer.
    this.listView.onFooterRefreshComplete(hasMore, errorCode);

    this.listView.stopRefresh(hasMore, errorCode);
    // On success, an empty result leaves the list hidden and shows the no-data message. A
    // non-empty page that is not the first changes nothing more, because an earlier first page
    // already showed the list.
    if (errorCode == 0)
    {
      if (isEmpty)
      {
        this.tipView.setMessage(getString(R.string.error_info_json_parse_no_pre));
      }
      else
      {
        if (!(isFirstPage)) {
          return;
        }

        this.tipView.setLoading(false);
        this.listView.setVisibility(View.VISIBLE);
      }

    }
    else if (this.tipView.isShown())
    {
      // This branch runs only while the tip view is on screen, so a failed later page leaves a
      // visible list as it is.
      this.listView.setVisibility(View.GONE);
      // Codes inside ErrorCodeRange get the network message and all others get the parse message;
      // both put the code into the text.
      if (ErrorCodeRange.isInRange(errorCode)) {
        this.tipView.setMessage(getString(R.string.error_info_network_no, new Object[] { Integer.valueOf(errorCode) }));
      }
      else
        this.tipView.setMessage(getString(R.string.error_info_json_parse, new Object[] { Integer.valueOf(errorCode) }));
    }
  }
}
