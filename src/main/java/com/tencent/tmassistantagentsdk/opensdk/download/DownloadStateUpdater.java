package com.tencent.tmassistantagentsdk.opensdk.download;

import com.tencent.tmassistantagentsdk.business.model.DownloadInfo;

import java.util.Iterator;

/**
 * Moves every store-app record (downloadType 1) that is in status 2 or 20 to status 3, then
 * notifies listeners with the new status.
 */
class DownloadStateUpdater implements Runnable
{
  final DownloadScheduler scheduler;

  DownloadStateUpdater(DownloadScheduler paramDownloadScheduler)
  {
    this.scheduler = paramDownloadScheduler;
  }

  public void run()
  {
		    Iterator localIterator = this.scheduler.downloadInfos.values().iterator();
		    while (localIterator.hasNext()) {
		      DownloadInfo localDownloadInfo = (DownloadInfo)localIterator.next();
		      if ((localDownloadInfo.downloadType == 1) && ((localDownloadInfo.getStatus() == 2) || (localDownloadInfo.getStatus() == 20)))
		      {
			        localDownloadInfo.setStatus(3);
			      this.scheduler.notifyListener(localDownloadInfo.getStatus(), localDownloadInfo);
		      }
		    }

  }
}
