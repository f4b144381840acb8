/*
 * Stands in for the record switch helper of the P2P download engine (com.tencent.p2pproxy), a
 * native engine not available here: it only collects the records to move, each as a map of
 * "record_id", "storage_id" and "move_data", for the facade that switches storage.
 */
package com.tencent.p2pproxy;

import com.tencent.httpproxy.api.IRecordSwitchHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordSwitchHelperWrapper implements IRecordSwitchHelper {

	private final List<Map<String, Object>> mRecords = new ArrayList<Map<String, Object>>();

	@Override
	public void add(String recordId, String storageId, boolean moveData) {
		Map<String, Object> record = new HashMap<String, Object>();
		record.put("record_id", recordId);
		record.put("storage_id", storageId);
		record.put("move_data", Boolean.valueOf(moveData));
		mRecords.add(record);
	}

	@Override
	public List<Map<String, Object>> getRecords() {
		return mRecords;
	}
}
