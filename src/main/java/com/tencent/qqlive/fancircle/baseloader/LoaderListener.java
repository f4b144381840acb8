/*
 * Callbacks a loader fires when a load starts and ends.
 */
package com.tencent.qqlive.fancircle.baseloader;

public interface LoaderListener {
	void onStart(RemoteDataLoader<?> loader);
	void onResult(RemoteDataLoader<?> loader,int retCode,int errCode,String errString);
}
