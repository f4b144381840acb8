/*
 * Base fragment for the rank pages. onCreate copies its argument bundle into protected fields:
 * data key, tab id, UI type, title, unit, share item and description. When a description is
 * present, it also builds a styled TextView for it that subclasses can place. tipsView and
 * listView start null and are left for subclasses to fill.
 */
package com.tencent.qqlive.ona.rank;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.tencent.qqlive.ona.channel.BaseFragment;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class RankBaseFragment extends BaseFragment
{
  protected TextView descView;
  protected String dataKey;
  protected ArrayList<String> tabList = new ArrayList();
  protected String tabId;
  protected int uiType;

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // getArguments() must be non-null here. The keys read match the Bundle that
    // RankPagerAdapter.getItem builds.
    this.dataKey = getArguments().getString("dataKey");
    this.tabId = getArguments().getString("tabId");
    this.uiType = getArguments().getInt("uiType");
    this.title = getArguments().getString("title");
    this.unit = getArguments().getString("unit");
    this.shareItem = ((ShareItem)getArguments().getSerializable("share"));
    this.desc = getArguments().getString("desc");
    // When desc is null or empty, descView stays null, so subclasses must check it before adding
    // it to a layout.
    if (TextUtils.isEmpty(this.desc))
      return;
    this.descView = new TextView(getActivity());
    this.descView.setText(this.desc);
    // The unit matches the pixel size returned here.
    this.descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.fontSize_13 }, 26));
    this.descView.setTextColor(getResources().getColor(R.color.color_subtitle_bright));
    // The same styled dimension, falling back to 26 px, pads the left, top and right sides. The
    // bottom padding is 0.
    int padding = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_13 }, 26);
    this.descView.setPadding(padding, padding, padding, 0);
  }

  protected String unit = null;
  protected String title;
  protected String desc = null;
  protected ShareItem shareItem = null;
  protected CommonTipsView tipsView = null;
  protected PullToRefreshSimpleListView listView = null;
}
