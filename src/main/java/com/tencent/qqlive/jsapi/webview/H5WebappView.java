/*
 * Variant that replaces the bridge API with a WebappJsApi by overriding createJsApi, which the
 * base constructor calls. This means setupWebView never builds the parent's OldVersionJsApi.
 * setPackageId and setUiHandler forward to the cached API and do nothing while it is absent, while
 * setWebInterfaceListener builds it first if needed.
 */
package com.tencent.qqlive.jsapi.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.tencent.qqlive.jsapi.api.JsApiInterface;
import com.tencent.qqlive.jsapi.api.WebappJsApi;
import com.tencent.qqlive.ona.web.OutWebInterfaceListener;

public class H5WebappView extends H5OldVersionView {
	private WebappJsApi webappJsApi;

	public H5WebappView(Context context) {
		super(context);
	}
	
	public H5WebappView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public H5WebappView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected JsApiInterface createJsApi() {
		if (webappJsApi == null) {
			webappJsApi = new WebappJsApi((Activity) getContext(), webViewWrapper);
		}
		return webappJsApi;
	}

	/**
	 * Ignored until the API exists; it normally exists because construction creates it.
	 */
	public void setPackageId(String packageId) {
		if (webappJsApi != null) {
			webappJsApi.setPackageId(packageId);
		}
	}
	
	public void setWebInterfaceListener(OutWebInterfaceListener webInterface) {
		if (webappJsApi == null) {
			webappJsApi = (WebappJsApi) createJsApi();
		}
		webappJsApi.setOnWebInterfaceListenerForOutweb(webInterface);
	}

	public void setUiHandler(Handler outterHandler) {
		// Only the JS API receives this handler; the view's own uiHandler stays unchanged.
		if (webappJsApi != null) {
			webappJsApi.setUiHandler(outterHandler);
		}
	}

}
