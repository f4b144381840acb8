package com.tencent.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * the decode threads of the image library
 */
final class TaskExecutor {
    private static final Executor EXECUTOR = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    static <R> void execute(AsyncTask<Void, Void, R> task, Void[] params) {
        task.executeOnExecutor(EXECUTOR, params);
    }

    /** bytes held by a bitmap, 0 for none */
    static int sizeOf(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }
}
