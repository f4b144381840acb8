/*
 * Refreshes each DownloadInfo in the given list through the scheduler. Only those whose refresh
 * returned true are passed to the listener, in list order. An empty input gives an empty result,
 * and without a listener the refreshes still run but the result is dropped.
 */
package com.tencent.tmassistantagentsdk.opensdk.download;

import com.tencent.tmassistantagentsdk.common.TMLog;
import com.tencent.tmassistantagentsdk.business.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

class DownloadRefreshTask implements Runnable
{
  final List refreshList;
  final DownloadScheduler scheduler;
  final DownloadQueryListener listener;

  DownloadRefreshTask(DownloadScheduler scheduler, List refreshList, DownloadQueryListener listener)
  {
    this.scheduler = scheduler;
    this.refreshList = refreshList;
    this.listener = listener;
  }

  public void run()
  {
	List refreshed = new ArrayList();
		for (int i = 0; i < this.refreshList.size(); i++) {
			      DownloadInfo info = (DownloadInfo)this.refreshList.get(i);
			      if (this.scheduler.refreshDownloadInfo(info)) {
				  TMLog.d("DownloadScheduler", "refresh sucess!");
						  refreshed.add(info);
			      }
		}
    if (null != this.listener){
    			this.listener.onResult(refreshed);
    }
  }
}
