/*
 * Reply to an upload, with a required error code at tag 0 and an optional list of watch records at
 * tag 1 that is left out of the stream when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class WatchRecordUploadResponse extends JceStruct {
	static ArrayList<WatchRecord> cache_recordList;
	public int errCode;
	public ArrayList<WatchRecord> recordList;

	public WatchRecordUploadResponse() {
		this.errCode = 0;
		this.recordList = null;
	}

	public WatchRecordUploadResponse(int errCode, ArrayList<WatchRecord> recordList) {
		this.errCode = errCode;
		this.recordList = recordList;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.errCode, 0);
		if (null != this.recordList) {
			_os.write(this.recordList, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.errCode = _is.read(this.errCode, 0, true);
		// One default WatchRecord in the shared template gives the decoder the list's element
		// type; the template is created on first use.
		if (null == cache_recordList) {
			cache_recordList = new ArrayList<WatchRecord>();
			WatchRecord sampleRecord = new WatchRecord();
			cache_recordList.add(sampleRecord);
		}
		this.recordList = (ArrayList<WatchRecord>) _is.read((Object) cache_recordList, 1, false);
	}
}
