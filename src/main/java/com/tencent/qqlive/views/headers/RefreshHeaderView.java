/*
 * Pull-to-refresh header with two forms fixed by the constructor used. The text form has a label,
 * a rotating arrow and a frame-animated progress view, built from three caller labels. The image
 * form has a remote portrait, an optional caption and a loading view, sized from the screen. The
 * show* methods switch visible parts per refresh phase; most act only in the text form, a few
 * drive the loading view in the image form. setImageUrl resizes the image form and notifies the
 * registered HeaderStateListener.
 */
package com.tencent.qqlive.views.headers;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.ona.startheme.StarThemeHelper;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.views.LoadingView;
import com.tencent.tvoem.R;

public class RefreshHeaderView extends FrameLayout {
    private final static int MODE_TEXT = 0;
    private final static int MODE_IMAGE = 1;
    /**
     * Caption row height and the matching portrait top margin, from the spacedp_40 theme attribute
     * with an 80 px fallback.
     */
    private final int tipMargin = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_40},80);
    /**
     * MODE_TEXT or MODE_IMAGE; each method that touches form-specific views branches on it through
     * isTextMode.
     */
    private final int mode;
    /**
     * Stored by both constructors, but only the text constructor reads it, to pick the initial
     * look.
     */
    private final int state;

    /**
     * Text-form views; they stay null in the image form, so they are only touched behind
     * isTextMode.
     */
    private TextView pullText;
    private ImageView pullArrow;
    private LoadingView pullProgress;

    /**
     * Image-form views; null in the text form, which is why setImageUrl and setVisibility
     * null-check them.
     */
    private TXImageView portraitView;
    private LoadingView loadingView;

    /**
     * Arrow flips: rotateUp turns 0 to -180 degrees and rotateDown turns back, each 300 ms around
     * the arrow's centre.
     */
    private Animation rotateUp;
    private Animation rotateDown;
    /**
     * Labels shown per phase: pullingText for the pull hint, loadingText while refreshing,
     * releaseText when idle.
     */
    private String pullingText;
    private String loadingText;
    private String releaseText;
    private String retryText;

    private String imageUrl;
    /**
     * Set only by the image constructor; a third of it becomes the portrait height.
     */
    private int headerHeight;

    private TextView portraitText;

    private HeaderStateListener stateListener;

    /**
     * Builds the text form. State 20 or 36 shows only the running progress. State 33 shows the
     * refreshing label with an up arrow, and any other state a down arrow with the inflated label.
     */
    public RefreshHeaderView(Context context, int state, final String pullLabel,
                             final String refreshingLabel, final String releaseLabel) {
        super(context);
        this.mode = MODE_TEXT;
        this.state = state;

        // Attaching to this view inflates the layout straight into the header, so the returned
        // view is this header.
        final View view = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, true);
        pullText = (TextView) view.findViewById(R.id.pull_to_refresh_text);
        pullArrow = (ImageView) view.findViewById(R.id.pull_to_refresh_image);
        pullProgress = (LoadingView) view.findViewById(R.id.pull_to_refresh_progress);
       
        final LinearInterpolator interpolator = new LinearInterpolator();
        rotateUp = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setInterpolator(interpolator);
        rotateUp.setDuration(300);
        // Fill-after keeps the arrow at its final angle, so it stays flipped until the next
        // animation or clearAnimation.
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setInterpolator(interpolator);
        rotateDown.setDuration(300);
        rotateDown.setFillAfter(true);

        pullingText = pullLabel;
        loadingText = refreshingLabel;
        releaseText = releaseLabel;
        // The retry label comes from resources, not from the caller like the other three.
        retryText = context.getResources().getString(R.string.pull_retry);

        switch(state) {
            case 20:
            case 36:
            	pullText.setVisibility(View.GONE);
            	pullArrow.setVisibility(View.GONE);
            	pullProgress.setVisibility(View.VISIBLE);
            	pullProgress.startFrameAnimation();
                break;
            case 33:
            	pullText.setText(loadingText);
                pullArrow.setImageResource(R.drawable.pulltorefresh_up_arrow);
                break;
            default:
                pullArrow.setImageResource(R.drawable.pulltorefresh_down_arrow);
                break;
        }
    }

    /**
     * Builds the image form; the text-form fields stay null, and portrait and caption keep their
     * inflated layout until setImageUrl sizes them.
     */
    public RefreshHeaderView(Context context, int state) {
        super(context);
        this.mode = MODE_IMAGE;
        this.state = state;
        // Example: a value of 1080 later gives a 360 px tall portrait.
        headerHeight = DisplayUtils.getMinScreenSize(context);
        
        final View view = LayoutInflater.from(context).inflate(R.layout.pulldown_refresh_view, this, true);   
        portraitView = (TXImageView) view.findViewById(R.id.portrait_view);
        portraitText = (TextView) view.findViewById(R.id.portrait_text);
        loadingView = (LoadingView) view.findViewById(R.id.view_4_loading);
    }

    public void setStateListener(HeaderStateListener listener) {
        stateListener = listener;
    }

    /**
     * Only the image form has portraitView and portraitText, so in the text form nothing happens,
     * not even storing the URL.
     */
    public void setImageUrl(String icon) {
        if (portraitView != null && portraitText != null) {
        	// Old and new emptiness are compared below, so clearing an already empty URL reports
        	// no change.
        	boolean oldEmpty = TextUtils.isEmpty(imageUrl);
        	boolean newEmpty = TextUtils.isEmpty(icon);
        	boolean emptyLabel = TextUtils.isEmpty(StarThemeHelper.getPullRefreshText());
        	imageUrl = icon;
        	
        	if (!TextUtils.isEmpty(imageUrl)) {
        		// Full width at a third of headerHeight, e.g. 1080 gives 360 px.
        		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight / 3);   		
        		if (!emptyLabel) {
        			// With a caption, its row takes tipMargin height and the portrait is pushed
        			// down by the same amount so the two do not overlap.
        			portraitText.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tipMargin));
        			params.topMargin = tipMargin;
        			portraitText.setText(StarThemeHelper.getPullRefreshText());
        		} else {
        			// No caption: its row collapses to zero height and the portrait sits at the
        			// top.
        			portraitText.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        			params.topMargin = 0;
        		}
        		portraitView.setLayoutParams(params);
        		portraitView.setImageUrl(imageUrl, R.raw.default_bg_transparent, true);
        		
        		// Visibility changes and the true notice only happen with a listener set; the
        		// notice is sent on every non-empty URL, even an unchanged one.
        		if (stateListener != null) {
        			portraitView.setVisibility(View.VISIBLE);
        			if (!emptyLabel) {
        				portraitText.setVisibility(View.VISIBLE);
        			} else {
        				portraitText.setVisibility(View.GONE);
        			}
        			stateListener.onStateChanged(true);
        		}
        	} else {
        		// An empty URL hides both parts and shrinks them to zero height whether or not a
        		// listener is set.
        		portraitView.setVisibility(View.GONE);
        		portraitText.setVisibility(View.GONE);
        		portraitView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        		portraitText.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                // newEmpty is always true in this branch, so false is reported only when a
                // non-empty URL was cleared.
                if (oldEmpty != newEmpty && stateListener != null) {
                    stateListener.onStateChanged(false);
                }
        	}
        }
    }

    private boolean isTextMode() {
        // Only the label constructor builds the text form, whatever the state.
        return mode == MODE_TEXT;
    }

    /**
     * Text form: shows the refreshing label with the arrow and stops the progress. Image form:
     * stops and hides the loading view.
     */
    public void showRefreshing() {
        if (isTextMode()) {
            pullText.setVisibility(View.VISIBLE);
            pullText.setText(loadingText);
            pullArrow.setVisibility(View.VISIBLE);
            pullProgress.setVisibility(View.GONE);
            pullProgress.stopFrameAnimation();
        } else {
        	loadingView.stopFrameAnimation();
        	loadingView.hide();
        }
    }

    /**
     * Text form only: shows the retry string and hides arrow and progress.
     */
    public void showRetry() {
        if (isTextMode()) {
            pullText.setVisibility(View.VISIBLE);
            pullText.setText(retryText);
            pullArrow.setVisibility(View.GONE);
            pullProgress.setVisibility(View.GONE);
            pullProgress.stopFrameAnimation();
        }
    }

    /**
     * Text form shows the refreshing label and turns the arrow back from -180 to 0; image form
     * hides the loading view.
     */
    public void showReleaseHint() {
        if (isTextMode()) {
            pullText.setVisibility(View.VISIBLE);
            pullText.setText(loadingText);
            // Clearing first replaces any running flip instead of letting the new one start on top
            // of it.
            pullArrow.clearAnimation();
            pullArrow.startAnimation(rotateDown);
        } else {
        	loadingView.hide();
        }
    }

    /**
     * Text form shows the pull label and flips the arrow to -180; image form shows the loading
     * view.
     */
    public void showPullHint() {
        if (isTextMode()) {
            pullText.setVisibility(View.VISIBLE);
            pullText.setText(pullingText);
            pullArrow.clearAnimation();
            pullArrow.startAnimation(rotateUp);
        } else {
        	loadingView.show();
        }
    }

    /**
     * Text form swaps label and arrow for the running progress; image form only starts the loading
     * animation, leaving its visibility as it is.
     */
    public void showLoadingSpinner() {
        if (isTextMode()) {
            pullText.setVisibility(View.GONE);
            pullArrow.clearAnimation();
            pullArrow.setVisibility(View.GONE);
            pullProgress.setVisibility(View.VISIBLE);
            pullProgress.startFrameAnimation();
        } else {
        	loadingView.startFrameAnimation();
        }
    }

    /**
     * Only stored; takes effect on the next showIdleText.
     */
    public void setReleaseText(String text) {
        releaseText = text;
    }

    /**
     * Text form only: shows the given message alone, hiding arrow and progress.
     */
    public void showMessage(String message) {
        if (isTextMode()) {
            pullText.setVisibility(View.VISIBLE);
            pullText.setText(message);
            pullArrow.setVisibility(View.GONE);
            pullProgress.setVisibility(View.GONE);
            pullProgress.stopFrameAnimation();
        }
    }

    public void showIdleText() {
        if (isTextMode()) {
            // An empty or null release text hides the label instead of showing a blank line.
            if (TextUtils.isEmpty(releaseText)) {
                pullText.setVisibility(View.GONE);
            } else {
                pullText.setVisibility(View.VISIBLE);
                pullText.setText(releaseText);
            }
            // Clearing drops the fill-after rotation so the arrow does not keep its flipped angle
            // when shown again.
            pullArrow.clearAnimation();
            pullArrow.setVisibility(View.GONE);
            pullProgress.setVisibility(View.GONE);
            pullProgress.stopFrameAnimation();
        }
    }

    /**
     * Ignored in the image form, which has no pullText.
     */
    public void setTextColor(int color) {
        if (isTextMode()) {
            pullText.setTextColor(color);
        }
    }

    /**
     * Ignored in the image form; the size uses TextView's default unit.
     */
    public void setTextSize(float size) {
        if (isTextMode()) {
            pullText.setTextSize(size);
        }
    }

    /**
     * Pushes the same visibility to each image-form child that exists, then applies it to the
     * header; in the text form those children are null and skipped.
     */
    @Override
    public void setVisibility(int visibility) {
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
        if (portraitView != null) {
            portraitView.setVisibility(visibility);
        }
        if (portraitText != null) {
            portraitText.setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }
}
