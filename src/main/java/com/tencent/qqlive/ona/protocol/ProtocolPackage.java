/*
 * Turns outgoing requests into JCE bytes and incoming bytes back into JCE structures, always with
 * utf-8 string encoding. A request command pairs a head with the serialized request body. The head
 * carries the ids, device and network description, login tokens and the current page log state. A
 * response struct is found by swapping the request class's "Request" suffix for "Response". The
 * same serialization also backs file caching, and a reflective reader pulls errCode out of any
 * response object.
 */
package com.tencent.qqlive.ona.protocol;

import android.text.TextUtils;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.GUIDManager;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.account.QQAccount;
import com.tencent.qqlive.component.login.account.WXUserAccount;
import com.tencent.qqlive.ona.appconfig.ChannelManager;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.protocol.jce.LogReport;
import com.tencent.qqlive.ona.protocol.jce.LoginToken;
import com.tencent.qqlive.ona.protocol.jce.QQVideoJCECmd;
import com.tencent.qqlive.ona.protocol.jce.QUA;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.qqlive.ona.protocol.jce.RequestHead;
import com.tencent.qqlive.ona.protocol.jce.ResponseCommand;
import com.tencent.qqlive.ona.utils.DeviceUtils;
import com.tencent.qqlive.ona.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Packs and unpacks the JCE request and response structures of the server protocol
 */
public class ProtocolPackage {

	/**
	 * Set on every JCE input and output stream here, so cached files and network data decode with
	 * the same encoding.
	 */
	public static final String ServerEncoding = "utf-8";

	public static final int Platform_Android = 3;

	public static final int Platform_Oppo = 11001;

	public static final String TokenAppID_WX = "WX_APP_ID_PLACEHOLDER";
	public static final String TokenAppID_QQ = "QQ_APP_ID_PLACEHOLDER";

	public static final byte TokenKeyType_SKEY = 1;

	public static final byte TokenKeyType_LSKEY = 7;

	public static final byte TokenKeyType_WX = 100;

	public static final byte TokenKeyType_Circle = 9;

	/**
	 * Caches the screen density; 0 means not yet read, so a failed or zero read is tried again on
	 * the next createQUA call.
	 */
	private static int dpi = 0;

	public ProtocolPackage() {
	}

	/**
	 * A null body gives null instead of a command, and the body is serialized on its own before
	 * being placed beside the head.
	 */
	public static RequestCommand packageRequest(int commandId, int requestId, JceStruct o, int isAuto, int platform) {
		if (o == null)
			return null;
		RequestCommand commond = new RequestCommand();
		commond.head = createRepHead(commandId, requestId, isAuto, platform);
		commond.body = jceStructToUTF8Byte(o);
		return commond;
	}

	/**
	 * Serializes the whole command, head and body bytes together, into the bytes sent as the
	 * request payload.
	 */
	public static byte[] buildPostData(RequestCommand data) {
		return data == null ? null : jceStructToUTF8Byte(data);
	}

	public static ResponseCommand unpackageResponse(byte[] responseData) {
		// Anything shorter than four bytes is rejected without parsing; a parse failure also
		// yields null.
		if (responseData == null || responseData.length < 4)
			return null;
		ResponseCommand rep = new ResponseCommand();
		try {
			JceInputStream o_v = new JceInputStream(responseData);
			o_v.setServerEncoding(ServerEncoding);
			rep.readFrom(o_v);
		} catch (Exception e) {
			e.printStackTrace();
			rep = null;
		}

		return rep;
	}

	public static int getCmdId(JceStruct jceObj) {
		String reqClassName = jceObj.getClass().getSimpleName();
		// Expects the simple name to end in "Request" and strips those seven characters, so
		// "GetFooRequest" is looked up as "GetFoo"; a name with no matching command gives -1.
		QQVideoJCECmd cmdType = QQVideoJCECmd.convert(reqClassName.substring(0, reqClassName.length() - "Request".length()));
		return cmdType == null? -1 : cmdType.value();
	}

	public static JceStruct unpageageJceResponse(JceStruct jceRequest, byte[] responseData, ClassLoader responseClassLoader) {

		if (jceRequest == null || responseData == null)
			return null;

		// The response type comes from the request's class name, so each request class needs a
		// matching Response class reachable by the given loader.
		JceStruct jceResponse = createFromRequest(jceRequest, responseClassLoader);
		if (jceResponse == null)
			return null;

		try {
			JceInputStream is = new JceInputStream(responseData);
			is.setServerEncoding(ServerEncoding);
			jceResponse.readFrom(is);
		} catch (Exception e) {
			e.printStackTrace();
			jceResponse = null;
		}
		return jceResponse;
	}

