/*
 * Sends a new post, or a reply to a post, in a star's group and parses the server's answer into a
 * FanCircleDeliverTextCallbackPO. Callers set pictures with setPictures and the reply type with
 * setReplyType first, then call setReplyTarget, which stores the mode, theme and client key and
 * calls loadData straight away. buildParams and getRequestUrl then both read the mode to choose
 * the fields to send and the endpoint.
 */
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

public class DeliverCommentLoader extends BaseFanCircleLoader
{
  private String clientKey;
  private int mode;
  /**
   * Holds an empty string when no picture could be encoded; it is sent as the picture parameter
   * either way.
   */
  private String pictureJson = "";
  private ArrayList<String> pictureUrls = null;
  private int replyType;
  private ThemePO theme;

  public DeliverCommentLoader(Context context, LoaderListener listener)
  {
    super(context, listener);
    setLoaderMode(RemoteDataLoader.LoaderMode.MODE_REMOTE_ONLY);
  }

  // mode 1 replies to a comment, any other mode publishes a post
  @Override
  protected String buildParams(JSONObject params)
    throws JSONException
  {
    PostUtils.putLoginParams(params);
    if (this.mode == 1)
    {
      // imageUrl carries the text, and the post id is sent as the parent id
      params.put("starid", this.theme.getStarId());
      params.put("format", "json");
      params.put("content", this.theme.getImageUrl());
      params.put("targetid", this.theme.getTargetId());
      params.put("parentid", this.theme.getPostId());
      params.put("clientkey", this.clientKey);
      params.put("picture", this.pictureJson);
      // Any replyType other than 1, including the default 0, is sent as 2.
      if (this.replyType == 1)
      {
        params.put("replyType", 1);
        // Returning null makes the base class send the object under the default "param" key.
        return null;
      }
      params.put("replyType", 2);
      return null;
    }
    params.put("starid", this.theme.getStarId());
    params.put("format", "json");
    // A new post carries the theme's location as the custom field and has no target id or parent
    // id.
    params.put("custom", this.theme.getLocation());
    params.put("content", this.theme.getImageUrl());
    params.put("clientkey", this.clientKey);
    params.put("picture", this.pictureJson);
    AppLog.error("DeliverCommentsLoader", "respondData " + this.pictureJson);
    return null;
  }

  public Object parseData(String json)
    throws JSONException
  {
    return parseResponse(json);
  }

  public void reloadData()
  {
    super.loadData();
  }

  public FanCircleDeliverTextCallbackPO parseResponse(String json)
    throws JSONException
  {
    JSONObject root = new JSONObject(json);
    AppLog.error("DeliverCommentsLoader", "respondData " + json);
    FanCircleDeliverTextCallbackPO result = new FanCircleDeliverTextCallbackPO();
    // optInt gives 0 when code is missing, so an answer without a code is treated as success and
    // its data is read.
    result.code = root.optInt("code");
    if (result.code == 0)
    {
      // Fields of data are read with opt calls, so any that are missing come back as empty
      // strings; the picture array goes to the shared parser.
      JSONObject data = root.optJSONObject("data");
      result.parent = data.optString("parent");
      result.commentId = data.optString("commentid");
      result.time = data.optString("time");
      result.setContent(data.optString("content"));
      result.checkType = data.optString("checktype");
      result.userId = data.optString("userid");
      result.clientKey = data.optString("clientkey");
      result.pictures = FanCircleJsonParser.parsePictureList(data.optJSONArray("picture"));
    }
    return result;
  }

  public void setPictures(ArrayList<PicturePO> pictures)
  {
    // Each picture becomes an object with its small url, width and height. A picture that fails to
    // encode is skipped silently, so three pictures with one failure give a two-element array.
    JSONArray pictureArray = new JSONArray();
    if (pictures != null)
      for (int i = 0; i < pictures.size(); i++)
        try
        {
          PicturePO picture = pictures.get(i);
          JSONObject item = new JSONObject();
          item.put("url", picture.getSmallUrl());
          item.put("width", picture.getWidth());
          item.put("height", picture.getHeight());
          pictureArray.put(item);
        }
        catch (Exception e)
        {
        }
    // An empty or null list leaves pictureJson as an empty string, not "[]".
    if (pictureArray.length() > 0)
    {
      this.pictureJson = pictureArray.toString();
      return;
    }
    this.pictureJson = "";
  }

  @Override
  protected String getRequestUrl()
  {
    String url;
    // Mode 1 goes to the comment endpoint and any other mode to the post endpoint, matching the
    // branch in buildParams.
    if (this.mode == 1)
      url = FanCircleUrls.publishCommentUrl;
    else
      url = FanCircleUrls.publishPostUrl;
    AppLog.error("fancircle-----", url);
    return url;
  }

  public void setReplyTarget(int mode, ThemePO theme, String clientKey)
  {
    this.mode = mode;
    this.theme = theme;
    this.clientKey = clientKey;
    // The request starts here, so the pictures and the reply type must already be set.
    reloadData();
  }

  public void setReplyType(int replyType)
  {
    this.replyType = replyType;
  }
}
