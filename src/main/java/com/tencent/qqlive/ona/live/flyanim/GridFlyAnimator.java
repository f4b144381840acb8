/*
 * Animates one camera grid in and out. When a camera is selected, it flies a copy of that camera's
 * thumbnail between the grid cell and the player container, using one overlay image view. flyIn
 * and flyOut read the selected index from the grid's CameraListAdapter and measure the window
 * positions and sizes of the thumbnail and the player. They then build a 500 ms
 * scale-plus-translate AnimationSet on the overlay, and FlyInListener or FlyOutListener fades the
 * grid and tidies up the overlay. The context must be an Activity, because the player and content
 * views are looked up through it. The class is also the grid view's listener and passes visibility
 * requests to CameraSwitcher or the callback.
 */
package com.tencent.qqlive.ona.live.flyanim;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qqlive.ona.live.GraidViewListener;
import com.tencent.qqlive.ona.live.LiveMultiCameraGraidView;
import com.tencent.qqlive.ona.live.adapter.CameraListAdapter;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

public class GridFlyAnimator implements GraidViewListener {
    private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * Package-private so the listeners can hide and reset it. ensureFlyView creates it lazily, so
     * it stays null until the first animation with a selected camera.
     */
    TXImageView flyView;
    private Context context;
    LiveMultiCameraGraidView cameraView;
    private GridView gridView;
    private CameraSwitcher switcher;
    /**
     * FlyInListener reads this when a fly-in ends.
     */
    GraidViewListener callback;

    public GridFlyAnimator(Context context, LiveMultiCameraGraidView cameraView, CameraSwitcher switcher) {
        this.context = context;
        this.cameraView = cameraView;
        this.switcher = switcher;
        this.cameraView.setListener(this);
        this.gridView = this.cameraView.getGridView();
    }

    // Hides the camera grid; when a camera is selected, its thumbnail flies from the grid into the player area.
    public void flyIn() {
        CameraListAdapter cameraAdapter = (CameraListAdapter) gridView.getAdapter();
        int selectedIndex = cameraAdapter.getSelectedIndex();
        if (!CompatUtils.isApi11()) {
            cameraView.setVisibility(View.INVISIBLE);
        } else {
            if (selectedIndex == -1) {
                // Visibility is set first. ViewGroup still draws a child that has a running
                // animation, so the 500 ms fade still shows and the grid stays hidden afterwards.
                cameraView.setVisibility(View.INVISIBLE);
                AlphaAnimation alp = new AlphaAnimation(1.0f, 0.0f);
                alp.setDuration(500);
                cameraView.startAnimation(alp);
            } else {
                // Child views exist only for visible rows, so the position is made relative to the
                // first visible one: selected 7 with first visible 4 gives child 3. A null cell
                // means the thumbnail is off screen, so the grid is just hidden.
                View cell = gridView.getChildAt(selectedIndex - gridView.getFirstVisiblePosition());
                if (null == cell) {
                    cameraView.setVisibility(View.INVISIBLE);
                    return;
                }
                View destView = cell.findViewById(R.id.cloum_0_img);
                int[] start = new int[2];
                destView.getLocationInWindow(start);
                ensureFlyView();
                // The cast requires the thumbnail to be a TXImageView. If no drawable can be
                // captured, the default camera image is flown instead.
                Drawable drawable = ((TXImageView) destView).captureDrawable();
                if (drawable == null) {
                    flyView.setImageResource(R.drawable.live_camera_default);
                } else {
                    flyView.setImageDrawable(drawable);
                }
                int[] end = new int[2];
                View playerview = ((Activity) context).findViewById(R.id.player_container_view);
                playerview.getLocationInWindow(end);
                int filterWidth = playerview.getWidth();
                int filterHeight = playerview.getHeight();
                // The player position is passed as the end point and the thumbnail position as the
                // start, matching startFlyIn's parameter order.
                startFlyIn(end[0], end[1], start[0], start[1], filterWidth, filterHeight, destView.getWidth(), destView.getHeight());
            }
        }
    }

