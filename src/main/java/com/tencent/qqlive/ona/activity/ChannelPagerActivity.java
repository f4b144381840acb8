/*
 * Shows the channel category grid under a title bar whose right button opens channel management
 * and whose return button goes back. A back press in landscape only rotates to portrait, and one
 * in portrait sets RESULT_OK and leaves. Every orientation request also adjusts the fullscreen
 * window flags before it is passed on.
 */
package com.tencent.qqlive.ona.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.qqlive.ona.adapter.ChannelCategoryAdapter;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.views.PullToRefreshGridView;
import com.tencent.tvoem.R;

public class ChannelPagerActivity extends CommonActivity {

    private GridView gridView;
    ChannelCategoryAdapter adapter;
    /**
     * Created when the field is initialised, so one listener instance serves the grid for the
     * whole life of the activity.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ChannelItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_pager);
        initViews();
    }

    /*begin views*/
    private void initViews() {
        initTitleBar();
        initGrid();
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.titlebar_name)).setText(getString(R.string.channel_list_all));
        Button topBtn = (Button) findViewById(R.id.titlebar_complete);
        topBtn.setText(getString(R.string.channel_manager));
        topBtn.setTextColor(Color.parseColor("black"));
        topBtn.setOnClickListener(new ChannelPagerManageClickListener(this));
        Button returnButton = (Button) findViewById(R.id.titlebar_return);
        returnButton.setOnClickListener(new ChannelPagerBackClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back works in two steps from landscape: the first press only returns to portrait, and a
        // second press closes the page with RESULT_OK.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Portrait clears the fullscreen and no-limits flags so the status bar shows again; any
        // other requested value, including sensor or unspecified modes, turns fullscreen on.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.setRequestedOrientation(requestedOrientation);
    }

    private void initGrid() {
        // The grid sits inside the pull-to-refresh wrapper, so the adapter and the click listener
        // go on the wrapper's inner content view.
        gridView = (GridView) ((PullToRefreshGridView) findViewById(R.id.content_grid)).getContentView();
        adapter = new ChannelCategoryAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
    }
    /*end views*/

}
