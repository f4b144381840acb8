/*
 * Opens the post detail screen when a row of the user's own replies is tapped, reading the ThemePO
 * that the owning MyReplyHolder last bound. The holder stores its item in a field on each bind, so
 * one listener serves the recycled row for every item shown in it.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.fancircle.activty.ThemeDetailActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class MyReplyClickListener implements View.OnClickListener {
    final MyReplyHolder holder;

    MyReplyClickListener(MyReplyHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A row that has not been bound yet has no item, so the tap does nothing and nothing is
        // reported.
        if (holder.themePo != null) {
            MTAReport.reportUserEvent("bo_fs_myposts_one");
            // When isLiked() is true, the row shows the fancircle_theme_deleted_failed toast and
            // does not open the detail screen.
            if (holder.themePo.isLiked()) {
                //被删除
                ToastUtils.showShort(R.string.fancircle_theme_deleted_failed);
            } else {
                Intent intent = new Intent(holder.context, ThemeDetailActivity.class);
                // The "location" extras are added only when a topic id is present. They ask the
                // detail screen to locate this reply's post id within the topic.
                if (!TextUtils.isEmpty(holder.themePo.getTopicId())) {
                    intent.putExtra("location_post_id", holder.themePo.getPostId());
                    intent.putExtra("location_type", true);
                }
                // The topic id, not the post id, is sent as fancircle_postid.
                intent.putExtra("fancircle_postid", holder.themePo.getTopicId());
                intent.putExtra("from_circle", false);
                intent.putExtra("fancircle_starid", holder.themePo.getStarId());
                holder.context.startActivity(intent);
            }
        }
    }
}
