/*
 * Coordinates two camera-selection grids, one used in portrait and one in landscape, each driven
 * by its own GridFlyAnimator. Each call reads the orientation from the context's configuration,
 * animates the matching grid in or out and sets the other grid GONE. Both grids share one adapter
 * and send item clicks back here. A click is passed to an optional external listener and then
 * reported as a camera-switch event. A GraidViewListener set through setCallback is handed to both
 * animators, and is also told when a grid is hidden without animation.
 */
package com.tencent.qqlive.ona.live.flyanim;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.live.GraidViewListener;
import com.tencent.qqlive.ona.live.LiveMultiCameraGraidView;
import com.tencent.qqlive.ona.live.adapter.CameraListAdapter;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.jce.LiveCameraInfo;

public class CameraSwitcher implements AdapterView.OnItemClickListener {

    private LiveMultiCameraGraidView cameraViewA;
    private LiveMultiCameraGraidView cameraViewB;
    private GraidViewListener callback;
    private GridFlyAnimator panelA;
    private GridFlyAnimator panelB;
    private Context context;
    private AdapterView.OnItemClickListener itemClickListener;
    private CameraListAdapter adapter;


    public CameraSwitcher(Context context, LiveMultiCameraGraidView viewA, LiveMultiCameraGraidView viewB) {
        this.cameraViewA = viewA;
        this.cameraViewB = viewB;

        // Both grids start INVISIBLE, so isShowing reports false until onLayoutChanged or a
        // fly-out shows one of them.
        this.cameraViewA.setVisibility(View.INVISIBLE);
        this.cameraViewB.setVisibility(View.INVISIBLE);
        panelA = new GridFlyAnimator(context, cameraViewA, this);
        panelB = new GridFlyAnimator(context, cameraViewB, this);
        this.context = context;
        this.cameraViewA.getGridView().setOnItemClickListener(this);
        this.cameraViewB.getGridView().setOnItemClickListener(this);
    }

    // Portrait uses the first camera grid, landscape the second.
    public void onLayoutChanged(int widthPixels, int heightPixels) {
        // The width and height arguments are not read; only the configuration orientation picks
        // the grid.
        boolean isPortrait = (context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT);
        if (isPortrait) {
            panelA.flyOut();
            cameraViewB.setVisibility(View.GONE);
        } else {
            cameraViewA.setVisibility(View.GONE);
            panelB.flyOut();
        }
    }

    /**
     * With show true, the active panel runs flyIn, which hides its grid by fading it or by flying
     * the selected thumbnail into the player. With show false, the grid drops to GONE at once and
     * the callback gets onVisibilityChange(true). In both cases the other orientation's grid is
     * set GONE.
     */
    public void switchCameraView(boolean show) {

        boolean isPortrait = (context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT);
        if (isPortrait) {
            if (show) {
                panelA.flyIn();
            } else {
                cameraViewA.setVisibility(View.GONE);
                if (null != callback) {
                    callback.onVisibilityChange(true);
                }
            }
            cameraViewB.setVisibility(View.GONE);
        } else {
            if (show) {
                panelB.flyIn();
            } else {
                cameraViewB.setVisibility(View.GONE);
                if (null != callback) {
                    callback.onVisibilityChange(true);
                }
            }
            cameraViewA.setVisibility(View.GONE);
        }
    }

    public void setItemClickListener(
            AdapterView.OnItemClickListener itemClickListener
    ) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The cast throws ClassCastException unless the adapter is a CameraListAdapter. One instance
     * backs both grids, so both orientations read the same selected index.
     */
    public void setAdapter(BaseAdapter baseAdapter) {
        this.adapter = (CameraListAdapter) baseAdapter;
        cameraViewA.setAdapter(baseAdapter);
        cameraViewB.setAdapter(baseAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (null != itemClickListener) {
            itemClickListener.onItemClick(adapterView, view, position, id);
        }
        LiveCameraInfo info = (LiveCameraInfo) adapter.getItem(position);

        if (info != null && !CollectionUtils.isEmpty(info.streamId)) {
            if ((GridView) adapterView == cameraViewA.getGridView()) {
                MTAReport.reportUserEvent("miniPlayer_MutilCamera_SwitchSuccess", "switchStreamId", info.streamId);
            } else {
                MTAReport.reportUserEvent("fullPlayer_MutilCamera_SwitchSuccess", "switchStreamId", info.streamId);
            }
        }
    }

    public void setCallback(GraidViewListener callback) {
        this.callback = callback;
        panelA.setCallback(callback);
        panelB.setCallback(callback);
    }

    /**
     * INVISIBLE and GONE both count as not showing.
     */
    public boolean isShowing() {
        return cameraViewA.getVisibility() == View.VISIBLE || cameraViewB.getVisibility() == View.VISIBLE;
    }
}
