/*
 * Caches a price row's description, price and buy-button views in its tag.
 */
package com.tencent.qqlive.ona.adapter;

import android.widget.TextView;

class VipPriceHolder {
	TextView priceDesc;
	TextView priceNumber;
	TextView buyButton;
}
