/*
 * Wraps one followed-show poster with UI state filled in by FollowTvModel: resume-time text and
 * follow state.
 */
package com.tencent.qqlive.ona.model;

import com.tencent.qqlive.ona.protocol.jce.FollowTVPoster;

public class FollowTvItem {

	public FollowTVPoster poster;
	public String timeText;
	// -1: no attent key, 0: not followed, 1: followed
	public int attentState = 0;
	
	public FollowTvItem(FollowTVPoster poster) {
		this.poster = poster;
	}
}
