/*
 * Shows one primary feed's detail page. A CircleGetPrimaryFeedDetailModel built from the
 * constructor's arguments loads the feed, and its CircleFeedBinding items appear as top, comment
 * or bottom views. notifyDataSetChanged copies the model's primary item and items into the adapter
 * only once the primary feed exists. getView then binds each row with that cached primary item and
 * the shared CircleFeedActions. Load results are forwarded to a PrimaryFeedListener, and items
 * change only in notifyDataSetChanged.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.tencent.qqlive.ona.circle.PrimaryFeedHolder;
import com.tencent.qqlive.ona.circle.index.CircleFeedBinding;
import com.tencent.qqlive.ona.circle.model.CircleGetPrimaryFeedDetailModel;
import com.tencent.qqlive.ona.circle.util.CircleFeedActions;
import com.tencent.qqlive.ona.circle.view.BottomFeedView;
import com.tencent.qqlive.ona.circle.view.CircleCommentView;
import com.tencent.qqlive.ona.circle.view.CirclePrimaryTopView;
import com.tencent.qqlive.ona.circle.view.FeedItemView;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class PrimaryFeedAdapter extends BaseAdapter implements LoadFinishListener {

    private PrimaryFeedListener listener = null;


    private Context context;

    private List<CircleFeedBinding> items = new ArrayList<CircleFeedBinding>();

    /**
     * Primary item cached by the last notifyDataSetChanged that found a primary feed; every
     * bindFeed call receives it.
     */
    private PrimaryFeedHolder circleInfo;

    private CircleGetPrimaryFeedDetailModel model;

    private CircleFeedBinding currentItem;

    private CircleFeedActions feedActions;



    @Override
    public int getViewTypeCount() {
        // The three types match the switch in getView: 0 is top, 1 is comment and 2 is bottom.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }



    public PrimaryFeedAdapter(Context context, CircleFeedActions feedActions, String vtoken, String lid, String pageContext,
                          long count, int filterTag) {
        super();
        this.context = context;
        this.feedActions = feedActions;
        model = new CircleGetPrimaryFeedDetailModel(vtoken, lid, pageContext, count, filterTag);
        if (model != null)
        {
            model.setCacheEnabled(false);
            // Registers for load results, which onLoadFinish forwards to the listener.
            model.addListener(this);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Negative positions and an empty list give null, which getView treats as nothing to bind.
        if (position < 0 || items == null || items.size() <= 0) {
            return null;
        }

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null)
        {
            // Views are created only for a null convertView; an unknown type falls back to the top
            // layout.
            switch (getItemViewType(position))
            {
                case 0:
                    view = LayoutInflater.from(context).inflate(
                            R.layout.ona_primary_feed_top, parent, false);
                    break;
                case 1:
                    view  = new CircleCommentView(context);
                    // Comment rows get 15dp horizontal and 4dp vertical padding, converted to
                    // pixels.
                    view.setPadding(AppUtils.dip2px(context, 15.0F), AppUtils.dip2px(context, 4.0F), AppUtils.dip2px(context, 15.0F), AppUtils.dip2px(context, 4.0F));
                    break;
                case 2:
                    view = new BottomFeedView(context);
                    break;
                default:
                    view = LayoutInflater.from(context).inflate(
                            R.layout.ona_primary_feed_top, parent, false);
                    break;
            }
        }
        // Every created view, the inflated top layout included, must implement FeedItemView for
        // this cast.
        FeedItemView itemView = (FeedItemView)view;


        CircleFeedBinding item = (CircleFeedBinding) getItem(position);
        if (item != null)
        {
            itemView.setFeedPageType(3);
            itemView.setActionHandler(feedActions);
            itemView.setPosition(item.getPosition());
            // Binds with the cached circleInfo rather than model.getPrimaryItem(), so rows match
            // the snapshot taken in notifyDataSetChanged.
            itemView.bindFeed(circleInfo, item, getItemViewType(position), true, this);
            if (view instanceof CirclePrimaryTopView)
            {
                CirclePrimaryTopView primaryFeedView = (CirclePrimaryTopView)view;
                // The first row hides its divider; later top rows show one.
                if (position == 0) {
                    primaryFeedView.setDividerVisibility(View.GONE);
                }else{
                    primaryFeedView.setDividerVisibility(View.VISIBLE);
                }
                // 头部已加载时正常显示，否则隐藏并只保留16dp的高度

                if (model.isHeadReached())
                {
                    // Layout params are reset in both branches because a recycled top view may
                    // still carry the other branch's height.
                    view.setVisibility(View.VISIBLE);
                    view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                }
                else
                {
                    view.setVisibility(View.GONE);
                    view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppUtils.dip2px(context, 16.0F)));
                }
            }
        }


        return view;
    }


    @Override
    public void notifyDataSetChanged() {
        // Items are replaced only when the model has a primary feed, but the list is notified
        // either way, so a load without one redraws the previous snapshot.
        if (model.getPrimaryItem() != null && model.getPrimaryItem().getPrimaryFeed() != null)
        {
            circleInfo = model.getPrimaryItem();
            items.clear();
            items.addAll(model.getItems());
        }
        super.notifyDataSetChanged();
    }

    public void refresh(){

        model.requestFeeds(true);
    }

    public void load(boolean clearCache){
        model.reloadFromStart(true, clearCache);
    }

    public void stop(){
        model.loadNextPage();
    }



    public void setListener(PrimaryFeedListener listener){
        this.listener = listener;
    }

    @Override
    public void onLoadFinish(DelayedLoadModel loadModel, int errCode, boolean hasExtraPage, boolean isAll) {
        if (listener != null)
            listener.onLoadFinished(errCode, hasExtraPage, isAll);
    }


    public PrimaryFeedHolder getCircle()
    {
        // Reads the model directly, so the result can be newer than circleInfo until the next
        // notifyDataSetChanged.
        return model.getPrimaryItem();
    }


    public CircleFeedBinding getCurrentItem()
    {
        return currentItem;
    }

}
