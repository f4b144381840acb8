/*
 * Panel with a cover image, a source label, a play button, a back control and a horizontal list of
 * source items. The expanded flag switches between the label with its more button and the open
 * source list. While expanded, hideTask is posted to the main-thread handler 3 s out; touches on
 * the list cancel it on down and post it again on up or cancel. Clicks go to a PlayerInfoCallback:
 * back calls onStart, play calls onStop, and picking a different source calls onDataLoaded with
 * its key and value. setItems re-applies the current expanded state so visibility tracks the new
 * list size.
 */
package com.tencent.qqlive.ona.player.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.player.view.adapter.SourceSiteAdapter;
import com.tencent.qqlive.ona.protocol.jce.KVItem;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.views.hlistview.widget.AdapterView;
import com.tencent.qqlive.views.hlistview.widget.HListView;
import com.tencent.qqlive.views.hlistview.widget.OnItemClickListener;
import com.tencent.tvoem.R;

import java.util.List;

public class ExternalPlayerView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener,
        OnItemClickListener{

    private View bottomLayout;
    private View moreButton;
    private HListView sourceList;
    private TXImageView coverImage;
    private TextView fromText;
    private TextPaint fromPaint;
    private View backView;
    private ViewGroup layout;
    private List<KVItem> items;
    /**
     * True while the source list is meant to be open.
     */
    private boolean expanded;
    /**
     * Compared in onItemClick so reselecting the current source does not notify the listener.
     */
    private String currentFrom;

    private PlayerInfoCallback listener;
    private View playButton;
    private SourceSiteAdapter sourceAdapter;
    private Context context;
    /**
     * Bound to the main looper, so hideTask runs on the UI thread whichever thread posts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Cancelled and posted again by setExpanded and onTouch.
     */
    private Runnable hideTask = new ExternalPlayerHideTask(this);

    public ExternalPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ExternalPlayerView(Context context) {
        super(context);
        initView(context);
    }

    public ExternalPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.ona_layout_player_external_view, this);
        // The root also gets this listener below, so taps outside the children land in onClick's
        // default branch and collapse the list.
        this.setClickable(true);
        sourceList = (HListView) view.findViewById(R.id.external_froms_layout);
        sourceAdapter = new SourceSiteAdapter(context);
        sourceList.setAdapter(sourceAdapter);
        bottomLayout = view.findViewById(R.id.web_bottom_layout);
        playButton = view.findViewById(R.id.web_play);
        coverImage = (TXImageView) view.findViewById(R.id.external_video_img);
        fromText = (TextView) view.findViewById(R.id.external_from);
        fromPaint = fromText.getPaint();
        moreButton = view.findViewById(R.id.external_btn);
        backView = view.findViewById(R.id.external_back);
        layout = (ViewGroup) view.findViewById(R.id.external_layout);
        // LayoutTransition needs API 11; only the change-appearing animator is kept, and the
        // others are set to null.
        if (CompatUtils.isApi11()) {
            LayoutTransition transition = new LayoutTransition();
            transition.setAnimator(LayoutTransition.CHANGE_APPEARING, transition.getAnimator(LayoutTransition.CHANGE_APPEARING));
            transition.setAnimator(LayoutTransition.APPEARING, null);
            transition.setAnimator(LayoutTransition.DISAPPEARING, null);
            transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, null);
            layout.setLayoutTransition(transition);
        }
        backView.setOnClickListener(this);
        layout.setOnClickListener(this);
        sourceList.setOnItemClickListener(this);
        sourceList.setOnTouchListener(this);
        playButton.setOnClickListener(this);
        setOnClickListener(this);
        setExpanded(false);
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Any pending hide is cancelled first, so each call either restarts or stops the 3 s
        // timer.
        handler.removeCallbacks(hideTask);

        if (expanded) {
            // The list opens only with at least two items; with fewer, the flag and timer are
            // still set but no view changes.
            if (!CommonUtils.isEmpty(items) && items.size() > 1) {
                sourceList.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.GONE);
                fromText.setVisibility(View.GONE);
            }
        } else {
            // When collapsed, the more button shows only when there are two or more items to
            // choose from.
            if (!CommonUtils.isEmpty(items) && items.size() > 1) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
            sourceList.setVisibility(View.GONE);
            fromText.setVisibility(View.VISIBLE);
        }

        if (expanded) {
            // Posted again by the next touch-up or cancel on the list, or dropped by another
            // setExpanded call.
            handler.postDelayed(hideTask, 3000);
        }
    }

    public void setItems(List<KVItem> items) {
        this.items = items;
        sourceAdapter.setItems(items);
        // Re-applies the current state so views match the new item count; if expanded, this also
        // restarts the timer.
        setExpanded(expanded);
    }

    public void setCoverImage(String coverUrl) {
        coverImage.setImageUrl(coverUrl, R.drawable.player_tip_bg);
    }

    public void updateLayoutState(int videoPlayState) {
        // State 101 shows the bottom layout and hides the source layout; any other state does the
        // reverse.
        if (videoPlayState == 101) {
            bottomLayout.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        }
    }

    public void setCurrentFrom(String from) {
        currentFrom = from;
        // Label is the prefix string resource followed directly by the source name.
        String fromName = context.getString(R.string.external_source_pre) + from;
        fromText.setText(fromName);
    }

    public void setListener(PlayerInfoCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Back calls onStart, play calls onStop, the source layout toggles expansion, and any
        // other id, including the root, collapses.
        switch (v.getId()) {
            case R.id.external_back:
                if (listener != null) {
                    listener.onStart();
                }
                break;
            case R.id.web_play:
                if (listener != null) {
                    listener.onStop();
                }
                break;
            case R.id.external_layout:
                setExpanded(!expanded);
                break;
            default:
                setExpanded(false);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes items directly, which matches the adapter because setItems hands both
        // the same list.
        KVItem item = items.get(position);
        // A null value or the source already shown only collapses the list.
        if (listener != null && item.itemValue != null && !item.itemValue.equals(currentFrom)) {
            listener.onDataLoaded(item.itemKey, item.itemValue);
        }
        setExpanded(false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Holding the list cancels the hide so it stays open while scrolling; lifting or
        // cancelling restarts the 3 s timer.
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(hideTask);
        }
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP || (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
            handler.postDelayed(hideTask, 3000);
        }
        // Returning false leaves the event to the list for scrolling and item clicks.
        return false;
    }
}
