/*
 * Renders the config model's ItemHolder entries as ONA views, each created by ONAViewTools from
 * the holder's viewType and bound to its data. The adapter registers itself on the model in the
 * constructor and forwards load results to a LoadResultListener. The shown items are refreshed
 * only when notifyDataSetChanged copies the model's data list. Holders with viewType 11 are bound
 * through bindPosterList, which adds the model's covers for the poster list's dataKey.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.ona.adapter.LoadResultListener;
import com.tencent.qqlive.ona.channel2.CircleVideoSelectModel;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONADetailsPosterListView;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsPosterList;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

public class ONAViewAdapter extends BaseAdapter implements LoadFinishListener {
    private Context context;
    private CircleVideoSelectModel model;
    /**
     * Snapshot of model.getDataList(), replaced only in notifyDataSetChanged.
     */
    private List<ItemHolder> items = new ArrayList<ItemHolder>();
    private LoadResultListener callback = null;
    private ActionClickListener actionListener = null;

    public ONAViewAdapter(Context context) {
        super();

        this.context = context;
        // The model may be null here, in which case no cache setting or listener is applied.
        model = ModelCacheFactory.getConfigModel();

        if (model != null) {
            model.setCacheEnabled(true);
            model.addListener(this);
        }
    }

    public void unregister(){
        if (model != null)
            model.removeListener(this);
    }

    @Override
    public int getViewTypeCount() {
        // Every viewType coming from the model must lie between 0 and 69, since ListView requires
        // item types below getViewTypeCount.
        return 70;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        long start = System.currentTimeMillis();
        ItemHolder holder = (ItemHolder) getItem(position);

        View view = convertView;
        // A recycled convertView already matches this row's viewType, because getItemViewType
        // reports it to the list view.
        if (view == null) {
            // If creating the view throws, the trace is printed, an empty placeholder view is used
            // and binding is skipped.
            try {
                view = (View) ONAViewTools.getONAView(holder.viewType,
                        context);
            } catch (Exception e) {
                e.printStackTrace();
                view = new View(context);
            }
        }

        if (view instanceof IONAView)
        {
            // Type 11 rows also need the model's cover list, so they bypass the generic SetData.
            if(holder.viewType == 11){
                bindPosterList(view, holder.data);
            }else{
                ((IONAView) view).setOnActionListener(actionListener);
                ((IONAView) view).SetData(holder.data);
            }
        }

        AppLog.verbose("ONAView", "getONAView :" + (System.currentTimeMillis() - start)  + "," + view);
        return view;
    }


    private void bindPosterList(View view, Object data){
        // Does nothing unless data is an ONADetailsPosterList with a non-empty dataKey; the view
        // is then cast to ONADetailsPosterListView.
        if(view != null && data != null){
            if(data instanceof ONADetailsPosterList){
                ONADetailsPosterList json = (ONADetailsPosterList) data;
                String dataKey = json.dataKey;
                if(!TextUtils.isEmpty(dataKey)){
                    ONADetailsPosterListView listView = (ONADetailsPosterListView)view;
                    listView.setSelectFocusEnable(false);
                    listView.setOnActionListener(actionListener);
                    listView.SetData(json, model.getCoverList(dataKey), null);
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {

        // An empty model list leaves the old items in place and skips the notification, so an
        // empty result does not blank the list.
        if (model.getDataList().size() > 0)
        {
            items.clear();
            items.addAll(model.getDataList());

            super.notifyDataSetChanged();
        }
    }

    public void pause(){
        model.loadData();
     }

    public void resume(){
        model.refreshIfNeeded();
    }

    public boolean hasData(){
        return model.hasMorePages();
    }

    public void setCallback(LoadResultListener callback) {
        this.callback = callback;
    }

    public void setActionListener(ActionClickListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onLoadFinish(DelayedLoadModel loadModel, int errCode, boolean hasExtraPage, boolean isAll) {
        // Only forwards the result; the shown items change once notifyDataSetChanged is called.
        if (callback != null)
            callback.onResult(errCode, hasExtraPage, isAll);
    }

}
