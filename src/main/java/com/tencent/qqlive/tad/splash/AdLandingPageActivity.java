/*
 * Hosts an AdLandingView in its own activity, opened either from a splash ad or from the player,
 * chosen by the "landing_page_player" extra. onCreate reads the intent, sets orientation and enter
 * animation, then posts delayLoad to build and load the view. File chooser results from the web
 * page come back through onActivityResult. Large images are shrunk on a background thread and
 * handed back through mHandler, which also dismisses the progress dialog. On destroy, the splash
 * path reports landing-page load and stay durations.
 */
package com.tencent.qqlive.tad.splash;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.ads.data.AdShareInfo;
import com.tencent.ads.service.AdQuality;
import com.tencent.ads.service.AdConfig2;
import com.tencent.ads.view.AdLandingView;
import com.tencent.ads.view.AdServiceApi;
import com.tencent.ads.view.AdServiceListener;
import com.tencent.qqlive.tad.data.TadOrder;
import com.tencent.qqlive.tad.manager.TadManager;
import com.tencent.qqlive.tad.report.Dp3LandingItem;
import com.tencent.qqlive.tad.report.TadPing;
import com.tencent.qqlive.tad.utils.TLog;
import com.tencent.tvoem.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;

public class AdLandingPageActivity extends Activity {

	AdLandingView mAdPage;

	TadOrder order;

	/**
	 * Size unit, 256 KB, used to scale the image shrink factor.
	 */
	private static final double MAX_FILE_SIZE = 256 * 1024;
	private static final int MSG_DISMISS_DIALOG = 1;
	private static final int MSG_FILE_UPLOAD = 2;
	private ProgressDialog mProgressDialog;
	private String mUrl;
	private String mRequestId;
	private AdShareInfo mShareInfo;
	private String oid;
	/**
	 * Set only on the player path. It stays 0 for splash, like adPlayedTime.
	 */
	private int index;  //第几次播放
	private boolean isFromPlayer; // 播放器中的落地页为true
	private boolean useSafeInterface;
	private AdServiceApi adServiceHandler = AdConfig2.getInstance().getPlayerHost();
	private long adPlayedTime;

