/*
 * Does for a URLDrawable what FrameDecodeTask does for a GifDecoder. In the background it checks
 * whether the next frame is ready and passes that, with the target frame time, to postFrame. Any
 * thrown error is returned and reported back in onPostExecute, and cancellation goes to
 * onFrameCancelled.
 */
package com.tencent.image;

import android.os.AsyncTask;

class FrameUpdateTask extends AsyncTask<Void, Void, Object> {

    final URLDrawable drawable;
    long frameTime;

    @Override
    protected Object doInBackground(Void... params) {
        return runFrameUpdate(params);
    }

    public FrameUpdateTask(URLDrawable drawable, long nextFrameTime) {
        super();
        this.drawable = drawable;
        this.frameTime = nextFrameTime;
    }

    protected Object runFrameUpdate(Void... params) {
        try {
            boolean ready = drawable.isFrameReady();
            drawable.postFrame(ready, frameTime);
        } catch (Throwable t) {
            return t;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof Throwable) {
            drawable.onDecodeError((Throwable) result);
        }
    }

    @Override
    protected void onCancelled() {
        drawable.onFrameCancelled();
    }

}
