/*
 * Posts data through HttpUploader.postData up to three times, waiting 5 seconds after the first
 * failure and 10 seconds after the second. It returns the first non-empty reply, or null. The
 * sleeps run on the calling thread, so a full failure blocks it for at least 15 seconds plus
 * request time.
 */
package com.oppo.statistics.upload2;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.stats.Logger;

/**
 * 上传重试类
 * 
 */
public final class RetryUploader {
    /**
     * 重试上传
     * 
     * @param context
     *            上下文
     * @param type
     *            记录类型
     * @param body
     *            数据体
     * @return 返回结果
     */
    public static String uploadWithRetry(Context context, int type, String body) {
        String response = null;
        try {
            int nrRetry = 0;
            while (true) {
                String data = HttpUploader.postData(context, type, body);
                if (!TextUtils.isEmpty(data)) {
                    response = data;
                    break;
                }

                // 上传失败,休眠5秒重传
                if (nrRetry == 0) {
                    Logger.debug("StatisticsSdk", "upload failed,sleep 5s and retry.");
                    Thread.sleep(5000);
                }
                // 上传再次失败,休眠10秒重传
                else if (nrRetry == 1) {
                    Logger.debug("StatisticsSdk", "upload failed,sleep 10s and retry.");
                    Thread.sleep(10000);
                }
                // 上传三次都失败,返回
                else {
                    // After the third failure nrRetry is 2, so this branch ends the loop.
                    Logger.debug("StatisticsSdk", "upload failed,return.");
                    break;
                }

                nrRetry++;
            }
        } catch (InterruptedException e) {
            // The interrupt flag is set again so callers can still see the interruption, and the
            // method then returns null.
            Thread.currentThread().interrupt();
            Logger.error("StatisticsSdk", e);
        } catch (Exception e) {
            Logger.error("StatisticsSdk", e);
        } catch (OutOfMemoryError e) {
            Logger.warn("StatisticsSdk", e.getLocalizedMessage());
        }
        return response;
    }

}
