/*
 * Static helpers for the legacy android.hardware.Camera API. They pick a camera index by facing,
 * compute the preview rotation that matches the current screen rotation, and test for plain
 * auto-focus support. The scan screen uses them in that order: it picks the back camera while
 * laying out, then sets the display orientation and focus mode once the preview surface is ready.
 */
package com.tencent.qqlive.project.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import com.tencent.qqlive.ona.utils.AppLog;

import java.util.List;

public class CameraUtils {

	// facing: 2 后置摄像头，1 前置摄像头
	public static int getCameraIdByFacing(final int facing){
		// Walks the camera indices in order and returns the first one whose facing matches. It
		// falls back to index 0 when nothing matches, when facing is neither 1 nor 2, or when a
		// lookup throws.
		try {
			final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			if(facing == 2){
				final int numberOfCameras = Camera.getNumberOfCameras();
				for(int i = 0; i < numberOfCameras; i++){
					Camera.getCameraInfo(i, cameraInfo);
					if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK){
						return i;
					}
				}
				return 0;
			}
			else if(facing == 1) {
				final int numberOfCameras = Camera.getNumberOfCameras();
				for(int i = 0; i < numberOfCameras; i++){
					Camera.getCameraInfo(i, cameraInfo);
					if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
						return i;
					}
				}
				return 0;
			}
			else{
				return 0;
			}
		} catch (Exception e) {
			AppLog.logException("CameraUtil", e);
		}
		return 0;
	}
	
	public static int getDisplayOrientation(Activity activity, int cameraId, Camera camera){
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		// A rotation value outside the four cases leaves degrees at 0.
		int degrees = 0;
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()){
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
		}
		int result;
		// A front camera's image is mirrored, so the sum is negated modulo 360. For example,
		// sensor 270 with the screen at 0 gives (270+0)%360=270, then (360-270)%360=90. For a back
		// camera, sensor 90 with the screen at 90 gives (90-90+360)%360=0.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		return result;
	}
	
	/** Whether the Camera has auto-focus capabilities. */
	public static boolean supportsAutoFocus(Camera.Parameters cameraParameters) {
		// Only FOCUS_MODE_AUTO makes this true; other focus modes such as continuous ones are not
		// matched.
		List<String> focusModes = cameraParameters.getSupportedFocusModes();
		for(int i = 0; i < focusModes.size(); ++i){
			if(focusModes.get(i).equals(Camera.Parameters.FOCUS_MODE_AUTO)){
				return true;
			}
		}
		return false;
	}

}
