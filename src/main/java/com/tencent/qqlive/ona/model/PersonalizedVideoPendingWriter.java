/*
 * Serializes the model's pending response under the model's lock and writes it to the pending
 * cache file outside the lock, skipping empty output.
 */
package com.tencent.qqlive.ona.model;

import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.utils.FileUtil;

class PersonalizedVideoPendingWriter implements Runnable {
	final PersonalizedVideoModel model;

	PersonalizedVideoPendingWriter(PersonalizedVideoModel model) {
		this.model = model;
	}


	@Override
	public void run() {
		byte[] data;
		synchronized (model) {
			data = ProtocolPackage.jceStructToUTF8Byte(model.pendingResponse);
		}
		if (data != null && data.length > 0) {
			FileUtil.writeFile(data, PersonalizedVideoModel.pendingCachePath);
		}
	}
}
