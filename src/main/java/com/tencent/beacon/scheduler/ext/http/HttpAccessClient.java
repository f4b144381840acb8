package com.tencent.beacon.scheduler.ext.http;

import android.content.Context;

import com.tencent.beacon.scheduler.AccessScheduler;
import com.tencent.beacon.scheduler.exception.SchedulerInitException;
import com.tencent.beacon.scheduler.ext.http.exception.AccessRequestCreateException;

import java.util.List;

/**
 * an http client that tries the scheduler's addresses of a domain
 */
public interface HttpAccessClient {

	AccessRequest createPostRequest(String domain, int[] accessPorts, String resource, byte[] postdata)
			throws AccessRequestCreateException;

	AccessScheduler initScheduler(Context context, String appKey, String logAppId, String logAppKey, List initFileName)
			throws SchedulerInitException;

	AccessResult doRequest(AccessRequest req);
}
