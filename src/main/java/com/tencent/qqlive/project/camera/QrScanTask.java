/*
 * Decodes one camera preview frame off the main thread. The native QbarNative library crops a
 * centred square from the frame into a shared static buffer. The first cropWidth*cropHeight bytes
 * are then copied into a second buffer, and the native scanner runs on that buffer. The outcome
 * goes back to the caller's Handler as message what=1 with arg1 set to the scan result. On result
 * 1 the message also carries a Bundle holding the decoded "dataType" and "dataInfo" strings.
 */
package com.tencent.qqlive.project.camera;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.qbar.QbarNative;

public class QrScanTask implements Runnable {
	public Handler    handler;
	private int imageWidth;
	private int imageHeight;
	public byte[]	  imageData;
	/**
	 * These two buffers are static, so every task shares them; a buffer is reallocated only when
	 * the crop size changes. Callers run one task at a time through CameraActivity's scanning
	 * flag.
	 */
	public static byte[]		  cropBuffer	= null;
	public static byte[]		  grayBuffer	= null;
	public Bundle				  resultBundle;
	public int					  cropWidth;		  // 裁剪区域宽度
	public int					  cropHeight;	  // 裁剪区域高度
	public byte[]				  workBuffer;
	public byte[]				  outBuffer;
	public int[]				  outSize;

	public QrScanTask(Handler handler, byte[] data, int width, int height) {
		this.handler = handler;
		this.imageWidth = width;
		this.imageHeight = height;
		this.imageData = data;
		this.resultBundle = new Bundle();

		// Both sides come from the frame height, which makes the crop square. For example, a
		// 1280x720 frame gives a 432x432 crop, so cropBuffer holds 432*432*3/2=279936 bytes and
		// grayBuffer holds 186624.
		this.cropWidth = (int) (this.imageHeight * 0.6);
		this.cropHeight = (int) (this.imageHeight * 0.6);

		if(null == cropBuffer || cropBuffer.length != (this.cropWidth * this.cropHeight * 3 / 2))
			cropBuffer = new byte[this.cropWidth * this.cropHeight * 3 / 2];
		if(null == grayBuffer || grayBuffer.length != (this.cropWidth * this.cropHeight))
			grayBuffer = new byte[this.cropWidth * this.cropHeight];

		this.workBuffer = new byte[256 * 8];
		this.outBuffer = new byte[256 * 8];
		this.outSize = new int[2];
	}

	@Override
	public void run() {

		// -20 is the most favourable thread priority, so the decode competes strongly against
		// other threads.
		android.os.Process.setThreadPriority(-20);

		int result = 0;
		int[] locator = new int[2];

		// The origin centres the square horizontally (shifted one pixel right) and vertically. For
		// example, 1280x720 with a 432 crop starts at x=(1280-432)/2+1=425 and y=(720-432)/2=144.
		QbarNative.a(cropBuffer, locator, this.imageData, this.imageWidth, this.imageHeight,
				(this.imageWidth - this.cropWidth) / 2 + 1, (this.imageHeight - this.cropWidth) / 2, this.cropWidth,
				this.cropWidth, 90, 0);

		System.arraycopy(cropBuffer, 0, grayBuffer, 0, grayBuffer.length);
		long startTime = System.currentTimeMillis();

		// Result 1 means a code was found. Any other value is sent as a plain status, and
		// PreviewHandler treats 0 as a miss and re-arms the camera.
		result = QbarNative.ScanImage(grayBuffer, this.cropWidth, this.cropWidth, 0);

		Log.v("TAG", "width:" + this.cropWidth + ",height:" + this.cropWidth);
		Log.v("TAG", "video detect time:" + (System.currentTimeMillis() - startTime));

		if (result == 1) {
			Point[] pt = new Point[10];
			for (int i = 0; i < pt.length; i++)
				pt[i] = new Point();
			
			StringBuilder dataType = new StringBuilder();
			StringBuilder dataInfo = new StringBuilder();
			// The native call fills both builders, and their text goes into the bundle keys that
			// PreviewHandler forwards to the result intent.
			QbarNative.a(dataType, dataInfo);

			resultBundle.putString("dataType", dataType.toString());
			resultBundle.putString("dataInfo", dataInfo.toString());

			sendResult(result, resultBundle);
		} else				{
			sendStatus(result);
		}
	}

	/**
	 * Both senders use what=1 so that PreviewHandler handles them in the same branch; only
	 * sendResult attaches data.
	 */
	public void sendStatus(int result) {
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = result;
		handler.sendMessage(msg);
	}

	public void sendResult(int result, Bundle bundle) {
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = result;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
