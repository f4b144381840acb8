/*
 * Callback through which a comment popup passes on reply and report taps.
 */
package com.tencent.qqlive.fancircle.view;

import android.view.View;

public interface CommentTipsListener {

	/**
	 * 回复
	 */
	void onReply(View view);

	/**
	 * 举报
	 */
	void onReport(View view);
}
