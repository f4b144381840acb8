/*
 * Replaces the scheduler's downloadInfos map with every record loaded from DownloadInfoStorage,
 * cast to ConcurrentHashMap, so any other map type throws ClassCastException.
 */
package com.tencent.tmassistantagentsdk.opensdk.download;

import com.tencent.tmassistantagentsdk.business.storage.DownloadInfoStorage;

import java.util.concurrent.ConcurrentHashMap;

class DownloadCacheLoader implements Runnable
{
  final DownloadScheduler scheduler;

  DownloadCacheLoader(DownloadScheduler scheduler)
  {
    this.scheduler = scheduler;
  }

  public void run()
  {
	scheduler.downloadInfos = (ConcurrentHashMap) DownloadInfoStorage.getInstance().getAllDownloadInfos();
  }
}
