/*
 * Copies a finished DynamicDataModel's items into StarHomeModel's newsDataMap under the
 * sub-model's cache key, then forwards the event to that model's listeners as a non-refresh load.
 */
package com.tencent.qqlive.ona.channel2;

import android.text.TextUtils;

import com.tencent.qqlive.ona.model.DynamicDataModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;

class SubModelLoadListener implements LoadFinishListener
{
	final StarHomeModel model;

	SubModelLoadListener(StarHomeModel model)
	{
		this.model = model;
	}

	@Override
	public void onLoadFinish(DelayedLoadModel sender, int errCode, boolean isRefresh, boolean hasNext)
	{

		// Failed loads are dropped without notifying anyone.
		if (errCode == 0)
		{
			if (sender != null && sender instanceof DynamicDataModel)
			{
				DynamicDataModel dynamicDataModel = (DynamicDataModel) sender;
				String cacheKey = dynamicDataModel.getCacheKey();
				if (!TextUtils.isEmpty(cacheKey) && !CommonUtils.isEmpty(dynamicDataModel.getItemHolders()))
				{
					// An existing list is cleared and refilled in place, so anyone holding that
					// list sees the new items; an empty result leaves the old entry untouched.
					ArrayList<ItemHolder> list = model.newsDataMap.get(cacheKey);
					if (list == null)
					{
						list = new ArrayList<ItemHolder>();
					} else
					{
						list.clear();
					}
					list.addAll(dynamicDataModel.getItemHolders());
					model.newsDataMap.put(cacheKey, list);
				}
			}
			model.notifyLoadFinish(sender, errCode, false, hasNext);
		}

	}
}
