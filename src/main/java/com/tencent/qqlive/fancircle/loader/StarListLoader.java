package com.tencent.qqlive.fancircle.loader;

import android.content.Context;

import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader;
import com.tencent.qqlive.fancircle.entity.BarInfoPO;
import com.tencent.qqlive.fancircle.entity.FanCircleListPO;
import com.tencent.qqlive.fancircle.helper.FanCircleJsonParser;
import com.tencent.qqlive.fancircle.helper.FanCircleUrls;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a page of top groups, where setPage sets the page and starts the load
 */
public class StarListLoader extends RemoteDataLoader
{
  private int page;

  public StarListLoader(Context paramContext, LoaderListener paramLoaderListener)
  {
    super(paramContext, paramLoaderListener);
    setLoaderMode(RemoteDataLoader.LoaderMode.MODE_REMOTE_ONLY);
  }

  @Override
  public Object parseResponse(String paramString)
    throws JSONException
  {
    return parseStarList(paramString);
  }

  public void reloadData()
  {
    super.loadData();
  }

  public FanCircleListPO parseStarList(String paramString)
    throws JSONException
  {
    JSONObject localJSONObject1 = new JSONObject(paramString);
    AppLog.error("fancircle_starList:", paramString);
    FanCircleListPO localFanCircleListPO = new FanCircleListPO();
    // Created up front but set on the result only when data holds a list
    ArrayList<BarInfoPO> localArrayList = new ArrayList<BarInfoPO>();
    if (localJSONObject1 != null)
    {
      localFanCircleListPO.setTotal(localJSONObject1.optInt("code"));
      if (localFanCircleListPO.getTotal() == 0)
      {
        JSONObject localJSONObject2 = localJSONObject1.optJSONObject("data");
        // A missing hasnext reads as false
        localFanCircleListPO.setFinished(localJSONObject2.optBoolean("hasnext"));
        JSONArray localJSONArray = localJSONObject2.optJSONArray("list");
        if (localJSONArray != null)
        {
          for (int i = 0; i < localJSONArray.length(); i++)
            localArrayList.add(FanCircleJsonParser.parseBarInfo(localJSONArray.getJSONObject(i)));
          localFanCircleListPO.setBars(localArrayList);
        }
      }
    }
    return localFanCircleListPO;
  }

  @Override
  protected String getRequestUrl()
  {
    // The page stays 0 until setPage is called
    return String.format(FanCircleUrls.topGroupUrl, new Object[] { Integer.valueOf(this.page) });
  }

  /**
   * Every call starts a new request, even for the same page
   */
  public void setPage(int paramInt)
  {
    this.page = paramInt;
    reloadData();
  }
}
