/*
 * Builds file paths for screenshots, doodles and local video images, and writes bitmaps to them as
 * JPEG. The path builders create the target directory with mkdirs when it is missing and append a
 * time-based file name. saveBitmapToFile then compresses a bitmap into such a path and, on
 * success, broadcasts a media-scanner request so the image gets indexed. Shot and doodle files
 * share one directory resolved through AppUtils.getPathBySuffix, while local video images go under
 * the app's picture directory.
 */
package com.tencent.qqlive.ona.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileUtils {
    /**
     * Hands the relative suffix tencent/TencentVideo/TencentVideo/ to AppUtils.getPathBySuffix.
     * Callers concatenate a file name straight onto the result.
     */
    public static String getVideoDirectory() {
        StringBuffer sb = new StringBuffer();
        sb.append("tencent").append(File.separator);
        sb.append("TencentVideo").append(File.separator);
        sb.append("TencentVideo").append(File.separator);
        String dir = AppUtils.getPathBySuffix(sb.toString());
        return dir;
    }

    public static String createShotFilePath() {
        String shotDir = getVideoDirectory();
        // When the directory string is empty nothing is created, and the returned path is just the
        // bare file name.
        if (!TextUtils.isEmpty(shotDir)) {
            File file = new File(shotDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        // Appending System.nanoTime after the millisecond stamp keeps two shots taken in the same
        // millisecond from sharing a name.
        return shotDir + "shot" + System.currentTimeMillis() + "_" + System.nanoTime() + ".jpg";
    }

    public static String createDoodleFilePath() {
        String shotDir = getVideoDirectory();
        if (!TextUtils.isEmpty(shotDir)) {
            File file = new File(shotDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        // Only millisecond resolution is used here, so two doodles created within one millisecond
        // get the same path.
        return shotDir + "doodle" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * A null bitmap returns false without creating any file, and quality is capped at 100.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String filePath, int quality) {
        boolean result = false;
        if (bitmap != null) {
            if (quality > 100) {
                quality = 100;
            }

            File file = new File(filePath);
            BufferedOutputStream stream = null;

            try {
                stream = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                result = true;
            } catch (FileNotFoundException e) {
                AppLog.logException("ExternalStorageUtil", e);
            } catch (Exception e1) {
                if (file != null) {
                    file.delete();
                }
                AppLog.logException("ExternalStorageUtil", e1);
            } finally {
                // The stream is flushed before closing so buffered bytes reach the file. Errors
                // here are ignored and do not change the result.
                if (stream != null) {
                    try {
                        stream.flush();
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            }
            if (result) {
                notifyMediaScanner(filePath);
            }
        }
        return result;
    }

    /**
     * Sends ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI so the media store picks up the new
     * image.
     */
    public static void notifyMediaScanner(String filePath) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setData(uri);
        QQLiveApplication.getAppContext().sendBroadcast(intent);
    }

    public static String createLocalVideoImagePath() {
        StringBuffer sb = new StringBuffer();
        sb.append(getPictureDirectory());
        sb.append(File.separator).append("localVideo").append(File.separator);
        String shotDir = sb.toString();
        if (!TextUtils.isEmpty(shotDir)) {
            File file = new File(shotDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return shotDir + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Uses the app-specific external Pictures directory when external storage is mounted, and the
     * internal files directory otherwise.
     */
    public static String getPictureDirectory() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) ? QQLiveApplication.getAppContext()
                .getExternalFilesDir(
                        Environment.DIRECTORY_PICTURES)
                .getAbsolutePath() : QQLiveApplication.getAppContext()
                .getFilesDir().getAbsolutePath();
    }
}
