/*
 * Shows and updates one status-bar download notification per download URL, keeping a
 * NotificationHolder (ID, Notification, RemoteViews) for each URL in notificationMap. Callers call
 * notify repeatedly with rising progress. Each call reuses that URL's holder, so the same
 * notification ID is updated in place. On completion the holder is swapped for a new auto-cancel
 * notification whose tap starts the APK install when a path is given. The cancel methods remove
 * notifications from the status bar but leave notificationMap unchanged, so a later notify for the
 * same URL reuses its ID.
 */
package com.tencent.qqlive.tad.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.tencent.ads.utility.AdLog;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.tvoem.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class TadNotificationManager {
	
	/**
	 * Created lazily by getInstance on first use.
	 */
	private static TadNotificationManager mInstance = null;
	private NotificationManager mNotificationManager;
	
	/**
	 * Last ID handed out; it is incremented before each use, so the first holder gets 1001.
	 */
	private int notifyId;
	/**
	 * Keyed by download URL; holds one entry per URL that currently has a live notification.
	 */
	private Map<String, NotificationHolder> notificationMap;
	
	private TadNotificationManager() {
		mNotificationManager = null;
		notifyId = 1000;
		notificationMap = new HashMap<String, NotificationHolder>();
		mNotificationManager = (NotificationManager) QQLiveApplication.getAppContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// IDs 1000 to 1019 are cancelled so that notifications still shown under the IDs this
		// class hands out do not linger. Each cancel is wrapped on its own, so one failure does
		// not stop the rest.
		notifyId = 1000;
		for(int i = notifyId; i < notifyId + 20; i++) {
			try {
				mNotificationManager.cancel(i);
			} catch (Throwable e) {
			}
		}
	}
	
	static TadNotificationManager getInstance() {
		if(mInstance == null) {
			mInstance = new TadNotificationManager();
		}
		return mInstance;
	}
	
	/**
	 * Delegates with iswakeup set to false.
	 */
	public void notify(String url, String appName, int progress, String imgUrl, 
			Bitmap icon, String path, boolean isComplete, boolean isAutoInstall) {
		notify(url, appName, progress, imgUrl, icon, path, isComplete, isAutoInstall, false);
	}
	
	@SuppressWarnings("deprecation")
	public void notify(String url, String appName, int progress, String imgUrl, 
			Bitmap icon, String path, boolean isComplete, boolean isAutoInstall, boolean iswakeup) {
		
		AdLog.d("progress: " + progress + ", complete: " + isComplete);
		
		// Swapped for an empty string so the ticker and title texts never contain "null".
		if(null == appName) {
			appName = "";
		}
		
		NotificationHolder oldHolder = null;
		try {
			String tickText = "正在下载" + appName;
			// On completion the old holder is dropped, so a new holder with a new ID and
			// setAutoCancel is built below. The old one is cancelled once the new one is shown.
			if(isComplete) {
				oldHolder = notificationMap.remove(url);
				if(isAutoInstall) {
					tickText = appName + "下载完成，3秒后自动弹出安装";
				} else {
					tickText = appName + "下载完成，请点击安装";
				}
			}
			
			Bitmap bitmap = icon;
			if(bitmap == null) {
				// Fallback when the caller has no bitmap: imgUrl is loaded through the shared
				// ImageCache. A null result falls through to the default icon further down.
				bitmap = ImageCache.getInstance().loadImage(imgUrl, null); 
			}
			
			Notification notification = null;
			NotificationHolder holder = notificationMap.get(url);
			
			if (holder == null) {
				AdLog.d("notificationHolder null");
				// Reached for a URL's first progress call, and after completion, because
				// completion removed the old holder. The new holder therefore gets a fresh ID.
				notifyId++;
				holder = new NotificationHolder();
				holder.notifyId = notifyId;
				if (!isComplete) {
					notification = new Notification.Builder(QQLiveApplication.getAppContext()).setSmallIcon(R.drawable.icon_notification)
							.setLargeIcon(bitmap).setContentTitle(tickText)
							.setTicker(tickText)
							.setWhen(System.currentTimeMillis()).build();
				} else {
					notification = new Notification.Builder(QQLiveApplication.getAppContext()).setSmallIcon(R.drawable.icon_notification)
							.setLargeIcon(bitmap).setAutoCancel(true)
							.setContentTitle(tickText).setTicker(tickText)
							.setWhen(System.currentTimeMillis()).build();
				}
				holder.notification = notification;
				// One RemoteViews per holder; later calls change this same object and reassign it
				// as contentView.
				holder.remoteViews = new RemoteViews(QQLiveApplication.getAppContext().getPackageName(),
						R.layout.notification_apk_style_progress);
				notificationMap.put(url, holder);
			} else {
				notification = holder.notification;
			}
			// A completed download with a file path opens the APK with the package installer.
			// Every other case, including completion without a path, opens TadCancelActivity with
			// the URL, path and notification ID.
			if(isComplete && !TextUtils.isEmpty(path)) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + path),  
				                                   "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				notification.contentIntent = PendingIntent.getActivity(QQLiveApplication.getAppContext(), 
						UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			} else {
				Intent intent = new Intent(QQLiveApplication.getAppContext(), TadCancelActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("path", path);
				intent.putExtra("notify_id", holder.notifyId);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				notification.contentIntent = PendingIntent.getActivity(QQLiveApplication.getAppContext(), 
						UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			}
			RemoteViews contentView = holder.remoteViews;
			notification.contentView = contentView;
			// The bar's maximum is 100, so progress is expected as a percentage. For example, 42
			// fills 42% and shows the apk_progress string followed by "42%".
			contentView.setProgressBar(R.id.pb, 100, progress, false);
			if (progress>0) {
				contentView.setTextViewText(R.id.content, QQLiveApplication.getAppContext().getResources()
						.getString(R.string.apk_progress) + progress + "%");
			}else {
				contentView.setTextViewText(R.id.content, QQLiveApplication.getAppContext().getResources()
						.getString(R.string.apk_downloading));
			}
			contentView.setTextViewText(R.id.title, tickText);
			try {
			    if (bitmap != null) {
			        notification.contentView.setImageViewBitmap(R.id.imageViewLeft, bitmap);
			    } else {
			        notification.contentView.setImageViewResource(R.id.imageViewLeft, R.drawable.icon_notification);
			    }
			} catch (Throwable e) {
			}
			// The new notification is posted before the old ID is cancelled, so a completed
			// download is never left without a visible entry.
			mNotificationManager.notify(holder.notifyId, notification);
			AdLog.d("show notification ticker: " + tickText);
			if (oldHolder != null) {
				mNotificationManager.cancel(oldHolder.notifyId);
			}
			
		} catch(Throwable e) {
			// Puts the removed holder back so a retried completion call can still find and cancel
			// the old notification.
			if (oldHolder != null) {
				notificationMap.put(url, oldHolder);
			}
			AdLog.d("notify failed: " + e);
		}
		
	}
	
	/**
	 * Clears the notification only. The holder stays in the map, so a later notify for this URL
	 * reuses the same ID and views.
	 */
	public void cancel(String url) {
		try {
			NotificationHolder holder = notificationMap.get(url);
			if(holder != null) {
				mNotificationManager.cancel(holder.notifyId);
			    
			}
		} catch (Throwable e) {
			
		}
		
	}
	
	public void cancelAll() {
		Set<Map.Entry<String,NotificationHolder>> entrySet = notificationMap.entrySet();
		for (Map.Entry<String, NotificationHolder> entry : entrySet) {
			NotificationHolder value = entry.getValue();
			if (value!=null) {
				try {
					mNotificationManager.cancel(value.notifyId);
				} catch (Throwable e) {
				}
			}
		}
		
	}
	
	public void cancel(int id) {
		// A direct cancel by ID happens only when no URL is being tracked; otherwise the call does
		// nothing.
		if(notificationMap != null && !notificationMap.isEmpty()) {
			return;
		}
		try {
			mNotificationManager.cancel(id);
		} catch (Throwable e) {	
		}
	}
	
	public static class NotificationHolder {
		public int notifyId;
		public Notification notification;
		public RemoteViews remoteViews;
	}
	
}
