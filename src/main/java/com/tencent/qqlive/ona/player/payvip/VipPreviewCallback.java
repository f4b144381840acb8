/*
 * Handles the preview-text reply. A successful, non-null response replaces the cache file and is
 * parsed. A failed one falls back to parsing whatever the cache file last stored. Exceptions on
 * either path are printed and otherwise ignored.
 */
package com.tencent.qqlive.ona.player.payvip;

import com.tencent.qqlive.ona.protocol.ResponseListener;
import com.tencent.qqlive.ona.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class VipPreviewCallback implements ResponseListener {
	final VipPreviewCache cache;

	VipPreviewCallback(VipPreviewCache cache) {
		this.cache=cache;
	}

	@Override
	public void onFinish(int requestId, final int errCode, final byte[] response) {
		try {
			if (errCode == 0 && response != null) {
				// The old file is deleted and recreated so the new bytes fully replace it.
				if (!cache.cacheFile.exists()) {
					cache.cacheFile.createNewFile();
				} else {
					cache.cacheFile.delete();
					cache.cacheFile.createNewFile();
				}
				// The write happens before parsing, so even an unparseable reply overwrites the
				// cached copy.
				FileUtil.writeBytes(cache.cacheFile,
						response);
				cache.parseResponse(response);
			} else {
				// request failed: fall back to the cached response
				if (cache.cacheFile.exists()) {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] data = null;
					if (bos != null) {
						// If reading fails, data stays null and nothing is parsed, which leaves
						// the current entities unchanged.
						if (FileUtil.readFileToStream(cache.cachePath, bos)) {
							data = bos.toByteArray();
						}
					}
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (data != null)
						cache.parseResponse(data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
