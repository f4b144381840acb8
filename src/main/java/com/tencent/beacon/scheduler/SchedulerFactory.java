package com.tencent.beacon.scheduler;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.beacon.scheduler.common.SdkInfo;
import com.tencent.beacon.scheduler.exception.SchedulerInitException;

/**
 * the scheduler of the app, made at the first call
 */
public final class SchedulerFactory {
	private static AccessScheduler scheduler;

	public static synchronized AccessScheduler getScheduler(Context context, String appKey, String logAppId,
			String logAppKey) throws SchedulerInitException {
		if (scheduler == null) {
			if (context == null || TextUtils.isEmpty(appKey))
				throw new SchedulerInitException("context or app key missing");
			SdkInfo.set(context.getApplicationContext(), appKey, logAppId, logAppKey);
			scheduler = new AccessScheduler(context.getApplicationContext());
		}
		return scheduler;
	}
}
