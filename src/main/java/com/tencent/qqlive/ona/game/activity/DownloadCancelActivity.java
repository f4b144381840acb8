/*
 * Reads a download's url, package name and notification id from the launching intent. When a
 * download service instance exists, it posts a task that asks the user whether to cancel, and both
 * dialog buttons share one listener built from those values. When there is no instance, it cancels
 * every notification of the app and finishes at once.
 */
package com.tencent.qqlive.ona.game.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

public class DownloadCancelActivity extends Activity {
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String pkgName = intent.getStringExtra("packageName");
        // Defaults to 0 when the intent carries no id.
        int notifyId = intent.getIntExtra("notify_id", 0);
        DownloadService service = DownloadService.getInstance();
        if (service != null) {
            handler = new Handler();
            // The prompt is posted to the handler instead of being shown inside onCreate; the task
            // receives every value the dialog needs.
            handler.post(new DownloadCancelTask(this, url, pkgName, notifyId, service));
        } else {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
            finish();
        }
    }

    final void showCancelDialog(String url, String pkgName, int notifyId, DownloadService service) {
        final CancelDownloadListener cancelDownloadListener = new CancelDownloadListener(this, service, url, pkgName, notifyId);
        // The codes -1 and -2 are passed with the no and yes texts, and the same listener instance
        // receives both buttons.
        new CustomDialogBuilder(this).setMessage(R.string.cancel_download)
                .setButtonText(-1, R.string.no, cancelDownloadListener)
                .setButtonText(-2, R.string.yes, cancelDownloadListener)
                .show();
    }
}
