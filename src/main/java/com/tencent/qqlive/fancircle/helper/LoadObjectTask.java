package com.tencent.qqlive.fancircle.helper;

import android.os.AsyncTask;

/**
 * Reads an object from the fan circle's cache file off the main thread; the callback gets null
 * when there is none.
 */
class LoadObjectTask extends AsyncTask<Void, Void, Object> {

    final String fileName;
    final int token;
    final ResultCallback callback;

    LoadObjectTask(String fileName, int token, ResultCallback callback) {
        this.fileName = fileName;
        this.token = token;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... params) {
        return FileCacheUtils.loadObject(fileName);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (callback != null) {
            callback.onResult(result, token);
        }
    }
}
