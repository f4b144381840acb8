/*
 * Static helpers for the share flow, with no state besides a tail prefix and suffix that are read
 * from config once, when the class loads. The ptag builder supplies ShareManager's URL parameter.
 * The bitmap helper crops to a centred square and halves it until it is small enough, then encodes
 * JPEG. The dialog helper combines ShareDialogClickListener and ShareDialogStyler in a
 * CustomDialogBuilder. URL reading passes from getUrlParam to parseUrlParams to parseQueryString.
 */
package com.tencent.qqlive.ona.share.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.UriCodec;
import com.tencent.tvoem.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class ShareUtil{

	/**
	 * The result is "2_", the app version name, "_" and a platform suffix; for example, 106 gives
	 * 2_<version>_qq, and an unlisted platform ends with the bare underscore.
	 */
	public static String getShareTag(int platform){
		String channel = "2_" + AppUtils.getAppVersionName(QQLiveApplication.getAppContext())+"_";
		switch(platform){
		case 101:
			channel += "sina";
			break;
		case 102:
			channel += "qzone";
			break;
		case 103:
			channel += "weibo";
			break;
		case 106:
			channel += "qq";
			break;
		case 105:
			channel += "wxf";
			break;
		case 104:
			channel += "wxq";
			break;
		}

		return channel;
	
	}
	
	public static byte[] compressBitmapToJpeg(Bitmap bmp, boolean isRecycler){
		if(bmp==null||bmp.isRecycled()){
			AppLog.error("ShareUtil", "bmp is recycled");
			return null;
		}
		byte[] contentData = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Matrix mt = new Matrix();

		Bitmap squareBitmap;
		// The longer side is cropped around the centre: a 300x200 bitmap gives a 200x200 square
		// starting at x=50.
		if (bmp.getWidth() > bmp.getHeight()) {
			squareBitmap = Bitmap.createBitmap(bmp, (bmp.getWidth() - bmp.getHeight()) / 2, 0, bmp.getHeight(), bmp.getHeight(), mt, true);
		} else {
			squareBitmap = Bitmap.createBitmap(bmp, 0, (bmp.getHeight() - bmp.getWidth()) / 2, bmp.getWidth(), bmp.getWidth(), mt, true);
		}

		// width holds the byte size, row bytes times height; each pass halves both sides until the
		// size is at most 200 KB. For example, a 400x400 ARGB_8888 square is 640,000 bytes, and
		// after one pass it is 200x200 at 160,000 bytes.
		int width = squareBitmap.getRowBytes() * squareBitmap.getHeight();
		while(width > 200 * 1024){
			mt.setScale(0.5f,0.5f);
			squareBitmap = Bitmap.createBitmap(squareBitmap, 0, 0, squareBitmap.getWidth(), squareBitmap.getHeight(), mt, true);
			width = squareBitmap.getRowBytes() * squareBitmap.getHeight();
		}
		squareBitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		contentData = baos.toByteArray();

		if (isRecycler) {
			squareBitmap.recycle();
		}
		try {
			baos.close();
		} catch (Exception e) {
			AppLog.logException("ShareUtil", e);
		}
		return contentData;
	}
	
	/**
	 * The dialog is shown only when the context is an Activity that is not finishing; otherwise
	 * the method returns without showing anything.
	 */
	public static void showAuthFailDialog(int errCode, int platform, Context context, final ShareDialogCallback callback) {
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}
		} else {
			// 这里不考虑别的context类型
			return;
		}

		// Later steps override earlier ones: the generic text, then for 102 or 103 a platform text
		// formatted with a non-empty QQ token, then the network error text when offline, then the
		// generic text again for errCode from -900 to -800 inclusive.
		String errStr = AppConfig.getConfigTips("share_authentication_fail", R.string.share_authentication_fail);
		String qq = LoginManager.getInstance().getQQToken();
		// 102: QZone, 103: Tencent Weibo
		if(platform == 102) {
			if(!TextUtils.isEmpty(qq)) {
				errStr = AppConfig.getConfigTips("share_authentication_fail", R.string.share_authentication_fail_zone, qq);
			}
		} else if(platform== 103) {
			if(!TextUtils.isEmpty(qq)) {
				errStr = AppConfig.getConfigTips("share_authentication_fail", R.string.share_authentication_fail_ten_weibo, qq);
			}
		}

		if (!NetworkUtils.isNetworkAvailable()) {
			errStr = context.getResources().getString(R.string.network_error_tips);
		}
		
		if (errCode >= -900&&errCode <= -800) {
			errStr = AppConfig.getConfigTips("share_authentication_fail", R.string.share_authentication_fail);
		}
		String titleStr = AppConfig.getConfigTips("share_unopen_title", R.string.share_authentication_fail_title);
		
		// Button -1 calls callback.onCancel through ShareDialogClickListener, and
		// ShareDialogStyler resizes the icon set under -5 once the dialog is created.
		new CustomDialogBuilder(context)
				.setTitle(titleStr)
				.setMessage(errStr)
				.setButton(-1, AppConfig.getConfigTips("share_unopen_button", R.string.share_unopen_button), new ShareDialogClickListener(callback))
				.setButtonIcon(-5, R.drawable.icon_user_prompt_success, null)
				.setOnCreatedListener(new ShareDialogStyler())
				.setButtonColor(-1, R.color.orange)
				.show();
	}

	/**
	 * Returns null for an empty key, a URL without '?' or an empty query; otherwise it returns the
	 * decoded value, or null if the key is absent.
	 */
	public static String getUrlParam(String url, String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		HashMap<String, String> params = parseUrlParams(url);
		return (params != null) ? params.get(key) : null;
	}

	public static HashMap<String, String> parseUrlParams(String url) {
		if (!TextUtils.isEmpty(url)) {
			int indexOfQueryStart = url.indexOf("?");
			if (-1 != indexOfQueryStart) {
				String queryString = url.substring(indexOfQueryStart + 1);
				return parseQueryString(queryString);
			}
		}
		return null;
	}

	private static HashMap<String, String> parseQueryString(String queryString) {
		if (TextUtils.isEmpty(queryString)) {
			return null;
		}
		HashMap<String, String> resultMap = new HashMap<String, String>();
		String[] pairs = queryString.split("&");
		// A pair is skipped unless it splits into exactly two parts, and empty keys or decoded
		// values are dropped; for example, a=1&b&c=x=y&d= keeps only a. For a repeated key, the
		// last value wins.
		for (String pair : pairs) {
			String[] keyAndValue = pair.split("=");
			if (keyAndValue.length == 2) {
				String key = keyAndValue[0];
				String value = UriCodec.decodeNullSafe(keyAndValue[1]);
				if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
					resultMap.put(key, value);
				}
			}
		}
		return resultMap;
	}
	private static String tailPrefix = null;
	private static String tailSuffix = null;
			
	static {
		tailPrefix = AppConfig.getConfig("share_content_tail_prefix", "");
		tailSuffix = AppConfig.getConfig("share_content_tail_subfix","");
	}
	
	/**
	 * With no report extra and no report key, the text is the title, a space and the subtitle, and
	 * an empty title leaves a leading space. Otherwise the text is prefix#title# subtitle suffix,
	 * so title A and subtitle B give <prefix>#A# B<suffix>. A null shareData gives "".
	 */
	public static String buildShareText(ShareData shareData){
		String shareText = "";
		 
        if (shareData != null) {  
        	if(TextUtils.isEmpty(shareData.getReportExtra()) && TextUtils.isEmpty(shareData.getReportKey())) {
        		if(!TextUtils.isEmpty(shareData.getTitle())) {
        			shareText = shareText + shareData.getTitle();
        		}
        		if(!TextUtils.isEmpty(shareData.getSubtitle())) {
        			shareText = shareText + " " + shareData.getSubtitle();
        		}
        	} else {
        		if(!TextUtils.isEmpty(shareData.getTitle())) {
            		shareText = shareText + tailPrefix + "#" + shareData.getTitle() +"#";
            	}
            	if (!TextUtils.isEmpty(shareData.getSubtitle())) {
            		shareText = shareText + " " + shareData.getSubtitle() + tailSuffix;
            	} else{
            		shareText = shareText  + tailSuffix;
            	}
        	}
        	
        }
        
        return shareText;
        
	}
	
}
