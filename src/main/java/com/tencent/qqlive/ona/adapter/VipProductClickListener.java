/*
 * Passes the clicked buy button and its product to the adapter's productClickHandler, which is
 * read when the click happens, so a handler set after binding still applies; a null handler or
 * product is ignored.
 */
package com.tencent.qqlive.ona.adapter;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.VIPPayProduct;

class VipProductClickListener implements View.OnClickListener {
	final VipPriceAdapter adapter;
	final VIPPayProduct product;

	VipProductClickListener(VipPriceAdapter vipPriceAdapter, VIPPayProduct product) {
		adapter = vipPriceAdapter;
		this.product = product;
	}

	@Override
	public void onClick(View view) {
		if (adapter.productClickHandler != null && product != null) {
			adapter.productClickHandler.bind(view, product);
		}
	}
}
