/*
 * Opens CacheChoiceActivity for the DownloadedActivity's current item, passing its storage, cover,
 * episode and name, and expects a result under request code 2000.
 */
package com.tencent.qqlive.ona.offlinecache.activity;

import android.content.Intent;
import android.view.View;

class OpenCacheChoiceClickListener implements android.view.View.OnClickListener {
    final DownloadedActivity activity;

    OpenCacheChoiceClickListener(DownloadedActivity downloadedactivity) {
        activity = downloadedactivity;
    }

    @Override
    public void onClick(View view) {
        // With no current item the click is ignored. From here needjumpdownloadpage is always
        // false, and the result returns to the activity's onActivityResult.
        if (activity.currentItem != null) {
            Intent intent = new Intent(activity, CacheChoiceActivity.class);
            intent.putExtra("lid", activity.currentItem.getStorage());
            intent.putExtra("cid", activity.currentItem.getCoverId());
            intent.putExtra("vid", activity.currentItem.getEpisodeId());
            intent.putExtra("title", activity.currentItem.getVideoName());
            intent.putExtra("needjumpdownloadpage", false);
            activity.startActivityForResult(intent, 2000);
        }
    }
}
