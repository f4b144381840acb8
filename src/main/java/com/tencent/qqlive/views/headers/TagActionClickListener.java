/*
 * Click listener for the single action chip that passes the bound tag's action to the owner's
 * listener onActionClicked; nothing happens while that listener is null.
 */
package com.tencent.qqlive.views.headers;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.IconTagText;

class TagActionClickListener implements View.OnClickListener {
    final SearchHeadView owner;
    final IconTagText tag;

    TagActionClickListener(SearchHeadView owner, IconTagText tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.onActionClicked(tag.action);
        }
    }

}
