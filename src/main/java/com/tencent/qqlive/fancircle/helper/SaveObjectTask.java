package com.tencent.qqlive.fancircle.helper;

import android.os.AsyncTask;

/**
 * Writes an object to the fan circle's cache file off the main thread; the callback gets
 * Boolean.TRUE when it was written.
 */
class SaveObjectTask extends AsyncTask<Void, Void, Object> {

    final Object object;
    final String fileName;
    final int token;
    final ResultCallback callback;

    SaveObjectTask(Object object, String fileName, int token, ResultCallback callback) {
        this.object = object;
        this.fileName = fileName;
        this.token = token;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... params) {
        return FileCacheUtils.saveObject(object, fileName);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (callback != null) {
            callback.onResult(result, token);
        }
    }
}
