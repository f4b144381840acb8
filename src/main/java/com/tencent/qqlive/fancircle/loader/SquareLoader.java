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

/**
 * Loads the square screen: my bars, recommended groups, topics, popular bars and feedback
 */
public class SquareLoader extends RemoteDataLoader
{
  public SquareLoader(Context paramContext, LoaderListener paramLoaderListener)
  {
    super(paramContext, paramLoaderListener);
    setLoaderMode(RemoteDataLoader.LoaderMode.MODE_REMOTE_ONLY);
  }

  @Override
  public Object parseResponse(String paramString)
    throws JSONException
  {
    return parseSquare(paramString);
  }

  public void reloadData()
  {
    super.loadData();
  }

  public FanCricleSquarePO parseSquare(String paramString)
    throws JSONException
  {
    JSONObject localJSONObject1 = new JSONObject(paramString);
    FanCricleSquarePO localFanCricleSquarePO = new FanCricleSquarePO();
    // Sections are read only when code is 0; otherwise only code is set
    localFanCricleSquarePO.setRecommendCount(localJSONObject1.optInt("code"));
    if (localFanCricleSquarePO.getRecommendCount() == 0)
    {
      JSONObject localJSONObject2 = localJSONObject1.optJSONObject("data");
      // Missing flags and counts read as false and 0
      localFanCricleSquarePO.setLoaded(localJSONObject2.optBoolean("hasMyBar"));
      localFanCricleSquarePO.setPageSize(localJSONObject2.optInt("mypostsnum"));
      JSONObject localJSONObject3 = localJSONObject2.optJSONObject("myBar");
      // Each section is optional: a missing section or list leaves its field unset, while a
      // present empty list sets an empty list
      if (localJSONObject3 != null)
      {
        localFanCricleSquarePO.setTotal(localJSONObject3.optInt("total"));
        ArrayList<BarInfoPO> localArrayList = new ArrayList<BarInfoPO>();
        JSONArray localJSONArray6 = localJSONObject3.optJSONArray("list");
        if (localJSONArray6 != null)
        {
          for (int k = 0; k < localJSONArray6.length(); k++)
            localArrayList.add(FanCircleJsonParser.parseBarInfo(localJSONArray6.getJSONObject(k)));
          localFanCricleSquarePO.setFollowedBars(localArrayList);
        }
      }
      JSONObject localJSONObject4 = localJSONObject2.optJSONObject("recommend_group");
      if (localJSONObject4 != null)
      {
        ArrayList<BarInfoPO> localArrayList = new ArrayList<BarInfoPO>();
        JSONArray localJSONArray5 = localJSONObject4.optJSONArray("list");
        if (localJSONArray5 != null)
        {
          for (int j = 0; j < localJSONArray5.length(); j++)
            localArrayList.add(FanCircleJsonParser.parseBarInfo(localJSONArray5.getJSONObject(j)));
          localFanCricleSquarePO.setRecommendBars(localArrayList);
        }
      }
      JSONObject localJSONObject5 = localJSONObject2.optJSONObject("recommend_topic");
      if (localJSONObject5 != null)
      {
        // A missing page number reads as 0, as in recommend_popular
        localFanCricleSquarePO.setPage(localJSONObject5.optInt("page"));
        ArrayList<ThemePO> localArrayList = new ArrayList<ThemePO>();
        JSONArray localJSONArray4 = localJSONObject5.optJSONArray("list");
        if (localJSONArray4 != null)
        {
          for (int i = 0; i < localJSONArray4.length(); i++)
            localArrayList.add(FanCircleJsonParser.parseTheme(localJSONArray4.getJSONObject(i)));
          localFanCricleSquarePO.setThemes(localArrayList);
        }
      }
      JSONObject localJSONObject6 = localJSONObject2.optJSONObject("recommend_popular");
      if (localJSONObject6 != null)
      {
        localFanCricleSquarePO.setCursorIndex(localJSONObject6.optInt("page"));
        ArrayList<BarInfoPO> localArrayList = new ArrayList<BarInfoPO>();
        JSONArray localJSONArray3 = localJSONObject6.optJSONArray("list");
        if (localJSONArray3 != null)
        {
          for (int n = 0; n < localJSONArray3.length(); n++)
            localArrayList.add(FanCircleJsonParser.parseBarInfo(localJSONArray3.getJSONObject(n)));
          localFanCricleSquarePO.setHotBars(localArrayList);
        }
      }
      JSONObject localJSONObject7 = localJSONObject2.optJSONObject("feedback");
      if (localJSONObject7 != null)
      {
        SquareFeedback localSquareFeedback = new SquareFeedback();
        localSquareFeedback.setRemark(localJSONObject7.optString("barProposeTitle"));
        localSquareFeedback.setContent(localJSONObject7.optString("barProposeContent"));
        localSquareFeedback.setImageUrl(localJSONObject7.optString("barProposePic"));
        localSquareFeedback.setContact(localJSONObject7.optString("barProposeUrl"));
        // A missing type reads as 0
        localSquareFeedback.setType(localJSONObject7.optInt("barProposeType"));
        localFanCricleSquarePO.setFeedback(localSquareFeedback);
      }
    }
    return localFanCricleSquarePO;
  }

  @Override
  protected String getRequestUrl()
  {
    // A fixed URL with no parameters
    return FanCircleUrls.squareUrl;
  }
}
