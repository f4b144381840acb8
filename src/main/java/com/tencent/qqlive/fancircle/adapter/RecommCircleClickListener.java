/*
 * Opens FanCircleActivity for one recommended circle. It sends the bar id as fancircle_starid and
 * the bar type as fancircle_type.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.fancircle.activty.FanCircleActivity;
import com.tencent.qqlive.fancircle.entity.BarInfoPO;

class RecommCircleClickListener implements View.OnClickListener {
    final RecommCircleHolder holder;
    /**
     * Fixed when the listener is built, so each bind needs a new listener to follow a changed
     * item.
     */
    final BarInfoPO barInfo;

    RecommCircleClickListener(RecommCircleHolder holder,BarInfoPO barInfo) {
        this.holder = holder;
        this.barInfo = barInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.context, FanCircleActivity.class);
        intent.putExtra("fancircle_starid", barInfo.barId);
        intent.putExtra("fancircle_type", barInfo.type);
        holder.context.startActivity(intent);
    }
}
