package com.tencent.ads.service;

import com.tencent.ads.data.IvbInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Persisted through AdFreeVideoController's hex encoding. After deserialization, controller is
 * null.
 */
public class AdFreeVideoController$AdFreeVideoInfo implements Serializable {

	private static final long serialVersionUID = -5125245652847538773L;

	private Date expDate;
	private List<Integer> breakTimeList;
	private List<IvbInfo> ivbList;

	final AdFreeVideoController controller;

	public AdFreeVideoController$AdFreeVideoInfo(AdFreeVideoController controller, final Date expDate,
			final List<Integer> breakTimeList, final List<IvbInfo> ivbList) {
		this.controller = controller;
		this.expDate = expDate;
		this.breakTimeList = breakTimeList;
		this.ivbList = ivbList;
	}

	public Date getExpDate() {
		return expDate;
	}

	public List<Integer> getBreakTimeList() {
		return breakTimeList;
	}

	public List<IvbInfo> getIvbList() {
		return ivbList;
	}

	/**
	 * Writes only the three data fields. Default serialization would also try to write controller,
	 * which is not Serializable.
	 */
	private void writeObject(ObjectOutputStream out)
			throws IOException {
		out.writeObject(expDate);
		out.writeObject(breakTimeList);
		out.writeObject(ivbList);
	}

	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		expDate = (Date) in.readObject();
		// Stored lists must have been ArrayList instances or null. Any other List fails the cast,
		// and decodeInfo returns null.
		breakTimeList = (ArrayList<Integer>) in.readObject();
		ivbList = (ArrayList<IvbInfo>) in.readObject();
	}
}
