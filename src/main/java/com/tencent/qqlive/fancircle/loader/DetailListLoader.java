package com.tencent.qqlive.fancircle.loader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader;
import com.tencent.qqlive.fancircle.entity.FanCircleDetailListPO;
import com.tencent.qqlive.fancircle.entity.ThemePO;
import com.tencent.qqlive.fancircle.helper.FanCircleJsonParser;
import com.tencent.qqlive.fancircle.helper.FanCircleUrls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of a bar's posts from a given cursor
 */
public class DetailListLoader extends RemoteDataLoader
{
  private String cursor = "";
  private String starId = "";

  public DetailListLoader(Context paramContext, LoaderListener paramLoaderListener)
  {
    super(paramContext, paramLoaderListener);
    setLoaderMode(RemoteDataLoader.LoaderMode.MODE_REMOTE_ONLY);
  }

  @Override
  public Object parseResponse(String paramString)
    throws JSONException
  {
    return parseDetailList(paramString);
  }

  /**
   * An answer is the page its request asked for, whatever load has started since it was sent
   */
  @Override
  protected Object parseResponse(String requestUrl, String paramString)
    throws JSONException
  {
    FanCircleDetailListPO localFanCircleDetailListPO = parseDetailList(paramString);
    localFanCircleDetailListPO.setNextPage(!TextUtils.isEmpty(Uri.parse(requestUrl).getQueryParameter("cursor")));
    return localFanCircleDetailListPO;
  }

  public FanCircleDetailListPO parseDetailList(String paramString)
    throws JSONException
  {
    JSONObject localJSONObject1 = new JSONObject(paramString);
    FanCircleDetailListPO localFanCircleDetailListPO = new FanCircleDetailListPO();
    // A missing code counts as -1, so it is never read as success
    int i = localJSONObject1.optInt("code", -1);
    localFanCircleDetailListPO.setTotal(i);
    ArrayList<ThemePO> localArrayList;
    if (i == 0)
    {
      // On success a missing data object throws JSONException, unlike the optional reads elsewhere
      JSONObject localJSONObject2 = localJSONObject1.getJSONObject("data");
      localFanCircleDetailListPO.setBar(FanCircleJsonParser.parseBarInfo(localJSONObject2.optJSONObject("bar")));
      JSONArray localJSONArray1 = localJSONObject2.optJSONArray("postlist");
      localArrayList = new ArrayList<ThemePO>();
      if (localJSONArray1 != null)
      {
        for (int j = 0; j < localJSONArray1.length(); j++)
          localArrayList.add(FanCircleJsonParser.parseTheme((JSONObject)localJSONArray1.get(j)));
        // Without postlist the post list stays unset; toplist follows the same rule
        localFanCircleDetailListPO.setThemes(localArrayList);
      }
      JSONArray localJSONArray2 = localJSONObject2.optJSONArray("toplist");
      if (localJSONArray2 != null)
      {
        ArrayList<ThemePO> localArrayList1 = new ArrayList<ThemePO>();
        for (int k = 0; k < localJSONArray2.length(); k++)
          localArrayList1.add(FanCircleJsonParser.parseTheme((JSONObject)localJSONArray2.get(k)));
        localFanCircleDetailListPO.setHotThemes(localArrayList1);
      }
      localFanCircleDetailListPO.setShareContent(FanCircleJsonParser.parseShareContent(localJSONObject2.optJSONObject("share")));
      // Missing values read as 0 and false
      localFanCircleDetailListPO.setUpdateTime(localJSONObject2.optLong("user_post_stop_time"));
      localFanCircleDetailListPO.setFinished(localJSONObject2.optBoolean("user_blacklist"));
      localFanCircleDetailListPO.setCursor(FanCircleJsonParser.parseCursor(localJSONObject2.optJSONObject("cursor")));
    }
    return localFanCircleDetailListPO;
  }

  /**
   * The first argument is the star id and the second the cursor; both go into the URL
   */
  public void loadDetail(String paramString1, String paramString2)
  {
    this.starId = paramString1;
    this.cursor = paramString2;
    loadData();
  }

  @Override
  protected String getRequestUrl()
  {
    // The page size is fixed at 20
    return String.format(FanCircleUrls.barIndexUrl, new Object[] { this.starId, this.cursor, Integer.valueOf(20) });
  }
}
