/*
 * Opens a bar's page from the bar list: it reports a user event, then starts FanCircleActivity for
 * result with request code 1 and the holder's last bound bar id as the star id. The holder's
 * context must be a FanCircleListActivity, since it is cast to one.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.fancircle.activty.FanCircleActivity;
import com.tencent.qqlive.fancircle.activty.FanCircleListActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;

class StarItemClickListener implements View.OnClickListener{
    final StarItemHolder holder;

    StarItemClickListener(StarItemHolder holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        MTAReport.reportUserEvent("bo_fs_barlist_one");

        Intent intent = new Intent(holder.context, FanCircleActivity.class);
        intent.putExtra("fancircle_starid", holder.starId);

        FanCircleListActivity fanCircleListActivity = (FanCircleListActivity) holder.context;
        fanCircleListActivity.startActivityForResult(intent, 1);

    }
}
