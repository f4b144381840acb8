/*
 * Backs the contribution list with a ContributionsModel: the constructor registers the adapter as
 * the model's listener, requestData sets a data key, requestMore updates it, and each onLoadFinish
 * copies the model's list into items and redraws. Every result, failures included, goes to the
 * PlaybackListener with a flag telling whether items is empty. Rows are MyContributionItemView
 * instances bound to their item and the action listener, with the divider hidden on the last row.
 */
package com.tencent.qqlive.ona.rank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.ContributionsModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.protocol.jce.ContributionsItem;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.ona.view.MyContributionItemView;

import java.util.ArrayList;

public class ContributionAdapter extends BaseAdapter implements LoadFinishListener {

    /**
     * Replaced in full on each successful non-empty load.
     */
    public ArrayList<ContributionsItem> items = new ArrayList<ContributionsItem>();

    private Context context;

    private ContributionsModel contributionModel;
    private ActionClickListener actionListener;

    private PlaybackListener dataListener;

    /**
     * Goes through getItemAt, so an out-of-range position yields null instead of throwing.
     */
    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    public ContributionAdapter(Context context) {
        this.context = context;
        contributionModel = new ContributionsModel();
        contributionModel.addListener(this);
    }

    /*
     * 注销对model的监听
     */
    public void unregister() {
        // The null check lets unregister run in any state, though the constructor always sets the
        // model.
        if (contributionModel != null) {
            contributionModel.removeListener(this);
        }
    }

    public void setDataListener(PlaybackListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setActionListener(ActionClickListener listener) {
        actionListener = listener;
    }

    /**
     * The fragment uses this only for the first request, when the user is already logged in at
     * view creation; later loads go through requestMore.
     */
    public void requestData(String dataKey) {
        contributionModel.setDataKey(dataKey);
    }

    /**
     * Called for visibility, resume, load start and tips retries, each time with the fragment's
     * dataKey.
     */
    public void requestMore(String dataKey) {
        contributionModel.updateDataKey(dataKey);
    }

    /**
     * Called from the fragment's onLoadStop.
     */
    public void stopLoad() {
        contributionModel.loadNextPage();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public ContributionsItem getItemAt(int position) {
        // Out-of-range positions return null, for example position 3 when there are 3 items.
        if (this.items != null && position >= 0 && position < this.items.size()) {
            return this.items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View reuseView, ViewGroup parent) {
        View view = reuseView;
        if (view == null) {
            view = new MyContributionItemView(context);
        }

        ContributionsItem item = getItemAt(position);
        // view is never null at this point; a null item skips binding and returns the view as it
        // was.
        if (view != null && item != null) {
            ((IONAView) view).SetData(item);
            ((IONAView) view).setOnActionListener(actionListener);

            // With 4 items only position 3 hides its divider.
            int dividerVisibility = position == this.getCount() - 1 ? View.GONE : View.VISIBLE;
            ((MyContributionItemView) view).setDividerVisibility(dividerVisibility);

        }
        return view;
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isFirstPage, boolean hasNextPage) {
        // A failed or empty result keeps the previous items, so the isEmpty flag below describes
        // what is shown rather than this page.
        if (errCode == 0 && !CollectionUtils.isEmpty(this.contributionModel.getDataList())) {
            this.items.clear();
            this.items.addAll(this.contributionModel.getDataList());
            notifyDataSetChanged();
        }
        if (dataListener != null) {
            dataListener.onPlaybackStateChanged(errCode, isFirstPage, hasNextPage, CollectionUtils.isEmpty(items));
        }
    }

}
