/*
 * Per-cell holder that caches an actor cell's portrait and name views, stored as the cell's tag.
 */
package com.tencent.qqlive.ona.adapter;

import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;

class ActorViewHolder {
    final ActorGridAdapter owner;
    ActorViewHolder(ActorGridAdapter outer) {
        owner = outer;
    }
    
    TXImageView image;
    TextView    title;
}
