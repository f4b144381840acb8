/*
 * Base activity that gives each screen one ImageFetcher and ties it to the lifecycle: created in
 * onCreate, told to exit tasks early and flush its cache on pause, let to run again on resume, and
 * its cache closed on destroy.
 */
package com.tencent.qqlive.fancircle.activty;

import android.os.Bundle;

import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.ona.base.CommonActivity;

public class QQImageActivity extends CommonActivity {

    protected ImageFetcher imageFetcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageFetcher = ImageFetcher.create(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        imageFetcher.closeCache();
    }

    @Override
    protected void onPause() {
        super.onPause();

        imageFetcher.setPauseWork(false);
        imageFetcher.setExitTasksEarly(true);
        imageFetcher.flushCache();
    }

    @Override
    protected void onResume() {
        super.onResume();

        imageFetcher.setExitTasksEarly(false);
    }
}
