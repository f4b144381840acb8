/*
 * Sends a list of watch records at tag 0, which is the only field and is read as required.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class WatchRecordUploadRequest extends JceStruct {
	static ArrayList<WatchRecord> cache_uploadList;
	public ArrayList<WatchRecord> uploadList;

	public WatchRecordUploadRequest() {
		this.uploadList = null;
	}

	public WatchRecordUploadRequest(ArrayList<WatchRecord> uploadList) {
		this.uploadList = uploadList;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Unlike the optional lists elsewhere in this package, this write has no null guard, which
		// matches the required read.
		_os.write(this.uploadList, 0);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		if (null == cache_uploadList) {
			cache_uploadList = new ArrayList<WatchRecord>();
			WatchRecord sampleRecord = new WatchRecord();
			cache_uploadList.add(sampleRecord);
		}
		this.uploadList = (ArrayList<WatchRecord>) _is.read((Object) cache_uploadList, 0, true);
	}
}
