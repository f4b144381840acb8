/*
 * Turns a chosen item on DetailMoreVideoActivity into an action URL, stores it as the activity's
 * result and closes the activity. A VideoItemData uses its own action URL when it has one;
 * otherwise a VideoDetailActivity URL is built from its vid and the activity's lid and cid. A
 * CoverItemData uses its poster's action URL. The activity finishes even when no URL results, and
 * in that case no result is set.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ViewBinder;

class DetailMoreVideoItemClickListener implements ViewBinder {
    final DetailMoreVideoActivity activity;

    DetailMoreVideoItemClickListener(DetailMoreVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bind(View view, Object data) {
        // Null data does nothing and leaves the activity open.
        if(data != null) {
            String url = null;
            String reportParam = null;
            String vid = null;
            if(data instanceof VideoItemData) {
                VideoItemData videoItem = (VideoItemData)data;
                if(videoItem.action != null && !TextUtils.isEmpty(videoItem.action.url)) {
                    url = videoItem.action.url;
                    reportParam = videoItem.action.reportParams;
                } else {
                    vid = videoItem.vid;
                    url = "tvoem://v.qq.com/VideoDetailActivity?vid=";
                    url = url + videoItem.vid;
                    if(!TextUtils.isEmpty(this.activity.lid)) {
                        url = url + "&lid=" + this.activity.lid;
                    }

                    if(!TextUtils.isEmpty(this.activity.cid)) {
                        url = url + "&cid=" + this.activity.cid;
                    }

                    url = url + "&isAutoPlay=1";
                }
            } else if(data instanceof CoverItemData) {
                CoverItemData coverItem = (CoverItemData)data;
                if(coverItem.poster != null && coverItem.poster.action != null && !TextUtils.isEmpty(coverItem.poster.action.url)) {
                    url = coverItem.poster.action.url;
                } else {
                    url = null;
                }
            }

            AppLog.info("DetailMoreVideoActivity", "actionUrl=" + url);
            if(!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(this.activity, VideoDetailActivity.class);
                intent.putExtra("actionUrl", url);
                intent.putExtra("reportParam", reportParam);
                intent.putExtra("vid", vid);
                // -1 is the value of Activity.RESULT_OK; reportParam is set only from an item's
                // own action, and vid only when the URL is built here.
                this.activity.setResult(-1, intent);
            }

            this.activity.finish();
        }
    }
}
