/*
 * Base for remote loaders that send one JSON object as a single request parameter. Subclasses fill
 * the object in buildParams, and getExtraParams wraps its string form in a map keyed by the name
 * buildParams returns. The constructor turns caching off and sets the mode to remote only.
 */
package com.tencent.qqlive.fancircle.loader;

import android.content.Context;

import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.baseloader.ParamsDataLoader;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFanCircleLoader<D> extends ParamsDataLoader<D>
{
  public BaseFanCircleLoader(Context context, LoaderListener loaderlistener)
  {
    super(context, loaderlistener);
    setCacheEnabled(false);
    setLoaderMode(RemoteDataLoader.LoaderMode.MODE_REMOTE_ONLY);
  }

  // Fills the request JSON and returns its parameter key; null means "param"
  protected abstract String buildParams(JSONObject params)
    throws JSONException;

  @Override
  protected HashMap<String, String> getExtraParams()
  {
    HashMap<String, String> hashmap = new HashMap<String, String>();
    String paramKey = null;
    JSONObject params = new JSONObject();
    try
    {
      // If buildParams throws, the error is logged, and any fields put before the failure are
      // still sent under the default key.
      paramKey = buildParams(params);
    }
    catch (JSONException e)
    {
      AppLog.logException("BaseFanCircleDataLoader", e);
    }
    if (paramKey == null)
      paramKey = "param";
    hashmap.put(paramKey, params.toString());
    return hashmap;
  }
}
