package com.tencent.qqlive.fancircle.loader;

import android.content.Context;

import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader;
import com.tencent.qqlive.fancircle.entity.FanCircleDeliverTextCallbackPO;
import com.tencent.qqlive.fancircle.entity.PicturePO;
import com.tencent.qqlive.fancircle.entity.ThemePO;
import com.tencent.qqlive.fancircle.helper.FanCircleJsonParser;
import com.tencent.qqlive.fancircle.helper.FanCircleUrls;
import com.tencent.qqlive.fancircle.helper.PostUtils;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a new post or a reply, with the text and targets carried in ThemePO fields
 */
public class DeliverCommentLoader extends BaseFanCircleLoader
{
  private String clientKey;
  private int mode;
  private String pictureJson = "";
  private ArrayList<String> pictureUrls = null;
  private int replyType;
  private ThemePO theme;

  public DeliverCommentLoader(Context paramContext, LoaderListener paramLoaderListener)
  {
    super(paramContext, paramLoaderListener);
    setLoaderMode(RemoteDataLoader.LoaderMode.MODE_REMOTE_ONLY);
  }

  // mode 1 replies to a comment, any other mode publishes a post
  @Override
  protected String buildParams(JSONObject paramJSONObject)
    throws JSONException
  {
    PostUtils.putLoginParams(paramJSONObject);
    if (this.mode == 1)
    {
      // imageUrl carries the text, and the post id is sent as the parent id
      paramJSONObject.put("starid", this.theme.getStarId());
      paramJSONObject.put("format", "json");
      paramJSONObject.put("content", this.theme.getImageUrl());
      paramJSONObject.put("targetid", this.theme.getTargetId());
      paramJSONObject.put("parentid", this.theme.getPostId());
      paramJSONObject.put("clientkey", this.clientKey);
      paramJSONObject.put("picture", this.pictureJson);
      // Any replyType other than 1 is sent as 2
      if (this.replyType == 1)
      {
        paramJSONObject.put("replyType", 1);
        // Returning null keeps the default parameter key
        return null;
      }
      paramJSONObject.put("replyType", 2);
      return null;
    }
    paramJSONObject.put("starid", this.theme.getStarId());
    paramJSONObject.put("format", "json");
    // Post mode sends custom instead of targetid, parentid and replyType
    paramJSONObject.put("custom", this.theme.getLocation());
    paramJSONObject.put("content", this.theme.getImageUrl());
    paramJSONObject.put("clientkey", this.clientKey);
    paramJSONObject.put("picture", this.pictureJson);
    AppLog.error("DeliverCommentsLoader", "respondData " + this.pictureJson);
    return null;
  }

  public Object parseData(String paramString)
    throws JSONException
  {
    return parseResponse(paramString);
  }

  public void reloadData()
  {
    super.loadData();
  }

  public FanCircleDeliverTextCallbackPO parseResponse(String paramString)
    throws JSONException
  {
    // A response that is not a JSON object throws JSONException to the caller
    JSONObject localJSONObject = new JSONObject(paramString);
    AppLog.error("DeliverCommentsLoader", "respondData " + paramString);
    FanCircleDeliverTextCallbackPO localFanCircleDeliverTextCallbackPO = new FanCircleDeliverTextCallbackPO();
    localFanCircleDeliverTextCallbackPO.code = localJSONObject.optInt("code");
    // The other fields are filled only when code is 0, so callers must check code first
    if (localFanCircleDeliverTextCallbackPO.code == 0)
    {
      JSONObject localJSONObject1 = localJSONObject.optJSONObject("data");
      localFanCircleDeliverTextCallbackPO.parent = localJSONObject1.optString("parent");
      localFanCircleDeliverTextCallbackPO.commentId = localJSONObject1.optString("commentid");
      localFanCircleDeliverTextCallbackPO.time = localJSONObject1.optString("time");
      localFanCircleDeliverTextCallbackPO.setContent(localJSONObject1.optString("content"));
      localFanCircleDeliverTextCallbackPO.checkType = localJSONObject1.optString("checktype");
      localFanCircleDeliverTextCallbackPO.userId = localJSONObject1.optString("userid");
      localFanCircleDeliverTextCallbackPO.clientKey = localJSONObject1.optString("clientkey");
      localFanCircleDeliverTextCallbackPO.pictures = FanCircleJsonParser.parsePictureList(localJSONObject1.optJSONArray("picture"));
    }
    return localFanCircleDeliverTextCallbackPO;
  }

  /**
   * Stores the pictures as a JSON array string; the request reads it when sent, so call this
   * before setReplyTarget
   */
  public void setPictures(ArrayList<PicturePO> paramArrayList)
  {
    JSONArray localJSONArray = new JSONArray();
    // A null list gives an empty string
    if (paramArrayList != null)
      for (int i = 0; i < paramArrayList.size(); i++)
        try
        {
          PicturePO localPicturePO = (PicturePO)paramArrayList.get(i);
          JSONObject localJSONObject = new JSONObject();
          localJSONObject.put("url", localPicturePO.getSmallUrl());
          localJSONObject.put("width", localPicturePO.getWidth());
          localJSONObject.put("height", localPicturePO.getHeight());
          localJSONArray.put(localJSONObject);
        }
        catch (Exception localException)
        {
        }
    // An empty result is stored as "" and not as "[]"
    if (localJSONArray.length() > 0)
    {
      this.pictureJson = localJSONArray.toString();
      return;
    }
    this.pictureJson = "";
  }

  @Override
  protected String getRequestUrl()
  {
    String str;
    // Mode picks the endpoint as well as the fields sent
    if (this.mode == 1)
      str = FanCircleUrls.publishCommentUrl;
    else
      str = FanCircleUrls.publishPostUrl;
    AppLog.error("fancircle-----", str);
    return str;
  }

  /**
   * Starts the request at once, so pictures and reply type must already be set
   */
  public void setReplyTarget(int paramInt, ThemePO paramThemePO, String paramString)
  {
    this.mode = paramInt;
    this.theme = paramThemePO;
    this.clientKey = paramString;
    reloadData();
  }

  public void setReplyType(int paramInt)
  {
    this.replyType = paramInt;
  }
}
