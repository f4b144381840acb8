/*
 * Click handler bound to one icon that forwards clicks to the owning list view's listener.
 */
package com.tencent.qqlive.ona.shareui;

import android.view.View;

class ShareIconItemClickListener implements View.OnClickListener {
    final ShareIconHAdapter adapter;
    final ShareIcon icon;
    
    
    ShareIconItemClickListener(ShareIconHAdapter adapter, ShareIcon icon) {
        this.adapter = adapter;
        this.icon = icon;
    }

    public void onClick(View v) {
        if(adapter.listView.listener != null && icon != null){
        	// The icon id is passed as the position argument, not the adapter position.
        	adapter.listView.listener.onShareIconClick(icon.getId(), icon);
        }
    }
    
}
