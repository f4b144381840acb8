/*
 * Click handler for the square footer row: once its holder has bound a feedback entry, a click
 * opens FanCircleActivity with the entry's contact as the star id extra and its type as the type
 * extra, then reports a user event; until then clicks do nothing.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.fancircle.activty.FanCircleActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;

class FooterClickListener  implements View.OnClickListener {
    final FooterItemHolder holder;

    FooterClickListener(FooterItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if(holder.feedback !=null){
            Intent intent_star = new Intent(holder.context,
                    FanCircleActivity.class);
            intent_star.putExtra(
                    "fancircle_starid",
                    holder.feedback.getContact());
            intent_star.putExtra(
                    "fancircle_type",
                    holder.feedback.getType());

            holder.context.startActivity(intent_star);

            MTAReport.reportUserEvent("bo_fs_square_propose");
        }

    }
}
