package com.tencent.httpproxy.api;

import java.util.List;
import java.util.Map;

/**
 * The records to move to another storage: each map holds "record_id", "storage_id" and
 * "move_data".
 */
public interface IRecordSwitchHelper {

	void add(String recordId, String storageId, boolean moveData);

	List<Map<String, Object>> getRecords();
}
