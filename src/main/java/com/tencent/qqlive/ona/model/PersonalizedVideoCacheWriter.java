/*
 * Writes a personalized-video response to the current cache file on a pool thread.
 */
package com.tencent.qqlive.ona.model;

import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.PersonalizeVideoListResponse;
import com.tencent.qqlive.ona.utils.FileUtil;

class PersonalizedVideoCacheWriter implements Runnable {
	final PersonalizedVideoModel model;
	final PersonalizeVideoListResponse response;

	PersonalizedVideoCacheWriter(PersonalizedVideoModel model, PersonalizeVideoListResponse response) {
		this.model = model;
		this.response = response;
	}

	@Override
	public void run() {
		synchronized (model) {
			// Under the model's lock, the write happens only if this response is still the model's
			// current one, so a list replaced after scheduling is never written.
			if (response == model.currentResponse) {
				byte[] data = ProtocolPackage.jceStructToUTF8Byte(response);
				if (data != null && data.length > 0) {
					FileUtil.writeFile(data, PersonalizedVideoModel.currentCachePath);
				}
			}
		}
	}
}
