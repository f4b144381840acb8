/*
 * Lets the user choose between two modes, PUBLIC and NOT_BEE_SEE, where NOT_BEE_SEE carries a list
 * of users shown in a grid. The starting intent's "param_users" decides the first mode: a
 * non-empty list fills the grid directly, and otherwise the adapter loads its own data. Picker
 * results (request 1001) replace the grid's users. Leaving through back or the title-bar return
 * button sends RESULT_OK with an intent that holds the users only in NOT_BEE_SEE mode.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.qqlive.ona.adapter.LoadResultListener;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.circle.adapter.CirclePrivacyDefBlacklistAdapter;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class CircleSetSingleFeedBlacklistActivity extends CommonActivity
  implements View.OnClickListener, LoadResultListener
{
  CirclePrivacyDefBlacklistAdapter adapter;
  Context context;
  String feedId = null;
  GridView gridView;
  public Handler handler = new CircleSetSingleFeedBlacklistHandler(this);
  private Button returnButton;
  boolean changed = false;
  /**
   * Starts as PUBLIC; initAdapter resets it from the intent, and buildFinishIntent reads it to
   * decide whether users are returned.
   */
  Type currentType = Type.PUBLIC;
  Button publicCheckButton = null;
  Button notBeeSeeCheckButton = null;
  TextView publicTextView = null;
  TextView notBeeSeeTextView = null;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(1);
    setContentView(R.layout.ona_activity_circle_set_single_feed_privacy);
    this.context = this;
    initViews();
    initAdapter();
  }

  @Override
  public void onBackPressed()
  {
    AppLog.error("CircleSetSingleFeedBlacklistActivity", "start btn_finish");
    // -1 is Activity.RESULT_OK, so the caller gets a result even when nothing changed.
    setResult(-1, buildFinishIntent());
    finish();
  }

  @Override
  public void onClick(View view)
  {
    AppLog.debugOutput("CircleSetSingleFeedBlacklistActivity", "onClick");
    switch (view.getId())
    {
    case R.id.titlebar_return:
      onBackPressed();
      break;
    default:
      break;
    }
  }

  private void initAdapter()
  {
    ArrayList users = null;
    Intent intent = getIntent();
    if ((intent != null) && (intent.hasExtra("param_users")))
      users = intent.getParcelableArrayListExtra("param_users");
    // Example: an intent with two users starts in NOT_BEE_SEE showing those two, while a missing
    // or empty list starts in PUBLIC.
    if ((users != null) && (!users.isEmpty()))
      this.currentType = Type.NOT_BEE_SEE;
    else
      this.currentType = Type.PUBLIC;
    // Handler messages run only after onCreate returns, so both queued refresh messages see the
    // mode chosen here.
    postRefresh();
    this.adapter = new CirclePrivacyDefBlacklistAdapter(this.context, this.handler);
    this.adapter.setLoadListener(this);
    this.gridView.setAdapter(this.adapter);
    // In NOT_BEE_SEE the grid shows the passed users without a load; in PUBLIC the adapter loads
    // its own list and reports through onResult.
    if (Type.NOT_BEE_SEE.equals(this.currentType))
      this.adapter.setUsers(users);
    else
      this.adapter.reload();
  }

  private void initViews()
  {
    this.returnButton = ((Button)findViewById(R.id.titlebar_return));
    this.returnButton.setOnClickListener(this);
    this.gridView = ((GridView)findViewById(R.id.grid_view));
    CircleSetSingleFeedBlacklistToggleListener toggleListener = new CircleSetSingleFeedBlacklistToggleListener(this);
    this.publicCheckButton = ((Button)findViewById(R.id.check_select_public));
    this.notBeeSeeCheckButton = ((Button)findViewById(R.id.check_select_not_be_see));
    this.publicTextView = ((TextView)findViewById(R.id.text_select_public));
    this.notBeeSeeTextView = ((TextView)findViewById(R.id.text_select_not_be_see));
    this.publicCheckButton.setOnClickListener(toggleListener);
    this.notBeeSeeCheckButton.setOnClickListener(toggleListener);
    this.publicTextView.setOnClickListener(toggleListener);
    this.notBeeSeeTextView.setOnClickListener(toggleListener);
    postRefresh();
  }

  @Override
  protected void onDestroy()
  {
    // A null token clears every pending message and callback, so none run after the activity is
    // destroyed.
    if (this.handler != null)
      this.handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    AppLog.info("CircleSetSingleFeedBlacklistActivity", "start onActivityResult, requestCode : " + requestCode + ", resultCode : " + resultCode);
    // Only the picker result carrying "param_users" is applied; it replaces the grid's users but
    // leaves currentType unchanged.
    if ((1001 == requestCode) && (data != null) && (data.hasExtra("param_users")))
    {
      ArrayList selectList = data.getParcelableArrayListExtra("param_users");
      AppLog.info("CircleSetSingleFeedBlacklistActivity", "selectList : " + selectList);
      if (selectList != null)
        this.adapter.setUsers(selectList);
    }
  }

  final void postRefresh()
  {
    this.handler.sendEmptyMessage(1);
  }

  private Intent buildFinishIntent()
  {
    AppLog.info("CircleSetSingleFeedBlacklistActivity", "start getFinishIntent, mCurrentType : " + this.currentType);
    Intent intent = new Intent();
    intent.setAction("action_action_screen_shot_return");
    ArrayList users = null;
    // Users are returned only in NOT_BEE_SEE mode with a non-empty list; otherwise the intent has
    // no "param_users", the same as in PUBLIC mode.
    if ((Type.NOT_BEE_SEE.equals(this.currentType)) && (this.adapter != null))
      users = this.adapter.getUsers();
    if ((users != null) && (!users.isEmpty()))
      intent.putParcelableArrayListExtra("param_users", users);
    AppLog.info("CircleSetSingleFeedBlacklistActivity", "end getFinishIntent, list : " + users);
    return intent;
  }

  @Override
  public void onResult(int errCode, boolean isRefreshOnly, boolean hasMore)
  {
    // Only a successful load refreshes the grid; a failed one leaves it as it was.
    if (errCode == 0)
      this.adapter.notifyDataSetChanged();
  }

  /**
   * The two modes; NOT_BEE_SEE is the only one whose users are put into the result intent.
   */
  static enum Type
  {
    PUBLIC,
    NOT_BEE_SEE
  }
}
