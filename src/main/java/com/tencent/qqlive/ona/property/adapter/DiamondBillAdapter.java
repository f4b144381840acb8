/*
 * Supplies diamond bill rows from a DiamondBillModel that supports a full reload and a next-page
 * load. On each successful load the adapter replaces its list with the model's whole data list and
 * redraws. It then passes the result on to the caller's listener with the model's cache and
 * has-more flags unchanged. Each row shows a date and a consumption text whose color comes from
 * the item, with a divider under every row but the last.
 */
package com.tencent.qqlive.ona.property.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.property.model.DiamondBillModel;
import com.tencent.qqlive.ona.protocol.jce.DiamondBillItemData;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class DiamondBillAdapter extends BaseAdapter implements LoadFinishListener {

    private final List<DiamondBillItemData> bills;
    private final Context context;
    private final DiamondBillModel billManager;
    private LoadFinishListener listener;
    /**
     * Text colors of the count view as inflated, captured from the first row created and used to
     * reset recycled rows.
     */
    private ColorStateList defaultCountColors;

    public DiamondBillAdapter(Context context) {
        this.context = context;
        billManager = new DiamondBillModel();
        billManager.addListener(this);
        bills = new ArrayList<DiamondBillItemData>();
    }

    public void setListener(LoadFinishListener listener) {
        this.listener = listener;
    }

    /**
     * A failed load does not clear bills, so this stays true after an error if an earlier load
     * succeeded.
     */
    public boolean hasItems() {
        // The answer comes from what the bills list currently holds.
        return !bills.isEmpty();
    }

    public void reload() {
        billManager.loadData();
    }

    public void loadMore() {
        // The next page arrives through onLoadFinish, where bills is replaced by getDataList
        // rather than appended to.
        billManager.loadNextPage();
    }

    @Override
    public int getCount() {
        return bills.size();
    }

    @Override
    public Object getItem(int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        BillViewHolder dvh;
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.layout_my_property_item, null);
            dvh = new BillViewHolder();
            dvh.dateView = (TextView) v.findViewById(R.id.bill_time);
            dvh.countView = (TextView) v.findViewById(R.id.bill_count);
            if (defaultCountColors == null) {
                defaultCountColors = dvh.countView.getTextColors();
            }
            dvh.splitView = v.findViewById(R.id.bill_item_split);
            v.setTag(dvh);
        } else {
            dvh = (BillViewHolder) v.getTag();
        }
        final DiamondBillItemData cdi = bills.get(position);
        dvh.dateView.setText(cdi.date);
        // Color.parseColor throws IllegalArgumentException for an unknown string. In that case, or
        // when no color is given, the row shows the layout's own text color.
        dvh.countView.setTextColor(defaultCountColors);
        if (!TextUtils.isEmpty(cdi.consumeDescColor)) {
            try {
                dvh.countView.setTextColor(Color.parseColor(cdi.consumeDescColor));
            } catch (IllegalArgumentException e) {
                // ignore
            }
        }
        dvh.countView.setText(cdi.consumeDesc);
        // The last row has no divider; e.g. with 5 bills, position 4 hides it and positions 0 to 3
        // show it. Rows are recycled, so the divider must be shown again explicitly for the other
        // rows.
        if (position >= this.getCount() - 1) {
            dvh.splitView.setVisibility(View.GONE);
        } else {
            if (dvh.splitView.getVisibility() != View.VISIBLE) {
                dvh.splitView.setVisibility(View.VISIBLE);
            }
        }
        return v;
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isCache,
            boolean bHasMore) {
        if (errCode == 0) {
            bills.clear();
            bills.addAll(billManager.getDataList());
            this.notifyDataSetChanged();
        }
        if (listener != null) {
            // Unlike the coin and diamond list adapters, this one forwards the model's isCache and
            // bHasMore as given, so the caller can tell whether another page exists.
            listener.onLoadFinish(model, errCode, isCache, bHasMore);
        }
    }
}
