/*
 * Writes a Bitmap to a JPEG file and then asks the system media scanner to index the file.
 * saveBitmap compresses through a buffered stream, cleans up in all paths, and calls scanMediaFile
 * only after a successful close. The caller's bitmap is recycled in every case before return, so
 * it must not be used afterwards.
 */
package com.tencent.qqlive.fancircle.helper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.AppLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotUtils {

    /**
     * BitMap写入文件
     */
    public static boolean saveBitmap(Bitmap bitmap, String fileName, int quality) {
        boolean saveResult = false;
        if (bitmap == null) {
            return saveResult;
        }
        // Only values above 100 are clamped. A negative quality reaches compress, throws, and is
        // handled by the general catch, which deletes the file.
        if (quality > 100) {
            quality = 100;
        }
        File file = new File(fileName);
        
        BufferedOutputStream bos = null;
        
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            saveResult = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            bos.flush();
            bos.close();
            // Cleared after closing so the finally block does not flush or close the stream a
            // second time.
            bos = null;
            scanMediaFile(fileName);
        } catch (FileNotFoundException e1) {
            AppLog.logException("ScreenShotUtils", e1);
            saveResult = false;
        } catch (Exception e) {
            saveResult = false;
            if (file != null) {
                file.delete();
            }
            AppLog.logException("ScreenShotUtils", e);
        } finally {
            try {
                if (bos != null) {
                    try {
                        bos.flush();
                    } finally {
                        bos.close();
                    }
                }
            } catch (IOException e) {

            }
            
            try {
                // Runs on success and failure alike; recycling frees the pixel memory, which makes
                // the caller's Bitmap unusable.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Throwable e) {
                AppLog.logException("ScreenShotUtils", e);
            }
        }
        return saveResult;
    }

    public static void scanMediaFile(String strFilePath) {
        // Uses the standard media-scanner broadcast action with a file URI, so gallery apps can
        // list the saved picture.
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        File pictureFile = new File(strFilePath);
        Uri contentUri = Uri.fromFile(pictureFile);
        mediaScanIntent.setData(contentUri);

        QQLiveApplication.getAppContext().sendBroadcast(mediaScanIntent);
    }


}
