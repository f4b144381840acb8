/*
 * Pager adapter for the rank screen. It owns a SuperRankModel keyed by tabKey and registers itself
 * as that model's load listener. On a successful first-page load it copies the unit, share item,
 * tab ids and the modules of type 101 or 102 into its own fields, then calls notifyDataSetChanged.
 * getItem turns each kept module into an ActorVoteFragment (101) or a ContributionFragment (102),
 * with an argument bundle that RankBaseFragment.onCreate reads back. Call loadData after
 * construction; the page listener hears every load result, success or failure.
 */
package com.tencent.qqlive.ona.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.channel.BaseFragment;
import com.tencent.qqlive.ona.model.SuperRankModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.LiveTabModuleInfo;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.utils.PlaybackListener;

import java.util.ArrayList;
import java.util.Iterator;

public class RankPagerAdapter extends FragmentPagerAdapter
  implements LoadFinishListener
{
  private String tabKey = null;
  /**
   * Keyed by tabKey in the constructor. Its unit, shareItem, optFlags and moduleList are read only
   * inside onLoadFinish.
   */
  private SuperRankModel dataManager;
  /**
   * Mirrors the pages currently instantiated: filled in instantiateItem and cleared in
   * destroyItem.
   */
  private SparseArray<BaseFragment> fragmentCache = new SparseArray();
  private PlaybackListener pageListener = null;
  public ArrayList<LiveTabModuleInfo> tabModules = new ArrayList();
  public ShareItem shareItem = null;
  private ArrayList<String> tabIdList = new ArrayList();
  private String unit = null;

  public RankPagerAdapter(FragmentManager fragmentManager, String tabKey)
  {
    super(fragmentManager);
    this.tabKey = tabKey;
    this.dataManager = new SuperRankModel();
    this.dataManager.dataKey = tabKey;
    this.dataManager.addListener(this);
  }

  public void setPageListener(PlaybackListener pageListener)
  {
    this.pageListener = pageListener;
  }

  public void loadData()
  {
    this.dataManager.load();
  }

  public void cancelLoad()
  {
    // Only detaches this adapter from the model, so later load results no longer reach
    // onLoadFinish or the page listener.
    this.dataManager.removeListener(this);
  }

  @Override
  public int getCount()
  {
    return this.tabModules == null ? 0 : this.tabModules.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position)
  {
    BaseFragment fragment = (BaseFragment)super.instantiateItem(container, position);
    // super.instantiateItem may hand back a fragment the FragmentManager already holds instead of
    // calling getItem, so the cache records whatever it returns.
    this.fragmentCache.put(position, fragment);
    return fragment;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    super.destroyItem(container, position, object);
    this.fragmentCache.remove(position);
  }

  @Override
  public Fragment getItem(int position)
  {
    LiveTabModuleInfo info = this.tabModules.get(position);
    if (info == null)
      return null;
    Bundle args = new Bundle();
    args.putString("dataKey", info.dataKey);
    args.putInt("uiType", info.modType);
    args.putString("tabId", info.tabId);
    args.putString("desc", info.desc);
    args.putString("title", info.title);
    // shareItem and unit come from the latest successful first-page load. Fragments created before
    // that load get null for both.
    args.putSerializable("share", this.shareItem);
    args.putString("unit", this.unit);
    // Any modType other than 101 or 102 yields null. onLoadFinish keeps only those two types, so
    // modules it added never reach this default.
    switch (info.modType)
    {
    default:
      return null;
    case 101:
      return Fragment.instantiate(QQLiveApplication.getAppContext(), ActorVoteFragment.class.getName(), args);
    // 102 falls out of the switch through this empty case to the ContributionFragment return
    // below.
    case 102:
    }
    return Fragment.instantiate(QQLiveApplication.getAppContext(), ContributionFragment.class.getName(), args);
  }

  @Override
  public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isFirstPage, boolean hasNextPage)
  {
    // Failed loads and later pages leave the adapter's data untouched but still reach the page
    // listener below.
    if ((errCode == 0) && (isFirstPage) && (this.dataManager != null))
    {
      this.unit = this.dataManager.unit;
      this.shareItem = this.dataManager.shareItem;
      // A null optFlags keeps the previous tab ids, while an empty list clears them.
      if (this.dataManager.optFlags != null)
      {
        this.tabIdList.clear();
        this.tabIdList.addAll(this.dataManager.optFlags);
      }
      // An empty or missing module list keeps the old tabs and skips notifyDataSetChanged, so the
      // pages already shown stay.
      if (!CollectionUtils.isEmpty(this.dataManager.moduleList))
      {
        this.tabModules.clear();
        Iterator<LiveTabModuleInfo> iterator = this.dataManager.moduleList.iterator();
        while (iterator.hasNext())
        {
          LiveTabModuleInfo info = iterator.next();
          // For modules of types [101, 5, 102], only the first and third become tabs, in that
          // order. Null entries are dropped.
          if ((info != null) && ((info.modType == 101) || (info.modType == 102)))
            this.tabModules.add(info);
        }
        notifyDataSetChanged();
      }
    }
    if (this.pageListener != null)
      this.pageListener.onPlaybackStateChanged(errCode, isFirstPage, hasNextPage, CollectionUtils.isEmpty(this.tabModules));
  }

  public LiveTabModuleInfo getTabModule(int position)
  {
    // A negative or out-of-range position returns null instead of throwing, unlike getItem, which
    // indexes tabModules directly.
    if ((!CollectionUtils.isEmpty(this.tabModules)) && (position >= 0) && (position < this.tabModules.size()))
      return this.tabModules.get(position);
    return null;
  }
}
