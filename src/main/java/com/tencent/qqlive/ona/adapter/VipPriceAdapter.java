/*
 * Lists the VIP pay products of a VipPayProductListModel, one row per product with a description,
 * a bracketed price and a buy button. loadData asks the model to load. onLoadFinish copies the
 * product list after a successful load, refreshes the rows and passes the model's auto-renew flag
 * and two image URLs to the OnLoadResultListener. Buy clicks go through VipProductClickListener to
 * productClickHandler.
 */
package com.tencent.qqlive.ona.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.model.VipPayProductListModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.VIPPayProduct;
import com.tencent.qqlive.ona.utils.ViewBinder;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class VipPriceAdapter extends BaseAdapter implements LoadFinishListener {

	private Context context;
	private final ArrayList<VIPPayProduct> products = new ArrayList<VIPPayProduct>();
	/**
	 * Only stored for callers through the setter and getter; the adapter itself never changes it.
	 */
	private boolean loading = false;
	private final VipPayProductListModel payModel;
	/**
	 * Package-private so VipProductClickListener can read it at click time; while it is null, buy
	 * clicks do nothing.
	 */
	ViewBinder productClickHandler;
	private OnLoadResultListener callback;
	
	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	public VipPriceAdapter(Context context) {
		this.context = context;
		payModel = new VipPayProductListModel();
		payModel.addListener(this);
	}

	public void loadData() {
		payModel.loadData();
	}

	public void setProductClickHandler(ViewBinder handler) {
		this.productClickHandler = handler;
	}

	public void setCallback(OnLoadResultListener callback) {
		this.callback = callback;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}
	
	@Override
	public int getCount() {
		return products == null ? 0 : products.size();
	}

	public VIPPayProduct getProduct(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VIPPayProduct product = products.get(position);
		VipPriceHolder holder;
		
		if (convertView == null) {
			holder = new VipPriceHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ona_item_vip_price_view, null);
			holder.priceDesc = (TextView) convertView.findViewById(R.id.price_desc);
			holder.priceNumber = (TextView) convertView.findViewById(R.id.price_number);
			holder.buyButton = (TextView) convertView.findViewById(R.id.btn_buy);

			convertView.setTag(holder);
		} else {
			holder = (VipPriceHolder) convertView.getTag();
		}
		
		if (product != null && product.productName != null) {
			String priceString = product.productName.text;
			if (!CollectionUtils.isEmpty(priceString)) {
				// the name is split into the part before "(" and the bracketed part
				int beginIndex = priceString.indexOf("(");
				int endIndex = priceString.indexOf(")");
				
				if ( beginIndex >= 0) {
					holder.priceDesc.setText(priceString.substring(0, beginIndex));
				} else {
					holder.priceDesc.setText(priceString);
				}
				
				if (beginIndex >= 0 && endIndex >= 0) {
					String price = (String) priceString.subSequence(beginIndex + 1,
							endIndex);
					// Empty brackets leave the number view's current text unchanged.
					if (!CollectionUtils.isEmpty(price)) {
						holder.priceNumber.setText("(" + price + ")");
					}
				} else {
					holder.priceNumber.setText("");
				}
				
			}
			
			// The listener is replaced on each bind, so a recycled row buys its current product.
			holder.buyButton.setOnClickListener(
					new VipProductClickListener(this, product));
		}

		return convertView;
	}

	@Override
	public void onLoadFinish(DelayedLoadModel model, int error,
			boolean isRefresh, boolean isFinish) {
		// A failed or empty load keeps the previous products, but the rows are still refreshed and
		// the callback still fires.
		if (error == 0 &&
			!CollectionUtils.isEmpty(payModel.getProductList())) {
			products.clear();
			products.addAll(payModel.getProductList());
		}
		notifyDataSetChanged();
		if (callback != null) {
			callback.onLoadResult(error, payModel.isAutoRenew(),
					payModel.getSkipAdImageUrl(), payModel.getVipImageUrl());
		}
	}
	
	

}
