/*
 * Carries one download event as twenty values read from a database row: network, versions, event
 * id and time, download sequence id, previous and current status, type, source, file URL, size,
 * type and name, timing, bytes downloaded, duration, reason and a start flag. fromCursor is the
 * only code that sets the fields, and there are no setters, so a record is read-only once built. A
 * record made with the implicit constructor keeps zeros and nulls. getRecordType returns 8, which
 * marks this class apart from the other StatRecord types.
 */
package com.oppo.statistics.record;

import android.database.Cursor;

public final class DownloadActionRecord implements StatRecord {
	private String network;
	private int appVersion;
	private int eventId;
	private long eventTime;
	private String downSeqId;
	private int preDownStatus;
	private int downStatus;
	private int downType;
	private int vipOpen;
	private String sourceName;
	private int sourceVersion;
	private String fileUrl;
	/**
	 * The size, time and duration fields are long and are read with getLong, so values beyond the
	 * int range are kept. The status, type, version and flag fields are read with getInt.
	 */
	private long fileSize;
	private String fileType;
	private long downTime;
	private long downSize;
	private long duration;
	private int reason;
	private String fileName;
	private int isStart;

	/**
	 * Reads every column by name from the row the cursor is positioned on, so the column order in
	 * the table and the order of reads here do not matter. The cursor must be non-null and point
	 * at a valid row. A name missing from the cursor gives index -1 from getColumnIndex.
	 */
	public static DownloadActionRecord fromCursor(Cursor cursor) {
		DownloadActionRecord downloadActionRecord = new DownloadActionRecord();

		int colIndex = -1;

		colIndex = cursor.getColumnIndex("download_action_network");
		String network = cursor.getString(colIndex);

		colIndex = cursor.getColumnIndex("download_action_appversion");
		int appVersion = cursor.getInt(colIndex);

		colIndex = cursor.getColumnIndex("download_action_eventid");
		int eventId = cursor.getInt(colIndex);

		colIndex = cursor.getColumnIndex("download_action_eventtime");
		long eventTime = cursor.getLong(colIndex);

		colIndex = cursor.getColumnIndex("download_action_downseqid");
		String downSeqId = cursor.getString(colIndex);

		colIndex = cursor.getColumnIndex("download_action_predownstatus");
		int preDownStatus = cursor.getInt(colIndex);

		colIndex = cursor.getColumnIndex("download_action_downstatus");
		int downStatus = cursor.getInt(colIndex);

		colIndex = cursor.getColumnIndex("download_action_downtype");
		int downType = cursor.getInt(colIndex);

		colIndex = cursor.getColumnIndex("download_action_vipopen");
		int vipOpen = cursor.getInt(colIndex);

		colIndex = cursor.getColumnIndex("download_action_sourcename");
		String sourceName = cursor.getString(colIndex);

		colIndex = cursor.getColumnIndex("download_action_sourceversion");
		int sourceVersion = cursor.getInt(colIndex);

		colIndex = cursor.getColumnIndex("download_action_fileurl");
		String fileUrl = cursor.getString(colIndex);

		colIndex = cursor.getColumnIndex("download_action_filesize");
		long fileSize = cursor.getLong(colIndex);

		colIndex = cursor.getColumnIndex("download_action_filetype");
		String fileType = cursor.getString(colIndex);

		colIndex = cursor.getColumnIndex("download_action_downtime");
		long downTime = cursor.getLong(colIndex);

		colIndex = cursor.getColumnIndex("download_action_downsize");
		long downSize = cursor.getLong(colIndex);

		colIndex = cursor.getColumnIndex("download_action_duration");
		long duration = cursor.getLong(colIndex);

		colIndex = cursor.getColumnIndex("download_action_reason");
		int reason = cursor.getInt(colIndex);

		// isstart is read before filename, unlike the field order. Each read is by name, so this
		// changes nothing.
		colIndex = cursor.getColumnIndex("download_action_isstart");
		int isStart = cursor.getInt(colIndex);

		colIndex = cursor.getColumnIndex("download_action_filename");
		String fileName = cursor.getString(colIndex);

		// All values are read into locals first and copied afterwards. If any read throws, the
		// exception leaves the method and no record is returned, rather than a partly filled one.
		downloadActionRecord.network = network;
		downloadActionRecord.appVersion = appVersion;
		downloadActionRecord.eventId = eventId;
		downloadActionRecord.eventTime = eventTime;
		downloadActionRecord.downSeqId = downSeqId;
		downloadActionRecord.preDownStatus = preDownStatus;
		downloadActionRecord.downStatus = downStatus;
		downloadActionRecord.downType = downType;
		downloadActionRecord.vipOpen = vipOpen;
		downloadActionRecord.sourceName = sourceName;
		downloadActionRecord.sourceVersion = sourceVersion;
		downloadActionRecord.fileUrl = fileUrl;
		downloadActionRecord.fileSize = fileSize;
		downloadActionRecord.fileType = fileType;
		downloadActionRecord.downTime = downTime;
		downloadActionRecord.downSize = downSize;
		downloadActionRecord.duration = duration;
		downloadActionRecord.reason = reason;
		downloadActionRecord.fileName = fileName;
		downloadActionRecord.isStart = isStart;

		return downloadActionRecord;
	}

	public String getNetwork() {
		return network;
	}

	public int getAppVersion() {
		return appVersion;
	}

	public int getEventId() {
		return eventId;
	}

	public long getEventTime() {
		return eventTime;
	}

	public String getDownSeqId() {
		return downSeqId;
	}

	public int getPreDownStatus() {
		return preDownStatus;
	}

	public int getDownStatus() {
		return downStatus;
	}

	public int getDownType() {
		return downType;
	}

	public int getVipOpen() {
		return vipOpen;
	}

	public String getSourceName() {
		return sourceName;
	}

	public int getSourceVersion() {
		return sourceVersion;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getFileType() {
		return fileType;
	}

	public long getDownTime() {
		return downTime;
	}

	public long getDownSize() {
		return downSize;
	}

	public long getDuration() {
		return duration;
	}

	public int getReason() {
		return reason;
	}

	public String getFileName() {
		return fileName;
	}

	public int getIsStart() {
		return isStart;
	}

	/**
	 * Type code 8 differs from the codes 1, 3, 4, 5 and 6 returned by StringPair, PageVisitRecord,
	 * AppLogRecord, ExceptionRecord and ClientConfigInfo.
	 */
	@Override
	public int getRecordType() {
		return 8;
	}
}
