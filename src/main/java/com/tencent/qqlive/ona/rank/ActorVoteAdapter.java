/*
 * Shows the actor vote ranking by backing a list with a PopularityListModel. The constructor
 * registers the adapter as the model's listener, requestData gives the model a data key, and each
 * onLoadFinish copies the model's whole list into actors and redraws. On a successful first page
 * it also hands the page's propsDataKey, with the values stored by setVoteParams, to the
 * RankVoteHandler that every row uses as its vote listener. Each load result, failures included,
 * goes to one PlaybackListener along with a flag saying whether actors is empty, so the owner can
 * choose between list and tips. unregister detaches the adapter from the model when the owner is
 * destroyed.
 */
package com.tencent.qqlive.ona.rank;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.PopularityListModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.ona.view.ActorVoteItemHView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class ActorVoteAdapter extends BaseAdapter implements LoadFinishListener {
    private Context context;
    /**
     * These three values are only stored; they reach actorVoteHelper on the next successful first
     * page, so they must be set before that load finishes to take effect.
     */
    private String tabId = null;
    private String dataKey = null;
    private ShareItem shareItem = null;

    /**
     * May stay null, in which case load results only update the rows.
     */
    private PlaybackListener dataListener = null;
    private ActionClickListener actionListener;

    /**
     * Never null; replaced in full on each successful non-empty load, though getCount still guards
     * against null.
     */
    private List<ActorInfo> actors = new ArrayList<ActorInfo>();

    // vote info
    public ArrayList<String> actorIds = new ArrayList<String>();
    /**
     * One handler is shared by all rows as their vote listener.
     */
    private RankVoteHandler actorVoteHelper;

    /**
     * propsDataKey captured from the model on the last successful first page.
     */
    private String voteKey = null;
    private PopularityListModel voteModel;

    public ActorVoteAdapter(Context context) {
        super();
        this.context = context;
        // The cast throws ClassCastException if the adapter is built with a context that is not an
        // Activity, such as the application context.
        actorVoteHelper = new RankVoteHandler((Activity) context);
        actorVoteHelper.setFrom(6);

        voteModel = new PopularityListModel();
        // Without this registration no result would reach onLoadFinish; unregister undoes it.
        voteModel.addListener(this);
    }

    public void setVoteParams(String dataKey, String tabId, ShareItem shareItem) {
        this.dataKey = dataKey;
        this.tabId = tabId;
        this.shareItem = shareItem;
    }

    /**
     * Setting the model's data key is the only step this adapter takes to start loading; the
     * result comes back through onLoadFinish.
     */
    public void requestData(String dataKey) {
        voteModel.setDataKey(dataKey);
    }

    /**
     * The fragment calls this when it becomes visible, when it resumes and from the list's
     * onLoadStart.
     */
    public void loadNextPage() {
        voteModel.refreshIfNeeded();
    }

    public void stopLoad() {
        voteModel.loadNextPage();
    }

    /**
     * Call when the owner is destroyed, so later model results no longer reach this adapter or,
     * through dataListener, the fragment.
     */
    public void unregister() {
        voteModel.removeListener(this);
    }

    @Override
    public int getCount() {
        return actors == null ? 0 : actors.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount there is no check here: an out-of-range position throws
        // IndexOutOfBoundsException.
        return actors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View reuseView, ViewGroup parent) {
        View view = reuseView;
        // Reused views are cast to ActorVoteItemHView below, so the list must hold only views this
        // adapter created.
        if (view == null) {
            view = new ActorVoteItemHView(context);
        }

        // The last row hides its bottom divider; with 5 rows only position 4 gets GONE.
        int positionRow = position;
        ((ActorVoteItemHView) view).setBottomDividerVisibility(positionRow == getCount() - 1 ? View.GONE : View.VISIBLE);

        ((ActorVoteItemHView) view).setOnActionListener(actionListener);
        ((ActorVoteItemHView) view).setVoteListener(actorVoteHelper);
        // Rank mark and data are rebound on every call because a recycled view still carries the
        // previous row's values.
        bindRankStyle((ActorVoteItemHView) view, positionRow);
        ((ActorVoteItemHView) view).SetData(getItem(position));
        return view;
    }

    /**
     * The label is the 1-based rank, so position 2 shows "3". Positions 0, 1 and 2 each get their
     * own icon and color, and every later position shares the fourth icon and one color.
     */
    private void bindRankStyle(ActorVoteItemHView view, int position) {
        String name = "" + (position + 1);
        int iconId;
        String color;
        switch (position) {
            case 0:
                iconId = R.drawable.fifteen_vote_no1;
                color = "#e42b18";
                break;
            case 1:
                iconId = R.drawable.fifteen_vote_no2;
                color = "#ff7000";
                break;
            case 2:
                iconId = R.drawable.fifteen_vote_no3;
                color = "#fdc531";
                break;
            default:
                iconId = R.drawable.fifteen_vote_no4;
                color = "#979797";
                break;
        }
        view.setLeftMark(iconId, name, color);
    }

    public void setDataListener(PlaybackListener listener) {
        dataListener = listener;
    }

    public void setActionListener(ActionClickListener listener) {
        actionListener = listener;
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isFirstPage, boolean hasNextPage) {
        // A failed load leaves actors untouched, so rows already on screen stay.
        if (errCode == 0) {
            // The vote key is taken only from the first page; later pages keep it.
            if (isFirstPage) {
                voteKey = voteModel.propsDataKey;
                actorVoteHelper.setVoteParams(dataKey, tabId, shareItem, voteKey);
            }
            // An empty result does not clear actors, so earlier rows remain and the isEmpty flag
            // sent below describes actors rather than this page.
            if (!CollectionUtils.isEmpty(this.voteModel.getDataList())) {
                // The model's whole list is copied in, so each load replaces the rows rather than
                // appending to them.
                this.actors.clear();
                this.actors.addAll(this.voteModel.getDataList());
                notifyDataSetChanged();
            }
        }

        // Also called for errors, so the fragment can settle its refresh states and show error
        // text.
        if (dataListener != null) {
            dataListener.onPlaybackStateChanged(errCode, isFirstPage, hasNextPage, CollectionUtils.isEmpty(actors));
        }
    }
}
