package com.tencent.tmassistantagentsdk.opensdk.download;

import com.tencent.tmassistantagentsdk.common.TMLog;
import com.tencent.tmassistantagentsdk.business.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Refreshes each record and passes only the ones that refreshed to the listener. An empty list is
 * still delivered, and a null listener drops the result.
 */
class DownloadRefreshTask implements Runnable
{
  final List refreshList;
  final DownloadScheduler scheduler;
  final DownloadQueryListener listener;

  DownloadRefreshTask(DownloadScheduler paramDownloadScheduler, List paramList, DownloadQueryListener paramDownloadQueryListener)
  {
    this.scheduler = paramDownloadScheduler;
    this.refreshList = paramList;
    this.listener = paramDownloadQueryListener;
  }

  public void run()
  {
	List localArrayList = new ArrayList();
		for (int i = 0; i < this.refreshList.size(); i++) {
			      DownloadInfo localDownloadInfo = (DownloadInfo)this.refreshList.get(i);
			      if (this.scheduler.refreshDownloadInfo(localDownloadInfo)) {
				  TMLog.d("DownloadScheduler", "refresh sucess!");
						  localArrayList.add(localDownloadInfo);
			      }
		}
    if (null != this.listener){
    			this.listener.onResult(localArrayList);
    }
  }
}
