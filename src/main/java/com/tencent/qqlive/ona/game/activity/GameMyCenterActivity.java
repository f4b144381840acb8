/*
 * Shows the user's game center: one expandable list whose adapter holds downloaded items and, when
 * the user is logged in, gift packs. onCreate may finish at once for an actionUrl aimed elsewhere.
 * Otherwise it registers as a login listener, binds views, loads downloaded items, and then
 * refreshLoginState either requests gifts or shows a login prompt. The adapter reports through
 * onStateChanged and onPageLoaded, and both lead into onChange, which picks between the no-data
 * tip, an error tip and the list.
 */
package com.tencent.qqlive.ona.game.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.game.adapter.GameGiftExpandableAdapter;
import com.tencent.qqlive.ona.game.adapter.LoadStateListener;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.GameDownloadItemData;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshExpandableListView;
import com.tencent.tvoem.R;

public class GameMyCenterActivity extends CommonActivity
  implements LoginListener, LoadStateListener, ActionClickListener, LoadingStateListener
{
  PullToRefreshExpandableListView listView;
  private ExpandableListView expandableListView;
  CommonTipsView tipView;
  GameGiftExpandableAdapter adapter;
  private LoginManager loginManager;
  private TextView loginButton;
  private TextView loginTipView;
  private RelativeLayout loginLayout;

  @Override
  protected void onCreate(Bundle b)
  {
    super.onCreate(b);
    // With no intent or no actionUrl the screen opens normally; only an actionUrl aimed at another
    // target finishes it.
    if (getIntent() != null) {
      String actionUrl = getIntent().getStringExtra("actionUrl");
      if (!(TextUtils.isEmpty(actionUrl))) {
        String target = ActionManager.getActionTarget(actionUrl);
        if (!("GameMyCenterActivity".equals(target))) {
          finish();
          // This early return leaves loginManager and adapter null, which is why onDestroy
          // checks both.
          return;
        }
      }
    }
    setContentView(R.layout.ona_activity_game_my_center);
    this.loginManager = LoginManager.getInstance();
    this.loginManager.addLoginListener(this);
    // initTitleBar also binds the tip view and login views. refreshLoginState needs those and
    // adapter, so it must run after both init calls.
    initTitleBar();
    initListView();
    refreshLoginState();

    MTAReport.reportUserEvent("game_mycenter_open");
  }

  private void initTitleBar()
  {
    TitleBar titleBar = (TitleBar)findViewById(R.id.titlebar);
    titleBar.setTitleTruncated(getString(R.string.text_mine));
    titleBar.setActionVisible(true);
    titleBar.setListener(new GameMyCenterBackListener(this));

    this.tipView = ((CommonTipsView)findViewById(R.id.tip_view));
    this.tipView.setOnClickListener(new TipRetryClickListener(this));
    // The tip starts as the no-data message rather than loading. refreshLoginState switches it to
    // loading only when gifts will be requested and the adapter is empty.
    this.tipView.showNoDataWithIcon(getString(R.string.game_my_center_none), R.drawable.empty_none);

    this.loginLayout = ((RelativeLayout)findViewById(R.id.loginLayout));
    this.loginButton = ((TextView)findViewById(R.id.login));
    this.loginButton.setOnClickListener(new QQLoginClickListener(this));

    this.loginTipView = ((TextView)findViewById(R.id.logintip));
  }

  private void initListView()
  {
    this.listView = ((PullToRefreshExpandableListView)findViewById(R.id.detailList));
    // The inner expandable view is kept for expandAllGroups and for the group click listener.
    this.expandableListView = ((ExpandableListView)this.listView.getContentView());

    this.listView.setVisibility(View.GONE);
    this.listView.setOnRefreshListener(this);
    this.adapter = new GameGiftExpandableAdapter(this, "");
    this.adapter.setLoadListener(this);
    this.adapter.setActionListener(this);
    this.listView.setListAdapter(this.adapter);

    this.expandableListView.setOnGroupClickListener(new GroupClickBlockListener(this));

    // Downloaded items load at once whether or not the user is logged in; refreshLoginState
    // requests gifts afterwards.
    this.adapter.loadDownloaded();
  }

  @Override
  protected void onDestroy() {
    if (this.adapter != null) {
      this.adapter.unregisterModel();
    }
    if (this.loginManager != null) {
      this.loginManager.removeLoginListener(this);
    }
    super.onDestroy();
  }

  /**
   * Needs all three login checks, including a non-empty token. It reads loginManager, so it only
   * works after onCreate gets past its early return.
   */
  final boolean canRequestGifts() {
    return (this.loginManager.isQQLoggedIn()) && (!(TextUtils.isEmpty(this.loginManager.getQQToken()))) && (this.loginManager.isLoggedIn());
  }

  final void doLogin()
  {
    // A click that AppUtils.isFastDoubleClick reports as a fast repeat starts no login.
    if (!(AppUtils.isFastDoubleClick()))
    {
      // The third loginWithQQ argument is true for any login type other than 1.
      boolean isQQLogin = LoginManager.getInstance().getLoginType() != 1;
      LoginManager.getInstance().loginWithQQ(this, LoginSource.GUIDE_GAME, isQQLogin);
    }
  }

  private void refreshLoginState()
  {
    // When logged in, hides the prompt, shows loading only if nothing is listed yet, and requests
    // gifts. Otherwise shows the prompt with its text and button set here.
    if (canRequestGifts())
    {
      this.loginLayout.setVisibility(View.GONE);
      if (this.adapter != null)
      {
        if (this.adapter.isEmpty()) {
          this.tipView.setLoading(true);
        }
        this.adapter.startLoadingGifts();
      }
    }
    else
    {
      this.loginLayout.setVisibility(View.VISIBLE);
      this.loginTipView.setText(getString(R.string.login_for_sync_records) + getString(R.string.list_game_gift));
      this.loginButton.setBackgroundResource(R.drawable.btn_qq);
      this.loginButton.setText("登录QQ");
    }
  }

  @Override
  public void onActionClick(Action action, View view, Object obj)
  {
    // Reports a click event when the extra data is a GameDownloadItemData, then runs the action
    // whatever the data.
    if (obj != null) {
      if ((obj instanceof GameDownloadItemData))
        MTAReport.reportUserEvent("game_mycenter_go2giftdetail_click");
      else if ((obj instanceof GameDownloadItemData)) {
        MTAReport.reportUserEvent("game_mycenter_go2detail_click");
      }
    }
    ActionManager.doAction(action, this);
  }

  @Override
  public void onLoginCancel(boolean isCancel, int loginType) {
  }

  @Override
  public void onLoginFinish(boolean isSuccess, int resultCode, int errorCode, String errorMessage) {
    // Only result code 2 re-checks login, which may start the gift request.
    if (resultCode == 2)
      refreshLoginState();
  }

  @Override
  public void onLogoutFinish(boolean isSuccess, int resultCode, int error) {
    // A logout with result code 2 and error 0 clears the adapter's gifts. The adapter may be null
    // after the early return in onCreate.
    if (((resultCode == 2) && (error == 0)) && (this.adapter != null))
      this.adapter.resetGifts();
  }

  @Override
  public void onPageLoaded(int errorCode, boolean isFirstPage, boolean hasMore, boolean isEmpty, boolean isIdle)
  {
    // The footer and the refresh header are closed on every page, first or not.
    this.listView.onFooterRefreshComplete(hasMore, errorCode);
    this.listView.stopRefresh(hasMore, errorCode);

    if (errorCode == 0)
    {
      if (isEmpty)
      {
        // With no gifts and no error, the view updates only once the downloaded list is loaded.
        if (isIdle)
          onChange(errorCode);
      }
      else if (isFirstPage)
      {
        // A successful first page of gifts reveals the list and expands its groups.
        this.listView.setVisibility(View.VISIBLE);
        this.tipView.setLoading(false);
        expandAllGroups();
      }
    }
    else
    {
      onChange(errorCode);
    }
  }

  @Override
  public void onStateChanged(boolean isEmpty, boolean giftsRefreshed)
  {
    // Once gifts are refreshed and there are none, the footer closes with no more pages.
    if ((giftsRefreshed) && (this.adapter.hasNoGifts()))
      this.listView.onFooterRefreshComplete(false, 0);
    if (isEmpty)
    {
      // With no downloaded games the view updates once gifts are refreshed, or when gifts cannot be
      // requested because the user is not logged in.
      if ((giftsRefreshed) || (!(canRequestGifts())))
        onChange(0);
    }
    else
    {
      // Downloaded games are shown at once, with whatever else the adapter already holds.
      expandAllGroups();
      this.listView.setVisibility(View.VISIBLE);
      this.tipView.setLoading(false);
    }
  }

  /**
   * With no error, an empty adapter gets the no-data tip and a non-empty one only expands its
   * groups.
   */
  private void onChange(int error) {
    if (error == 0)
    {
      if (this.adapter.isEmpty())
        this.tipView.showNoDataWithIcon(getString(R.string.game_my_center_none), R.drawable.empty_none);
      else
        expandAllGroups();
    }
    else
    {
      // Errors change nothing unless the tip view is on screen.
      if (!(this.tipView.isShown())) {
        return;
      }

      // An empty adapter hides the list behind an error tip whose text depends on ErrorCodeRange.
      // An adapter that still holds items reveals the list instead, so a failure does not hide
      // what is already loaded.
      if (this.adapter.isEmpty())
      {
        this.listView.setVisibility(View.GONE);
        if (ErrorCodeRange.isInRange(error)) {
          this.tipView.showErrorWithIcon(getString(R.string.error_info_network_no, new Object[] { Integer.valueOf(error) }), R.drawable.selector_comm_tips);
        }
        else
          this.tipView.showErrorWithIcon(getString(R.string.error_info_json_parse, new Object[] { Integer.valueOf(error) }), R.drawable.selector_comm_tips);
      }
      else
      {
        this.listView.setVisibility(View.VISIBLE);
        this.tipView.setLoading(false);
      }
    }
  }

  public void expandAllGroups()
  {
    // Returns early when called before initListView has set both fields, or after the early return
    // in onCreate.
    if ((this.adapter == null) || (this.expandableListView == null)) {
      return;
    }

    // Expands only the groups the adapter has now, so groups added later need another call, as
    // both load callbacks make.
    int groupCount = this.adapter.getGroupCount();
    for (int i = 0; i < groupCount; ++i)
      this.expandableListView.expandGroup(i);
  }

  @Override
  public void onLoadStart()
  {
    // Pull-down refresh asks for gifts only when the login checks pass, but always reloads
    // downloaded items.
    if (canRequestGifts())
      this.adapter.refreshGifts();
    this.adapter.loadDownloaded();
  }

  @Override
  public void onLoadStop() {
    this.adapter.loadNextPage();
  }
}
