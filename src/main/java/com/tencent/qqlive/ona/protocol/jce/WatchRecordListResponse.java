/*
 * Returns one page of watch records together with an error code, a context string and a
 * hasNextPage flag; pageContext and recordList are written only when non-null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class WatchRecordListResponse extends JceStruct {
	static ArrayList<WatchRecord> cache_recordList;
	public int errCode;
	public String pageContext;
	public boolean hasNextPage;
	public ArrayList<WatchRecord> recordList;

	public WatchRecordListResponse() {
		this.errCode = 0;
		this.pageContext = "";
		// hasNextPage starts true, so a decoded reply that omits tag 2 reports another page.
		this.hasNextPage = true;
		this.recordList = null;
	}

	public WatchRecordListResponse(int errCode, String pageContext, boolean hasNextPage, ArrayList<WatchRecord> recordList) {
		this.errCode = errCode;
		this.pageContext = pageContext;
		this.hasNextPage = hasNextPage;
		this.recordList = recordList;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.errCode, 0);
		if (null != this.pageContext) {
			_os.write(this.pageContext, 1);
		}
		_os.write(this.hasNextPage, 2);
		if (null != this.recordList) {
			_os.write(this.recordList, 3);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.errCode = _is.read(this.errCode, 0, true);
		this.pageContext = _is.readString(1, false);
		this.hasNextPage = _is.read(this.hasNextPage, 2, false);
		// The static template list holds one default WatchRecord so the stream can learn the
		// element type that erasure hides; it is built once and shared by every instance.
		if (null == cache_recordList) {
			cache_recordList = new ArrayList<WatchRecord>();
			WatchRecord sampleRecord = new WatchRecord();
			cache_recordList.add(sampleRecord);
		}
		this.recordList = (ArrayList<WatchRecord>) _is.read((Object) cache_recordList, 3, false);
	}
}
