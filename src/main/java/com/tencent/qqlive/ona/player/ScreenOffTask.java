/*
 * Runnable that calls onScreenOff on the arbiter of the receiver that created it.
 */
package com.tencent.qqlive.ona.player;

class ScreenOffTask
  implements Runnable
{
  final PlayerArbiterReceiver receiver;

  ScreenOffTask(PlayerArbiterReceiver receiver)
  {
    this.receiver = receiver;
  }

  public void run()
  {
    this.receiver.arbiter.onScreenOff();
  }
}
