/*
 * Main-thread step of a failed load. dispatchFailureResult posts it only when listener is
 * non-null, so run calls onResult directly. dispatching is true during the callback only for
 * network results.
 */
package com.tencent.qqlive.fancircle.baseloader;

class FailureNotifier implements Runnable{
    final RemoteDataLoader loader;
    final boolean cached;
    final int code;
    final int subCode;
    final String msg;
    FailureNotifier(RemoteDataLoader loader, boolean cached, int code,int subCode, String msg){
        this.loader = loader;
        this.cached = cached;
        this.code = code;
        this.subCode = subCode;
        this.msg = msg;
    }

    public void run(){
        if (!cached) {
            loader.dispatching = true;
        }
        loader.listener.onResult(loader, code, subCode,msg);
        loader.dispatching = false;
    }
}
