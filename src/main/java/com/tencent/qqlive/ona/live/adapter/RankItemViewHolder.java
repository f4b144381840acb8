/*
 * Holds a row's avatar, name, gift count and send-gift views, found once by
 * ActorRankAdapter.getView and kept in the row tag, along with the adapter that made it.
 */
package com.tencent.qqlive.ona.live.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.LiveRankHeadView;

class RankItemViewHolder {
    public LiveRankHeadView faceView;
    public TextView nameView;
    public TextView giftCountView;
    RelativeLayout sendGiftLayout;
	
	final ActorRankAdapter adapter;
	RankItemViewHolder(ActorRankAdapter adapter){
	    this.adapter = adapter;
	}
}
