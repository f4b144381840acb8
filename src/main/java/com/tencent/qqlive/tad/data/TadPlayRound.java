/*
 * Keeps a round counter for each channel in a Hashtable, seeding a new channel with a random start
 * from 0 to 99 the first time it is read or advanced.
 */
package com.tencent.qqlive.tad.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Hashtable;

public class TadPlayRound
  implements Serializable
{
  private static final long serialVersionUID = 1729921082265346339L;
  private Hashtable<String, Integer> channelFocusMap = new Hashtable();

  public int getChannelFocusRound(String channel)
  {
    int round;
    if (TextUtils.isEmpty(channel))
      round = 0;
    else if (this.channelFocusMap.containsKey(channel))
      round = ((Integer)this.channelFocusMap.get(channel)).intValue();
    else
    {
      // Math.random() lies in [0,1), so the cast truncates to 0 through 99. The value is stored so
      // that later reads return the same round.
      round = (int)(100.0D * Math.random());
      this.channelFocusMap.put(channel, Integer.valueOf(round));
    }
    return round;
  }

  public void addChannelFocusRound(String channel)
  {
    if (TextUtils.isEmpty(channel))
      return;
    // the round counter wraps around at 10000
    int round = this.channelFocusMap.containsKey(channel)
        ? (((Integer)this.channelFocusMap.get(channel)).intValue() + 1) % 10000
        : (int)(100.0D * Math.random());
    this.channelFocusMap.put(channel, Integer.valueOf(round));
  }

  public String toString()
  {
    return "" + this.channelFocusMap;
  }
}
