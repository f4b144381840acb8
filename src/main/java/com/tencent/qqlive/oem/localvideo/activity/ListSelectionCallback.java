/*
 * Carries adapter selection events back to LocalVideoListActivity by writing directly to its
 * package-visible views, its adapter and its editMode flag. A selection change recolors and
 * relabels the delete control and swaps the select-all and cancel-all bars. A reset, fired after
 * deletion, leaves edit mode, reloads the list and refreshes the storage summary.
 */
package com.tencent.qqlive.oem.localvideo.activity;

import android.view.View;

import com.tencent.qqlive.oem.model.VideoInfo;
import com.tencent.qqlive.oem.localvideo.adapter.SelectionListener;
import com.tencent.tvoem.R;

/**
 * 条目选择删除动作
 *
 */
class ListSelectionCallback implements SelectionListener {
    final LocalVideoListActivity activity;

    ListSelectionCallback(LocalVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(VideoInfo video, int count, boolean chosen) {
        // Example: a count of 2 gives the orange label formatted with 2, and a count of 0 falls
        // back to the grey plain delete label.
        if (count > 0) {
            activity.removeCountView.setTextColor(activity.getResources().getColor(R.color.orange));
            activity.removeCountView.setText(activity.getString(R.string.delete_count, count));
        } else {
            activity.removeCountView.setTextColor(activity.getResources().getColor(R.color.orange_gray));
            activity.removeCountView.setText(activity.getString(R.string.delete));
        }

        // Cancel-all shows only when the count equals the number of listed items: 5 of 5 shows it,
        // and 4 of 5 keeps select-all.
        if (count == activity.videoAdapter.getCount()) {
            activity.choiceAllLayout.setVisibility(View.GONE);
            activity.cancelChoiceAllLayout.setVisibility(View.VISIBLE);
        } else {
            activity.choiceAllLayout.setVisibility(View.VISIBLE);
            activity.cancelChoiceAllLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectionReset() {
        activity.hideCancelMode();
        activity.showEditButton();
        // editMode is cleared before refreshEmptyState reloads from storage, so its non-empty
        // branch keeps the edit button shown, and the storage summary sums the reloaded list.
        activity.editMode = false;
        activity.refreshEmptyState();
        if (null != activity.videoAdapter) {
            activity.videoAdapter.setShowPlaceholder(true);
            activity.videoAdapter.setSelectionMode(false);
            activity.updateStorageInfo(activity.videoAdapter.getItems());
        }
    }
}
