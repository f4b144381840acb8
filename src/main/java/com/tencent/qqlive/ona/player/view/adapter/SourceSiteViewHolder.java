/*
 * Holds the site-name text view cached in each SourceSiteAdapter row.
 */
package com.tencent.qqlive.ona.player.view.adapter;

import android.widget.TextView;

public class SourceSiteViewHolder {
    TextView siteNameView;
}
