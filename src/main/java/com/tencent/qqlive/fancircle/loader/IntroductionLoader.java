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

/**
 * Loads a star group's introduction for the starId set beforehand
 */
public class IntroductionLoader extends RemoteDataLoader
{
  private String starId;

  public IntroductionLoader(Context paramContext, LoaderListener paramLoaderListener)
  {
    super(paramContext, paramLoaderListener);
    setLoaderMode(RemoteDataLoader.LoaderMode.MODE_REMOTE_ONLY);
  }

  @Override
  public Object parseResponse(String paramString)
    throws JSONException
  {
    return parseIntroduction(paramString);
  }

  public void reloadData()
  {
    super.loadData();
  }

  // Returns null when the group data cannot be read
  public FanCircleIntroductionPO parseIntroduction(String paramString)
    throws JSONException
  {
    // Malformed JSON throws here, before the catch below, and reaches the caller
    JSONObject localJSONObject1 = new JSONObject(paramString);
    AppLog.error("fancircle_introduce", paramString);
    FanCircleIntroductionPO localFanCircleIntroductionPO = new FanCircleIntroductionPO();
    if (localJSONObject1 != null)
    {
      localFanCircleIntroductionPO.code = localJSONObject1.optInt("code");
      // A non-zero code returns the object with only code set
      if (localFanCircleIntroductionPO.code == 0)
      {
        // A missing data or group object leaves the fields unset but still returns the object
        try
        {
          JSONObject localJSONObject2 = localJSONObject1.optJSONObject("data");
          if (localJSONObject2 != null)
          {
            JSONObject localJSONObject3 = localJSONObject2.optJSONObject("group");
            if (localJSONObject3 != null)
            {
              localFanCircleIntroductionPO.starId = localJSONObject3.optString("starid");
              localFanCircleIntroductionPO.title = localJSONObject3.optString("title");
              localFanCircleIntroductionPO.subtitle = localJSONObject3.optString("subtitle");
              localFanCircleIntroductionPO.fansNum = localJSONObject3.optString("fansnum");
              localFanCircleIntroductionPO.desc = localJSONObject3.optString("desc");
              localFanCircleIntroductionPO.createTime = localJSONObject3.optString("ctime");
              JSONArray localJSONArray = localJSONObject3.optJSONArray("owner");
              ArrayList<FanCircleUserInfo> localArrayList = new ArrayList<FanCircleUserInfo>();
              // Without an owner array, owners stays unset instead of becoming an empty list
              if (localJSONArray != null)
              {
                for (int i = 0; i < localJSONArray.length(); i++)
                  localArrayList.add(FanCircleJsonParser.parseUserInfo(localJSONArray.getJSONObject(i)));
                localFanCircleIntroductionPO.owners = localArrayList;
              }
            }
          }
        }
        catch (Exception localException)
        {
          // Any failure inside the group, such as an owner entry that is not an object, drops the
          // whole result
          localException.printStackTrace();
          localFanCircleIntroductionPO = null;
        }
      }
    }
    return localFanCircleIntroductionPO;
  }

  @Override
  protected String getRequestUrl()
  {
    // setStarId must be called first, since a null starId is formatted as the text "null"
    return String.format(FanCircleUrls.starItemUrl, new Object[] { this.starId });
  }

  public void setStarId(String paramString)
  {
    this.starId = paramString;
  }
}
