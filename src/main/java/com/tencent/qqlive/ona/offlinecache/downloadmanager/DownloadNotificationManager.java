/*
 * Drives a single system notification for offline video downloads, under one fixed id. It shows
 * progress for the active record, switches to pause or status text when a record waits or fails,
 * and briefly shows an auto-cancelling completion notice. init must succeed first: while context
 * is null, the show, update, refresh and cancel methods return early. Callers feed record updates
 * in, and network callbacks re-post the current status. Cover images load asynchronously through
 * ImageRequestCallback, whose tasks store the crop in cachedBitmap for the next post. recordId,
 * currentRecord, notifyCount and the paused and error flags are shared by all these paths.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.net.APN;
import com.tencent.qqlive.ona.net.NetworkChangeNotifier;
import com.tencent.qqlive.ona.net.NetworkListener;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.tvoem.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadNotificationManager implements com.tencent.qqlive.ona.net.NetworkListener {

	private static DownloadNotificationManager instance = null;

	private Context context = null;
	private NotificationManager notificationManager = null;
	private PendingIntent contentIntent = null;
	private PendingIntent clickIntent = null;
	private RemoteViews notificationViews;

	/**
	 * Chooses the layout in postNotification: true allows the configured style, false always uses
	 * the second layout.
	 */
	private boolean bgTransparent = true;
	private String recordId = null;
	/**
	 * The progress, pause and completion notices all reuse this id, so each post replaces the
	 * previous notice.
	 */
	private final static int NOTIFY_ID = 110;
	private String tickerText = null;
	private int progress = 0;
	private boolean firstLoad = true;
	private String listTitle = null;
	private String downloadingText = null;
	private String finishText = null;
	private String pauseText = null;
	private String cacheFinishText = null;
	/**
	 * Cleared by the completion notice and set again by NotificationHandler three seconds later;
	 * while it is false, loading updates are dropped.
	 */
	boolean loadingState = true;
	/**
	 * Throttle counter for loading updates: only counts 1, 5, 9 and so on reach postNotification.
	 */
	int notifyCount = 0;
	private IDownloadRecord currentRecord = null;
	/**
	 * Set when a paused record reports reason code 6; it blocks loading updates until a record
	 * yields no status text.
	 */
	private boolean diskError = false;
	/**
	 * True after a successful post and false after a cancel; network callbacks re-post only while
	 * it is true.
	 */
	private boolean notified = false;
	private int notificationStyle;
	private int unusedCount = 0;
	private boolean pushEnabled = true;
	/**
	 * Hides the episode subtitle when true; getStatusText also sets it for waiting or failed
	 * states.
	 */
	private boolean paused = false;

	/**
	 * Notification objects keyed by ticker text and reused across posts; no entry is ever removed.
	 */
	private Map<String, Notification> notificationCache;
	/**
	 * Last status string seen; a different one resets the throttle so the new status shows at
	 * once.
	 */
	private String lastStatusText = null;
	/**
	 * Lets one loading update through while downloads are not allowed, so the network hint appears
	 * once per spell.
	 */
	private boolean statusShown = false;

	/**
	 * Cover crop and its URL, written by SetImageTask and ClearImageTask on the handler; reused
	 * only when the URL matches the current record's image URL.
	 */
	Bitmap cachedBitmap = null;
	String cachedImageUrl = null;

	ImageLoadListener imageCallback = new ImageRequestCallback(this);
	private Notification notification;
	/**
	 * Created with no Looper argument, so it runs on the thread that constructs the manager, as do
	 * the image tasks posted to it.
	 */
	Handler handler = new NotificationHandler(this);

	/**
	 * Lazily creates the shared instance on the first call.
	 */
	public static DownloadNotificationManager getInstance() {
		if (instance == null) {
			instance = new DownloadNotificationManager();
		}
		
		return instance;
	}
	
	public DownloadNotificationManager() {
		// Registers at construction, so APN callbacks can arrive before init; refreshNotification
		// ignores them until a record is current.
		NetworkChangeNotifier.getInstance().addListener(this);
	}

	public void init(Context context) {

		if (context == null) {
			return;
		}
		// When the push switch is off, context stays null and later notification calls return
		// early.
		pushEnabled = AppUtils.isDownloadPushOpen(context);
		if (!pushEnabled) {
			AppLog.verbose("DownloadNotificationManager", "DownloadNotificationManager switch is off");
			return;
		} else {
			this.context = context;
			notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
			bgTransparent = AppUtils.isPushBgTransparent(this.context);
			// A style of 1 picks the progress layout; any other value picks the default-progress
			// layout when the background is transparent.
			notificationStyle = AppConfig.getConfig("notificatio_stytle", 1);

			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("tvoem://v.qq.com/DownloadActivity?sender=self"));
			// Tapping any of these notices opens the download page through this intent.
			clickIntent = PendingIntent.getActivity(this.context, 1, it, 0);
			listTitle = this.context.getString(R.string.scan_download_list);
			downloadingText = this.context.getString(R.string.downloading_cache);
			pauseText = this.context.getString(R.string.download_cache_pause);
			finishText = this.context.getString(R.string.download_finish);
			cacheFinishText = this.context.getString(R.string.cache_finish);
		}
	}

	public void reloadLoadingNotification() {
		// Resetting the counter makes the next update count 1, which passes the one-in-four
		// throttle, so the current record is posted at once unless another check stops it.
		notifyCount = 0;
		if (currentRecord != null)
			updateLoadingNotification(currentRecord);
	}

	public void showLoading(IDownloadRecord record) {

		if (context == null) {
			AppLog.verbose("DownloadNotificationManager", "DownloadNotificationManager not init,please first init");
			return;
		}

		if (record == null) {
			AppLog.verbose("DownloadNotificationManager", "input DownloadRecord is null");
			return;
		}

		// Only the very first call posts, because firstLoad is never set back; later progress must
		// go through updateLoadingNotification.
		if (firstLoad) {
			firstLoad = false;
			recordId = record.getRecordId();
			updateLoadingNotification(record);
		}
	}

	public void updateLoadingNotification(IDownloadRecord record) {
		AppLog.verbose("DownloadNotificationManager", "loadingNotify start");
		if (context == null) {
			AppLog.verbose("DownloadNotificationManager", "DownloadNotificationManager not init,please first init");
			return;
		}

		if (record == null) {
			AppLog.verbose("DownloadNotificationManager", "input DownloadRecord is null");
			return;
		}

		// After a completion notice, loading updates are dropped until NotificationHandler sets
		// loadingState again.
		if (loadingState == false) {
			AppLog.verbose("DownloadNotificationManager", "loadingState==false");
			notifyCount = 0;
			return;
		}

		// paused starts false on each update; getStatusText sets it back to true for waiting or
		// failed states, which hides the subtitle.
		paused = false;
		String statusText = getStatusText(record);
		if (statusText == null) {
			diskError = false;
		}
		// A changed status resets the counter to 0, so this call counts 1 and posts the new status
		// right away.
		if (statusText != null && lastStatusText != null) {
			if (lastStatusText.equals(statusText) == false) {

				statusShown = false;

				notifyCount = 0;

			}
		}

		lastStatusText = statusText;
		AppLog.info("DownloadNotificationManager", "loadingNotify " + statusText);
		// While downloads are not allowed, the first update goes through to show the hint and
		// later ones return; a storage problem or a disk error also stops the update.
		if (DownloadHelper.isDownloadNotAllowed() && statusShown == false) {
			statusShown = true; // 提示一下
		} else {
			if (DownloadHelper.isDownloadNotAllowed() || DownloadHelper.isStorageAbnormal(record.getStorage()) || diskError) {
				AppLog.verbose("DownloadNotificationManager", "any exception exist");
				notifyCount = 0;
				return;
			}
		}

		// Example: counts 1 and 5 post, counts 2 to 4 return; the reset at Integer.MAX_VALUE keeps
		// the counter from overflowing.
		notifyCount++;
		if (notifyCount == Integer.MAX_VALUE) {
			notifyCount = 0;
		}
		if (notifyCount % 4 != 1) {
			AppLog.verbose("DownloadNotificationManager", "num%4!=1 num = " + notifyCount);
			return;
		}

		// A different record takes over: the old notice is cancelled and notified cleared before
		// the new post.
		if (recordId == null || record.getRecordId().equals(recordId) == false) {
			recordId = record.getRecordId();
			try {
				notificationManager.cancel(NOTIFY_ID);
			} catch (Throwable e) {}
			notified = false;
		}
		currentRecord = record;

		String tickerText = "";
		tickerText += downloadingText;
		String noticTitle = "";
		// The ticker falls back to the episode name when the video name is empty.
		if (!CollectionUtils.isEmpty(record.getVideoName()))
			noticTitle = record.getVideoName();
		else {
			noticTitle = record.getEpisodeName();
		}
		tickerText += noticTitle;

		String title = tickerText;

		// Whole percent, e.g. current 30 of total 120 gives 25; a total of zero or less gives 0
		// and avoids a division by zero.
		if (record.getTotalFileSize() > 0) {
			this.progress = (int) (record.getCurrFileSize() * 100 / record.getTotalFileSize());
		} else {
			this.progress = 0;
		}

		// With a status, the title becomes the pause text, a comma and the status; without one,
		// statusShown is reset so a later not-allowed spell shows its hint again.
		if (statusText != null) {
			title = pauseText + "," + statusText;

		} else {
			statusShown = false;

		}
		AppLog.info("DownloadNotificationManager", "loadingNotify notify " + title);
		postNotification(NOTIFY_ID, tickerText, title, listTitle, true, this.progress, false);
	}

	public void showPauseNotification(IDownloadRecord record, boolean isAutoStart) {
		// Set before the context check, so it changes even when nothing is posted.
		paused = true;
		if (context == null) {
			AppLog.verbose("DownloadNotificationManager", "DownloadNotificationManager not init,please first init");
			return;
		}

		if (record == null) {
			AppLog.verbose("DownloadNotificationManager", "input DownloadRecord is null");
			return;
		}

		String statusText = getStatusText(record);

		String tt = pauseText;

		currentRecord = record;
		AppLog.info("DownloadNotificationManager", "pauseNotify" + statusText);

		// For the record already shown, the ticker is rebuilt from the pause text and title, and
		// the status is appended unless the pause came from an auto start; the throttle is then
		// reset.
		if (recordId != null && record.getRecordId().equals(recordId)) {
			tickerText = pauseText + buildVideoTitle(record);

			if (!isAutoStart) {
				if (statusText != null) {
					tt += "," + statusText;
					lastStatusText = statusText;
				}
			}
			AppLog.info("DownloadNotificationManager", "pauseNotify  notify" + tt);
			postNotification(NOTIFY_ID, tickerText, tt, listTitle, true, progress, false);

			notifyCount = 0;

		} else if (lastStatusText != null && statusText != null && lastStatusText.equals(statusText) == false) {

			// Reached for a record other than the shown one, or when no record is shown, and only
			// when its status differs from the last one seen; this post reuses the previous ticker
			// text.
			if (statusText != null) {
				tt += "," + statusText;
				lastStatusText = statusText;
			}

			AppLog.info("DownloadNotificationManager", "pauseNotify2  notify" + tt);

			postNotification(NOTIFY_ID, tickerText, tt, listTitle, true, progress, false);
		}

		// Reason code 6 sets the disk error flag, which blocks loading updates until getStatusText
		// returns null for an updated record.
		if (record.getSCReason() == 6) {

			diskError = true;
		}
		statusShown = false;
	}

	public void refreshPauseNotification() {

		if (context == null) {
			AppLog.verbose("DownloadNotificationManager", "DownloadNotificationManager not init,please first init");
			return;
		}

		// With no current record this only sets paused, because showPauseNotification returns on
		// null.
		showPauseNotification(currentRecord, false);
		notifyCount = 0;

	}

	public void showCompletedNotification(IDownloadRecord record) {
		if (context == null) {
			AppLog.verbose("DownloadNotificationManager", "DownloadNotificationManager not init,please first init");
			return;
		}

		if (record == null) {
			AppLog.verbose("DownloadNotificationManager", "input DownloadRecord is null");
			return;
		}

		// loadingState stays false until the delayed message at the end reaches
		// NotificationHandler, so late progress updates cannot overwrite the completion notice.
		loadingState = false;
		try {
			notificationManager.cancel(NOTIFY_ID);
		} catch (Throwable e) {}
		notified = false;
		currentRecord = record;
		// Posted as auto-cancel with no progress bar; currentRecord is set only for this post
		// because postNotification reads it, and is cleared afterwards so network callbacks stop
		// refreshing it.
		postNotification(NOTIFY_ID, buildVideoTitle(record), cacheFinishText, listTitle, false, 0, true);
		currentRecord = null;
		handler.sendEmptyMessageDelayed(0, 3000);
		paused = true;
	}

	public void cancelForRecord(IDownloadRecord record) {
		if (context == null) {
			AppLog.verbose("DownloadNotificationManager", "DownloadNotificationManager not init,please first init");
			return;
		}

		if (record == null) {
			return;
		}

		// Only the record currently shown is cancelled; other records are ignored.
		if (record.getRecordId().equals(recordId)) {
			try {
				this.notificationManager.cancel(NOTIFY_ID);
			} catch (Throwable e) {}
			recordId = null;
			notified = false;
		}
	}

	public void onRecordsChanged(List<Object> transactionIds) {
		if (context == null) {
			AppLog.verbose("DownloadNotificationManager", "DownloadNotificationManager not init,please first init");
			return;
		}

		// With no shown record the notice is cancelled outright; otherwise only when one of the
		// ids, each cast to String, equals recordId.
		if (this.recordId == null) {
			this.cancelNotification();
		} else if (transactionIds != null) {
			for (int i = 0; i < transactionIds.size(); i++) {
				String transactionID = (String) transactionIds.get(i);
				if (transactionID.equals(this.recordId)) {
					this.cancelNotification();
				}
			}
		}
	}

	public void cancelNotification() {
		if (context == null) {
			AppLog.verbose("DownloadNotificationManager", "DownloadNotificationManager not init,please first init");
			return;
		}

		// recordId and notified are cleared only if cancel does not throw.
		try {
			this.notificationManager.cancel(NOTIFY_ID);
			recordId = null;
			notified = false;
		} catch (Throwable e) {
		}
	}

	/**
	 * Appends the episode name when the cover and episode ids differ and the names differ, e.g.
	 * video Show with episode 第3集 gives Show第3集; otherwise returns the video name, or an empty
	 * string when it is null.
	 */
	private String buildVideoTitle(IDownloadRecord record) {
		String title = "";
		String coverTitle = record.getVideoName();
		String coverId = record.getCoverId();
		String episodeId = record.getEpisodeId();
		String episodeName = record.getEpisodeName();
		coverTitle = coverTitle == null ? "" : coverTitle;
		if (coverId != null & episodeId != null & episodeName != null && !coverId.equals(episodeId) && !coverTitle.equals(episodeName)) {
			title = coverTitle + episodeName;
		} else {
			title = coverTitle;
		}
		return title;
	}

	/**
	 * currentRecord must be non-null, because its episode name is read on every path; otherwise
	 * the exception is caught and logged, nothing is posted and notified is left as it was.
	 */
	private void postNotification(int id, String tickerText, String title, String subTitle, boolean needPb, int progress, boolean complete) {
		AppLog.verbose("DownloadNotificationManager", "notify start, tickerText = " + tickerText + ", title = " + title + ", progress = " + progress + ", id = " + id
				+ ", pbVisible = " + needPb + "pause = " + paused);
		try {

			if (notificationCache == null) {
				notificationCache = new HashMap<String, Notification>();
			}

			long when = System.currentTimeMillis();

			this.tickerText = tickerText;

			// A reused object keeps the icon, ticker and time it was created with; intent, flags
			// and views are set again on each post.
			Notification cache = notificationCache.get(tickerText);
			if (cache == null) {
				cache = new Notification(R.drawable.icon_small, tickerText, when);

				notificationCache.put(tickerText, cache);
			}

			cache.contentIntent = clickIntent;

			// Completion notices can be swiped away; progress and pause notices stay ongoing.
			if (complete) {
				cache.flags = Notification.FLAG_AUTO_CANCEL;
			} else {
				cache.flags = Notification.FLAG_ONGOING_EVENT;
			}

			// 定制RemoteView
			if (bgTransparent) {
				this.notificationViews = new RemoteViews(this.context.getPackageName(),
						notificationStyle == 1 ? R.layout.notification_style_progress : R.layout.notification_style_default_progress);
			} else {
				this.notificationViews = new RemoteViews(this.context.getPackageName(), R.layout.notification_style_progress_two);
			}
			notification = cache;

			// 定制notification的进度条
			if (needPb) {
				// 只有剧集名才显示
				notificationViews.setTextViewText(R.id.subtitle, currentRecord.getEpisodeName());
				// The subtitle stays visible only for names isEpisodeTitle accepts, and the
				// content line is hidden while the bar shows.
				notificationViews.setInt(R.id.pb, "setVisibility", View.VISIBLE);
				notificationViews.setInt(R.id.subtitle, "setVisibility", View.VISIBLE);
				if (!isEpisodeTitle(currentRecord.getEpisodeName())) {
					notificationViews.setInt(R.id.subtitle, "setVisibility", View.GONE);
				}
				notificationViews.setInt(R.id.content, "setVisibility", View.GONE);
				notificationViews.setProgressBar(R.id.pb, 100, progress, false);

			} else {
				notificationViews.setTextViewText(R.id.content, buildVideoTitle(currentRecord));
				notificationViews.setTextViewText(R.id.content, tickerText);
				// Without a bar, only the content line, holding the ticker text, stays visible.
				notificationViews.setInt(R.id.pb, "setVisibility", View.GONE);
				notificationViews.setInt(R.id.subtitle, "setVisibility", View.GONE);
				notificationViews.setInt(R.id.content, "setVisibility", View.VISIBLE);
			}

			// A paused or waiting state hides the subtitle whichever branch ran.
			if (paused) {
				notificationViews.setInt(R.id.subtitle, "setVisibility", View.GONE);
			}
			Display defaultDisplay = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			TextView textv = new TextView(context);
			textv.setTextSize(16);
			TextPaint textPaint = textv.getPaint();
			new Float(textPaint.measureText(title));
			Float enpisdeWidthLen = new Float(textPaint.measureText(currentRecord.getEpisodeName()));
			int headImgWidth = (int) this.context.getResources().getDimension(R.dimen.download_notification_img);
			int extentWidth = (int) this.context.getResources().getDimension(R.dimen.download_notification_ext);
			int screenW = defaultDisplay.getWidth();
			// Room for the title is screen width minus the cover image and three margins, less the
			// episode name's width at 16 sp; e.g. 1080, 200 and 40 leave 760 before that
			// subtraction.
			String strTitle = ellipsizeText(textv, 1, screenW - headImgWidth - 3 * extentWidth, enpisdeWidthLen.intValue(), title);

			// The ellipsized title is used only when the episode name reads as an episode number
			// and ellipsizing returned text; otherwise the full title is set.
			if (isEpisodeTitle(currentRecord.getEpisodeName())) {
				if (!CollectionUtils.isEmpty(strTitle))
					notificationViews.setTextViewText(R.id.title, strTitle);
				else {
					notificationViews.setTextViewText(R.id.title, title);
				}
			} else {
				notificationViews.setTextViewText(R.id.title, title);
			}

			// A matching cached crop shows at once; otherwise the default picture shows and a load
			// starts, and its result, stored by the handler tasks, appears on the next post.
			if (currentRecord != null && !TextUtils.isEmpty(currentRecord.getImageUrl())) {
				if (cachedBitmap != null && currentRecord.getImageUrl().equals(cachedImageUrl)) {
					notificationViews.setImageViewBitmap(R.id.imageViewLeft, cachedBitmap);
				} else {
					notificationViews.setImageViewResource(R.id.imageViewLeft, R.drawable.pic_bkd_default);
					ImageCache.getInstance().loadImage(currentRecord.getImageUrl(), imageCallback);
				}
			} else {
				notificationViews.setImageViewResource(R.id.imageViewLeft, R.drawable.pic_bkd_default);
			}

			cache.contentView = notificationViews;
			notificationManager.notify(id, cache);
			// Set only after notify succeeds; refreshNotification re-posts only while it is true.
			notified = true;
			AppLog.verbose("DownloadNotificationManager", "notify end");
		} catch (Throwable t) {
			AppLog.logException("DownloadNotificationManager", t);
		}

	}

	/**
	 * Width left for the title is width times lineNum minus episodeLen; longer text is cut at the
	 * end with an ellipsis.
	 */
	public String ellipsizeText(TextView textv, int lineNum, int width, int episodeLen, String title) {
		CharSequence strTitle = TextUtils.ellipsize(title, textv.getPaint(), width * lineNum - episodeLen, TextUtils.TruncateAt.END);
		return (String) strTitle;
	}

	/**
	 * True for trimmed text starting with an optional 第, digits and one of 集, 话 or 画, e.g. 第12集 or
	 * 5话; false for null or other text such as a plain title.
	 */
	public static boolean isEpisodeTitle(String strResult) {

		if (strResult != null) {
			strResult = strResult.trim();
			Pattern p = Pattern.compile("^第\\d+(集|话|画)"); // 第N集
			Matcher matcher = p.matcher(strResult);
			if (matcher.find()) {
				return true;
			}
			p = Pattern.compile("^\\d+(集|话|画)"); // N集
			matcher = p.matcher(strResult);
			return matcher.find();
		} else {
			return false;
		}
	}

	/**
	 * Returns text only for states 0, 8 and 4, which also set paused; any other state gives null.
	 * For those states, a download-not-allowed hint takes precedence over a storage problem, which
	 * takes precedence over the state's own text.
	 */
	private String getStatusText(IDownloadRecord record) {

		String statusText = null;
		int state = record.getCurrState();
		int errorCode = record.getSCReason();
		switch (state) {
			case 0:
				if (DownloadHelper.isDownloadNotAllowed()) {
					statusText = DownloadHelper.getNetErrorHint(true);
				} else if (DownloadHelper.isStorageAbnormal(record.getStorage())) {
					statusText = context.getString(R.string.download_disk_exception);
				} else {
					statusText = context.getString(R.string.download_waitting);
				}
				paused = true;
				break;

			case 8:
				String temp = context.getString(R.string.download_temp_waitting);
				if (DownloadHelper.isDownloadNotAllowed()) {
					statusText = DownloadHelper.getNetErrorHint(true);
				} else if (DownloadHelper.isStorageAbnormal(record.getStorage())) {
					statusText = context.getString(R.string.download_disk_exception);
				} else {
					statusText = context.getString(R.string.download_temp_waitting);
				}
				paused = true;
				break;
			case 4:

				if (DownloadHelper.isDownloadNotAllowed()) {
					statusText = DownloadHelper.getNetErrorHint(true);
				} else if (DownloadHelper.isStorageAbnormal(record.getStorage())) {
					statusText = context.getString(R.string.download_disk_exception);
				} else {
					statusText = getErrorText(errorCode);
				}
				paused = true;
				break;
		}

		return statusText;
	}

	/**
	 * Codes 10 and 11 share one string, as do 0 and 7; any code not listed gets the generic
	 * unknown-exception string.
	 */
	private String getErrorText(int scReason) {

		String result = "";
		switch (scReason) {
			case 3:
				result = context.getResources().getString(R.string.network_forbidden);
				break;
			case 2:
				result = context.getResources().getString(R.string.storage_no_enough);
				break;
			case 1:
				result = context.getResources().getString(R.string.multiscreen_download_status_io_exception);
				break;
			case 4:
				result = context.getResources().getString(R.string.multiscreen_download_status_network_exception);
				break;
			case 0:
				result = context.getResources().getString(R.string.unknow_error_two);
				break;
			case 10:
				result = context.getResources().getString(R.string.update_failed);
				break;
			case 11:
				result = context.getResources().getString(R.string.update_failed);
				break;
			case 14:
				result = context.getResources().getString(R.string.vip_forbidden);
				break;
			case 5:
				result = context.getResources().getString(R.string.video_undershelf);
				break;
			case 7:
				result = context.getResources().getString(R.string.unknow_error_two);
				break;
			case 6:
				result = context.getResources().getString(R.string.ip_forbid);
				break;
			default:
				result = context.getResources().getString(R.string.unknow_exception);
		}

		return result;
	}

	/**
	 * Centre-crops to a 3:2 ratio: 300x100 keeps width 150 from x 75, and 200x200 keeps height 133
	 * from y 33. An exact 1.5 ratio keeps the whole image; null input or a failing createBitmap
	 * gives null.
	 */
	public static Bitmap cropCover(Bitmap bmp) {

		Bitmap result = null;
		if (bmp != null) {
			int bmpw = bmp.getWidth();
			int bmph = bmp.getHeight();
			int startX = 0;
			int startY = 0;

			int tempW = bmpw;
			int tempH = bmph;
			float sourceRate = (float) bmpw / (float) bmph;
			if (sourceRate > 1.5f) {
				tempW = bmph + bmph / 2;
				startX = (bmpw - tempW) / 2;
			} else if (sourceRate < 1.5f) {
				tempH = bmpw * 2 / 3;
				startY = (bmph - tempH) / 2;
			}
			try {
				result = Bitmap.createBitmap(bmp, startX, startY, tempW, tempH);
			} catch (Throwable t) {}
		}

		return result;
	}

	/**
	 * All three network callbacks re-post the current status the same way.
	 */
	@Override
	public void onApnConnected(APN apn) {
		refreshNotification();
	}

	@Override
	public void onApnDisconnected(APN apn) {
		refreshNotification();
	}

	@Override
	public void onApnSwitched(APN oldApn, APN newApn) {
		refreshNotification();
	}

	/**
	 * Re-posts only while a notice is showing and the current record has a status, so a network
	 * change refreshes the hint; it reuses the last ticker text and progress.
	 */
	private void refreshNotification() {
		if (currentRecord != null) {
			String statusText = getStatusText(currentRecord);
			if (statusText != null) {
				String v = pauseText + "," + statusText;
				if (true == notified)
					postNotification(NOTIFY_ID, tickerText, v, listTitle, true, progress, false);
			}
		}
	}
}
