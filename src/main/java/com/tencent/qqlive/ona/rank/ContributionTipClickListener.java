/*
 * Retries the contribution load when the tips view is tapped, only if it shows an error and the
 * user is logged in, by hiding the list, showing loading and calling requestMore.
 */
package com.tencent.qqlive.ona.rank;

import android.view.View;

class ContributionTipClickListener implements View.OnClickListener {
    final ContributionFragment fragment;

    ContributionTipClickListener(ContributionFragment f) { fragment = f; }

    @Override
    public void onClick(View view) {
        if (fragment.tipsView.isError() && fragment.contributionAdapter != null && fragment.loginManager.isLoggedIn()) {
            fragment.contributionListView.setVisibility(View.GONE);
            fragment.tipsView.setLoading(true);
            fragment.contributionAdapter.requestMore(fragment.dataKey);
        }
    }
}
