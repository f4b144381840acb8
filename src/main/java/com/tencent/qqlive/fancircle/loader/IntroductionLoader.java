/*
 * Fetches the introduction of one star's group: title, subtitle, fan count, description, creation
 * time and owners. setStarId must be called before reloadData, since getRequestUrl formats the
 * stored id into the request url.
 */
package com.tencent.qqlive.fancircle.loader;

import android.content.Context;

import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader;
import com.tencent.qqlive.fancircle.entity.FanCircleIntroductionPO;
import com.tencent.qqlive.fancircle.entity.FanCircleUserInfo;
import com.tencent.qqlive.fancircle.helper.FanCircleJsonParser;
import com.tencent.qqlive.fancircle.helper.FanCircleUrls;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntroductionLoader extends RemoteDataLoader
{
  private String starId;

  public IntroductionLoader(Context context, LoaderListener listener)
  {
    super(context, listener);
    setLoaderMode(RemoteDataLoader.LoaderMode.MODE_REMOTE_ONLY);
  }

  @Override
  public Object parseResponse(String json)
    throws JSONException
  {
    return parseIntroduction(json);
  }

  public void reloadData()
  {
    super.loadData();
  }

  // Returns null when the group data cannot be read
  public FanCircleIntroductionPO parseIntroduction(String json)
    throws JSONException
  {
    JSONObject root = new JSONObject(json);
    AppLog.error("fancircle_introduce", json);
    FanCircleIntroductionPO introduction = new FanCircleIntroductionPO();
    if (root != null)
    {
      // A missing code reads as 0 and is treated as success.
      introduction.code = root.optInt("code");
      if (introduction.code == 0)
      {
        try
        {
          JSONObject data = root.optJSONObject("data");
          // Missing data or group returns an object with only the code set. Only an exception
          // inside this block, such as a non-object entry in the owner array, turns the result
          // into null.
          if (data != null)
          {
            JSONObject group = data.optJSONObject("group");
            if (group != null)
            {
              introduction.starId = group.optString("starid");
              introduction.title = group.optString("title");
              introduction.subtitle = group.optString("subtitle");
              introduction.fansNum = group.optString("fansnum");
              introduction.desc = group.optString("desc");
              introduction.createTime = group.optString("ctime");
              JSONArray owners = group.optJSONArray("owner");
              ArrayList<FanCircleUserInfo> ownerList = new ArrayList<FanCircleUserInfo>();
              // Owners are set only when the owner array exists; otherwise the field keeps
              // whatever FanCircleIntroductionPO starts with.
              if (owners != null)
              {
                for (int i = 0; i < owners.length(); i++)
                  ownerList.add(FanCircleJsonParser.parseUserInfo(owners.getJSONObject(i)));
                introduction.owners = ownerList;
              }
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          introduction = null;
        }
      }
    }
    return introduction;
  }

  @Override
  protected String getRequestUrl()
  {
    return String.format(FanCircleUrls.starItemUrl, new Object[] { this.starId });
  }

  /**
   * Only stores the id; unlike setPage in StarListLoader, it does not start a load.
   */
  public void setStarId(String starId)
  {
    this.starId = starId;
  }
}
