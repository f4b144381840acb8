/*
 * Opens SearchPagerActivity from the discovery page.
 */
package com.tencent.qqlive.ona.channel;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.ona.activity.SearchPagerActivity;

final class SearchClickListener implements View.OnClickListener{
	final DiscoveryFragment fragment;
	SearchClickListener(DiscoveryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
        Intent searchIntent = new Intent();
        searchIntent.setClass(fragment.getActivity(), SearchPagerActivity.class);
        // The launch goes through the activity, not the fragment, so BaseFragment's startActivity
        // override is bypassed and no "original_from" extra is added.
        fragment.getActivity().startActivity(searchIntent);
	}
}
