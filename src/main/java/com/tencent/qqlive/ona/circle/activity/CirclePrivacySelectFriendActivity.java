/*
 * Shows a friend list for picking users, with a pull-to-refresh list, a letter side bar and a tips
 * view that shows loading. Users passed in through the starting intent's "param_users" extra are
 * recorded as pre-selected ids. onCreate shows the loading state, then posts message 1002 and a
 * completion message built from the pre-selected count to the handler. The chosen users go back
 * through buildFinishIntent under the same "param_users" key that the calling screens read on
 * request 1001.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlive.ona.adapter.LoadResultListener;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.circle.UserInfo;
import com.tencent.qqlive.ona.circle.adapter.SelectFriendAdapter;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.circle.util.PinyinHelper;
import com.tencent.qqlive.ona.circle.util.SortUserInfoComparator;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.qqlive.views.SideBar;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class CirclePrivacySelectFriendActivity extends CommonActivity
  implements LoadResultListener
{
  SelectFriendAdapter adapter;
  PinyinHelper friendHelper;
  SortUserInfoComparator friendUtil;
  Handler handler = new CirclePrivacySelectFriendHandler(this);
  ListView listView;
  private PullToRefreshSimpleListView pullRefreshListView;
  /**
   * Ids of the users passed in by the caller, each kept once; their count feeds the completion
   * message in onCreate.
   */
  ArrayList<String> selectedIds = new ArrayList();
  private SideBar sideBar;
  CommonTipsView tipsView;
  /**
   * Set once the adapter reports a successful load.
   */
  boolean loaded = false;
  private TextView titleName = null;
  private View titleBack2Top = null;
  private TextView dialogText = null;

  private void initTitleBar()
  {
    this.titleName = ((TextView)findViewById(R.id.titlebar_name));
    this.titleName.setText(R.string.circle_privacy_select_friends);
    findViewById(R.id.titlebar_return).setOnClickListener(new CirclePrivacySelectFriendRetryListener(this));
    this.titleBack2Top = findViewById(R.id.titlebar_back2top);
    this.titleName.setVisibility(View.VISIBLE);
    this.titleBack2Top.setVisibility(View.GONE);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(1);
    setContentView(R.layout.activity_circle_privacy_select_friend_list);
    initTitleBar();
    initTipsView();
    initDoneButton();
    // The ids have to be read before the completion message is built, because it uses their count.
    loadSelectedIds();
    this.tipsView.setLoading(true);
    initListView();
    this.handler.sendEmptyMessage(1002);
    CommonCircleHelper.createCompleteMessage(this.handler, this.selectedIds.size(), this).sendToTarget();
  }

  /**
   * Returns an intent with the adapter's selected users under "param_users"; while the adapter is
   * null the intent has no extra, and callers that check for the extra then ignore it.
   */
  final Intent buildFinishIntent()
  {
    AppLog.info("CirclePrivacySelectFriendActivity", "start getFinishIntent");
    Intent intent = new Intent();
    if (this.adapter != null)
    {
      intent.putParcelableArrayListExtra("param_users", this.adapter.getSelectedUsers());
      return intent;
    }
    AppLog.error("CirclePrivacySelectFriendActivity", "1. adapter is not instanced");
    return intent;
  }

  private void initDoneButton()
  {
    findViewById(R.id.doFinish).setOnClickListener(new CirclePrivacySelectFriendConfirmListener(this));
  }

  private void loadSelectedIds()
  {
    Intent intent = getIntent();
    if (intent != null)
    {
      this.selectedIds.clear();
      // Null users are skipped and a repeated id is kept once, in first-seen order.
      List users = intent.getParcelableArrayListExtra("param_users");
      if ((users != null) && (!users.isEmpty()))
      {
        for (UserInfo user : (List<UserInfo>)users)
        {
          if ((user == null) || (this.selectedIds.contains(user.getUserId())))
            continue;
          this.selectedIds.add(user.getUserId());
        }
      }
    }
  }

  private void initListView()
  {
    this.pullRefreshListView = ((PullToRefreshSimpleListView)findViewById(R.id.pull_refresh_listview));
    this.listView = ((ListView)this.pullRefreshListView.getContentView());
    // Pull is set to the opposite of the view's current pull-down setting.
    this.pullRefreshListView.setPullEnabled(!this.pullRefreshListView.isPullDownEnabled());
    this.listView.setSelector(R.drawable.selector_list_transparent);
    this.sideBar = ((SideBar)findViewById(R.id.sidrbar));
    this.dialogText = ((TextView)findViewById(R.id.dialog));
    this.sideBar.setHintView(this.dialogText);
    this.sideBar.setOnLetterChangedListener(new CirclePrivacySelectFriendSidebarListener(this));
  }

  private void initTipsView()
  {
    this.tipsView = ((CommonTipsView)findViewById(R.id.tip_view));
    this.tipsView.setOnClickListener(new CirclePrivacySelectFriendLoadListener(this));
  }

  final void close()
  {
    finish();
  }

  @Override
  public void onResult(int errCode, boolean isRefreshOnly, boolean hasMore)
  {
    // The loading state ends whether or not the load succeeded; only a success marks the screen
    // loaded and refreshes the rows.
    this.tipsView.setLoading(false);
    if (errCode == 0)
    {
      this.loaded = true;
      this.adapter.notifyDataSetChanged();
    }
  }
}
