/*
 * Click handler for one picture cell; it opens the photo preview at its index over the adapter's
 * full list of preview URLs.
 */
package com.tencent.qqlive.ona.adapter;

import android.view.View;

import com.tencent.qqlive.ona.manager.ActionManager;

class PicClickListener implements View.OnClickListener {
    
    final PicListAdapter owner;
    final int position;
    
    PicClickListener(PicListAdapter outer, int position) {
        owner = outer;
        this.position = position;
    }
    
    @Override
    public void onClick(View arg0) {
    	ActionManager.showPhotoPreview(owner.context, position, owner.imageUrls, null);
    }
    
}
