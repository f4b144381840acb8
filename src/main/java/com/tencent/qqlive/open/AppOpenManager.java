/*
 * Resolves the display name of the app the user should return to after an external launch and
 * keeps it in one static field. resolveBackTaskName fills the field, hasBackTask and
 * getBackTaskName read it, and clearBackTask or moveActivityToBack empty it. A listener registered
 * when the class loads also clears it when the app switches to the background.
 */
package com.tencent.qqlive.open;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RecentTaskInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.tencent.qqlive.ona.base.AppSwitchListener;
import com.tencent.qqlive.ona.base.AppSwitchNotifier;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.tvoem.R;

import java.util.List;

public class AppOpenManager {
	private static String backTaskAppName;

	private static final AppSwitchListener switchListener = new BackTaskClearListener();
	static{
		// Registered once at class load, so that a switch to the background clears the stored
		// name.
		AppSwitchNotifier.addListener(switchListener);
	}
	
	/**
	 * 获取返回应用的app名称
	 * @param sender 合作方传递过来的返回应用Key
	 */
	public static String resolveBackTaskName(Context context,String sender){
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// A non-empty sender is used as the name, and the recent-task lookup below runs only when
		// it is empty and CompatUtils.isApi21() is false.
		String backTaskName = TextUtils.isEmpty(sender)?"":sender;
		if(TextUtils.isEmpty(backTaskName) && null != manager && !CompatUtils.isApi21()){
			List<RecentTaskInfo> recentTasks = manager.getRecentTasks(2, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
			if(null != recentTasks && recentTasks.size()>=2){
				// getRecentTasks lists the most recent task first, so index 1 is the task before
				// this one, and its activity label becomes the name.
				RecentTaskInfo info = recentTasks.get(1);
				if(null != info && null != info.baseIntent){
					PackageManager packageManager = context.getPackageManager();
					ResolveInfo solveInfo = packageManager.resolveActivity(info.baseIntent, 0);
					if(solveInfo != null){
						backTaskName = solveInfo.activityInfo.loadLabel(packageManager).toString();
					}
				}
			}
		}
		
		// This block runs whatever the sender is and only reports the package of that earlier
		// task.
		if(!CompatUtils.isApi21()){
			List<RecentTaskInfo> recentTasks = manager.getRecentTasks(2, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
			if(null != recentTasks && recentTasks.size()>=2){
				RecentTaskInfo info = recentTasks.get(1);
				if(null != info && null != info.baseIntent && null != info.baseIntent.getComponent()){
					MTAReport.reportUserEvent("video_jce_on_exteral_jump_pkg_name",
							"package_name",info.baseIntent.getComponent().getPackageName()
							);
				}
			}
		}
		
		// When nothing was resolved, the caller gets a localized placeholder name.
		if(TextUtils.isEmpty(backTaskName)){
			backTaskName = context.getString(R.string.open_unkown_thrid_aspect_app);
		}
		
		AppLog.info("AppOpenManager", "saveBackTask:"+backTaskName);
		backTaskAppName = backTaskName;
		return backTaskAppName;
	}
	
	public static boolean hasBackTask(){
		return !TextUtils.isEmpty(backTaskAppName);
	}
	
	public static String getBackTaskName(Context context){
		return backTaskAppName;
	}
	public static void clearBackTask(){
		backTaskAppName = null;
	}
	public static void moveActivityToBack(Activity activity){
		if(activity != null){
			// The name is cleared even when activity is null.
			activity.moveTaskToBack(true);
		}
		clearBackTask();
	}
	
}
