/*
 * Click listener for one view in the tag row, forwarding its bound tag's action to the owner's
 * listener onActionClicked when a listener is set.
 */
package com.tencent.qqlive.views.headers;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.IconTagText;

class TagTextClickListener implements View.OnClickListener {
    final SearchHeadView owner;
    final IconTagText tag;

    TagTextClickListener(SearchHeadView owner, IconTagText tag) {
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
