/*
 * Opens the system image picker for a page and returns the picked Uri to it. openFileChooser
 * stores the page callback and starts the chooser for a result; onFileChooserResult later delivers
 * either the picked Uri or null to that stored callback.
 */
package com.tencent.qqlive.jsapi.acitvity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

public class FileChooserHelper {

    final JSApiBaseActivity activity;

    /**
     * Pending page callback; openFileChooser sets it, and it is cleared only after a result with
     * RESULT_OK.
     */
    private ValueCallback<Uri> fileCallback; // 用于文件选择

    public FileChooserHelper(JSApiBaseActivity host) {
        this.activity = host;
    }

    public void onFileChooserResult(int resultCode, Intent intent) {
        if (null != fileCallback) {
            if (Activity.RESULT_OK != resultCode) {
                fileCallback.onReceiveValue(null);
            } else {
                Uri uri = intent.getData();
                fileCallback.onReceiveValue(uri);
                fileCallback = null;
            }
        }
    }

    public void openFileChooser(ValueCallback<Uri> callback) {
        this.fileCallback = callback;
        Intent imageSelctIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooser = Intent.createChooser(imageSelctIntent, "选择图片");
        activity.startActivityForResult(chooser, 10000);
    }
}
