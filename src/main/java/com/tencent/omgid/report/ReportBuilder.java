/*
 * Builds a JSON report holding the app id, the two caller-supplied status values and the stored id
 * record for each of the two slots, then optionally hands it to the uploader. Records come from
 * the shared storage manager, which returns only valid ones.
 */
package com.tencent.omgid.report;

import android.content.Context;

import com.tencent.omgid.OmgidManager;
import com.tencent.omgid.core.IdRecord;
import com.tencent.omgid.core.ReportUploader;
import com.tencent.omgid.info.DeviceInfo;
import com.tencent.omgid.storage.IdStorageManager;

import org.json.JSONObject;

public class ReportBuilder {
	protected Context context = null;

	private boolean uploadEnabled;

	public ReportBuilder(Context mContext, boolean uploadEnabled)
	{
		context = mContext;
		this.uploadEnabled = uploadEnabled;
	}

	/**
	 * Any exception, including one thrown by the upload, is only logged, and the partly filled
	 * object is still returned, so callers may get a report missing later keys.
	 */
	public JSONObject buildReport(int mst, int bst)
	{
		JSONObject jo = new JSONObject();

		try {
			DeviceInfo.putString(jo, "ad", OmgidManager.getAppId());

			// 插槽0的id
			JSONObject oaid = new JSONObject();
			IdRecord mi = IdStorageManager.getInstance(context).findRecord(0);
			if(mi == null || !mi.isValid()){
				jo.put("oi","");
			}else {
				oaid.put("id", mi.getId());
				oaid.put("ra", mi.getRa());
				oaid.put("tm", mi.getTm());
				jo.put("oi", oaid);
			}

			jo.put("mst", mst);
			jo.put("bst", bst);

			// 插槽1的id
			IdRecord oh = IdStorageManager.getInstance(context).findRecord(1);
			JSONObject ohaid = new JSONObject();
			if(oh == null || !oh.isValid()){
				jo.put("ohi","");
			}else {
				ohaid.put("id", oh.getId());
				ohaid.put("ra", oh.getRa());
				ohaid.put("tm", oh.getTm());
				jo.put("ohi", ohaid);
			}

			if(uploadEnabled)
			{
				new ReportUploader(context).upload(jo);
			}

		} catch (Throwable t) {
			DeviceInfo.logWarning("encode error.", t);
		}

		return jo;
	}

}
