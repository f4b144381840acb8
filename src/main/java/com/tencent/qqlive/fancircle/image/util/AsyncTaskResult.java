/*
 * Pairs an AsyncTask with the varargs values a handler message carries.
 */
package com.tencent.qqlive.fancircle.image.util;

class AsyncTaskResult<Data> {

    final AsyncTask task;
    final Data[] data;

    AsyncTaskResult(AsyncTask task, Data... data) {
        this.task = task;
        this.data = data;
    }
}
