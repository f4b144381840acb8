/*
 * Shows a vote card: a title row with an optional subhead, an arrow and a count label, above a
 * horizontal HListView of actor tiles. SetData copies the card's vote list into starList in place,
 * and PotraitAdapter binds each entry to a recycled VoteView tile with a rank badge, a ring colour
 * and a like count. Tapping a like count passes this view to BusinessVoteController as the
 * VoteListener. The result comes back through onVoteOperationFinished, which adjusts the card's
 * counters, refreshes the label and updates the matching visible tile. Clicks have no effect until
 * setVoteController and setOnActionListener are called, and detaching clears both.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.manager.BusinessVoteController;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.VoteListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.ONABusinessVoteList;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VoteData;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.view.ActionAnimView;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.ona.view.TXTextView;
import com.tencent.qqlive.views.hlistview.widget.HListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONABusinessVoteListView extends LinearLayout implements IONAView, VoteListener {

    private HListView mListView;

    private TextView moreText;

    private TextView titleText;

    private TXTextView markTV;

    Context context;

    ActionClickListener mListener;

    ONABusinessVoteList data;

    private PotraitAdapter mAdapter;

    /**
     * Backing list for PotraitAdapter; it is final and only cleared and refilled, so the adapter
     * always reads the current object.
     */
    final ArrayList<ActorInfo> starList = new ArrayList<ActorInfo>();

    /**
     * Non-null only when the current data carries the right-side label picked in fillTitleView;
     * updatVoteCeiling shows bottleCount only while it is set.
     */
    private MarkLabel mLabelRight;

    /**
     * Null until setVoteController is called and cleared again on detach; like-count taps do
     * nothing while it is null.
     */
    BusinessVoteController mController;

    /**
     * Read once in init; PotraitAdapter derives the tile width from it.
     */
    int mScreenWidth;

    /** 排名圆圈颜色：前三名各一种，其余共用最后一种 **/
    static final String[] circleColors = new String[] { "#e42b18", "#ff7000", "#fdc531", "#979797" };

    public ONABusinessVoteListView(Context context) {
        super(context);
        init(context, null);
    }

    public ONABusinessVoteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attr) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        mScreenWidth = DisplayUtils.getMinScreenSize(context);
        // Inflating with this as root attaches the layout to this view, so the lookups below
        // search this view's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.ona_layout_buss_votelist_view, this);
        int defPadding = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_15 }, 30);
        setPadding(DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_6 }, 16), defPadding, 0,
                defPadding);
        moreText = (TextView) view.findViewById(R.id.group_more);
        titleText = (TextView) view.findViewById(R.id.group_title);

        markTV = (TXTextView) view.findViewById(R.id.mark_tv_tag);
        mListView = (HListView) view.findViewById(R.id.video_list_view);
        mAdapter = new PotraitAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void setThemeStyle(UIStyle style) {

    }

    /**
     * 投票控制器
     **/
    public void setVoteController(BusinessVoteController controller) {
        this.mController = controller;
    }

    /**
     * 设置跳转监听
     **/
    @Override
    public void setOnActionListener(ActionClickListener listener) {
        mListener = listener;
    }

    @Override
    public ArrayList<Action> getActionList() {
        return null;
    }

    /**
     * Supplies one VoteView per starList entry, reusing convertView, and sizes every tile with the
     * width fixed at construction.
     */
    public class PotraitAdapter extends BaseAdapter {

        private int width = 200;

        public PotraitAdapter() {
            super();
            // Fits four tiles across the screen. For example, with a screen of 1080, 15dp equal to
            // 45px, and the attributes resolving to 14 and 12: (14*4+12)*2 = 136, then
            // (1080-45-136)/4 = 899/4 = 224 by integer division.
            width = (mScreenWidth
                    - DisplayUtils.dpToPx(getContext(), 15.0f)
                    - (DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_7 }, 14) * 4 + DisplayUtils
                            .getStyledDimensionPixelSize(new int[] { R.attr.spacedp_6 }, 12)) * 2) / 4;
        }

        @Override
        public int getCount() {
            return starList == null ? 0 : starList.size();
        }

        @Override
        public ActorInfo getItem(int p) {
            // Returns null for an out-of-range position; fillDataToView then leaves the tile as it
            // was.
            return starList != null && p >= 0 && p < starList.size() ? starList.get(p) : null;
        }

        @Override
        public long getItemId(int p) {
            return p;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VoteView view;
            // Only VoteView instances are created here, so a recycled convertView can be cast back
            // to VoteView.
            if (convertView == null) {
                convertView = view = new VoteView(context);
            } else {
                view = (VoteView) convertView;
            }
            ActorInfo item = getItem(position);
            view.fillDataToView(item, width, position);
            return convertView;
        }

    }

    @Override
    public void SetData(Object obj) {
        // Only a new instance replaces the content; passing the same object again is ignored, even
        // if its fields have changed.
        if (obj != null && obj instanceof ONABusinessVoteList && obj != data) {
            data = (ONABusinessVoteList) obj;
            fillTitleView();
            starList.clear();
            if (!CommonUtils.isEmpty(data.voteList)) {
                starList.addAll(data.voteList);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty title hides the whole header, including markTV. Otherwise the subhead, the arrow,
     * the mark label and the title are each set from data.
     */
    private void fillTitleView() {
        if (TextUtils.isEmpty(data.title)) {
            moreText.setText("");
            moreText.setVisibility(View.GONE);

            titleText.setText("");
            titleText.setVisibility(View.GONE);
            markTV.setText("");
            markTV.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(data.subhead)) {
                moreText.setText("");
                moreText.setVisibility(View.GONE);
            } else {
                moreText.setVisibility(View.VISIBLE);
                moreText.setText(Html.fromHtml(data.subhead));
            }
            // An action with a URL makes the whole card clickable and shows moreText even when the
            // subhead is empty, so the arrow alone can appear.
            if (data.action != null && !TextUtils.isEmpty(data.action.url)) {
                // 如果有more字按钮,则应该有箭头出现
                this.setClickable(true);
                moreText.setVisibility(View.VISIBLE);

                try {
                    Drawable smallDrawable = this.getContext().getResources()
                            .getDrawable(R.drawable.selector_group_right);
                    if (null != smallDrawable) {
                        // 这一步必须要做,否则不会显示.
                        smallDrawable.setBounds(0, 0, smallDrawable.getIntrinsicWidth(),
                                smallDrawable.getIntrinsicHeight());
                        moreText.setCompoundDrawables(null, null, smallDrawable, null);
                    }
                } catch (Throwable e) {
                    // 如果因为某些原因导致资源找不到.需要处理这种尴尬的情况.
                }

                // mListener and data are read when the click happens, so a listener set later, or
                // data replaced later, is what gets used.
                this.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onActionClick(data.action, v, null);
                        }
                    }
                });
            } else {
                this.setClickable(false);
                moreText.setCompoundDrawables(null, null, null, null);
            }

            titleText.setVisibility(View.VISIBLE);
            Map<Integer, MarkLabel> labelMap = MarkLabelView.filterBottomLabels(data.markLabelList);
            // Cleared before every fill so that a label from the previous data cannot keep the
            // count showing.
            mLabelRight = null;
            if (labelMap != null && labelMap.size() > 0) {
                // Only the label stored under key 6 with type 3 sets mLabelRight.
                MarkLabel label = labelMap.get(6);
                // The label stored under key 6 is used only when its type is 3; any other label
                // leaves mLabelRight null and markTV without an image.
                if (label != null && label.type == 3) {
                    mLabelRight = label;
                    markTV.setImage(label.markImageUrl, R.drawable.bubble_power);
                }
            }
            // 如果bottleCount转瓶子数目有效，在有图片标签的情况下需要显示
            updatVoteCeiling();
            titleText.setText(Html.fromHtml(data.title));
        }
    }

    /**
     * Hides markTV for logged-out users. For logged-in users it is always visible: with
     * mLabelRight set it shows bottleCount (for example 5 → "5"), otherwise an empty string. Vote
     * results call this again to refresh the count.
     */
    private void updatVoteCeiling() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            markTV.setVisibility(View.GONE);
        } else {
            markTV.setVisibility(View.VISIBLE);
            if (mLabelRight != null) {
                markTV.setText(String.valueOf(data.bottleCount));
            } else {
                markTV.setText("");
            }
        }
    }

    /**
     * One tile of the list: avatar, name, and, when the actor has VoteData, a rank badge, a ring
     * and a tappable like count.
     */
    public class VoteView extends RelativeLayout {

        public VoteData mVoteData;

        public ActorInfo mActorInfo;

        public TXImageView photoView;

        public TextView rankView;

        public TextView titleTextView;

        public TextView likeTextView;

        public ActionAnimView animView;

        private MarkLabelView mCircleMark;

        /**
         * Rank badges for positions 0 to 2; the fourth drawable is shared by position 3 and every
         * later position.
         */
        private int mDrawables[] = { R.drawable.fifteen_vote_no1, R.drawable.fifteen_vote_no2,
                R.drawable.fifteen_vote_no3, R.drawable.fifteen_vote_no4 };

        public VoteView(Context context) {
            // The context argument is ignored; the enclosing view's context is used instead.
            this(ONABusinessVoteListView.this.context, null);
        }

        public VoteView(Context context, AttributeSet attrs) {
            super(context, attrs);
            View view = LayoutInflater.from(context).inflate(R.layout.ona_item_potrait_view, this);
            photoView = (TXImageView) (view.findViewById(R.id.voice_image));
            rankView = (TextView) view.findViewById(R.id.vote_rank);
            titleTextView = (TextView) (view.findViewById(R.id.voice_title));
            titleTextView.setSingleLine(true);
            titleTextView.setMaxLines(1);
            likeTextView = (TextView) view.findViewById(R.id.vote_count);
            animView = (ActionAnimView) (view.findViewById(R.id.vote_animation));
            mCircleMark = (MarkLabelView) findViewById(R.id.item_markbel);
        }

        /**
         * Returns false when the key is empty or no VoteData is bound; otherwise compares the key
         * with the bound voteKey.
         */
        public boolean isSameKey(String voteKey) {
            return !TextUtils.isEmpty(voteKey) && mVoteData != null ? voteKey.equals(mVoteData.voteKey) : false;
        }

        /**
         * Rebinds a possibly recycled tile. A null actor leaves the previous contents in place.
         * The photo's layout params are changed in place to an imageSize square.
         */
        public void fillDataToView(final ActorInfo actorInfo, int imageSize, int position) {
            if (actorInfo != null) {
                mActorInfo = actorInfo;
                ViewGroup.LayoutParams laout = photoView.getLayoutParams();
                if (laout != null) {
                    laout.width = imageSize;
                    laout.height = imageSize;
                }
                photoView.setImageUrl(mActorInfo.faceImageUrl, ScalingUtils.ScaleType.CENTER_CROP,
                        R.drawable.avatar_circle);
                titleTextView.setWidth(imageSize);
                titleTextView.setText(mActorInfo.actorName);
                titleTextView.setTextColor(getResources().getColor(R.color.fg_group_text));
                // mActorInfo is read when the click happens, so a recycled tile reports the actor
                // it currently shows; the whole card is passed along as the third argument.
                this.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onActionClick(mActorInfo.action, v, data);
                        }
                    }
                });
                // This holds the actor's own VoteData object, so counts changed by onVote or
                // onVoteFailed remain in starList and reappear when the tile is rebound.
                mVoteData = mActorInfo.voteData;
                if (mVoteData != null) { // 投票列表
                    likeTextView.setVisibility(View.VISIBLE);
                    rankView.setVisibility(View.VISIBLE);
                    mCircleMark.setVisibility(View.VISIBLE);

                    updateVoteView();
                    // The badge is half the tile size, for example 224 → 112.
                    ViewGroup.LayoutParams params = rankView.getLayoutParams();
                    params.width = imageSize / 2;
                    params.height = imageSize / 2;
                    rankView.setLayoutParams(params);
                    rankView.setText("" + (position + 1));

                    // Position 0 gets the first badge and "#e42b18". Positions 3 and above, for
                    // example 5, all get index 3, both for the badge and for the ring colour
                    // "#979797".
                    rankView.setBackgroundResource(position < 4 ? mDrawables[position] : mDrawables[3]);
                    mCircleMark.setBackgroundBorder(new MarkLabel((byte) 0, (byte) 0,
                            circleColors[position >= 4 ? 3 : position], "", "", "", (byte) 0, 0));
                    // The outer view is passed as the VoteListener, so the controller reports back
                    // through onVoteOperationFinished, which finds this tile again by voteKey.
                    likeTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mController != null) {
                                mController.updateVoteState(ONABusinessVoteListView.this, actorInfo, mVoteData);
                            }
                        }
                    });

                } else { // 普通列表
                    likeTextView.setVisibility(View.GONE);
                    rankView.setVisibility(View.GONE);
                    mCircleMark.setVisibility(View.GONE);
                }

            }
        }

        private void updateVoteView() {
            if (mVoteData != null) {
                // Only likeNumber is shown; votedCount is stored but not displayed.
                likeTextView.setText(FormatUtils.formatCount(mVoteData.likeNumber));
            }
        }

        /**
         * 投票成功
         **/
        public void onVote(VoteData data) {
            // Copies the reported counts into the bound VoteData. If either side is null, only the
            // text refresh and the exit animation run.
            if (mVoteData != null && data != null) {
                mVoteData.likeNumber = data.likeNumber;
                mVoteData.votedCount = data.votedCount;
            }
            updateVoteView();
            animView.playExitAnimation();
        }

        /**
         * 投票失败
         **/
        public void onVoteFailed() {
            // Lowers both counters by one, without a lower bound, and redraws the count; no
            // animation is played.
            if (mVoteData != null) {
                mVoteData.likeNumber--;
                mVoteData.votedCount--;
            }
            updateVoteView();
        }
    }

    /**
     * Searches only the tiles currently attached to the list and returns the first match. A tile
     * scrolled out of view gets no update, although its VoteData may still be changed by a later
     * rebind.
     */
    private VoteView findByVoteKey(String key) {
        if (!TextUtils.isEmpty(key) && mListView != null && mListView.getChildCount() > 0) {
            int count = mListView.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = mListView.getChildAt(i);
                if (view != null && view instanceof VoteView) {
                    VoteView voteView = (VoteView) view;
                    if (voteView.isSameKey(key)) {
                        return voteView;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public synchronized void onVoteOperationFinished(int errCode, VoteData voteData, boolean isVote, int type) {
        if (voteData != null && !TextUtils.isEmpty(voteData.voteKey)) { // 合法的vote数据
            if (errCode == 0) { // ok
                if (isVote) { // vote
                    // On success one unit moves from bottleCount to votedCount; for example
                    // bottleCount 3 → 2, and markTV then shows "2" while the label is set.
                    data.bottleCount--;
                    data.votedCount++;
                    updatVoteCeiling();
                    VoteView view = findByVoteKey(voteData.voteKey);
                    if (view != null) {
                        view.onVote(voteData);
                    }
                }
            } else { // failed
                if (!isVote) {
                    // Reverses the success step: bottleCount goes up by one, votedCount goes down
                    // by one, and the tile lowers its own counts.
                    data.bottleCount++;
                    data.votedCount--;
                    updatVoteCeiling();
                    VoteView view = findByVoteKey(voteData.voteKey);
                    if (view != null) {
                        view.onVoteFailed();
                    }
                }

            }
        }
    }

    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        // Returns null when there is no data or the vote list is empty. Otherwise it returns one
        // entry, using reportParams when present and a fixed event string when not.
        ArrayList<AKeyValue> values = null;
        if (data != null && !CommonUtils.isEmpty(data.voteList)) {
            values = new ArrayList<AKeyValue>();
            if (TextUtils.isEmpty(data.reportParams)) {
                values.add(new AKeyValue("page_module_items_explore_48",
                        "event_id=page_module_items_explore&modtype=48"));
            } else {
                values.add(new AKeyValue("page_module_items_explore_48", data.reportParams));
            }
        }
        return values;
    }

    @Override
    public void setConfig(Map<String, String> map) {

    }

    @Override
    public boolean launchVideoPlayer(int position, int tag, int customID) {
        return false;
    }

    @Override
    public int getPlayerViewExposureArea(int position, int tag, int customID) {
        return 0;
    }

    @Override
    public int getPlayerViewDimension(int positionTag) {
        return 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The tile click handlers read these fields when clicked, so after detach every tap does
        // nothing until the controller and the listener are set again.
        mController = null;
        setOnActionListener(null);
        super.onDetachedFromWindow();
    }
}
