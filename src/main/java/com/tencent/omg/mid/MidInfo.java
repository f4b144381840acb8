package com.tencent.omg.mid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备id及其写入时间，存储形式为json
 */
public class MidInfo {
    public String mid = null;
    public long timestamp = 0;

    public boolean isValid() {
        return MidUtils.isValidMid(mid);
    }

    /**
     * @return the info of a stored json, or null when it is not one
     */
    static MidInfo parse(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            MidInfo info = new MidInfo();
            info.mid = jo.optString("mid", null);
            info.timestamp = jo.optLong("ts", 0);
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("mid", mid);
            jo.put("ts", timestamp);
        } catch (JSONException e) {
        }
        return jo.toString();
    }
}
