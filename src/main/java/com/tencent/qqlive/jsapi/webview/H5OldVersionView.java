/*
 * Web view whose bridge API is an OldVersionJsApi. createJsApi is called from the base constructor
 * and builds the API once with the activity and manager, caching it. setOnWebInterfaceListener
 * hands an outside listener to that same instance.
 */
package com.tencent.qqlive.jsapi.webview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qqlive.jsapi.api.JsApiInterface;
import com.tencent.qqlive.jsapi.api.OldVersionJsApi;
import com.tencent.qqlive.ona.web.OutWebInterfaceListener;

public class H5OldVersionView extends H5BaseView {
	private OldVersionJsApi oldVersionJsApi;

	public H5OldVersionView(Context context) {
		super(context);
	}
	
	public H5OldVersionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public H5OldVersionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected JsApiInterface createJsApi() {
		if (oldVersionJsApi == null) {
			// webViewWrapper is already set here, because setupWebView creates it before calling
			// createJsApi.
			oldVersionJsApi = new OldVersionJsApi((Activity) getContext(), webViewWrapper);
		}
		return oldVersionJsApi;
	}

	public void setOnWebInterfaceListener(OutWebInterfaceListener webInterface) {
		if (oldVersionJsApi == null) {
			// Builds the API only if it is still missing; otherwise the cached instance is reused.
			oldVersionJsApi = (OldVersionJsApi) createJsApi();
		}
		oldVersionJsApi.setOnWebInterfaceListenerForOutweb(webInterface);
	}
}
