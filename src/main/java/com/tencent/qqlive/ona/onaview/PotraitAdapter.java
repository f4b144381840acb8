/*
 * Adapts the parent view's starList into VoteView cells. It reads the list live through the parent
 * reference, so the parent's notifyDataSetChanged is enough to refresh it.
 */
package com.tencent.qqlive.ona.onaview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

public class PotraitAdapter extends BaseAdapter {
    private int width = 120;
    final ONAChinaVoiceListView listView;

    public PotraitAdapter(ONAChinaVoiceListView listView) {
		super();
		this.listView = listView;
		// four portraits across the screen, minus margins and spacing
		width = (listView.mScreenWidth -
				DisplayUtils.dpToPx(listView.getContext(), 15.0F) -
				(DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_7}, 14) * 4 +
						DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_6}, 12))*2) / 4;
	}

	@Override
    public int getCount() {
        return listView.starList == null ? 0 : listView.starList.size();
    }

    @Override
    public ActorInfo getItem(int i) {
        return listView.starList == null || i < 0 || i >= listView.starList.size() ? null : listView.starList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        VoteView voteView;
        // Recycled views are cast to VoteView, since this adapter creates no other view type.
        if(view == null) {
            voteView = new VoteView(listView, listView.context);
            view = voteView;
        } else {
            voteView = (VoteView) view;
        }
        // An out-of-range index gives a null item, and fillDataToView then returns leaving the old
        // content.
        voteView.fillDataToView(getItem(i), width, i);
        return view;
    }


}