	/**
	 * Created on the main thread with the activity, so messages posted from the compress thread
	 * run here on that thread.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DISMISS_DIALOG:
				dismissProgressDialog();
				removeMessages(MSG_DISMISS_DIALOG);
				break;
			case MSG_FILE_UPLOAD:
				// MSG_FILE_UPLOAD carries the image path. releaseUploadMsg runs whether or not the
				// file was found, so the page's pending upload always ends.
				String path = String.valueOf(msg.obj);
				if (mAdPage != null) {
					if (!TextUtils.isEmpty(path)) {
						File file = new File(path);
						if (file != null && file.exists()) {
							TLog.d("new File:" + file.length());
							mAdPage.getUploadMessage().onReceiveValue(Uri.fromFile(file));
						}
					}
					mAdPage.releaseUploadMsg();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String modle = Build.MANUFACTURER + "_" + Build.MODEL;
		// Hardware acceleration is turned on above SDK level 10, except for one listed
		// manufacturer/model string.
		if (android.os.Build.VERSION.SDK_INT > 10 && !"Meizu_M040".equals(modle)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		getIntentData();
		if(isFromPlayer){ //来自播放器
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		//加载动画
		overrideEnterAnimation();
		
		// View creation is posted to a later pass of the main looper, so it runs after onCreate
		// returns.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				delayLoad();
			}
		});
		
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if(intent != null){
			isFromPlayer = intent.getBooleanExtra("landing_page_player", false);
			if(!isFromPlayer){ //来自开屏
				mUrl = intent.getStringExtra("AD_LANDING_PAGE_URL");
				// Splash path: the order is looked up by oid, and share info, oid, request id and
				// the safe-interface flag all come from it. They stay null or false if the lookup
				// fails.
				order = TadManager.getOrderByOid(intent.getStringExtra("AD_LANDING_PAGE_OERDER"));
				
				if (order != null) {
					mShareInfo = order.shareInfo;
					oid = order.oid;
					mRequestId = order.requestId;
					useSafeInterface = order.useSafeInterface;
				}
			}else{  //来自播放器 
				oid = intent.getStringExtra("landing_page_oid");
				useSafeInterface = intent.getBooleanExtra("use_safe_interface", false);
				mRequestId = intent.getStringExtra("request_id");
				mUrl = intent.getStringExtra("AD_LANDING_PAGE_URL");
				index = intent.getIntExtra("played_index", 0);
				adPlayedTime = intent.getLongExtra("played_time", 0);
				Serializable shareInfo = intent.getSerializableExtra("share_info");
				if (shareInfo instanceof AdShareInfo) {
					mShareInfo = (AdShareInfo) shareInfo;
				}
			}
		}
		
	}
	final void delayLoad() {

		if (isFromPlayer) {
			mAdPage = new AdLandingView(this, null,true, useSafeInterface,adServiceHandler);
		} else {
			// Only the splash variant intercepts a share click: it sends a mind ping with "10233"
			// and does not pass the click to super. All other actions go to the default handling.
			mAdPage = new AdLandingView(this, null, true, useSafeInterface, adServiceHandler) {

				@Override
				public void callbackShareStatus(AdServiceListener.ShareAction action, AdServiceListener.ShareItem shareType) {
					boolean handled = false;
					switch (action) {
					case shareClicked:
						handled = true;
						TadPing.pingMind(order, "10233");
						break;
					}
					if (!handled) {
						super.callbackShareStatus(action, shareType);
					}

				}

			};
			mAdPage.setInPlayer(false);
		}

		mAdPage.needStatQuality(adPlayedTime,index);
		mAdPage.setRequestId(mRequestId);
		mAdPage.setShareInfo(mShareInfo);
		mAdPage.setOid(oid);
		mAdPage.attachToCurrentActivity();
		mAdPage.loadWebView(mUrl);
		
		
	}
	
	protected void overrideEnterAnimation(){
		
		if(isFromPlayer){
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_stay);
		}else{
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	
	protected void overrideExitAnimation(){
		if(isFromPlayer){
			overridePendingTransition(R.anim.push_stay, R.anim.push_bottom_out);
		}else{
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		
	}
	@Override
	public void finish() {
		// The exit animation is set after super.finish(), so it applies to the closing transition.
		super.finish();
		overrideExitAnimation();
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	@Override
	protected void onDestroy() {
		if (mAdPage != null) {
			mAdPage.closeLandingView();
			
			// Only the splash path reports, sending load and stay durations as strings.
			if(!isFromPlayer){//开屏加载时数据上报
				AdQuality adQuality = mAdPage.getAdQuality();
				if(adQuality != null){
					TadPing.recordDp3LandingItem(new Dp3LandingItem(oid, String.valueOf(adQuality.getLpLoadDuration()), String.valueOf(adQuality
							.getLpStayDuration())));
				}
				
			}
		}
		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 1 is the web page's file chooser. Other results are ignored, and super is
		// not called.
		if (requestCode == 1) {
			onWebviewBack(resultCode, intent);
		}
	}

	private void onWebviewBack(int resultCode, Intent intent) {
		if (mAdPage != null && mAdPage.getUploadMessage() != null) {
			if (resultCode != RESULT_OK) {
				mAdPage.getUploadMessage().onReceiveValue(null);
				mAdPage.releaseUploadMsg();
			} else {
				Uri uri = null;
				if (intent != null) {
					uri = intent.getData();
				}
				String path = null;
				// With RESULT_OK and no intent at all, the result is taken as a camera capture and
				// read from the view's camera file path.
				if (uri == null && intent == null) {
					path = mAdPage.getCameraFilePath();
					if (!TextUtils.isEmpty(path)) {
						File file = new File(path);
						if (file != null && file.exists()) {
							uri = Uri.fromFile(file);
						}
					}
				}
				TLog.d("onWebviewBack:" + uri);
				if (uri == null) {
					mAdPage.getUploadMessage().onReceiveValue(null);
					mAdPage.releaseUploadMsg();
				} else {
					// A null path means the uri came from the picker, so the file path is resolved
					// through MediaStore, with the dialog shown while that happens.
					if (path == null) {
						createAndShowDialog();
						path = getImgPath(uri);
					}
					if (path != null) {
						TLog.d("Path:" + path);
						File file = new File(path);
						if (file != null && file.exists()) {
							// Square root of the size in 256 KB units. For a 1 MB file,
							// 1048576/262144 = 4 and the root is 2, which is above 1.5, so it is
							// compressed. The cut-off is files larger than 2.25 × 256 KB, or 576
							// KB.
							double fileSize = Math.sqrt(file.length() / MAX_FILE_SIZE);
							TLog.d("fileSize:" + file.length() + "-" + fileSize);
							if (fileSize > 1.5) {
								compressBitmap(path, fileSize);
								// The upload is delivered later by the compress thread through
								// MSG_FILE_UPLOAD, so this call must not also deliver the uri.
								return;
							}
						}
					}
					mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 500);

					mAdPage.getUploadMessage().onReceiveValue(uri);
					mAdPage.releaseUploadMsg();
				}
			}
		}
	}

	/**
	 * 在后台线程中缩小图片后再上传
	 */
	private void compressBitmap(final String path, final double fileSize) {

		createAndShowDialog();
		new Thread() {

			public void run() {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				TLog.d("result:" + options.outHeight + "-" + options.outWidth);
				String des = path;
				if (options.outHeight > 0 && options.outWidth > 0) {
					options.inJustDecodeBounds = false;
					// The sample size is the rounded shrink factor or the long side divided by
					// 640, whichever is larger. For a 4000×3000 image with factor 2, 4000/640 = 6,
					// so 6 is used.
					options.inSampleSize = (int) (fileSize + 0.5);
					options.inSampleSize = Math.max(Math.max(options.outHeight, options.outWidth) / 640, options.inSampleSize);
					Bitmap bm = null;
					try {
						bm = BitmapFactory.decodeFile(path, options);
						TLog.d("bm:" + bm.getByteCount());
						if (bm != null) {
							int pos = path.lastIndexOf(".");
							String out;
							if (pos == -1) {
								// A random number is inserted before the extension, so the
								// original file is never overwritten. The output is JPEG-encoded
								// whatever the extension.
								out = path + Math.random() + ".jpg";
							} else {
								out = path.substring(0, pos) + Math.random() + path.substring(pos, path.length());
							}
							saveBitmap(bm, out);
							// The original path is kept unless the new file exists. saveBitmap
							// deletes its output on any failure.
							if (new File(out).exists()) {
								des = out;
							}
							bm.recycle();
						}
					} catch (Throwable e) {
					}
				}
				// Posting from this thread hands the result back to the main thread. The dialog is
				// dismissed 500 ms later.
				mHandler.obtainMessage(MSG_FILE_UPLOAD, des).sendToTarget();
				mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 500);
				TLog.d("result:" + options.outHeight + "-" + options.outWidth);
			}
		}.start();
	}

	final void saveBitmap(Bitmap bmp, String path) {
		TLog.d("saveBitmap:" + path);
		File target = new File(path);
		FileOutputStream where = null;
		boolean ok = false;
		try {
			where = new FileOutputStream(target);
			// JPEG at quality 80. A failure here or in close() sets ok to false, and the target
			// file is removed.
			ok = bmp.compress(Bitmap.CompressFormat.JPEG, 80, where);
			where.flush();
		} catch (Throwable e) {
			ok = false;
		} finally {
			if (where != null) {
				try {
					where.close();
				} catch (Throwable e) {
					ok = false;
				}
			}
		}
		if (!ok) {
			target.delete();
		}
	}

	private void createAndShowDialog() {
		// The dialog is created only once per activity. A 3 s auto-dismiss is queued so it cannot
		// stay up without end.
		if (mProgressDialog == null) {
			mProgressDialog = ProgressDialog.show(this, "", "正在加载...");
			mProgressDialog.setCancelable(false);
			mProgressDialog.setIndeterminate(true);
			Window wind = mProgressDialog.getWindow();
			WindowManager.LayoutParams wl = wind.getAttributes();
			wl.alpha = 0.7f;
			wl.dimAmount = 0.8f;
			wind.setAttributes(wl);
			mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 3000);
		}
	}

	final void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@SuppressWarnings("deprecation")
	private String getImgPath(Uri uri) {
		String path = null;
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			// Returns null when the query throws, the DATA column is missing or there is no row.
			// The cursor is always closed.
			cursor = this.getContentResolver().query(uri, proj, null, null, null);
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index > -1 && cursor.moveToFirst()) {
				path = cursor.getString(column_index);
			}
		} catch (Throwable e) {
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Throwable e) {
				}
			}
		}
		return path;
	}

}
