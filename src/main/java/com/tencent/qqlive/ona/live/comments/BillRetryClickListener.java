/*
 * Retries BillFragment's load on a tap on its tips view. This happens only in the error state with
 * an adapter: it shows loading, then calls refresh.
 */
package com.tencent.qqlive.ona.live.comments;

import android.view.View;

class BillRetryClickListener implements View.OnClickListener {
    final BillFragment fragment;

    BillRetryClickListener(BillFragment billFragment) {
        this.fragment = billFragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.tipView.isError() && this.fragment.billAdapter != null) {
            this.fragment.tipView.setLoading(true);
            this.fragment.billAdapter.refresh();
        }
    }
}
