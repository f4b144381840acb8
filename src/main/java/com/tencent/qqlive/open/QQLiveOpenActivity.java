/*
 * Entry point for external and push launches. It turns the incoming data URI into an action URL,
 * reports push or third-party launch details, and adds a sender parameter when one is missing. It
 * then starts HomeActivity with that URL and finishes itself. Local file and content URIs are
 * converted by LocalVideoHelper first, and the resolved command is stored as a pending action in
 * QQLiveActionModel.
 */
package com.tencent.qqlive.open;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.qqlive.ona.activity.HomeActivity;
import com.tencent.qqlive.ona.base.AppInit;
import com.tencent.qqlive.ona.base.AppLaunchReporter;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.manager.TvoemUrlResolver;
import com.tencent.qqlive.ona.model.QQLiveActionModel;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.oem.utils.LocalVideoHelper;
import com.tencent.qqlive.tad.utils.TadUtil;

import java.util.HashMap;
import java.util.Map;

public class QQLiveOpenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When cookiePing reports the intent as consumed, HomeActivity is still started but gets
		// no actionUrl extra.
		boolean isConsumed = TadUtil.cookiePing(this, getIntent());
		AppLog.info("QQLiveOpenActivity", "open create task id=" + getTaskId() + "  " + android.os.Process.myPid() + "  " + android.os.Process.myTid());
		final Intent mintent = new Intent(Intent.ACTION_MAIN, null);
		final String openDataUrl = getIntent() == null ? "" : getIntent().getDataString();

		// 是否点播推送消息
		boolean isPushVOD = false;
		// 是否为本地视频或sender为self的播放
		boolean isThirdVOD = false;
		String realDataUrl = null;
		
		String actionUrl = openDataUrl;
		if (!TextUtils.isEmpty(openDataUrl)) {
			if (openDataUrl.startsWith("file://")) {
				realDataUrl = LocalVideoHelper.buildPlayUri(openDataUrl);
			} else if (openDataUrl.startsWith("content://")) {
				realDataUrl = LocalVideoHelper.resolveContentUri(this, openDataUrl);
			} 
			// A converted local URI marks the launch as third-party playback; otherwise the raw
			// data string is used unchanged.
			if(realDataUrl != null){
				isThirdVOD = true;
			}else{
				realDataUrl = openDataUrl;
			}
			
			// From here on the resolved command replaces the incoming URL, while realDataUrl keeps
			// the unresolved form that the push parameters are read from.
			String cCmd = TvoemUrlResolver.resolveUrl(realDataUrl);
			QQLiveActionModel.getInstance().setPendingAction(realDataUrl, cCmd, 1); 
			actionUrl = cCmd;
		}
		// 清除槽点为新进入的活动状态
		CriticalPathLog.setCallType("");
		CriticalPathLog.resetPageSetp();
		CriticalPathLog.setFrom("");
		
		if (!TextUtils.isEmpty(actionUrl)) {
			MTAReport.reportUserEvent("video_jce_on_exteral_jump",
					"actionurl", actionUrl);
			Map<String, String> param = ActionManager.getUrlParams(actionUrl);
			HashMap<String, String> openDataParam = ActionManager
					.getUrlParams(realDataUrl);
			// The push and self senders are read from the data URL, not from the resolved command,
			// and a local file launch already counts as third-party.
			isPushVOD = (openDataParam != null && "push".equals(openDataParam
					.get("sender")));
			isThirdVOD = isThirdVOD || (openDataParam != null && "self".equals(openDataParam
					.get("sender")));
			if (isPushVOD || isThirdVOD) {
				// 从推送或外部跳过来的信息
				CriticalPathLog.setCallType("push");
				if (openDataParam != null) {
					// Missing push fields default to "0", so the click report always carries all
					// three values.
					String pushMsgType = openDataParam
							.containsKey("push_msg_type") ? openDataParam
							.get("push_msg_type") : "0";
					String pushMsgSeq = openDataParam
							.containsKey("push_msg_seq") ? openDataParam
							.get("push_msg_seq") : "0";
					String pushMsgSrc = openDataParam
							.containsKey("push_msg_src") ? openDataParam
							.get("push_msg_src") : String.valueOf(0);
					// 上报点击推送信息
					AppLaunchReporter.reopotLauchByPush();
					MTAReport.reportUserEvent("push_msg_clicked", "msgtype",
							pushMsgType, "msgseq", pushMsgSeq, "du",
							realDataUrl,"msgSrc",pushMsgSrc);
				}
			} else {
				// 其他情况,在actionUrl中补充sender参数
				String sender = "";
				if (param != null) {
					sender = param.get("sender");
				}
				// App端发push产生
				if ("push".equals(sender)
						|| "self".equals(sender)) {

				} else {
					boolean splash = false;
					if (param != null) {
						splash = "1".equals(param.get("splash"));
					}
					// With splash=1 the back-task lookup is skipped and an empty name is appended.
					String backTaskName = splash ? "" : AppOpenManager
							.resolveBackTaskName(this, sender);
					// A null sender from the map counts as empty. For example, actionUrl x?a=1
					// with back-task name Foo becomes x?a=1&sender=Foo, and x with no question
					// mark becomes x?sender=Foo.
					if (TextUtils.isEmpty(sender)) {
						if (actionUrl != null && actionUrl.contains("?")) {
							actionUrl = actionUrl + "&" + "sender"
									+ "=" + backTaskName;
						} else {
							actionUrl = (actionUrl == null ? "" : actionUrl)
									+ "?" + "sender" + "="
									+ backTaskName;
						}
					}
				}

			}

			if (param != null) {
				String from = param.get("from");
				if (!TextUtils.isEmpty(from)) {
					CriticalPathLog.setFrom(from);
				}
			}
			if(!isConsumed){
				mintent.putExtra("actionUrl", actionUrl);
			}
		}

		// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing HomeActivity in the
		// task. This activity finishes at once, so it never stays on the back stack.
		AppInit.queueInit(QQLiveApplication.getAppContext());
		mintent.putExtra("from_open_activity", true);
		mintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mintent.setClass(this, HomeActivity.class);
		startActivity(mintent);
		finish();
		AppLog.error("JUMP", "QQLiveOpenActivity 初始化");
	}
}
