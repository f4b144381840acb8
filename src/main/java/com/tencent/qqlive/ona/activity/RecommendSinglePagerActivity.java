/*
 * Hosts a single channel's ChapterListFragment under a simple title bar. onCreate reads the
 * channel id, title, search type, timeout, labels and search tags from the intent and falls back
 * to saved state for the id. It then sets up the title bar and adds the fragment. The fragment is
 * tagged with the channel id, so an instance the fragment manager restored is reused rather than
 * added twice.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.channel.ChapterListFragment;
import com.tencent.qqlive.ona.protocol.jce.IconTagText;
import com.tencent.qqlive.ona.utils.SerializableMap;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class RecommendSinglePagerActivity extends CommonActivity {
    protected String channelId;
    private String channelTitle;
    private Fragment currentFragment;
    private FragmentManager fragmentManager;
    /**
     * Defaults of 0 and 300 apply when the intent lacks "searchType" or "channel_timeout"; both
     * are passed on to the fragment.
     */
    private int searchType = 0;
    private long channelTimeout = 300;
    private SerializableMap<IconTagText> channelLabels;
    private ArrayList<IconTagText> channelSearchTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_single_pager_layout);
        Intent intent = getIntent();
        if (intent != null) {
            this.channelTitle = intent.getStringExtra("channelTitle");
            this.channelId = intent.getStringExtra("channelId");
            this.searchType = intent.getIntExtra("searchType", 0);
            this.channelTimeout = intent.getLongExtra("channel_timeout", this.channelTimeout);
            this.channelLabels = (SerializableMap) intent.getSerializableExtra("channel_labels");
            this.channelSearchTags = (ArrayList) intent.getSerializableExtra("channel_searchtags");
        }
        // After recreation without a "channelId" extra, the id saved in onSaveInstanceState is
        // used instead.
        if (TextUtils.isEmpty(this.channelId) && savedInstanceState != null && savedInstanceState.containsKey("channelId")) {
            this.channelId = savedInstanceState.getString("channelId");
        }
        if (TextUtils.isEmpty(this.channelTitle) && savedInstanceState != null && savedInstanceState.containsKey("channelTitle")) {
            this.channelTitle = intent.getStringExtra("channelTitle");
        }
        initTitleBar();
        loadChannelFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores only the channel id, search type and search tags.
        if (outState != null) {
            outState.putString("channelId", this.channelId);
            outState.putInt("searchType", this.searchType);
            outState.putSerializable("channel_searchtags", this.channelSearchTags);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Hides the edit button, sets the title only when one was given, and wires the return button.
     */
    private void initTitleBar() {
        TextView titleTextView = (TextView) findViewById(R.id.titlebar_name);
        findViewById(R.id.titlebar_edit).setVisibility(View.GONE);
        if (this.channelTitle != null) {
            titleTextView.setText(this.channelTitle);
        }
        ((Button) findViewById(R.id.titlebar_return)).setOnClickListener(new RecommendSinglePagerBackListener(this));
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly.
        finish();
    }

    /**
     * Does nothing without a channel id. Otherwise it looks up a fragment by that id as tag and
     * builds a new ChapterListFragment only if none exists. The new fragment's arguments mirror
     * the intent extras under the same keys.
     */
    private void loadChannelFragment() {
        if (!TextUtils.isEmpty(this.channelId)) {
            if (this.fragmentManager == null) {
                this.fragmentManager = getSupportFragmentManager();
            }
            this.currentFragment = this.fragmentManager.findFragmentByTag(this.channelId);
            if (this.currentFragment == null) {
                Bundle b = new Bundle();
                b.putString("channelId", this.channelId);
                b.putString("channelTitle", this.channelTitle);
                b.putInt("searchType", this.searchType);
                b.putLong("channel_timeout", this.channelTimeout);
                b.putSerializable("channel_labels", this.channelLabels);
                b.putSerializable("channel_searchtags", this.channelSearchTags);
                this.currentFragment = new ChapterListFragment();
                this.currentFragment.setArguments(b);
                ((ChapterListFragment) this.currentFragment).setUiReady(true);
            }
            // Adds the fragment only if it is not already attached, marking it visible first.
            // commitAllowingStateLoss keeps the commit from throwing if state has already been
            // saved.
            if (this.currentFragment != null && !this.currentFragment.isAdded()) {
                FragmentTransaction ft = this.fragmentManager.beginTransaction();
                ft.add(R.id.fragment_container, this.currentFragment, this.channelId);
                this.currentFragment.setUserVisibleHint(true);
                this.currentFragment.onResume();
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
