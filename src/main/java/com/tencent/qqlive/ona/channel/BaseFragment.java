/*
 * Gives channel fragments two shared behaviours: a loadData hook fired when the page becomes
 * visible, and a flag attached to every activity launch. The flag comes from updateFromHome, which
 * asks ActivityManager for the top activity of the running task and sets fromHome when that is
 * HomeActivity. Both startActivity overrides run that check before they attach the extra. The
 * string helpers resolve resources through QQLiveApplication.getAppContext() rather than the
 * fragment's own context.
 */
package com.tencent.qqlive.ona.channel;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.tencent.qqlive.ona.activity.HomeActivity;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.List;

/**
 * Base for channel pages: calls loadData on resume or when setUserVisibleHint receives true, and tags every
 * activity it starts with "original_from".
 */
public class BaseFragment extends Fragment {
  /**
   * Starts false and is only ever set to true, so once one launch sees HomeActivity on top, every
   * later launch from this instance carries true.
   */
  private boolean fromHome = false;

  private String channelId;

  public String getChannelId() {
    return channelId;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  @Override
  public void onResume() {
    super.onResume();
    // loadData can run both here and from setUserVisibleHint(true), so overrides must tolerate repeated calls.
    if (getUserVisibleHint()) {
      loadData();
    }
  }
  
  @Override
  public void setUserVisibleHint(boolean visible) {
    super.setUserVisibleHint(visible);
    if (visible) {
      loadData();
    }
  }

  public void loadData() {
  }
  
  // Hook for subclasses.
  protected void onParentResume() {
    
  }
  
  public String getLocalizedString(int formatId) {
    return QQLiveApplication.getAppContext().getString(formatId);
  }
  
  /**
   * Formats with the given arguments; for example, a resource "%d items" with argument 3 gives "3
   * items".
   */
  public String getLocalizedFormat(int formatId,Object... formatArgs) {
    return QQLiveApplication.getAppContext().getString(formatId,formatArgs);
  }

  private void updateFromHome() {
    ActivityManager am = (ActivityManager) getActivity().getSystemService(
        Context.ACTIVITY_SERVICE);
    // getRunningTasks(1) returns at most the current task, and its topActivity is read;
    // getActivity() must be non-null here, so the fragment has to be attached.
    List<ActivityManager.RunningTaskInfo> rt = am.getRunningTasks(1);
    String activeClassName = rt.get(0).topActivity.getClassName();
    if (!CommonUtils.isEmpty(activeClassName)) {
      if (activeClassName.equals(HomeActivity.class.getName())) {
        fromHome = true;
      }
    }
  }

  @Override
  public void startActivity(Intent intent) {
    // The check runs before each launch, so the extra reflects the activity on top at that moment,
    // though a true seen earlier is never cleared.
    updateFromHome();
    intent.putExtra("original_from", fromHome);
    super.startActivity(intent);
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    updateFromHome();
    intent.putExtra("original_from", fromHome);
    super.startActivityForResult(intent, requestCode);
  }
}
