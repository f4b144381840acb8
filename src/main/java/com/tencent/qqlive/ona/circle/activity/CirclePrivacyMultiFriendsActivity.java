/*
 * Edits a blacklist of friends shown in a grid and keeps the server in step with it. The adapter
 * loads the list, and each successful load stores a copy in currentFriends as the baseline. A new
 * selection from the picker (request 1001, extra "param_users") or a back press compares the
 * adapter's users with that baseline. The ids to add and remove are then sent through
 * CirclePrivacyModel.updateBlacklist. The model's reply reaches onLoadFinish, which either makes
 * the selection the new baseline or, on failure, puts the grid back to the baseline.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.adapter.LoadResultListener;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.circle.UserInfo;
import com.tencent.qqlive.ona.circle.adapter.CirclePrivacyMultiFriendsAdapter;
import com.tencent.qqlive.ona.circle.model.CirclePrivacyModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.RelationUserInfo;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CirclePrivacyMultiFriendsActivity extends CommonActivity
  implements View.OnClickListener, LoadResultListener, LoadFinishListener
{
  CirclePrivacyMultiFriendsAdapter adapter;
  Context context;
  boolean hasChanged = false;
  /**
   * Copy of the list as of the last successful adapter load or blacklist update;
   * commitSelectionChanges compares against it, and a failed update restores the grid to it.
   */
  List<UserInfo> currentFriends = new ArrayList();
  private Handler handler = new CirclePrivacyMultiFriendsHandler(this);
  CirclePrivacyModel model;
  GridView gridView;

  /**
   * Sends one updateBlacklist request only when at least one list has an entry; two empty or null
   * lists just log. Users without an id are dropped when the ids are collected.
   */
  private void commitChanges(List<? extends UserInfo> addList, List<? extends UserInfo> delList)
  {
    if (((addList != null) && (addList.size() >= 1)) || ((delList != null) && (delList.size() >= 1)))
    {
      List addIds = collectUserIds(addList);
      List delIds = collectUserIds(delList);
      this.model.updateBlacklist(addIds, delIds);
      return;
    }
    AppLog.error("CirclePrivacyMultiFriendsActivity", "nothing to change");
  }

  /**
   * Returns a new list of the non-empty user ids in input order, keeping duplicates; null or empty
   * input gives an empty list rather than null.
   */
  private static List<String> collectUserIds(List<? extends UserInfo> users)
  {
    ArrayList userIds = new ArrayList();
    if (!CommonUtils.isEmpty(users))
    {
      Iterator iterator = users.iterator();
      while (iterator.hasNext())
      {
        UserInfo user = (UserInfo)iterator.next();
        if (!TextUtils.isEmpty(user.getUserId()))
          userIds.add(user.getUserId());
      }
    }
    return userIds;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    AppLog.info("CirclePrivacyMultiFriendsActivity", "start onActivityResult, requestCode : " + requestCode + ", resultCode : " + resultCode);
    // Only the picker result carrying "param_users" is applied; the returned list replaces the
    // adapter's users first, so the comparison that follows sees the new selection.
    if ((1001 == requestCode) && (data != null) && (data.hasExtra("param_users")))
    {
      ArrayList selectList = data.getParcelableArrayListExtra("param_users");
      AppLog.info("CirclePrivacyMultiFriendsActivity", "selectList : " + selectList);
      if (selectList != null)
      {
        this.adapter.setUsers(selectList);
        commitSelectionChanges();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before setContentView.
    requestWindowFeature(1);
    // Without a login the screen closes before any view, model or adapter is built.
    if (!LoginManager.getInstance().isLoggedIn())
    {
      finish();
      return;
    }
    setContentView(R.layout.activity_circle_power_setup_multi);
    // initViews sets context and gridView, which the adapter setup below relies on.
    initViews();
    initData();
    this.model = new CirclePrivacyModel();
    // Registering here routes updateBlacklist results to onLoadFinish.
    this.model.addListener(this);
    this.adapter = new CirclePrivacyMultiFriendsAdapter(this.context, this.handler);
    this.adapter.setLoadListener(this);
    this.gridView.setAdapter(this.adapter);
    // A successful reload reaches onResult, which takes the first baseline copy.
    this.adapter.reload();
  }

  private void initData()
  {
  }

  private void initTitleBar()
  {
    ((TextView)findViewById(R.id.titlebar_name)).setText(R.string.circle_power_setup_never_see);
    ((Button)findViewById(R.id.titlebar_return)).setOnClickListener(new CirclePrivacyMultiFriendsBackListener(this));
  }

  private void initViews()
  {
    this.context = this;
    this.gridView = ((GridView)findViewById(R.id.grid_view));
    initTitleBar();
  }

  /**
   * Patches the relation records in place. With isAdd, an id not yet present gets a new record
   * built from id, nickname and avatar, and existing ids are left alone. Without isAdd, matching
   * records are removed and unknown ids ignored. The first null or id-less user ends the whole
   * pass, leaving later users unprocessed.
   */
  private static void updateRecords(ArrayList<RelationUserInfo> records, List<UserInfo> users, boolean isAdd)
  {
    AppLog.info("CirclePrivacyMultiFriendsActivity", "start updateRecord, isAdd : " + isAdd);
    if ((users != null) && (!users.isEmpty()))
    {
      Iterator iterator = users.iterator();
      while (iterator.hasNext())
      {
        UserInfo user = (UserInfo)iterator.next();
        if ((user == null) || (TextUtils.isEmpty(user.getUserId())))
        {
          AppLog.error("CirclePrivacyMultiFriendsActivity", "invalid userInfo");
          return;
        }
        int index = indexOfUser(records, user.getUserId());
        if (index > -1)
        {
          if (!isAdd)
            records.remove(index);
          continue;
        }
        if (!isAdd)
          continue;
        RelationUserInfo record = new RelationUserInfo();
        ActorInfo actor = new ActorInfo();
        actor.actorId = user.getUserId();
        actor.actorName = user.getNickname();
        actor.faceImageUrl = user.getAvatarUrl();
        record.user = actor;
        records.add(record);
      }
    }
  }

  /**
   * Linear search by actorId that skips null records and records without a user or id; returns -1
   * when there is no match or the list is null or empty.
   */
  private static int indexOfUser(ArrayList<RelationUserInfo> records, String userId)
  {
    if ((records != null) && (!records.isEmpty()))
    {
      for (int i = 0; i < records.size(); i++)
      {
        RelationUserInfo record = records.get(i);
        if ((record != null) && (record.user != null) && (!TextUtils.isEmpty(record.user.actorId)) && (record.user.actorId.equals(userId)))
          return i;
      }
    }
    return -1;
  }

  @Override
  public void onBackPressed()
  {
    // Any difference between the grid and the baseline is sent before the screen closes.
    commitSelectionChanges();
    super.onBackPressed();
  }

  @Override
  public void onClick(View view)
  {
  }

  private void commitSelectionChanges()
  {
    // Nothing is compared until the adapter holds a user list.
    if ((this.currentFriends == null) || (this.adapter.getUsers() == null))
      return;
    ArrayList<UserInfo> addList = new ArrayList();
    ArrayList<UserInfo> delList = new ArrayList();
    List currentList = this.currentFriends;
    List selectList = this.adapter.getUsers();
    AppLog.info("CirclePrivacyMultiFriendsActivity", "currentList : " + currentList);
    AppLog.info("CirclePrivacyMultiFriendsActivity", "selectList : " + selectList);
    // selected users missing from the current list are to be added
    Iterator selectIterator = selectList.iterator();
    while (selectIterator.hasNext())
    {
      UserInfo selectedUser = (UserInfo)selectIterator.next();
      boolean found = false;
      if ((selectedUser != null) && (!TextUtils.isEmpty(selectedUser.getUserId())))
      {
        Iterator innerIterator = currentList.iterator();
        while (innerIterator.hasNext())
        {
          UserInfo currentUser = (UserInfo)innerIterator.next();
          if ((currentUser != null) && (selectedUser.getUserId().equals(currentUser.getUserId())))
          {
            found = true;
            break;
          }
        }
      }
      // A selected entry that is null or has no id never matches, so it lands in addList; its id
      // is then dropped from the request.
      if (!found)
      {
        addList.add(selectedUser);
        AppLog.info("CirclePrivacyMultiFriendsActivity", "add to addList : " + selectedUser);
      }
    }
    // current users missing from the selection are to be removed
    Iterator currentIterator = currentList.iterator();
    while (currentIterator.hasNext())
    {
      UserInfo currentUser = (UserInfo)currentIterator.next();
      boolean found = false;
      if ((currentUser != null) && (!TextUtils.isEmpty(currentUser.getUserId())))
      {
        Iterator innerIterator = selectList.iterator();
        while (innerIterator.hasNext())
        {
          UserInfo selectedUser = (UserInfo)innerIterator.next();
          if ((selectedUser != null) && (currentUser.getUserId().equals(selectedUser.getUserId())))
          {
            found = true;
            break;
          }
        }
      }
      if (!found)
      {
        delList.add(currentUser);
        AppLog.info("CirclePrivacyMultiFriendsActivity", "add to delList : " + currentUser);
      }
    }
    // Example: baseline {A, B} and selection {B, C} give addList {C} and delList {A}, so the model
    // receives ids [C] and [A].
    commitChanges(addList, delList);
    // The local records are patched straight away, before the model replies, with additions
    // applied before removals; a null record list is replaced by a new one.
    ArrayList<RelationUserInfo> relationUsers = this.adapter.getRelationUsers();
    if ((!addList.isEmpty()) || (!delList.isEmpty()))
    {
      if (relationUsers == null)
        relationUsers = new ArrayList();
      updateRecords(relationUsers, addList, true);
      updateRecords(relationUsers, delList, false);
      this.adapter.setRelationUsers(relationUsers);
    }
  }

  @Override
  public void onResult(int errCode, boolean isRefreshOnly, boolean hasMore)
  {
    // A successful adapter load becomes the new baseline, replacing the old copy.
    if (errCode == 0)
    {
      this.adapter.notifyDataSetChanged();
      this.currentFriends.clear();
      this.currentFriends.addAll(this.adapter.getUsers());
    }
  }

  @Override
  public void onLoadFinish(DelayedLoadModel source, int errCode, boolean isFirstPage, boolean hasNextPage)
  {
    // Only replies from CirclePrivacyModel are handled; any other source is ignored.
    if ((source instanceof CirclePrivacyModel))
    {
      // On failure the toast says whether the network is unavailable, then the grid reverts to the
      // baseline, dropping the rejected selection.
      if (errCode != 0)
      {
        if (!NetworkUtils.isNetworkAvailable())
          ToastUtils.showShort(R.string.circle_error_info_network);
        else
          ToastUtils.showShort(R.string.circle_error_info_other);
        this.adapter.setUsers((ArrayList)this.currentFriends);
      }
      else
      {
        // On success the current selection becomes the baseline, so the next comparison starts
        // from it.
        this.currentFriends.clear();
        this.currentFriends.addAll(this.adapter.getUsers());
      }
    }
  }
}