	/**
	 * Returns null for a null struct; otherwise each call writes the struct into a fresh stream.
	 */
	public static byte[] jceStructToUTF8Byte(JceStruct struct) {
		if (struct == null) {
			return null;
		}
		JceOutputStream taos = new JceOutputStream();
		taos.setServerEncoding(ServerEncoding);
		struct.writeTo(taos);
		return taos.toByteArray();
	}


	private static QUA createQUA(int platform) {
		QUA qua = new QUA();
		qua.platformVersion = DeviceUtils.deviceInfo;
		qua.screenWidth = DeviceUtils.shortSide;
		qua.screenHeight = DeviceUtils.longSide;
		qua.versionCode = DeviceUtils.productId;
		// The platform value is supplied by the caller, so one head format serves both
		// Platform_Android and Platform_Oppo.
		qua.versionName = "4.3.1.9677";
		qua.platform = platform;
		qua.markerId = 1;
		qua.networkMode = NetworkUtils.getNetworkType();
		qua.imei = DeviceUtils.getImei();
		qua.imsi = DeviceUtils.getImsi();
		if (dpi == 0) {
			try {
				dpi = QQLiveApplication.getAppContext().getResources().getDisplayMetrics().densityDpi;
			} catch (Exception e) {
			}
		}
		qua.densityDpi = dpi;
		// The channel is turned into a string by concatenation, the same way createLogReport fills
		// its own channelId.
		qua.channelId = ChannelManager.getInstance().getChannel() + "";
		qua.omgId = DeviceUtils.getSessionTag();
		return qua;
	}

	/**
	 * Copies the current page state from CriticalPathLog into the head, so each request reports
	 * the page that was active when it was packed.
	 */
	private static LogReport createLogReport(int isAuto) {
		LogReport logReport = new LogReport();
		logReport.callType = CriticalPathLog.getCallType();
		logReport.from = CriticalPathLog.getFrom();
		logReport.pageId = CriticalPathLog.getPageId();
		logReport.refPageId = CriticalPathLog.getRefPageId();
		logReport.pageStep = CriticalPathLog.getPageStep();
		logReport.vid = CriticalPathLog.getVid();
		logReport.pid = CriticalPathLog.getPid();
		logReport.isAuto = isAuto;
		logReport.channelId = ChannelManager.getInstance().getChannel() + "";
		logReport.mid = CriticalPathLog.getMid();
		return logReport;
	}

	/**
	 * Rebuilds the device, token and log parts on every call, so each request reflects login and
	 * network state at send time.
	 */
	private static RequestHead createRepHead(int commandId, int requestId, int isAuto, int platform) {
		RequestHead reqHead = new RequestHead();
		reqHead.requestId = requestId;
		reqHead.cmdId = commandId;
		reqHead.appId = String.valueOf(1000005);
		reqHead.guid = GUIDManager.getInstance().getGuid();
		reqHead.qua = createQUA(platform);
		reqHead.token = createTokenList();
		reqHead.logReport = createLogReport(isAuto);
		return reqHead;
	}

	// login type 1 marks a WeChat main login, 2 a QQ main login
	private static ArrayList<LoginToken> createTokenList() {
		// Tokens are added in a fixed order: WeChat, then the vuser session, then the QQ skey,
		// then the QQ lskey; nothing logged in yields an empty list.
		ArrayList<LoginToken> list = new ArrayList<LoginToken>();
		if (LoginManager.getInstance().isWxLoggedIn()) {
			WXUserAccount wxUserAccount = LoginManager.getInstance().getWxAccountInfo();
			if (wxUserAccount != null) {
				String openId = wxUserAccount.getOpenId();
				String accessToken = wxUserAccount.getAccessToken();
				// The WeChat token is added only when both the open id and the access token are
				// non-empty.
				if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
					LoginToken token = new LoginToken();
					token.TokenAppID = TokenAppID_WX;
					token.TokenKeyType = TokenKeyType_WX;
					token.TokenUin = openId;
					token.TokenValue = accessToken.getBytes();
					token.IsMainLogin = LoginManager.getInstance().getLoginType() == 1 ? true : false;
					list.add(token);
				}
			}
		}

