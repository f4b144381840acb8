package com.tencent.qqlive.fancircle.helper;

import android.os.AsyncTask;

/**
 * Deletes the files of a directory that end with a suffix, off the main thread; the callback gets
 * Boolean.TRUE when the directory could be read.
 */
class DeleteFilesTask extends AsyncTask<Void, Void, Object> {

    final String filePath;
    final String fileSuffix;
    final int token;
    final ResultCallback callback;

    DeleteFilesTask(String filePath, String fileSuffix, int token, ResultCallback callback) {
        this.filePath = filePath;
        this.fileSuffix = fileSuffix;
        this.token = token;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            FileCacheUtils.deleteFilesBySuffix(filePath, fileSuffix);
            return Boolean.TRUE;
        } catch (RuntimeException e) {
            return Boolean.FALSE;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (callback != null) {
            callback.onResult(result, token);
        }
    }
}
