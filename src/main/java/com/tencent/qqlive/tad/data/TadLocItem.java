/*
 * Parses comma-separated order ids, sequence numbers and per-order server data into arrays for one
 * ad location. Server data lines up with the order ids, so the constructor must run setOids before
 * setServerData. isValidStream requires the same number of ids and sequence numbers. Parsing drops
 * invalid sequence values, so a bad sequence string makes the item invalid for streams.
 */
package com.tencent.qqlive.tad.data;

import android.text.TextUtils;

import com.tencent.qqlive.tad.utils.TadUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 包装一层轮播信息 两层轮播需要 频道、loc、轮播列表不会变
 */
public class TadLocItem implements Serializable {

	/**
	 * Changing this value makes cached items inside serialized channel and splash data unreadable.
	 */
	private static final long serialVersionUID = -3722108114002442434L;
	private String loc;
	private String reqId;
	private String[] orderArray;
	private int[] seqArray;
	private String[] serverDataArray;

	public TadLocItem(String orders, String seqs, String serverData) {
		setOids(orders);
		setSeq(seqs);
		setServerData(serverData);
	}

	public String[] getOrderArray() {
		return orderArray;
	}

	/**
	 * Empty entries are removed, but entries that are only spaces are kept, e.g. "a,,b" gives [a,
	 * b]. A null or empty string leaves orderArray null.
	 */
	private void setOids(String orders) {
		if (!TextUtils.isEmpty(orders)) {
			String[] array = orders.split(",");
			if (!TadUtil.isEmpty(array)) {

				ArrayList<String> orderList = new ArrayList<String>(
						array.length);
				for (String oid : array) {
					if (!TextUtils.isEmpty(oid)) {
						orderList.add(oid);
					}
				}
				if (orderList.size() < array.length) {
					array = orderList.toArray(new String[0]);
				}
			}

			orderArray = array;
		}
	}

	/**
	 * Keeps only numeric values strictly greater than the last one kept, starting from 1, after
	 * trimming. For example, "2,x,3,3,1,5" gives [2,3,5] and "1,2" gives [2]. If no value is kept,
	 * seqArray stays null.
	 */
	private void setSeq(String seqs) {
		if (!TextUtils.isEmpty(seqs)) {
			String[] array = seqs.split(",");
			if (array == null || array.length == 0) {
				return;
			}

			int preseq = 1;
			int[] nSeqArray = new int[array.length];

			int seq;
			int i = 0;
			String temp;
			for (String val : array) {
				temp = val;
				if (temp != null) {
					temp = temp.trim();
				}
				if (TadUtil.isNumeric(temp)) {
					seq = Integer.parseInt(temp);
				} else {
					continue;
				}

				if (seq > preseq) {
					nSeqArray[i] = seq;
					preseq = nSeqArray[i];

					i++;
				}
			}

			// The array is trimmed to the number of values kept, so its length can be shorter than
			// the number of entries in the input.
			if (i != 0) {
				if (i == array.length) {
					seqArray = nSeqArray;
				} else {
					int[] temArray = new int[i];
					System.arraycopy(nSeqArray, 0, temArray, 0, i);
					seqArray = temArray;
				}
			}

		}
	}

	/**
	 * Sizes the result to the order count, e.g. orders "a,b,c" with data "x,y" give [x, y, null],
	 * and extra data entries are dropped. Without order ids or data it stays null.
	 */
	private void setServerData(String serverData) {
		if (TadUtil.isEmpty(orderArray) || TextUtils.isEmpty(serverData)) {
			return;
		}
		String[] array = orderArray;
		String[] serverDatas = new String[array.length];
		String[] dataSplit = serverData.split(",");
		if (dataSplit.length < serverDatas.length) {
			System.arraycopy(dataSplit, 0, serverDatas, 0, dataSplit.length);
		} else if (dataSplit.length > serverDatas.length) {
			System.arraycopy(dataSplit, 0, serverDatas, 0, serverDatas.length);
		} else {
			serverDatas = dataSplit;
		}
		serverDataArray = serverDatas;

	}

	public boolean isValidStream() {
		return orderArray != null && seqArray != null
				&& orderArray.length == seqArray.length;
	}
	
	public int[] getSeqArray() {
		return seqArray;
	}


	public String getReqId() {
		return reqId;
	}

	public void setReqId(String reqId) {
		this.reqId = reqId;
	}

	public String getLoc() {
		return loc;
	}

	public void setLoc(String loc) {
		this.loc = loc;
	}


	/**
	 * Returns "" for a missing array, an index past the end, or an empty or null entry. A negative
	 * index is not checked.
	 */
	public String getServerData(int index) {
		String serverData = "";
		if (serverDataArray == null) {
			return serverData;
		}
		if (index >= serverDataArray.length) {
			return serverData;
		}
		if (!TextUtils.isEmpty(serverDataArray[index])) {
			serverData = serverDataArray[index];
		}

		return serverData;

	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(loc).append(",").append(reqId);
		builder.append(",rot:").append(Arrays.toString(orderArray));
		builder.append(",seq:").append(Arrays.toString(seqArray));
		builder.append(",ser:").append(Arrays.toString(serverDataArray));
		return builder.toString();
	}
}
