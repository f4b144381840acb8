/*
 * Resolves a comment's image to a URL on a worker thread and reports the outcome on its
 * PendingTask. A request url that starts with http: or https: is used as is. Any other url is read
 * as a local file path and posted as a multipart form with a _method=put field, the file, and
 * login fields from addLoginParams, whose g_tk value comes from calcGtk. On success the uploaded
 * picture array's text is written into the PostCommentRequest held as the task's first response,
 * and the task is then completed with result code 0 or -890.
 */
package com.tencent.qqlive.ona.model;

import android.text.TextUtils;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.account.QQAccount;
import com.tencent.qqlive.component.login.account.WXUserAccount;
import com.tencent.qqlive.http.multipart.FormFilePart;
import com.tencent.qqlive.http.multipart.FormPart;
import com.tencent.qqlive.http.multipart.FormStringPart;
import com.tencent.qqlive.http.multipart.MultipartEntity;
import com.tencent.qqlive.ona.manager.PendingTask;
import com.tencent.qqlive.ona.protocol.HttpClientFactory;
import com.tencent.qqlive.ona.protocol.jce.CircleUploadSingleImageRequest;
import com.tencent.qqlive.ona.protocol.jce.PostCommentRequest;
import com.tencent.qqlive.ona.utils.AppLog;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class CommentImageUploader implements Runnable {

	/**
	 * Completed at the end of run(); its first response entry receives the image URL.
	 */
	final PendingTask task;
	final CircleUploadSingleImageRequest request;
	final CommentTaskListener owner;

	CommentImageUploader(CommentTaskListener owner,
			CircleUploadSingleImageRequest request, PendingTask task) {
		this.owner = owner;
		this.request = request;
		this.task = task;
	}

	@Override
	public void run() {

		// Stays null unless a remote URL is given or the upload returns a non-empty picture array;
		// null or empty text leads to result code -890 below.
		String imgUrl = null;
		// Lowercased copy used only for the scheme test, so HTTP: or Https: also count as remote,
		// while the original url is what gets stored.
		String tmp = request.url.toLowerCase();
		if (tmp.startsWith("http:") || tmp.startsWith("https:")) {
			imgUrl = request.url;
		} else {
			try {
				// This local request shadows the field, so the file path below has to be read as
				// this.request.url.
				HttpPost request = new HttpPost("https://upload.media-host.example//image/upload");
				HttpClient httpClient = HttpClientFactory.createHttpClient();

				ArrayList<FormPart> parts = new ArrayList<FormPart>();
				// Login fields are added before the other parts; for QQ login this call also sets
				// a Cookie header on the request.
				addLoginParams(parts, request);
				FormStringPart method = new FormStringPart("_method",
						"put");
				parts.add(method);
				FormFilePart byteImg = new FormFilePart("picture",
						new File(this.request.url));
				parts.add(byteImg);

				request.setEntity(new MultipartEntity(parts
						.toArray(new FormPart[parts.size()])));
				HttpResponse response = httpClient.execute(request);

				// Non-200 responses leave imgUrl null without reading the body.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String entityText = EntityUtils.toString(
							response.getEntity(), HTTP.UTF_8);
					JSONObject json = new JSONObject(entityText);
					// A missing errCode reads as -1, so only an explicit 0 counts as success.
					int errCode = json.optInt("errCode", -1);

					if (errCode == 0) {
						JSONObject data = json.optJSONObject("data");
						if (data != null) {
							JSONArray pictures = data.optJSONArray("picture");
							if (pictures != null && pictures.length() > 0) {
								// The whole JSON array's text is stored, not one element, so a
								// single picture still yields the text of a one-element array.
								imgUrl = pictures.toString();
							}
						}
					}
				}
			} catch (Exception e) {
				// Any failure while building, sending or parsing is only logged and ends like an
				// empty result, with code -890.
				AppLog.logException("PostCommentModel", e);
			}
		}
		int resultCode = 0;

		if (TextUtils.isEmpty(imgUrl)) {
			resultCode = -890;
		}else{
			if(resultCode == 0){
				// With no responses the result stays 0 but finished is not set.
				if(task.responses.size() > 0){
					if(task.responses.get(0).response instanceof PostCommentRequest){
						((PostCommentRequest)task.responses.get(0).response).imageUrl = imgUrl;
						task.finished = true;
					}else{
						// Any other response type gets no URL; only its value is logged.
						AppLog.info("PostCommentModel", "subTask[0].class=" + task.responses.get(0).response);
					}
				}
			}
		}
		task.resultCode = resultCode;
		task.complete();
	}

	 /**
	  * Adds login fields according to getLoginType(). Type 1 reads the WeChat account and adds
	  * five fields only when both openId and accessToken are non-empty, with g_tk hashed from the
	  * access token. Type 2 reads the QQ account, puts uin, skey and lskey in a Cookie header and
	  * adds logintype 0 with g_tk hashed from skey. Any other type, or a null account, adds
	  * nothing.
	  */
	 private void addLoginParams(ArrayList<FormPart> parts, HttpRequestBase request)
	    {
	        if (LoginManager.getInstance().getLoginType() == 1)
	        {
	            WXUserAccount wxAccount = LoginManager.getInstance().getWxAccountInfo();
	            if (wxAccount != null)
	            {
	                String openId = wxAccount.getOpenId();
	                String accessToken = wxAccount.getAccessToken();
	                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken))
	                {
	                    parts.add(new FormStringPart("logintype", "1"));
	                    parts.add(new FormStringPart("openid", openId));
	                    parts.add(new FormStringPart("access_token", accessToken));
	                    parts.add(new FormStringPart("appid", "YOUR_WECHAT_APP_ID"));
	                    parts.add(new FormStringPart("g_tk", calcGtk(accessToken)));
	                }
	            }
	        }
	        else if (LoginManager.getInstance().getLoginType() == 2)
	        {
	            QQAccount qqAccount = LoginManager.getInstance().getQQAccountInfo();
	            if (qqAccount != null)
	            {
	                String uin = qqAccount.getUin();
	                String skey = qqAccount.getSKey();
	                // uin gets an o prefix in the cookie; skey and lskey go in as they are, and a
	                // null value would appear as the text null.
	                request.setHeader("Cookie", String.format("uin=o%s;skey=%s;lskey=%s",
	                        uin, skey, qqAccount.getLsKey()));
	                parts.add(new FormStringPart("logintype", "0"));
	                parts.add(new FormStringPart("g_tk", calcGtk(skey)));
	            }
	        }
	    }
	 
	    /**
	     * Hashes a token into a non-negative decimal string. Starting from 2013, each char c gives
	     * hash = hash + ((hash << 5) & 0x7FFFFFFF) + c, with int overflow wrapping, and the result
	     * is masked to 31 bits. For the token "a": 2013 + 64416 + 97 = 66526, returned as "66526";
	     * an empty token returns "2013".
	     */
	    private String calcGtk(String token)
	    {
	        int hash = 2013;
	        int len = token.length();
	        for (int i = 0; i < len; i++)
	        {
	            hash += (hash << 5 & 2147483647) + token.charAt(i);
	        }
	        return String.valueOf(hash & 2147483647);
	    }
}
