/*
 * Carries a like count, a voted count, a limit and a key under tags 0 to 3, with every tag
 * optional on read, so even an empty stream decodes to the current values.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class VoteData extends JceStruct {
	public long likeNumber;
	public long votedCount;
	public long voteLimit;
	public String voteKey;

	public VoteData() {
		this.likeNumber = 0;
		this.votedCount = 0;
		this.voteLimit = 0;
		this.voteKey = "";
	}

	public VoteData(long likeNumber, long votedCount, long voteLimit, String voteKey) {
		this.likeNumber = likeNumber;
		this.votedCount = votedCount;
		this.voteLimit = voteLimit;
		this.voteKey = voteKey;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.likeNumber, 0);
		_os.write(this.votedCount, 1);
		_os.write(this.voteLimit, 2);
		// A null key is left out of the stream, and the reader then sees tag 3 as absent rather
		// than receiving an empty string.
		if (null != this.voteKey) {
			_os.write(this.voteKey, 3);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.likeNumber = _is.read(this.likeNumber, 0, false);
		this.votedCount = _is.read(this.votedCount, 1, false);
		this.voteLimit = _is.read(this.voteLimit, 2, false);
		this.voteKey = _is.readString(3, false);
	}
}
