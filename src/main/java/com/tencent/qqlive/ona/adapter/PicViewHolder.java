/*
 * Per-cell holder that caches a picture cell's image and mark label views, stored as the cell's
 * tag.
 */
package com.tencent.qqlive.ona.adapter;

import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;

class PicViewHolder {
    final PicListAdapter owner;
    PicViewHolder(PicListAdapter outer) {
        owner = outer;
    }
    
    TXImageView  image;
    MarkLabelView label;
}