		if (LoginManager.getInstance().isLoggedIn()) {
			LoginToken token = new LoginToken();
			token.TokenAppID = TokenAppID_QQ;
			token.TokenKeyType = TokenKeyType_Circle;
			token.TokenUin = LoginManager.getInstance().getVuserId();
			token.TokenValue = LoginManager.getInstance().getVSessionKey().getBytes();
			// The vuser session token is never marked as the main login.
			token.IsMainLogin = false;
			list.add(token);
		}

		if (LoginManager.getInstance().isQQLoggedIn()) {
			QQAccount qqAccount = LoginManager.getInstance().getQQAccountInfo();
			if (qqAccount != null) {
				String userName = qqAccount.getUin();
				String skey = qqAccount.getSKey();
				if (!TextUtils.isEmpty(skey)) {
					LoginToken token = new LoginToken();
					token.TokenAppID = TokenAppID_QQ;
					token.TokenKeyType = TokenKeyType_SKEY;
					token.TokenUin = userName;
					token.TokenValue = skey.getBytes();
					// The skey and lskey tokens share the QQ uin and are both marked main when the
					// login type is 2; each is skipped if its key is empty.
					token.IsMainLogin = LoginManager.getInstance().getLoginType() == 2 ? true : false;
					list.add(token);
				}
				String lskey = qqAccount.getLsKey();
				if (!TextUtils.isEmpty(lskey)) {
					LoginToken token = new LoginToken();
					token.TokenAppID = TokenAppID_QQ;
					token.TokenKeyType = TokenKeyType_LSKEY;
					token.TokenUin = userName;
					token.TokenValue = lskey.getBytes();
					token.IsMainLogin = LoginManager.getInstance().getLoginType() == 2 ? true : false;
					list.add(token);
				}
			}
		}
		return list;
	}

	/**
	 * construct a JceStruct instance for the Response of the request
	 */
	private static JceStruct createFromRequest(JceStruct jceRequest, ClassLoader responseClassLoader) {

		if (jceRequest != null) {
			String reqClassName = jceRequest.getClass().getName();
			// For example, "a.b.GetFooRequest" becomes "a.b.GetFooResponse".
			String respClassName = reqClassName.substring(0, reqClassName.length() - "Request".length()) + "Response";
			Class<?> respClazz;
			try {
				if (responseClassLoader == null) {
					respClazz = Class.forName(respClassName);
				} else {
					respClazz = Class.forName(respClassName, true, responseClassLoader);
				}
				// newInstance needs an accessible no-argument constructor; a missing class or
				// failed construction prints the error and returns null.
				return (JceStruct) respClazz.newInstance();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Read a jce object from file
	 */
	public static boolean readFromCache(JceStruct jceObj, String dataFile) {
		if (jceObj == null || TextUtils.isEmpty(dataFile))
			return false;
		boolean ret = false;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// Returns true only when the file was read, was non-empty and parsed without error.
		if (FileUtil.readFileToStream(dataFile, os) && os.size() > 0) {
			try {
				JceInputStream is = new JceInputStream(os.toByteArray());
				is.setServerEncoding(ServerEncoding);
				jceObj.readFrom(is);
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (os != null)
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		return ret;
	}

	/**
	 * Write a jce object to file
	 */
	public static boolean writeToCache(JceStruct jceObj, String dataFile) {
		if (jceObj == null || TextUtils.isEmpty(dataFile))
			return false;
		boolean ret = false;
		byte[] data = jceStructToUTF8Byte(jceObj);
		// An empty serialization is not written and yields false.
		if (data != null && data.length > 0) {
			ret = FileUtil.writeFile(data, dataFile);
		}
		return ret;
	}

	/**
	 * Extract the errcode from Response
	 */
	public static int getErrCodeFromObject(Object obj) {
        if (obj != null) {
            @SuppressWarnings("rawtypes")
			Class cls = obj.getClass();
			// Only fields declared on the object's own class are scanned, not inherited ones; the
			// first field named errCode of type int or Integer supplies the value.
			Field[] fields = cls.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				fields[i].setAccessible(true);
				if (fields[i].getName().equals("errCode")
						&& (fields[i].getType().getName().equals(Integer.class.getName()) || fields[i].getType()
								.getName().equals("int"))) {
					try {
						Object value = fields[i].get(obj);
						// A null Integer, a missing field and a reflection error all give 0.
						return value == null ? 0 : ((Integer) value).intValue();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return 0;
	}
}
