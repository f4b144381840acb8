/*
 * UI controller that keeps child UI controllers in the order they were added and forwards every UI
 * event it receives to each of them. Subclasses attach a child in onChildControllerAdded, which
 * runs right after the child joins the list.
 */
package com.tencent.qqlive.ona.player;

import android.content.Context;

import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CompositeUIController extends UIController
{
  protected final List<UIController> mChildrenControllers;
  protected final int mLayoutId;

  public CompositeUIController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, int resId, int layoutId)
  {
    super(context, playerInfo, eventProxy, resId);
    this.mLayoutId = layoutId;
    this.mChildrenControllers = new ArrayList();
  }

  /**
   * Duplicates are not checked, so a controller added twice receives each event twice.
   */
  public final void addChildController(UIController controller)
  {
    this.mChildrenControllers.add(controller);
    onChildControllerAdded(controller);
    AppLog.info("UIController", this + ":addChildController");
  }

  public abstract void onChildControllerAdded(UIController controller);

  public void onUIEvent(Event event)
  {
    Iterator<UIController> iterator = this.mChildrenControllers.iterator();
    while (iterator.hasNext())
    {
      UIController controller = iterator.next();
      controller.onUIEvent(event);
    }
  }
}
