/*
 * Runs one GIF frame step off the UI thread. It advances the decoder to the next frame and passes
 * the result, with the target display time, to postFrame. A thrown error is returned as the task
 * result and reported to the decoder in onPostExecute, and cancellation is reported as well.
 */
package com.tencent.image;

import android.os.AsyncTask;

class FrameDecodeTask extends AsyncTask<Void, Void, Object> {

    final GifDecoder decoder;
    long frameTime;

    @Override
    protected Object doInBackground(Void... params) {
        return runFrameDecode(params);
    }

    public FrameDecodeTask(GifDecoder decoder, long nextFrameTime) {
        super();
        this.decoder = decoder;
        this.frameTime = nextFrameTime;
    }

    protected Object runFrameDecode(Void... params) {
        try {
            boolean ready = decoder.seekNextFrame();
            decoder.postFrame(ready, frameTime);
        } catch (Throwable t) {
            // Returned rather than thrown, so that onPostExecute can hand it to the decoder.
            return t;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof Throwable) {
            decoder.onDecodeError((Throwable) result);
        }
    }

    @Override
    protected void onCancelled() {
        decoder.onDecodeCancelled();
    }

}
