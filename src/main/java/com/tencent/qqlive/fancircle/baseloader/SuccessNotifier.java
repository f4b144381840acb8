/*
 * Main-thread step of a successful load. deliverResult hands the parsed data to the Loader, then
 * any listener gets onResult with codes 0 and a null message. dispatching is true meanwhile only
 * for network results.
 */
package com.tencent.qqlive.fancircle.baseloader;

class SuccessNotifier implements Runnable{
    final RemoteDataLoader loader;
    final boolean cached;
    final Object data;

    SuccessNotifier(RemoteDataLoader loader, boolean cached, Object data){
        this.loader = loader;
        this.cached = cached;
        this.data = data;
    }

    @SuppressWarnings("unchecked")
	public void run(){
        if (!cached) {
            loader.dispatching = true;
        }
        loader.deliverResult(data);
        if(loader.listener != null){
            loader.listener.onResult(loader, 0, 0,null);
        }
        loader.dispatching = false;
    }
}
