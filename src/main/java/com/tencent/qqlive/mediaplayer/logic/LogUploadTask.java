/*
 * Decides whether to upload the player's log and, if so, fills an ITable with playback and device
 * details for LogReport before starting the upload. The upload happens only when at least one of
 * the report's log switches is on or the player error code is nonzero, and the configured sample
 * rate also admits it. All of this runs inside a catch of Throwable, so failures are only logged
 * and never leave run.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.Utils;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;

import log.LogReport;

import vspi.ITable;
import vspi.ITableIterator;

class LogUploadTask implements Runnable {

  final PlayerQualityReport report;

  LogUploadTask(final PlayerQualityReport report) {
    this.report = report;
  }

  @Override
  public void run() {
    try {
      // Both parts must hold: errcode 0 with only the HLS switch on still uploads if the sample
      // check passes, while errcode 0 with every switch off never uploads.
      if ((report.getFirstLoadingReportLogSwitch()
          || report.getSecondBuffingReportLogSwitch()
          || report.getVodReportLogSwitch() || report.getOfflineReportLogSwitch()
          || report.getLiveReportLogSwitch() || report.getLocalReportLogSwitch()
          || report.getDltypeMp4ReportLogSwitch() || report.getDltypeP2PReportLogSwitch()
          || report.getDltypeHlsReportLogSwitch() || report.getDltypeOfflineReportLogSwitch()
          || report.getDltype5MinReportLogSwitch() || report.getDltype20MinReportLogSwitch()
          || report.getP2PReportLogSwitch()
          || report.getHaSuccessReportLogSwitch()
          || report.getDownloadErrorReportLogSwitch()
          || report.getHaFailedReportLogSwitch()
          || report.playerErrCode != 0)
          && Utils.isAllowBySample(MediaPlayerConfig.PlayerConfig.log_auto_upload_sample)) {
        LogUtil.printTag("", 0, 40, "PlayerQualityReport", "log auto upload");
        ITable table = ITable.create();
        table.setI32("errcode", report.playerErrCode);
        table.setString("sys_version", String.valueOf(android.os.Build.VERSION.SDK_INT));
        int log_type = 0;
        // The first matching case wins: a nonzero errcode gives 0 even when switches are on, first
        // loading gives 1, second buffering gives 2, and any other switch that opened the gate
        // gives 3.
        if (report.playerErrCode != 0) {
          log_type = 0;
        } else if (true == report.getFirstLoadingReportLogSwitch()) {
          log_type = 1;
        } else if (true == report.getSecondBuffingReportLogSwitch()) {
          log_type = 2;
        } else {
          log_type = 3;
        }
        table.setI32("log_type", log_type);
        table.setI32("player_type", report.playerType);
        table.setI32("play_mode", report.playmode);
        table.setI32("video_format", report.videoFormat);
        table.setI32("video_type", report.dlType);
        table.setI32("network_type", report.networkType);
        int dl_by_p2p = 0;
        // download_type is 1 when the proxy component prefers P2P, otherwise 0.
        if (FactoryManager.getComponentManager().getMPreferP2P()) {
          dl_by_p2p = 1;
        }
        table.setI32("download_type", dl_by_p2p);
        table.setI32("ha_first", report.firstTryDecoderMode);
        table.setI32("ha_last", report.lastTryDecoderMode);//Last_HA
        int has_card = 0;;
        // has_sdcard is stored as 1 or 0 because the table field is an int.
        if (report.hasSdcard) {
          has_card = 1;
        }
        table.setI32("has_sdcard", has_card);
        table.setI32("has_ad", report.ad_IsNeedPlay);
        table.setString("guid", TencentVideo.getStaGuid());
        table.setString("downlib_version", report.getProxyVersion());
        table.setI32("platform", 2);
        // Optional string fields are set only when non-empty, so a missing value leaves its key
        // out of the table instead of storing an empty string.
        if (!TextUtils.isEmpty(report.getQQ())) {
          table.setString("qq", report.getQQ());
        }
        if (!TextUtils.isEmpty(VcSystemInfo.getAppVersionName(TencentVideo.getApplicationContext()))) {
          table.setString("app_version", VcSystemInfo.getAppVersionName(TencentVideo.getApplicationContext()));
        }

        if (!TextUtils.isEmpty(VcSystemInfo.getDeviceID(TencentVideo.getApplicationContext()))) {
          table.setString("deviceid", VcSystemInfo.getDeviceID(TencentVideo.getApplicationContext()));
        }
        if (!TextUtils.isEmpty(TencentVideo.getKpOpenID())) {
          table.setString("kpopenid", TencentVideo.getKpOpenID());
        }
        if (!TextUtils.isEmpty(TencentVideo.getKpAccessToken())) {
          table.setString("kpaccesstoken", TencentVideo.getKpAccessToken());
        }
        try {
          ITableIterator iite = table.iterator();
          // If walking the table or setting user data throws, the exception is logged and
          // LogReport.report() below still runs with whatever user data was already set.
          while (!iite.end()) {
            String key = iite.key();
            switch (table.getType(key)) {
              case 2:
              case 3:
                table.getI32(key, 0);
                break;

              case 8:
                table.getString(key, null);
                break;

              default:
                break;
            }

            iite.moveNext();
          }
          LogReport.setUserData(table);

        } catch (Exception e) {
          LogUtil.printTag("", 0, 10, "PlayerQualityReport", "report exception: " + e.toString());
        }
        LogReport.report();
      }
    } catch (Throwable t) {
      LogUtil.printTag("", 0, 40, "PlayerQualityReport", "LogReport exception: " + t.toString());
    }
  }
}
