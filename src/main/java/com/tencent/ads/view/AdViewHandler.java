/*
 * Runs AdView actions identified by integer message codes on the looper it is given; because it
 * changes views, that looper must be the one owning them. Some codes chain through delayed
 * messages: 1001 fades the bottom layout in and queues 1013 after 3500 ms, 1013 fades it out and
 * queues 1014 after 500 ms, and 1014 hides it.
 */
package com.tencent.ads.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.tencent.ads.data.AdDownloadInfo;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.service.AdDownloader;
import com.tencent.ads.service.AdDownloader.AppAndDownloaderStatus;
import com.tencent.ads.utility.AdLog;
import com.tencent.ads.utility.AdUtils;

class AdViewHandler extends Handler{

	final AdView owner;

	AdViewHandler(AdView owner, Looper looper) {
		super(looper);

		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg == null) {
			return;
		}

		switch (msg.what) {
		case 1001:
			// Applies only to non-TV apps that have an action button; it marks the ad as ended
			// before anything is shown.
			if (!owner.isTvApp && owner.actionButton != null) {

				owner.adEnded = true;

				if (owner.bottomLayout != null) {
					AlphaAnimation aa = new AlphaAnimation(0f, 1f);
					aa.setDuration(500);

					owner.bottomLayout.setVisibility(View.VISIBLE);
					owner.bottomLayout.startAnimation(aa);

					// Timeline: a 500 ms fade-in, a fade-out starting about 3500 ms later, and
					// GONE about 500 ms after that.
					sendEmptyMessageDelayed(1013, 3500);
				}

				// For offline type 3 requests, only the bottom layout appears; the action button
				// is left untouched.
				if (owner.requestInfo != null && owner.requestInfo.isOfflineType3()) {
					return;
				}

				AlphaAnimation aa = new AlphaAnimation(0f, 0.9f);
				aa.setDuration(800);

				// App ads with actionType 1 take their label from the AdDownloader status, using
				// the launch text when it is AppReady and the download text otherwise; actionType
				// 2 checks installation by package name and version code. Any other type keeps the
				// current text.
				if (owner.isCurrentAdApp()) {
					AdItem adItem = owner.adResponse.getAds()[owner.currentIndex];
					AdDownloadInfo item = adItem.getDownloadItem();
					int type = item.actionType;

					if (type == 1) {
						int value = owner.featureConfig.getDownloadSetting();
						AdDownloader.setDownloadSetting(value);

						AdDownloader downloader = new AdDownloader(item);
						downloader.setContext(owner.context);
						downloader.setAdInfo(owner.adMode, adItem.getTitle());
						AppAndDownloaderStatus status = downloader.getStatus(owner.context);

						AdLog.v("AdView", "MESSAGE_SHOW_DETAIL\n" + downloader.toString());

						if (status.equals(AppAndDownloaderStatus.AppReady)) {
							owner.actionButton.setText("启动应用");
						} else {
							owner.actionButton.setText("下载应用");
						}
					} else if (type == 2) {
						String appid = item.packageName;
						int versionCode = item.versionCode;
						if (AdUtils.isAppInstalled(owner.context, appid, versionCode)) {
							owner.actionButton.setText("启动应用");
						} else {
							owner.actionButton.setText("下载应用");
						}
					}

				} else {
					owner.actionButton.setText(owner.getDetailButtonText());
				}

				owner.actionButton.startAnimation(aa);
				owner.actionButton.setVisibility(View.VISIBLE);
			}
			break;
		case 1002:
			owner.showAd();
			break;
		case 1003:
			owner.setVisibility(View.VISIBLE);
			break;
		case 1004:
			owner.setVisibility(View.GONE);
			break;
		case 1005:
			owner.detachFromParentView();
			break;
		case 1006:
			// INVISIBLE keeps the newly built views in layout while they are hidden, until a 1003
			// message shows them.
			owner.buildAdViews();
			owner.setVisibility(View.INVISIBLE);
			break;
		case 1008:
			if (!owner.isTvApp) {
				owner.adEnded = false;
				owner.actionButton.setVisibility(View.GONE);
			}
			break;
		case 1010:
			owner.informAppStatus(2);
			break;
		case 1011:
			owner.informAppStatus(1);
			break;
		case 1012:
			if (owner.controlBar != null) {
				// The seek bar is hidden only for the ad at index 0.
				owner.controlBar.setSeekBarHidden(owner.currentIndex == 0);
			}
			if (!owner.isTvApp) {
				owner.adEnded = false;
				owner.actionButton.setVisibility(View.GONE);
			}
			break;
		case 1013:
			// 1013 and 1014 arrive after a delay and may come after teardown, so both do nothing
			// once the view is DESTROYED.
			if (owner.viewState != AdView.ViewState.DESTROYED) {
				AlphaAnimation aa = new AlphaAnimation(1f, 0f);
				aa.setDuration(500);

				owner.bottomLayout.startAnimation(aa);
				sendEmptyMessageDelayed(1014, 500);
			}
			break;
		case 1014:
			if (owner.viewState != AdView.ViewState.DESTROYED) {
				owner.bottomLayout.setVisibility(View.GONE);
			}
			break;
		case 1100:
			// Selects option index 0.
			owner.selectAdOption(0, false);
			break;
		default:
			break;
		}
	}
}