    /**
     * Scales the overlay from thumbnail size to player size with its top-left corner as the pivot,
     * so only that corner has to be translated. For a 270x152 thumbnail and a 1080x608 player,
     * both factors are 4.0. The translation is relative to the overlay's own window position. With
     * the thumbnail at (100, 900), the player at (0, 0) and the overlay at (0, 0), the overlay
     * moves from (100, 900) to (0, 0). A zero width or height makes the float factor infinite
     * rather than throwing.
     */
    private void startFlyIn(int endx, int endy, int startx, int starty, int filterWidth, int filterHeight, int wid, int hei) {
        // Passing true makes both child animations share the set's interpolator, and the set's
        // duration also applies to them.
        AnimationSet anima = new AnimationSet(true);
        anima.setInterpolator(interpolator);
        FlyInListener animationstart = new FlyInListener(this);
        anima.setAnimationListener(animationstart);
        anima.setDuration(500);
        float scaleX = filterWidth / (float) wid;
        float scaleY = filterHeight / (float) hei;
        AppLog.verbose("LiveMultiGridAnimator", "readyToFlyIn scaleX = " + scaleX + " scaleY = " + scaleY);
        Animation scallAnimator = new ScaleAnimation(1, scaleX, 1, scaleY, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        anima.addAnimation(scallAnimator);
        int[] location = new int[2];
        flyView.getLocationInWindow(location);
        Animation trans2Animator = new TranslateAnimation(startx - location[0], endx - location[0], starty - location[1], endy - location[1]);
        anima.addAnimation(trans2Animator);
        flyView.startAnimation(anima);
    }

    // Shows the camera grid; when a camera is selected, the player image flies back onto its grid thumbnail.
    public void flyOut() {
        CameraListAdapter cameraAdapter = (CameraListAdapter) gridView.getAdapter();
        int selectedIndex = cameraAdapter.getSelectedIndex();

        if (!CompatUtils.isApi11()) {
            cameraView.setVisibility(View.VISIBLE);
        } else {
            if (selectedIndex == -1) {
                cameraView.setVisibility(View.VISIBLE);
                AlphaAnimation alp = new AlphaAnimation(0.0f, 1.0f);
                alp.setDuration(400);
                cameraView.startAnimation(alp);
            } else {
                // Asks the grid to bring the selected item into view before looking up its cell.
                // If no cell image is found, the grid is simply shown.
                gridView.setSelection(selectedIndex);
                View cell = gridView.getChildAt(selectedIndex - gridView.getFirstVisiblePosition());
                ImageView destView = null == cell ? null : (ImageView) cell.findViewById(R.id.cloum_0_img);
                int[] end = new int[2];
                if (null != destView) {
                    destView.getLocationInWindow(end);

                    AppLog.info("LiveMultiGridAnimator", "destView location X = " + end[0] + " Y = " + end[1]);
                    ensureFlyView();
                    View playerview = ((Activity) context).findViewById(R.id.player_container_view);
                    int[] start = new int[2];
                    playerview.getLocationInWindow(start);
                    int filterWidth = playerview.getWidth();
                    int filterHeight = playerview.getHeight();

                    Drawable drawable = ((TXImageView) destView).captureDrawable();
                    if (drawable == null) {
                        flyView.setImageResource(R.drawable.live_camera_default);
                    } else {
                        flyView.setImageDrawable(drawable);
                    }

                    startFlyOut(start, filterWidth, filterHeight, end, destView.getWidth(), destView.getHeight(), destView);
                } else {
                    cameraView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The reverse of startFlyIn: the overlay starts at player size over the player and shrinks to
     * scale 1 at the thumbnail's position. The real thumbnail is hidden first, and FlyOutListener
     * shows it again when the set ends.
     */
    private void startFlyOut(int[] start, int filterWidth, int filterHeight, int[] end, int wid, int hei, final View destview) {
        destview.setVisibility(View.INVISIBLE);
        AnimationSet anima = new AnimationSet(true);
        anima.setInterpolator(interpolator);
        anima.setDuration(500);
        FlyOutListener animationend = new FlyOutListener(this, destview);
        anima.setAnimationListener(animationend);

        float scaleX = filterWidth / (float) wid;
        float scaleY = filterHeight / (float) hei;

        AppLog.verbose("LiveMultiGridAnimator", "readyToFlyOut scaleX = " + scaleX + " scaleY = " + scaleY);
        Animation scallAnimator = new ScaleAnimation(scaleX, 1, scaleY, 1, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        anima.addAnimation(scallAnimator);
        int[] location = new int[2];
        flyView.getLocationInWindow(location);
        Animation trans2Animator = new TranslateAnimation(start[0] - location[0], end[0] - location[0], start[1] - location[1], end[1] - location[1]);
        anima.addAnimation(trans2Animator);
        flyView.startAnimation(anima);
    }

    // Lazily adds the overlay image view used for the fly animation to the activity's content view.
    private void ensureFlyView() {
        // Inflated once and then reused. The inflated root is added to android.R.id.content at
        // MATCH_PARENT in both directions.
        if (null == flyView) {
            View view = LayoutInflater.from(context).inflate(R.layout.live_camera_fly_to_player_animation_view, null);
            flyView = (TXImageView) view.findViewById(R.id.ani_view);
            ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().findViewById(android.R.id.content);
            decor.addView(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }

    }

    public void setCallback(GraidViewListener callback) {
        this.callback = callback;
    }

    @Override
    public void onVisibilityChange(boolean show) {
        if (show) {
            switcher.switchCameraView(true);
        } else {
            if (null != callback) {
                cameraView.setVisibility(View.INVISIBLE);
                callback.onVisibilityChange(false);
            }
        }

    }
}
