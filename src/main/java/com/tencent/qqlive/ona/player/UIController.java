/*
 * Event listener that owns a view resource id and a root view, and hands each event to the
 * subclass through onUIEvent. setRootView sets up the view: it passes the stored id and the view
 * to initView, and only after that marks the view as set up.
 */
package com.tencent.qqlive.ona.player;

import android.content.Context;
import android.view.View;

import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.utils.AppLog;

public abstract class UIController extends BasePlayerController
{
  public static final String TAG = "UIController";
  private boolean mIsViewInited;
  protected final int mResId;
  protected View mRootView;

  public UIController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, int resId)
  {
    super(context, playerInfo, eventProxy);
    this.mResId = resId;
    this.mIsViewInited = false;
    AppLog.info("UIController", this + ":init");
  }

  public boolean isViewInited()
  {
    return this.mIsViewInited;
  }

  public abstract void initView(int resId, View rootView);

  /**
   * Returns false for every event, after onUIEvent has run.
   */
  public final boolean onEvent(Event event)
  {
    onUIEvent(event);
    return false;
  }

  public abstract void onUIEvent(Event event);

  public final void setRootView(View rootView)
  {
    this.mRootView = rootView;
    initView(this.mResId, this.mRootView);
    this.mIsViewInited = true;
    AppLog.info("UIController", this + "," + rootView + ":setRootView");
  }
}
