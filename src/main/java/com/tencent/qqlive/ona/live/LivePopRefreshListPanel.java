/*
 * Slide-up panel showing either a comment list backed by LiveCommentAdapter or an actor rank list,
 * each in its own pull-to-refresh list with pulling disabled. setCommentModel selects comment
 * mode. showPanel then starts a comment refresh behind a loading tip, or shows the rank list with
 * an optional description header. hidePanel detaches and releases the comment adapter, drops the
 * rank adapter and stops the refresh indicators. Refresh callbacks from the comment list reach
 * onLoadStart and onLoadStop, which reload or page the comments.
 */
package com.tencent.qqlive.ona.live;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.live.adapter.LiveCommentAdapter;
import com.tencent.qqlive.ona.live.adapter.LiveRankAdapter;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.BooleanResultCallback;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

public class LivePopRefreshListPanel extends RelativeLayout implements LoadingStateListener {

    /**
     * Rank list; its header is a frame holding descriptionView.
     */
    private PullToRefreshSimpleListView actorListView;
    CommonTipsView tipsView;
    PullToRefreshSimpleListView commentListView;

    private BooleanResultCallback visibilityCallback;
    private TextView descriptionView;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    private View hideFloatLayout;
    boolean suppressAnimation = false;
    /**
     * Comment adapter that also does the loading; this panel triggers its refresh and loadMore.
     */
    LiveCommentAdapter commentModel;
    private LiveRankAdapter rankAdapter;
    int scrollPosition = 0;

    public LivePopRefreshListPanel(Context context) {
        super(context);
        initView(context, null);
    }

    public LivePopRefreshListPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hidePanel(false, false);
        }
        super.onConfigurationChanged(newConfig);
    }

    public void setVisibilityCallback(BooleanResultCallback callback) {
        visibilityCallback = callback;
    }

    public void setScrollListener(AbsListView.OnScrollListener scrollListener) {
        commentListView.setListScrollListener(scrollListener);
    }

    /**
     * Switches to comment mode by dropping the rank adapter and hiding the rank list; with a null
     * model, showPanel finds no content and hides.
     */
    public void setCommentModel(LiveCommentAdapter model) {
        rankAdapter = null;
        actorListView.setVisibility(View.GONE);

        commentModel = model;
        commentListView.setListAdapter(commentModel);

        if (commentModel != null) {
            // Load results come back through a RefreshResultCallback bound to this panel.
            commentModel.setLoadListener(new RefreshResultCallback(this));
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflates the layout, builds the description header for the rank list, and creates a 250
        // ms show slide and a 100 ms hide slide.
        View contentView = LayoutInflater.from(context).inflate(R.layout.ona_layout_live_pop_panel, this);
        tipsView = (CommonTipsView) contentView.findViewById(R.id.tip_view);
        tipsView.setOnClickListener(new PopPanelRetryClickListener(this));

        String themColor = LiveColorScheme.getColor(0);
        if (!TextUtils.isEmpty(themColor)) {
            setBackgroundColor(Color.parseColor(themColor));
            tipsView.setBackgroundColor(Color.parseColor(themColor));
            tipsView.setAllTextColors(Color.argb(70, 255, 255, 255));
        }

        hideFloatLayout = contentView.findViewById(R.id.layout_hide_float);

        commentListView = (PullToRefreshSimpleListView) contentView.findViewById(R.id.comment_listview);
        commentListView.setVisibility(View.GONE);
        commentListView.setPullEnabled(false);

        FrameLayout headerLayout = new FrameLayout(context);

        descriptionView = new TextView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descriptionView.setLayoutParams(layoutParams);
        // The description uses 18 dp text, at most three lines ending in an ellipsis, and raw
        // pixel padding of 10 on top and 36 below.
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        ColorStateList colorStateList = getContext().getResources().getColorStateList(R.color.rank_description_color);
        if (colorStateList != null) {
            descriptionView.setTextColor(colorStateList);
        }
        descriptionView.setMaxLines(3);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        descriptionView.setPadding(0, 10, 0, 36);
        headerLayout.addView(descriptionView);

        actorListView = (PullToRefreshSimpleListView) contentView.findViewById(R.id.actor_listview);
        actorListView.addListHeaderView(headerLayout);
        actorListView.setVisibility(View.GONE);
        actorListView.setPullEnabled(false);

        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(250);
        showAnimation.setAnimationListener(new ShowAnimationListener(this));

        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        hideAnimation.setAnimationListener(new HideAnimationListener(this));
        hideAnimation.setDuration(100);

        if (hideFloatLayout != null) {
            hideFloatLayout.setOnClickListener(new RefreshPanelCloseListener(this));
        }
    }

    /**
     * With no content, hides and reports false at once. Comment mode shows loading, hides the list
     * and refreshes; rank mode reports a page event with the rank type, shows the description only
     * when rankDesc is non-empty, then shows the list.
     */
    public void showPanel(String rankDesc) {
        if (commentModel == null && rankAdapter == null) {
            setVisibility(GONE);
            if (visibilityCallback != null) {
                visibilityCallback.onResult(false, null);
            }
        } else {
            if (!isShown()) {
                setVisibility(VISIBLE);
                if (!suppressAnimation) {
                    startAnimation(showAnimation);
                }
            }

            if (commentModel != null) {
                tipsView.setLoading(true);
                commentListView.setVisibility(View.GONE);

                // Registered here and removed in hidePanel, so refresh callbacks only run after a
                // show.
                commentListView.setOnRefreshListener(this);
                commentModel.refresh();
            } else if (rankAdapter != null) {
                MTAReport.reportUserEvent("video_jce_live_rank_page", "type",
                        String.valueOf(rankAdapter.getRankType()));
                tipsView.setLoading(false);

                if (!TextUtils.isEmpty(rankDesc)) {
                    descriptionView.setText(rankDesc);
                    descriptionView.setVisibility(View.VISIBLE);
                } else {
                    descriptionView.setVisibility(View.GONE);
                }

                actorListView.setVisibility(View.VISIBLE);
                rankAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Tears down the content before the visibility check, so this also runs when the panel is
     * already hidden; the commentModel reference itself is kept.
     */
    public void hidePanel(boolean isConsumed, boolean fromClick) {
        if (commentModel != null) {
            commentModel.setLoadListener(null);
            commentModel.clear();
            commentModel.release();
        }
        if (rankAdapter != null) {
            rankAdapter = null;
        }
        if (commentListView != null) {
            commentListView.setOnRefreshListener(null);
            // Ends both the header refresh and the footer load indicators.
            commentListView.stopRefresh(false, 0);
            commentListView.onFooterRefreshComplete(false, 0);
        }

        if (isShown()) {
            if (!isConsumed && visibilityCallback != null) {
                visibilityCallback.onResult(false, null);
            }

            if (fromClick && !suppressAnimation) {
                startAnimation(hideAnimation);
            } else {
                setVisibility(GONE);
                suppressAnimation = false;
            }
        }
    }

    /**
     * Scrolls to the position equal to the header count, which is the first comment row below the
     * list headers.
     */
    final void refreshComments() {
        if (commentListView != null) {
            commentListView.scrollToPositionDelayed(commentListView.getListHeaderViewsCount(), 0);
        }
    }

    @Override
    public void onLoadStart() {
        if (commentModel != null) {
            commentModel.refresh();
        }
    }

    @Override
    public void onLoadStop() {
        if (commentModel != null) {
            commentModel.loadMore();
        }
    }

}
