package com.tencent.qqlive.fancircle.loader;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.component.login.GUIDManager;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader;
import com.tencent.qqlive.fancircle.entity.IdNamePO;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.ona.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends device and login token data, and returns the unread count from the response as the name of
 * an IdNamePO
 */
public class LoginInfoLoader extends BaseFanCircleLoader
{
  public LoginInfoLoader(Context context, LoaderListener listener)
  {
    super(context, listener);
    setLoaderMode(RemoteDataLoader.LoaderMode.MODE_REMOTE_ONLY);
  }

  // Login type 2 sends "type" 0, login type 1 sends "type" 1
  @Override
  protected String buildParams(JSONObject params)
    throws JSONException
  {
    // Stays empty when logged out or for other login types, so g_tk is then sent empty and no type
    // field is sent
    String gtk = "";
    if (LoginManager.getInstance().isLoggedIn())
    {
      if ((LoginManager.getInstance().getLoginType() == 2) && (LoginManager.getInstance().getQQAccountInfo() != null))
      {
        // The key is used when present, and the token only when the key is empty
        if (!TextUtils.isEmpty(LoginManager.getInstance().getQQAccountInfo().getSKey()))
          gtk = PictureUtil.calcGtk(LoginManager.getInstance().getQQAccountInfo().getSKey());
        else
          gtk = PictureUtil.calcGtk(LoginManager.getInstance().getQQAccountInfo().getLsKey());
        params.put("type", "0");
      }
      else if ((LoginManager.getInstance().getLoginType() == 1) && (LoginManager.getInstance().getWxAccountInfo() != null))
      {
        gtk = PictureUtil.calcGtk(LoginManager.getInstance().getWxAccountInfo().getAccessToken());
        params.put("type", "1");
      }
    }
    // The same GUID fills devid, guid and tokenid
    params.put("devid", GUIDManager.getInstance().getGuid());
    params.put("guid", GUIDManager.getInstance().getGuid());
    params.put("tokenid", GUIDManager.getInstance().getGuid());
    params.put("g_tk", gtk);
    return null;
  }

  @Override
  public Object parseResponse(String json)
    throws JSONException
  {
    return parseUnreadCount(json);
  }

  @Override
  protected String getRequestUrl()
  {
    return "https://bar.example/client/loginCall/login";
  }

  /**
   * id holds the response code and name holds the unread count as a string
   */
  public IdNamePO parseUnreadCount(String json)
    throws JSONException
  {
    IdNamePO result = new IdNamePO();
    JSONObject root = new JSONObject(json);
    result.setId(root.optInt("code"));
    JSONObject data = root.optJSONObject("data");
    result.setName(data.optString("unreadNumApi"));
    AppLog.verbose("------", result.getName());
    return result;
  }
}
