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

/**
 * Edits the never-see list. currentFriends is the last list the server accepted, and the adapter's
 * users are the pending selection. The two are compared to decide what to send.
 */
public class CirclePrivacyMultiFriendsActivity extends CommonActivity
  implements View.OnClickListener, LoadResultListener, LoadFinishListener
{
  CirclePrivacyMultiFriendsAdapter adapter;
  Context context;
  boolean hasChanged = false;
  List<UserInfo> currentFriends = new ArrayList();
  private Handler handler = new CirclePrivacyMultiFriendsHandler(this);
  CirclePrivacyModel model;
  GridView gridView;

  /**
   * Sends the change only if at least one list has an entry. A null list counts as empty. When
   * both are empty, no request is made.
   */
  private void commitChanges(List<? extends UserInfo> paramList1, List<? extends UserInfo> paramList2)
  {
    if (((paramList1 != null) && (paramList1.size() >= 1)) || ((paramList2 != null) && (paramList2.size() >= 1)))
    {
      CirclePrivacyModel localCirclePrivacyModel = this.model;
      List localList1 = collectUserIds(paramList1);
      List localList2 = collectUserIds(paramList2);
      localCirclePrivacyModel.updateBlacklist(localList1, localList2);
      return;
    }
    AppLog.error("CirclePrivacyMultiFriendsActivity", "nothing to change");
  }

  /**
   * Returns user ids in list order and skips empty ids. A null or empty input gives an empty list,
   * never null.
   */
  private static List<String> collectUserIds(List<? extends UserInfo> paramList)
  {
    ArrayList localArrayList = new ArrayList();
    if (!CommonUtils.isEmpty(paramList))
    {
      Iterator localIterator = paramList.iterator();
      while (localIterator.hasNext())
      {
        UserInfo localUserInfo = (UserInfo)localIterator.next();
        if (!TextUtils.isEmpty(localUserInfo.getUserId()))
          localArrayList.add(localUserInfo.getUserId());
      }
    }
    return localArrayList;
  }

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    AppLog.info("CirclePrivacyMultiFriendsActivity", "start onActivityResult, requestCode : " + paramInt1 + ", resultCode : " + paramInt2);
    // Only a result for request 1001 that carries "param_users" is used. The new selection is
    // committed right away rather than waiting for back.
    if ((1001 == paramInt1) && (paramIntent != null) && (paramIntent.hasExtra("param_users")))
    {
      ArrayList localArrayList = paramIntent.getParcelableArrayListExtra("param_users");
      AppLog.info("CirclePrivacyMultiFriendsActivity", "selectList : " + localArrayList);
      if (localArrayList != null)
      {
        this.adapter.setUsers(localArrayList);
        onRequestRefresh();
      }
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    requestWindowFeature(1);
    // Finishes before the layout and adapter exist, so none of the fields below are set on this
    // path.
    if (!LoginManager.getInstance().isLoggedIn())
    {
      finish();
      return;
    }
    // initViews must run before the adapter is built, because it sets the context and gridView
    // that the adapter uses.
    setContentView(R.layout.activity_circle_power_setup_multi);
    initViews();
    initData();
    this.model = new CirclePrivacyModel();
    // Registering here routes modifyNeverSeeList results to onLoadFinish.
    this.model.addListener(this);
    this.adapter = new CirclePrivacyMultiFriendsAdapter(this.context, this.handler);
    this.adapter.setLoadListener(this);
    this.gridView.setAdapter(this.adapter);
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
   * With isAdd true, adds users whose id is not yet present. With isAdd false, removes users whose
   * id is present. The first null or empty-id user stops the loop; entries handled before it stay
   * changed.
   */
  private static void updateRecords(ArrayList<RelationUserInfo> paramArrayList, List<UserInfo> paramList, boolean paramBoolean)
  {
    AppLog.info("CirclePrivacyMultiFriendsActivity", "start updateRecord, isAdd : " + paramBoolean);
    if ((paramList != null) && (!paramList.isEmpty()))
    {
      Iterator localIterator = paramList.iterator();
      while (localIterator.hasNext())
      {
        UserInfo localUserInfo = (UserInfo)localIterator.next();
        if ((localUserInfo == null) || (TextUtils.isEmpty(localUserInfo.getUserId())))
        {
          AppLog.error("CirclePrivacyMultiFriendsActivity", "invalid userInfo");
          return;
        }
        int i = indexOfUser(paramArrayList, localUserInfo.getUserId());
        if (i > -1)
        {
          if (!paramBoolean)
            paramArrayList.remove(i);
          continue;
        }
        if (!paramBoolean)
          continue;
        RelationUserInfo localRelationUserInfo = new RelationUserInfo();
        ActorInfo localActorInfo = new ActorInfo();
        localActorInfo.actorId = localUserInfo.getUserId();
        localActorInfo.actorName = localUserInfo.getNickname();
        localActorInfo.faceImageUrl = localUserInfo.getAvatarUrl();
        localRelationUserInfo.user = localActorInfo;
        paramArrayList.add(localRelationUserInfo);
      }
    }
  }

  /**
   * Returns the index of the first record whose actorId equals the id. Returns -1 if there is no
   * match or the list is null or empty.
   */
  private static int indexOfUser(ArrayList<RelationUserInfo> paramArrayList, String paramString)
  {
    if ((paramArrayList != null) && (!paramArrayList.isEmpty()))
    {
      for (int i = 0; i < paramArrayList.size(); i++)
      {
        RelationUserInfo localRelationUserInfo = paramArrayList.get(i);
        if ((localRelationUserInfo != null) && (localRelationUserInfo.user != null) && (!TextUtils.isEmpty(localRelationUserInfo.user.actorId)) && (localRelationUserInfo.user.actorId.equals(paramString)))
          return i;
      }
    }
    return -1;
  }

  @Override
  public void onBackPressed()
  {
    // Leaving the screen commits any difference between the selection and the accepted list.
    onRequestRefresh();
    super.onBackPressed();
  }

  @Override
  public void onClick(View paramView)
  {
  }

  private void onRequestRefresh()
  {
    if ((this.currentFriends == null) || (this.adapter.getUsers() == null))
      return;
    ArrayList<UserInfo> localArrayList1 = new ArrayList();
    ArrayList<UserInfo> localArrayList2 = new ArrayList();
    List localList1 = this.currentFriends;
    List localList2 = this.adapter.getUsers();
    AppLog.info("CirclePrivacyMultiFriendsActivity", "currentList : " + localList1);
    AppLog.info("CirclePrivacyMultiFriendsActivity", "selectList : " + localList2);
    // selected users missing from the current list are to be added
    Iterator localIterator1 = localList2.iterator();
    while (localIterator1.hasNext())
    {
      UserInfo localUserInfo1 = (UserInfo)localIterator1.next();
      boolean bool1 = false;
      if ((localUserInfo1 != null) && (!TextUtils.isEmpty(localUserInfo1.getUserId())))
      {
        Iterator localIterator2 = localList1.iterator();
        while (localIterator2.hasNext())
        {
          UserInfo localUserInfo2 = (UserInfo)localIterator2.next();
          if ((localUserInfo2 != null) && (localUserInfo1.getUserId().equals(localUserInfo2.getUserId())))
          {
            bool1 = true;
            break;
          }
        }
      }
      if (!bool1)
      {
        localArrayList1.add(localUserInfo1);
        AppLog.info("CirclePrivacyMultiFriendsActivity", "add to addList : " + localUserInfo1);
      }
    }
    // current users missing from the selection are to be removed
    Iterator localIterator3 = localList1.iterator();
    while (localIterator3.hasNext())
    {
      UserInfo localUserInfo3 = (UserInfo)localIterator3.next();
      boolean bool2 = false;
      if ((localUserInfo3 != null) && (!TextUtils.isEmpty(localUserInfo3.getUserId())))
      {
        Iterator localIterator4 = localList2.iterator();
        while (localIterator4.hasNext())
        {
          UserInfo localUserInfo4 = (UserInfo)localIterator4.next();
          if ((localUserInfo4 != null) && (localUserInfo3.getUserId().equals(localUserInfo4.getUserId())))
          {
            bool2 = true;
            break;
          }
        }
      }
      if (!bool2)
      {
        localArrayList2.add(localUserInfo3);
        AppLog.info("CirclePrivacyMultiFriendsActivity", "add to delList : " + localUserInfo3);
      }
    }
    commitChanges(localArrayList1, localArrayList2);
    // Local relation records are updated right after the request is sent, without waiting for its
    // result.
    ArrayList<RelationUserInfo> localArrayList3 = this.adapter.getRelationUsers();
    if ((!localArrayList1.isEmpty()) || (!localArrayList2.isEmpty()))
    {
      if (localArrayList3 == null)
        localArrayList3 = new ArrayList();
      updateRecords(localArrayList3, localArrayList1, true);
      updateRecords(localArrayList3, localArrayList2, false);
      this.adapter.setRelationUsers(localArrayList3);
    }
  }

  @Override
  public void onResult(int paramInt, boolean paramBoolean1, boolean paramBoolean2)
  {
    // On success, the adapter's users become the new accepted list.
    if (paramInt == 0)
    {
      this.adapter.notifyDataSetChanged();
      this.currentFriends.clear();
      this.currentFriends.addAll(this.adapter.getUsers());
    }
  }

  @Override
  public void onLoadFinish(DelayedLoadModel paramDelayedLoadModel, int paramInt, boolean paramBoolean1, boolean paramBoolean2)
  {
    if ((paramDelayedLoadModel instanceof CirclePrivacyModel))
    {
      // On failure, the selection is reverted to the last accepted list. The cast needs
      // currentFriends to still be the ArrayList it was created as.
      if (paramInt != 0)
      {
        if (!NetworkUtils.isNetworkAvailable())
          ToastUtils.showShort(R.string.circle_error_info_network);
        else
          ToastUtils.showShort(R.string.circle_error_info_other);
        this.adapter.setUsers((ArrayList)this.currentFriends);
      }
      else
      {
        // On success, the saved selection becomes the baseline for the next diff.
        this.currentFriends.clear();
        this.currentFriends.addAll(this.adapter.getUsers());
      }
    }
  }
}
