/*
 * Click listener for the search area that calls the owner's listener onSearchClicked; taps do
 * nothing while it is null.
 */
package com.tencent.qqlive.views.headers;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final SearchHeadView owner;

    SearchClickListener(SearchHeadView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.onSearchClicked();
        }
    }

}
