/*
 * Click handler for the add button on a square group title; each click starts
 * FanCircleListActivity from the context of the adapter that created it.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.fancircle.activty.FanCircleListActivity;

/**
 * 点击加圈子
 *
 */
class CircleAddClickListener implements View.OnClickListener {
    final SquareExpandableAdapter adapter;


    CircleAddClickListener(SquareExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent_all_circles = new Intent(adapter.context, FanCircleListActivity.class);

        adapter.context.startActivity(intent_all_circles);
    }
}
