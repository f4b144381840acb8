package com.tencent.omgid.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One stored id: the id, its random and time fields from the server, and the slot it belongs to
 * (0 the omgid, 1 the business id). Its stored form (data) is the json of those four.
 */
public class IdRecord {
	public String id;
	public String data;
	private int ra;
	private long tm;
	private int slot;

	public IdRecord(String id, int ra, long tm, int slot) {
		this.id = id;
		this.ra = ra;
		this.tm = tm;
		this.slot = slot;
		this.data = toString();
	}

	/**
	 * @return the record of a stored json, or null when it is not one
	 */
	public static IdRecord parse(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			return new IdRecord(jo.optString("id", ""), jo.optInt("ra"), jo.optLong("tm"), jo.optInt("slot"));
		} catch (JSONException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/**
	 * an id is at least 32 characters with no blank
	 */
	public boolean isValid() {
		return id != null && id.trim().length() >= 32;
	}

	public String getId() {
		return id;
	}

	public int getRa() {
		return ra;
	}

	public long getTm() {
		return tm;
	}

	public int getSlot() {
		return slot;
	}

	@Override
	public String toString() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("id", id);
			jo.put("ra", ra);
			jo.put("tm", tm);
			jo.put("slot", slot);
		} catch (JSONException e) {
		}
		return jo.toString();
	}
}
