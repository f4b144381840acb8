/*
 * Immutable pair of an InteractionInfo and a timestamp chosen by the caller; this class does not
 * check or change either value.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.protocol.jce.InteractionInfo;

public class InteractionInfoHolder
{
  private final InteractionInfo interactionInfo;
  private final long timestamp;

  public InteractionInfoHolder(InteractionInfo interactionInfo, long timestamp)
  {
    this.interactionInfo = interactionInfo;
    this.timestamp = timestamp;
  }

  public InteractionInfo getInteractionInfo()
  {
    return this.interactionInfo;
  }

  public long getTimestamp()
  {
    return this.timestamp;
  }
}
