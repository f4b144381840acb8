/*
 * Adds file-upload support to the bridge-injecting chrome client. Each openFileChooser overload
 * forwards only the upload callback to the current FileChooserHelper, whatever accept type or
 * capture hint it receives, and does nothing while that helper is null. The helper can come from
 * the constructor or be swapped later through setUploadHandler.
 */
package com.tencent.qqlive.jsapi.webclient.sys;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.tencent.qqlive.jsapi.acitvity.FileChooserHelper;
import com.tencent.qqlive.jsapi.api.JsApiInterface;

public class FileUploadInjectedChromeClient extends InjectedChromeClient {

	/**
	 * Same activity as the context passed to the superclass, kept with its Activity type.
	 */
	protected Activity activity;
	protected FileChooserHelper uploadHandler;

	public FileUploadInjectedChromeClient(Activity context, String bridgeObjectName, JsApiInterface jsApi, FileChooserHelper uploadHandler) {
		super(context, bridgeObjectName, jsApi);
		this.activity = context;
		this.uploadHandler = uploadHandler;
	}

	public void openFileChooser(ValueCallback<Uri> uploadFile) {
		if (uploadHandler != null) {
			uploadHandler.openFileChooser(uploadFile);
		}
	}

	/**
	 * acceptType is dropped, so every chooser request is handled the same way.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
		if (uploadHandler != null) {
			uploadHandler.openFileChooser(uploadFile);
		}
	}

	@Override
	public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
		if (uploadHandler != null) {
			uploadHandler.openFileChooser(uploadFile);
		}
	}

	/**
	 * Takes effect for the next chooser request; passing null turns later requests into no-ops.
	 */
	public void setUploadHandler(FileChooserHelper uploadHandler) {
		this.uploadHandler = uploadHandler;
	}
}
