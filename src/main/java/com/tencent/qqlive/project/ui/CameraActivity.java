/*
 * Full-screen QR scan screen that returns the decoded result to its caller. When the preview
 * surface appears, it opens the camera, picks the preview size closest to the view's shape and
 * sets up the native scanner. It then starts two timers: one posts focus requests, and the other
 * starts a background QrScanTask on the latest captured frame whenever no scan is running. Frames
 * arrive through one-shot preview callbacks. PreviewHandler re-arms the callback after each miss,
 * and on a hit it returns the data and finishes the activity.
 */
package com.tencent.qqlive.project.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qbar.QbarNative;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.project.camera.CameraUtils;
import com.tencent.tvoem.R;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CameraActivity extends Activity implements Camera.AutoFocusCallback, Camera.PreviewCallback, SurfaceHolder.Callback{
	private SurfaceView 			surfaceView;
	private SurfaceHolder			surfaceHolder;
	/**
	 * camera, overlayView, previewCallback, scanning, the preview size and handler are
	 * package-private so that PreviewHandler and ScanFrameTask can read and change them.
	 */
	Camera					camera;
	private Camera.Parameters		cameraParameters;
	ScanFrameView overlayView;
	Camera.PreviewCallback	previewCallback;
	private int						cameraId;

	/**
	 * Set by ScanFrameTask before it queues a task. PreviewHandler clears it after a miss, and
	 * onActivityResult with request 1 also clears it. While it is true, scan ticks start nothing.
	 */
	boolean scanning = false;
	
	private Timer focusTimer;
	private TimerTask focusTask;
	private Timer scanTimer; 
	private TimerTask scanTask;
	
	int previewWidth;
	int previewHeight;
	private int	displayRotation;
	public byte[]					scanBuffer;
	public byte[] spareBuffer;
	/**
	 * Holds the latest frame from the one-shot callback. It is null until the first frame arrives
	 * and again after the surface is destroyed.
	 */
	public byte[] previewData;

	/**
	 * Created while the activity object is built on the main thread, so timer and scan-thread
	 * messages are handled on the main looper.
	 */
	Handler handler = new PreviewHandler(this);
	
	private int viewWidth;
	private int viewHeight;


	/**
	 * Limits this activity instance to a single tip dialog.
	 */
	private boolean dialogShown = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.camerascan);
		// Must run before the surface callbacks, because they use cameraId and the view size it
		// sets.
		setupPreviewLayout();
		initViews();

		previewCallback = this;
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);

		// This only shows a warning; the surface callbacks still try to open the camera.
		if (!hasCameraPermission()) {
			showTipDialog(AppConfig.getConfigTips("camera_permission_tips", R.string.camera_permission_type1_tips));
		}
	}

	private void initViews() {

		((TextView)findViewById(R.id.titlebar_name)).setText(getString(R.string.camera_tv_device_tips));
		Button back = (Button) findViewById(R.id.titlebar_return);
		back.setOnClickListener(new BackClickListener(this));
	}


	private void setupPreviewLayout() {
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		viewWidth = dm.widthPixels;
		viewHeight = dm.heightPixels - DisplayUtils.dpToPx(this, 60.0F);

		surfaceView = (SurfaceView) findViewById(R.id.surfaceview_preview);

		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.camera_layout);
		overlayView = new ScanFrameView(this, viewWidth, viewHeight);
		overlayView.invalidate();
		relativeLayout.addView(overlayView);

		// 2: 后置摄像头
		cameraId = CameraUtils.getCameraIdByFacing(2);
		displayRotation = 0;
		scanBuffer = null;
		spareBuffer = null;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Only stores the frame and returns at once; ScanFrameTask picks it up later. Each arming
		// of the one-shot callback delivers a single frame.
		previewData = data;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Opens the camera here if surfaceCreated did not. A failure shows a tip dialog chosen by
		// classifyError; unknown failures show none.
		if(camera == null){
			try {
				camera = Camera.open();
				camera.setPreviewDisplay(holder);
			} catch (Throwable e) {
				int errorType = classifyError(e);
				if(errorType == 1){
					showTipDialog(AppConfig.getConfigTips("camera_permission_type1_tips", R.string.camera_permission_type1_tips));
				}
				else if(errorType == 2){
					showTipDialog(AppConfig.getConfigTips("camera_permission_type2_tips", R.string.camera_permission_type2_tips));
				}
			}
		}
		if (camera != null){
			// This block runs on every surface change. Rotation, preview size, scanner setup and
			// both timers are all redone each time, and each start method cancels its previous
			// timer first.
			displayRotation = CameraUtils.getDisplayOrientation(this, cameraId, camera);
			camera.setDisplayOrientation(displayRotation);
			cameraParameters = camera.getParameters();

			List<Camera.Size> sizeList = cameraParameters.getSupportedPreviewSizes();
			previewWidth = sizeList.get(0).width;
			previewHeight = sizeList.get(0).height;
			// Keeps the supported size whose width/height ratio is closest to the view's
			// height/width; because of >=, ties go to the later entry. For example, a 1080x1860
			// view targets 1.722: 1920x1080 (1.778, off by 0.056) beats 1280x960 (1.333, off by
			// 0.389).
			for (int i = 1; i < sizeList.size(); i++) {
				if(Math.abs((double) previewWidth/(double)previewHeight - (double)viewHeight/(double)viewWidth)
						>= 	Math.abs((double)sizeList.get(i).width/(double)sizeList.get(i).height - (double)viewHeight/(double)viewWidth)) {
					previewWidth = sizeList.get(i).width;
					previewHeight =sizeList.get(i).height;
				}
			}
			cameraParameters.setPreviewSize(previewWidth, previewHeight);
			// NV21 matches the width*height*3/2 crop buffer size that QrScanTask allocates.
			cameraParameters.setPreviewFormat(ImageFormat.NV21);
			
			if (CameraUtils.supportsAutoFocus(cameraParameters)){
				cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}

            // The native scanner is set up on each surface change and released only in onDestroy.
            QbarNative.Init(2, 0,0, "ANY", "UTF-8");

			int[] fmts = new int[1];
			fmts[0] = 2;
			QbarNative.SetReaders(fmts, fmts.length);

			QbarNative.GetVersion();
			
			camera.setParameters(cameraParameters);
            // Arms a single frame. PreviewHandler re-arms it after each failed scan, so frames are
            // captured no faster than scans finish.
            camera.setOneShotPreviewCallback(previewCallback);
            
			try {
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			camera.startPreview();

			startFocusTimer();
			startScanTimer();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if(camera == null){
				camera = Camera.open();
			}
			try {
				camera.setPreviewDisplay(holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
			int errorType = classifyError(e);
			if(errorType == 1){
				showTipDialog(AppConfig.getConfigTips("camera_permission_type1_tips", R.string.camera_permission_type1_tips));
			}
			else if(errorType == 2){
				showTipDialog(AppConfig.getConfigTips("camera_permission_type2_tips", R.string.camera_permission_type2_tips));
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Each release step swallows its own errors, so teardown always goes on to reset the
		// fields and timers.
		if(camera != null) {
			try {
				camera.setPreviewCallback(null);
				camera.stopPreview();
			} catch (Throwable e) {
			}
			try {
				camera.release();
			} catch (Throwable e) {
			}
		}
		camera = null;
		// Drops pending focus and scan messages so that none of them reach the released camera.
		handler.removeCallbacksAndMessages(null);
		if (previewCallback != null) {
			// previewCallback is this activity, so this call only clears previewData.
			previewCallback.onPreviewFrame(null, null);
		}
		previewData = null;
		if (focusTimer != null) {
			focusTimer.cancel();
		}
		focusTimer = null;
		if (focusTask != null) {
			focusTask.cancel();
		}
		focusTask = null;
		if (scanTask != null) {
			scanTimer.cancel();
		}
		scanTimer = null;
		if (scanTask != null) {
			scanTask.cancel();
		}
		scanTask = null;
	}

	@Override
	protected void onDestroy() {
		// Releases the native scanner once the activity itself is destroyed.
		QbarNative.Release();
		super.onDestroy();
	}

	final void triggerAutoFocus(){
		if (camera != null) camera.autoFocus(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 clears scanning, so the next scan tick can start a new task.
		if(requestCode == 1){
			scanning = false;
		}
	}

	private void startFocusTimer(){
		if (focusTimer != null) {
			focusTimer.cancel();
		}
		focusTimer = new Timer(false);
		focusTask = new AutoFocusTask(this);
		// First focus after 100 ms, then every 2500 ms, on a non-daemon timer thread.
		focusTimer.schedule(focusTask, 100, 2500);
	}
	
	private void startScanTimer(){
		if (scanTimer != null) {
			scanTimer.cancel();
		}
		scanTimer = new Timer(false);
		scanTask = new ScanFrameTask(this);
		// First scan tick after 800 ms, then every 200 ms. A tick does nothing while scanning is
		// set.
		scanTimer.schedule(scanTask, 800, 200);
	}

	/**
	 * Checks the permission on the application context rather than on the activity.
	 */
	private boolean hasCameraPermission() {
		int ret = 0;
		try {
			ret = QQLiveApplication.getAppContext().checkCallingOrSelfPermission(
					"android.permission.CAMERA");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Sorts camera-open failures by message text: 1 for the camera-service connect failure, 2 for
	 * the camera-info failure, and 0 for anything else or a null message. Type 0 shows no dialog.
	 */
	private int classifyError(Throwable t){//Fail to connect to camera service
		if(t == null)
			return 0;
		String msg = t.getMessage();
		if(msg == null)
			return 0;

		if(msg.indexOf("Fail to connect to camera service") >= 0){
			return 1;
		}
		else if(msg.indexOf("Fail to get camera info") >= 0){
			return 2;
		}
		return 0;
	}

	private void showTipDialog(String title){
		// dialogShown is set on every call, so later errors never stack a second dialog. The OK
		// button finishes the activity.
		if (!dialogShown) {
			new CustomDialogBuilder(this)
					.setMessage(title)
					.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new ExitDialogListener(this))
					.create().show();

		}
		dialogShown = true;
	}
	
}
