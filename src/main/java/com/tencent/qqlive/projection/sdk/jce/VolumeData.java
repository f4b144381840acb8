/*
 * Wire form of a volume reading: a long seq at tag 0 and an int iVolumeData at tag 1. Both are
 * always written and both are read back with their current values as fallbacks.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class VolumeData extends JceStruct {

	public long seq = 0;
	public int iVolumeData = 0;

	public VolumeData() {

	}

	public VolumeData(long seq, int iVolumeData) {
		this.seq = seq;
		this.iVolumeData = iVolumeData;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(seq, 0);
		_os.write(iVolumeData, 1);
	}

	@Override
	public void readFrom(JceInputStream input) {
		this.seq = input.read(seq, 0, false);
		this.iVolumeData = input.read(iVolumeData, 1, false);
	}

}
