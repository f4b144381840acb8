/*
 * Loads one page of top star groups as a FanCircleListPO. setPage stores the page number and
 * starts the load at once, getRequestUrl formats that number into the url, and parseStarList reads
 * the bar list from the answer.
 */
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

public class StarListLoader extends RemoteDataLoader
{
  private int page;

  public StarListLoader(Context context, LoaderListener listener)
  {
    super(context, listener);
    setLoaderMode(RemoteDataLoader.LoaderMode.MODE_REMOTE_ONLY);
  }

  @Override
  public Object parseResponse(String json)
    throws JSONException
  {
    return parseStarList(json);
  }

  public void reloadData()
  {
    super.loadData();
  }

  public FanCircleListPO parseStarList(String json)
    throws JSONException
  {
    JSONObject root = new JSONObject(json);
    AppLog.error("fancircle_starList:", json);
    FanCircleListPO starList = new FanCircleListPO();
    ArrayList<BarInfoPO> bars = new ArrayList<BarInfoPO>();
    if (root != null)
    {
      // The response code is kept through setTotal and read back. Only 0 leads to the data being
      // read, and a missing code also reads as 0.
      starList.setTotal(root.optInt("code"));
      if (starList.getTotal() == 0)
      {
        JSONObject data = root.optJSONObject("data");
        // The hasnext value is stored through setFinished as is, without being inverted.
        starList.setFinished(data.optBoolean("hasnext"));
        JSONArray list = data.optJSONArray("list");
        // Without a list the bars stay unset. With one, each entry goes through the shared bar
        // parser, and an entry that is not an object fails the parse.
        if (list != null)
        {
          for (int i = 0; i < list.length(); i++)
            bars.add(FanCircleJsonParser.parseBarInfo(list.getJSONObject(i)));
          starList.setBars(bars);
        }
      }
    }
    return starList;
  }

  @Override
  protected String getRequestUrl()
  {
    return String.format(FanCircleUrls.topGroupUrl, new Object[] { Integer.valueOf(this.page) });
  }

  public void setPage(int page)
  {
    this.page = page;
    reloadData();
  }
}
