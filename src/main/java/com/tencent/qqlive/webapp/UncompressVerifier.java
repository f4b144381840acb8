/*
 * Runs on the main thread after a downloaded zip has passed its MD5 check and been installed. It
 * checks the unpacked package against its digest using public.pem. On success the callback gets
 * onRemoved. On failure it reports the event, sends code 116 and deletes the unpacked directory.
 */
package com.tencent.qqlive.webapp;

import com.tencent.qqlive.ona.logreport.MTAReport;

class UncompressVerifier implements Runnable {

	final ZipDownloadListener listener;

	UncompressVerifier(ZipDownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
        if (WebAppCacheVerifier.loadDigest(
                WebAppManager.getInstance().packageCache,
                listener.item.packageId,
                "public.pem")) {
			// There is no null check on the callback because ZipDownloadListener posts this only
			// when its callback is non-null.
			listener.callback.onRemoved(listener.item.packageId);
		} else {
			/*
			 * 解压后校验失败
			 */
            MTAReport.reportUserEvent("webapp_zip_uncompress_verify_fail",
                    "packageId", listener.item.packageId, "version", listener.item.packageVersion);
			listener.callback.onResult(listener.item.packageId, true, 116);
			WebAppUtils.deleteRecursively(listener.packageDir + listener.item.packageId);
		}
	}
}
