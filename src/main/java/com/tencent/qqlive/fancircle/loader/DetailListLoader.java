/*
 * Loads one page of a star's group: the group info, its post list, a top list, share content and a
 * paging cursor. loadDetail stores the star id and cursor and starts the load. getRequestUrl
 * formats them into the request with a page size of 20, and the answer is parsed into a
 * FanCircleDetailListPO.
 */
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

public class DetailListLoader extends RemoteDataLoader
{
  /**
   * An empty cursor is sent as is; parseResponse sets the next-page flag only when the sent url
   * carries a non-empty cursor.
   */
  private String cursor = "";
  private String starId = "";

  public DetailListLoader(Context context, LoaderListener listener)
  {
    super(context, listener);
    setLoaderMode(RemoteDataLoader.LoaderMode.MODE_REMOTE_ONLY);
  }

  @Override
  public Object parseResponse(String json)
    throws JSONException
  {
    return parseDetailList(json);
  }

  /**
   * An answer is the page its request asked for, whatever load has started since it was sent
   */
  @Override
  protected Object parseResponse(String requestUrl, String json)
    throws JSONException
  {
    FanCircleDetailListPO detailList = parseDetailList(json);
    // For example, a url whose cursor parameter is empty or absent sets the flag to false, while
    // any non-empty cursor value sets it to true.
    detailList.setNextPage(!TextUtils.isEmpty(Uri.parse(requestUrl).getQueryParameter("cursor")));
    return detailList;
  }

  public FanCircleDetailListPO parseDetailList(String json)
    throws JSONException
  {
    JSONObject root = new JSONObject(json);
    FanCircleDetailListPO detailList = new FanCircleDetailListPO();
    // A missing code becomes -1, so an answer without one counts as failure. The code is kept
    // through setTotal, and only 0 leads to the data being read.
    int code = root.optInt("code", -1);
    detailList.setTotal(code);
    ArrayList<ThemePO> themes;
    if (code == 0)
    {
      // getJSONObject throws if data is missing, so a success code with no data fails the whole
      // parse.
      JSONObject data = root.getJSONObject("data");
      detailList.setBar(FanCircleJsonParser.parseBarInfo(data.optJSONObject("bar")));
      JSONArray postList = data.optJSONArray("postlist");
      themes = new ArrayList<ThemePO>();
      // Without a postlist the themes are never set, while an empty array sets an empty list; a
      // non-object entry throws ClassCastException.
      if (postList != null)
      {
        for (int index = 0; index < postList.length(); index++)
          themes.add(FanCircleJsonParser.parseTheme((JSONObject)postList.get(index)));
        detailList.setThemes(themes);
      }
      JSONArray topList = data.optJSONArray("toplist");
      if (topList != null)
      {
        ArrayList<ThemePO> hotThemes = new ArrayList<ThemePO>();
        for (int index = 0; index < topList.length(); index++)
          hotThemes.add(FanCircleJsonParser.parseTheme((JSONObject)topList.get(index)));
        detailList.setHotThemes(hotThemes);
      }
      detailList.setShareContent(FanCircleJsonParser.parseShareContent(data.optJSONObject("share")));
      detailList.setUpdateTime(data.optLong("user_post_stop_time"));
      detailList.setFinished(data.optBoolean("user_blacklist"));
      detailList.setCursor(FanCircleJsonParser.parseCursor(data.optJSONObject("cursor")));
    }
    return detailList;
  }

  public void loadDetail(String starId, String cursor)
  {
    this.starId = starId;
    this.cursor = cursor;
    loadData();
  }

  @Override
  protected String getRequestUrl()
  {
    return String.format(FanCircleUrls.barIndexUrl, new Object[] { this.starId, this.cursor, Integer.valueOf(20) });
  }
}
