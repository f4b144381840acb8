/*
 * Shows a confirmation dialog for cancelling an ad download, reading the url, path and
 * notification id from the launching intent. Confirming stops the download, broadcasts state 5,
 * removes the notification and cancels the task 500 ms later. Either button then finishes the
 * activity.
 */
package com.tencent.qqlive.tad.download;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.services.download.DownloadCallbacks;
import com.tencent.tvoem.R;

public class TadCancelActivity extends Activity
{
  public static final String PATH = "path";
  public static final String URL = "url";
  public static final String NOTIFY_ID = "notify_id";
  String url;
  String path;
  Handler handler;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    this.url = intent.getStringExtra("url");
    this.path = intent.getStringExtra("path");
    // A missing notify_id extra yields 0.
    final int notifyId = intent.getIntExtra("notify_id", 0);
    this.handler = new Handler();
    // Posting runs showDlg on a later pass of the main loop, after onCreate has returned.
    this.handler.post(new Runnable()
    {
      public void run()
      {
        TadCancelActivity.this.showDlg(TadCancelActivity.this.url, notifyId);
      }
    });
  }

  final void showDlg(final String url, final int notifyId)
  {
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        // -2 is DialogInterface.BUTTON_NEGATIVE, which the builder call below labels with
        // R.string.yes, so this branch is the confirm path; -1 carries R.string.no.
        if (which == -2)
        {
          DownloadCallbacks.stopDownload(url, null, null);
          TadDownloadManager.getInstance().broadCastState(TadCancelActivity.this.path, url, 5);
          TadNotificationManager.getInstance().cancel(notifyId);
          TadCancelActivity.this.handler.postDelayed(new Runnable()
          {
            public void run()
            {
              TadDownloadManager.getInstance().cancelTask(url);
            }
          }
          , 500L);
        }
        // Runs for both buttons, so the activity closes whether the user confirms or declines.
        TadCancelActivity.this.handler.post(new Runnable()
        {
          public void run()
          {
            TadCancelActivity.this.finish();
          }
        });
      }
    };
    new CustomDialogBuilder(this).setMessage(R.string.cancel_download).setButtonText(-1, R.string.no, listener).setButtonText(-2, R.string.yes, listener).show();
  }
}
