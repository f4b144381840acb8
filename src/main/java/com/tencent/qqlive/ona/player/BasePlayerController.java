/*
 * Base for player controllers that receive events, holding the shared player info, the dispatcher
 * used to send events, and a Context that can be replaced or cleared. The Context lookups fall
 * back when the held Context is missing or is not an Activity.
 */
package com.tencent.qqlive.ona.player;

import android.app.Activity;
import android.content.Context;

import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.event.EventListener;

public abstract class BasePlayerController
  implements EventListener
{
  public final EventDispatcher mEventProxy;
  public final PlayerInfo mPlayerInfo;
  protected Context mContext;

  public BasePlayerController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy)
  {
    this.mContext = context;
    this.mPlayerInfo = playerInfo;
    this.mEventProxy = eventProxy;
  }

  public void clearContext()
  {
    this.mContext = null;
  }

  /**
   * Uses the held Context if it is an Activity; otherwise it asks ActivityStack for its top
   * Activity.
   */
  protected final Activity getActivity()
  {
    if ((this.mContext instanceof Activity))
      return (Activity)this.mContext;
    return ActivityStack.getTopActivity();
  }

  /**
   * Returns null instead of falling back when the held Context is not an Activity, which includes
   * after clearContext.
   */
  protected final Activity getAttachedActivity()
  {
    if ((this.mContext instanceof Activity))
    {
      Activity activity = (Activity)this.mContext;
      return activity;
    }
    return null;
  }

  protected final Context getContext()
  {
    // After clearContext this returns the application context, so callers still get a Context.
    if (this.mContext == null)
      return QQLiveApplication.getAppContext();
    return this.mContext;
  }

  public void setContext(Context context)
  {
    this.mContext = context;
  }
}
