/*
 * Sends one property payment request at a time and passes its result to the listeners of the
 * inherited load model. pay builds a PropertyPayRequest from its arguments and the login type,
 * marks the model busy through pendingRequestId and hands the request to ProtocolManager with this
 * object as callback. onResult clears the busy mark and reports a code through notifyLoadFinish,
 * so a new pay call is accepted only after the previous one has answered.
 */
package com.tencent.qqlive.ona.property.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.property.PropertyConstants;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolManager.AutoFlag;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.ProductItem;
import com.tencent.qqlive.ona.protocol.jce.PropertyPayRequest;
import com.tencent.qqlive.ona.protocol.jce.PropertyPayResponse;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;

public class PropertyPayModel extends DelayedLoadModel implements ResultCallback {
	/**
	 * -1 means no request is outstanding; any other value makes pay refuse until onResult resets
	 * it.
	 */
	private int pendingRequestId = -1;
	private static PropertyPayModel instance;

	private PropertyPayModel() {
	}

	public static PropertyPayModel getInstance() {
		if (instance == null) {
			synchronized (PropertyPayModel.class) {
				if (instance == null) {
					instance = new PropertyPayModel();
				}
			}
		}
		return instance;
	}

	public boolean pay(String strActivityId,
					   int iProductType,
					   ArrayList<ProductItem> vecProduct,
					   int iSceneSubType,
					   String strRef) {
		// Stays false for an empty activity id or while a request is outstanding, so true means a
		// request was dispatched.
		boolean paying = false;
		if (!TextUtils.isEmpty(strActivityId)) {
			AppLog.info("PropertyPayModel", "pay");
			if (AppLog.isFileLogEnabled()) {
				StackTraceElement[] traces = Thread.currentThread().getStackTrace();
				for (StackTraceElement st : traces) {
					AppLog.info("PropertyPayModel", st.toString());
				}
			}
			synchronized (this) {
				if (pendingRequestId == -1) {
					pendingRequestId = ProtocolManager.nextRequestId();
					PropertyPayRequest request = new PropertyPayRequest();
					// Login type 2 selects PropertyConstants.qqPf; any other type uses wxPf.
					if (LoginManager.getInstance().getLoginType() == 2)
						request.strPf = PropertyConstants.qqPf;
					else
						request.strPf = PropertyConstants.wxPf;
					request.iSceneType = 100001;
					request.iSceneSubType = iSceneSubType;
					request.strActivityId = strActivityId;
					request.iProductType = iProductType;
					request.vecProduct = vecProduct;
					request.strRef = strRef;
					ProtocolManager.getInstance().sendWithRetries(pendingRequestId, -1, ProtocolManager.AutoFlag.Unknown, request, PropertyPayModel.this, 11001);
					paying = true;
				}
			}
		}
		return paying;
	}

	@Override
	public void onResult(int reqId, int errCode, JceStruct request, JceStruct response) {
		// Cleared before the result is inspected and whatever reqId arrives, so a failed or
		// malformed reply still frees the model for the next pay.
		pendingRequestId = -1;
		// A transport failure or another response type reports the transport errCode; errCode 0
		// with a null response is reported as 0.
		if (errCode == 0 && response != null && response instanceof PropertyPayResponse) {
			PropertyPayResponse propertyPayResponse = (PropertyPayResponse) response;
			// Code 102 also refreshes the current login; every branch reports the server code with
			// the same flags.
			if (propertyPayResponse.errCode == 102) {
				LoginManager.getInstance().refreshCurrentLogin();
				notifyLoadFinish(PropertyPayModel.this, propertyPayResponse.errCode, true, false);
			} else if (propertyPayResponse.errCode != 0) {
				notifyLoadFinish(PropertyPayModel.this, propertyPayResponse.errCode, true, false);
			} else {
				notifyLoadFinish(PropertyPayModel.this, propertyPayResponse.errCode, true, false);
			}
		} else {
			notifyLoadFinish(PropertyPayModel.this, errCode, true, false);
		}
	}
}
