/*
 * Performs one image upload off the main thread and records its result on the pending task. It
 * posts the request's url with the doodle flag and checks that a first URL came back. It then
 * appends a rawUrl/newUrl/waterFlagUrl entry to the task's JSON array, stores that array as the
 * first response's data and marks the task finished.
 */
package com.tencent.qqlive.ona.circle.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.manager.PendingTask;
import com.tencent.qqlive.ona.protocol.jce.CircleUploadSingleImageRequest;
import com.tencent.qqlive.ona.utils.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

class UploadSingleImageRunnable implements Runnable {
	
	final UploadSingleImageModel model;
	final JceStruct request;
	final PendingTask task;
	
	UploadSingleImageRunnable(UploadSingleImageModel _model, JceStruct _request, PendingTask _task) {
		model = _model;
		request = _request;
		task = _task;
	}
	
	@Override
	public void run() {
		String raw = ((CircleUploadSingleImageRequest)request).url;
		String[] newUrlArray = null;
		try {
			newUrlArray = CommonCircleHelper.postSingleImage(raw, ((CircleUploadSingleImageRequest)request).hasDoodle);
		} catch (Exception e) {
			AppLog.error("UploadSingleImageTaskModel", "postSingleImage error : " + e.getMessage());
		}
		
		AppLog.info("UploadSingleImageTaskModel", "raw : " + raw + ", newUrlArray : " + newUrlArray);
		
		int errcode = 0;
		// A null or empty result, or an empty first URL, sets -890 and skips the JSON step.
		if (newUrlArray == null || newUrlArray.length < 1 || TextUtils.isEmpty(newUrlArray[0])) {
			AppLog.error("UploadSingleImageTaskModel", "can not get valid image url");
			errcode = -890;
		}
		
		if (errcode == 0) {
			JSONArray array = CommonCircleHelper.parseJsonArray(task, true);
			
			// A null array leaves errcode at 0 and the task data unchanged.
			if (array != null) {
				try {
					JSONObject obj = new JSONObject();
					obj.put("rawUrl", raw);
					obj.put("newUrl", newUrlArray[0]);
					obj.put("waterFlagUrl", newUrlArray[1]);
					array.put(obj);
					// Any exception while building or storing the entry sets -891.
					task.responses.get(0).uData = array.toString().getBytes();
				} catch (Exception e) {
					AppLog.info("UploadSingleImageTaskModel", "add data to jsonarray error : " + e);
					errcode = -891;
				}
			}
		}
		
		// The result code and finished flag are set before complete() so they are in place when
		// the queue is notified.
		task.resultCode = errcode;
		task.finished = true;
		task.complete();
	}
}
