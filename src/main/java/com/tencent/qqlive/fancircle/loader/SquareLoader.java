/*
 * Loads the fan circle square screen in one request and maps each section of its data into a
 * FanCricleSquarePO: the user's own bars, recommended groups, recommended topics, popular bars and
 * a feedback block. Each section is read only when present, so any subset of them may be filled.
 * reloadData starts the load against a fixed url with no parameters.
 */
package com.tencent.qqlive.fancircle.loader;

import android.content.Context;

import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader;
import com.tencent.qqlive.fancircle.entity.BarInfoPO;
import com.tencent.qqlive.fancircle.entity.FanCricleSquarePO;
import com.tencent.qqlive.fancircle.entity.SquareFeedback;
import com.tencent.qqlive.fancircle.entity.ThemePO;
import com.tencent.qqlive.fancircle.helper.FanCircleJsonParser;
import com.tencent.qqlive.fancircle.helper.FanCircleUrls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SquareLoader extends RemoteDataLoader
{
  public SquareLoader(Context context, LoaderListener listener)
  {
    super(context, listener);
    setLoaderMode(RemoteDataLoader.LoaderMode.MODE_REMOTE_ONLY);
  }

  @Override
  public Object parseResponse(String json)
    throws JSONException
  {
    return parseSquare(json);
  }

  public void reloadData()
  {
    super.loadData();
  }

  public FanCricleSquarePO parseSquare(String json)
    throws JSONException
  {
    JSONObject root = new JSONObject(json);
    FanCricleSquarePO square = new FanCricleSquarePO();
    // The response code is kept through setRecommendCount and then read back. Only 0 leads to the
    // data being read, and a missing code also reads as 0.
    square.setRecommendCount(root.optInt("code"));
    if (square.getRecommendCount() == 0)
    {
      JSONObject data = root.optJSONObject("data");
      // hasMyBar goes into the loaded flag and mypostsnum into the page size, each taken as is.
      square.setLoaded(data.optBoolean("hasMyBar"));
      square.setPageSize(data.optInt("mypostsnum"));
      JSONObject myBar = data.optJSONObject("myBar");
      if (myBar != null)
      {
        square.setTotal(myBar.optInt("total"));
        ArrayList<BarInfoPO> items = new ArrayList<BarInfoPO>();
        JSONArray jsonList = myBar.optJSONArray("list");
        // In each section a missing list leaves that list unset and an empty array sets an empty
        // list, while an entry that is not an object throws and fails the whole parse.
        if (jsonList != null)
        {
          for (int i = 0; i < jsonList.length(); i++)
            items.add(FanCircleJsonParser.parseBarInfo(jsonList.getJSONObject(i)));
          square.setFollowedBars(items);
        }
      }
      JSONObject recommendGroup = data.optJSONObject("recommend_group");
      if (recommendGroup != null)
      {
        ArrayList<BarInfoPO> items = new ArrayList<BarInfoPO>();
        JSONArray jsonList = recommendGroup.optJSONArray("list");
        if (jsonList != null)
        {
          for (int i = 0; i < jsonList.length(); i++)
            items.add(FanCircleJsonParser.parseBarInfo(jsonList.getJSONObject(i)));
          square.setRecommendBars(items);
        }
      }
      JSONObject recommendTopic = data.optJSONObject("recommend_topic");
      if (recommendTopic != null)
      {
        // Topics and popular bars each take their page number from a key named "page", stored
        // through setPage and setCursorIndex respectively.
        square.setPage(recommendTopic.optInt("page"));
        ArrayList<ThemePO> items = new ArrayList<ThemePO>();
        JSONArray jsonList = recommendTopic.optJSONArray("list");
        if (jsonList != null)
        {
          for (int i = 0; i < jsonList.length(); i++)
            items.add(FanCircleJsonParser.parseTheme(jsonList.getJSONObject(i)));
          square.setThemes(items);
        }
      }
      JSONObject recommendPopular = data.optJSONObject("recommend_popular");
      if (recommendPopular != null)
      {
        square.setCursorIndex(recommendPopular.optInt("page"));
        ArrayList<BarInfoPO> items = new ArrayList<BarInfoPO>();
        JSONArray jsonList = recommendPopular.optJSONArray("list");
        if (jsonList != null)
        {
          for (int i = 0; i < jsonList.length(); i++)
            items.add(FanCircleJsonParser.parseBarInfo(jsonList.getJSONObject(i)));
          square.setHotBars(items);
        }
      }
      JSONObject feedback = data.optJSONObject("feedback");
      if (feedback != null)
      {
        SquareFeedback squareFeedback = new SquareFeedback();
        squareFeedback.setRemark(feedback.optString("barProposeTitle"));
        squareFeedback.setContent(feedback.optString("barProposeContent"));
        squareFeedback.setImageUrl(feedback.optString("barProposePic"));
        squareFeedback.setContact(feedback.optString("barProposeUrl"));
        squareFeedback.setType(feedback.optInt("barProposeType"));
        square.setFeedback(squareFeedback);
      }
    }
    return square;
  }

  @Override
  protected String getRequestUrl()
  {
    return FanCircleUrls.squareUrl;
  }
}
