/*
 * Click listener for the total-action button that calls the owner's listener onTotalActionClicked,
 * doing nothing while no listener is set.
 */
package com.tencent.qqlive.views.headers;

import android.view.View;

class TotalActionClickListener implements View.OnClickListener {
    final SearchHeadView owner;

    TotalActionClickListener(SearchHeadView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.onTotalActionClicked();
        }
    }

}
