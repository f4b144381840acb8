/*
 * Walks the owner's listener collection, pruning null entries, and calls onComplete only on
 * entries identical to the given listener.
 */
package com.tencent.qqlive.ona.model;

import java.util.Iterator;

class ListenerNotifyTask
  implements Runnable
{
  final GameUpdateManager owner;
  final Callback listener;

  ListenerNotifyTask(GameUpdateManager owner, Callback listener)
  {
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public void run()
  {
    Iterator it = owner.listeners.iterator();
    Callback cb;
    while (it.hasNext()) {
      cb = (Callback)it.next();
      if (cb == null)
        it.remove();
      else if (listener == cb)
        cb.onComplete();
    }
  }
}
