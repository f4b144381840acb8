/*
 * Adds file upload to the injected chrome client. The three openFileChooser overloads differ only
 * in the arguments they accept; each ignores acceptType and capture and passes just the callback
 * to FileChooserHelper. With no helper set, a call does nothing, and nothing here invokes the
 * page's callback.
 */
package com.tencent.qqlive.jsapi.webclient.mtt;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.tencent.qqlive.jsapi.acitvity.FileChooserHelper;
import com.tencent.qqlive.jsapi.api.JsApiInterface;

/**
 * 拦截js调用和支持上传图片功能的IChromeClient
 *
 */
public class MttFileUploadInjectedChromeClient extends MttInjectedChromeClient {
	protected Activity activity;
	protected FileChooserHelper uploadHandler;
	
	public MttFileUploadInjectedChromeClient(Activity activity, String jsApiRootName, JsApiInterface jsApiInterface, FileChooserHelper uploadHandler) {
		super(activity, jsApiRootName, jsApiInterface);
		this.activity = activity;
		this.uploadHandler = uploadHandler;
	}

	public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType,
			String capture) {
		if(uploadHandler != null) {
			uploadHandler.openFileChooser(uploadFile);
		}
	}

	public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
		if(uploadHandler != null) {
			uploadHandler.openFileChooser(uploadFile);
		}
	}

	public void openFileChooser(ValueCallback<Uri> uploadFile) {
		if(uploadHandler != null) {
			uploadHandler.openFileChooser(uploadFile);
		}
	}

	
	/**
	 * Lets the helper be replaced after construction; setting null turns every openFileChooser
	 * call into a no-op.
	 */
	public void setUploadHandler(FileChooserHelper uploadHandler) {
		this.uploadHandler = uploadHandler;
	}
}
