package com.tencent.qqlive.ona.live.adapter;

import android.content.Context;

/**
 * Actor rank rows of one rank type, as the live pop-up panel lists them.
 */
public class LiveRankAdapter extends ActorRankAdapter {
	private int rankType;

	public LiveRankAdapter(Context context, int rankType) {
		super(context);
		this.rankType = rankType;
	}

	public int getRankType() {
		return rankType;
	}
}
