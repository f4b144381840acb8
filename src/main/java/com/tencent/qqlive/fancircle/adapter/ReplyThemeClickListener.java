/*
 * Opens the post detail screen when a message row is tapped, using the MessagePO that
 * ReplyThemeHolder last bound. It decides between opening a post directly and opening a post
 * located at a comment.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.fancircle.activty.ThemeDetailActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class ReplyThemeClickListener implements View.OnClickListener {

	final ReplyThemeHolder holder;

	ReplyThemeClickListener(ReplyThemeHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The event is reported on every tap, even when no message is bound yet.
		MTAReport.reportUserEvent("bo_fs_mymsgs_one");
		if (holder.messagePo != null) {
			// When isRead() is true, the fancircle_theme_deleted_failed toast is shown instead of
			// opening the screen.
			if (holder.messagePo.isRead()) {
				ToastUtils.showShort(R.string.fancircle_theme_deleted_failed);
			} else {
				String replyId = holder.messagePo.getContent();
				Intent intent = new Intent(holder.context, ThemeDetailActivity.class);
				// getContent is read as the id of a parent post. With an empty value or "0",
				// getMsgId is opened as the post itself. Otherwise getContent is opened and the
				// detail screen is asked to locate getMsgId within it.
				if (TextUtils.isEmpty(replyId) || "0".equals(replyId)) {
					//主题
					intent.putExtra("fancircle_postid", holder.messagePo.getMsgId());
				} else {
					//评论
					intent.putExtra("location_post_id",holder.messagePo.getMsgId());
					intent.putExtra("location_type",true);
					intent.putExtra("fancircle_postid", holder.messagePo.getContent());
				}
				intent.putExtra("from_circle", false);
				intent.putExtra("fancircle_starid", holder.messagePo.getTargetId());
				holder.context.startActivity(intent);
			}
		}

	}

}
