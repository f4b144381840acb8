/*
 * Opens the post detail screen for a theme card. It uses the star and post ids that
 * ThemeItemHolder stored during its last bind, and chooses how to start the screen from the
 * holder's fromSquare flag.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.fancircle.activty.FanCircleSquareActivity;
import com.tencent.qqlive.fancircle.activty.ThemeDetailActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;

class ThemeItemClickListener implements View.OnClickListener {
    final ThemeItemHolder holder;

    ThemeItemClickListener(ThemeItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(holder.context, ThemeDetailActivity.class);
        intent.putExtra("fancircle_starid", holder.starId);
        intent.putExtra("fancircle_postid", holder.postId);
        intent.putExtra("from_circle", false);
        // In square mode, the holder's context must be a FanCircleSquareActivity, or this cast
        // throws ClassCastException. The screen is started for a result with request code 1 so
        // that the square activity can react when it returns.
        if (holder.fromSquare) {
            ((FanCircleSquareActivity) holder.context).startActivityForResult(intent, 1);
            MTAReport.reportUserEvent("bo_fs_square_topic");
        } else {
            holder.context.startActivity(intent);
            MTAReport.reportUserEvent("bo_fs_myposts_one");
        }
    }
}
