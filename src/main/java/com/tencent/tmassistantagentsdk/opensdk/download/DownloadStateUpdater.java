/*
 * Walks the scheduler's cached records and, for each YYB-route record (downloadType 1) with status
 * 2 or 20, sets status 3 and notifies the scheduler's listeners with that record.
 */
package com.tencent.tmassistantagentsdk.opensdk.download;

import com.tencent.tmassistantagentsdk.business.model.DownloadInfo;

import java.util.Iterator;

class DownloadStateUpdater implements Runnable
{
  final DownloadScheduler scheduler;

  DownloadStateUpdater(DownloadScheduler scheduler)
  {
    this.scheduler = scheduler;
  }

  public void run()
  {
		    Iterator iterator = this.scheduler.downloadInfos.values().iterator();
		    while (iterator.hasNext()) {
		      DownloadInfo info = (DownloadInfo)iterator.next();
		      if ((info.downloadType == 1) && ((info.getStatus() == 2) || (info.getStatus() == 20)))
		      {
			        info.setStatus(3);
			      this.scheduler.notifyListener(info.getStatus(), info);
		      }
		    }

  }
}
