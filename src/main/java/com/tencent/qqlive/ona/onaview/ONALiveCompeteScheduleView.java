/*
 * Renders one head-to-head match card: two team logos, names and scores, a pair of bars whose
 * widths split the row by score, up to two HTML info lines and a state badge. SetData is the entry
 * point. A new ONALiveCompeteSchedule object goes through fillDataToView, which binds everything
 * and then calls updateStatusView, while passing the same object again refreshes only the info
 * lines and badge. The theme style and click listener are kept in fields and read when data is
 * bound or clicked, so setThemeStyle must come before SetData for the white text colors to apply.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONALiveCompeteSchedule;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ONALiveCompeteScheduleView  extends LinearLayout implements IONAView{

    private TextView team1_name;
    private TextView team2_name;
    private TextView team1_score;
    private TextView team2_score;
    private TextView mInfoTV0;
    private TextView mInfoTV1;

    private TXImageView team1_logo;
    private TXImageView team2_logo;

    private View team1_process;
    private View team2_process;


    private View mStateLayout;
    private ImageView mStateLogo;
    private TextView mStateTitle;

    ONALiveCompeteSchedule structHolder;
    ActionClickListener mActionListener;

    /**
     * Bar width given to a side that scored zero while the other did not, so a zero score still
     * shows a visible sliver; read from the themed spacing attribute spacedp_20.
     */
    private final int DEFAULT_MIN_WIDTH = DisplayUtils.getStyledDimensionPixelSize(new int[] {R.attr.spacedp_20}, 40);

    /**
     * These are compared against the data's status in updateStatusView; only 1, 2 and 100 produce
     * a visible badge, and 3 or any other value hides it.
     */
    public static final int STATUS_ING = 1;
    public static final int STATUS_END = 2;
    public static final int STATUS_NO = 3;
    public static final int STATUS_VS = 100;

    /**
     * Total pixel width the two score bars share, set once in init from the smaller screen
     * dimension minus the left and right padding.
     */
    private int mWidth = 0;

    public ONALiveCompeteScheduleView(Context context) {
        super(context);
        init(context, null);
    }

    public ONALiveCompeteScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        setOrientation(VERTICAL);
        int px13 = DisplayUtils.getStyledDimensionPixelSize(new int[] {R.attr.spacedp_13}, 26);
        int px15 = DisplayUtils.getStyledDimensionPixelSize(new int[] {R.attr.spacedp_15}, 30);
        setPadding(px13, px13, px13, px15);

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.ona_layout_live_poster_schedul, this);
        mInfoTV0 = (TextView) rootView.findViewById(R.id.match_info);
        mInfoTV1 = (TextView) rootView.findViewById(R.id.match_info1);
        team1_logo = (TXImageView) rootView.findViewById(R.id.team1_logo);
        team2_logo = (TXImageView) rootView.findViewById(R.id.team2_logo);

        team1_name = (TextView) rootView.findViewById(R.id.team1_name);
        team2_name = (TextView) rootView.findViewById(R.id.team2_name);
        team1_score = (TextView) rootView.findViewById(R.id.team1_score);
        team2_score = (TextView) rootView.findViewById(R.id.team2_score);

        mStateLayout = rootView.findViewById(R.id.match_state_layout);
        mStateLogo = (ImageView) rootView.findViewById(R.id.state_logo);
        mStateTitle = (TextView) rootView.findViewById(R.id.state_title);

        team1_process =  rootView.findViewById(R.id.team1_process);
        team2_process =  rootView.findViewById(R.id.team2_process);

        // Using the smaller screen side keeps the bar total the same in either orientation; for
        // example a 720 px short side with px13 at 26 gives 668.
        mWidth = DisplayUtils.getMinScreenSize(context) - px13 * 2;
    }

    private UIStyle mStyle;
    @Override
    public void setThemeStyle(UIStyle style) {
        mStyle = style;
    }

    @Override
    public void setOnActionListener(ActionClickListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public ArrayList<Action> getActionList() {
        return null;
    }

    /**
     * The identity check lets a refresh that re-passes the same object update only the info text
     * and status badge, without reloading logos or resizing the bars. A different object, or the
     * first one, gets a full bind. Null and other types are ignored and leave the view as it was.
     */
    @Override
    public void SetData(Object obj) {
        if (obj != null && obj instanceof ONALiveCompeteSchedule) {
            if (obj == structHolder) {
                structHolder = (ONALiveCompeteSchedule)obj;
                updateStatusView(structHolder);
            } else {
                structHolder = (ONALiveCompeteSchedule) obj;
                fillDataToView(structHolder);
            }
        }
    }

    private void fillDataToView(final ONALiveCompeteSchedule data) {
        // The name and score colors switch to white only when a style was set. With no style they
        // keep their layout colors, and a view that was styled once stays white on later binds.
        if (mStyle != null) {
            // team name style
            team1_name.setTextColor(Color.WHITE);
            team2_name.setTextColor(Color.WHITE);

            // score style
            team1_score.setTextColor(Color.WHITE);
            team2_score.setTextColor(Color.WHITE);


        }

        team1_logo.setImageUrl(data.leftIcon, ScaleType.FIT_CENTER, R.drawable.default_badge, ScaleType.FIT_CENTER);
        team2_logo.setImageUrl(data.rightIcon, ScaleType.FIT_CENTER, R.drawable.default_badge, ScaleType.FIT_CENTER);

        // Tracks the longest score text across both sides, so both score columns get the same
        // width.
        int len = 0;
        if (!TextUtils.isEmpty(String.valueOf(data.leftScore))) {
            len = String.valueOf(data.leftScore).length();
        }

        if (!TextUtils.isEmpty(String.valueOf(data.rightScore))) {
            if (String.valueOf(data.rightScore).length() > len) {
                len = String.valueOf(data.rightScore).length();
            }
        }

        // Rounds half the character count up to get ems; for example scores 105 and 7 give length
        // 3, which becomes 2 ems, and length 2 becomes 1 em.
        int s = len % 2;
        if (s > 0) {
            s = len / 2 + 1;
        }else {
            s = len / 2;
        }
        team1_score.setEms(s);
        team2_score.setEms(s);

        team1_score.setText(String.valueOf(data.leftScore));
        team2_score.setText(String.valueOf(data.rightScore));

        int ll = 0;
        int rl = 0;

        // An empty or null title counts as length 0 and hides that name view.
        if (!TextUtils.isEmpty(data.leftTitle)) {
            ll = data.leftTitle.length();
        }
        if (!TextUtils.isEmpty(data.rightTitle)) {
            rl = data.rightTitle.length();
        }
        if (ll > 0) {
            team1_name.setVisibility(View.VISIBLE);
            team1_name.setText(data.leftTitle);
        }else {
            team1_name.setVisibility(View.GONE);
        }

        if (rl > 0) {
            team2_name.setVisibility(View.VISIBLE);
            team2_name.setText(data.rightTitle);
        }else {
            team2_name.setVisibility(View.GONE);
        }
        // Both names get the same ems width, the longer title's character count, so the two
        // columns stay symmetric; when both titles are empty the ems are left unchanged.
        if (ll > 0 || rl > 0) {
            if (ll > rl) {
                rl = ll;
            }

            team1_name.setEms(rl);
            team2_name.setEms(rl);
        }

        updateStatusView(data);

        // The listener is recreated on each full bind and captures this data's action, but it
        // passes the current structHolder as the third argument. A click does nothing while no
        // listener is set or the data has no action.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mActionListener != null && data.action != null) {
                    mActionListener.onActionClick(data.action, view, structHolder);
                }
            }
        });

        // The layout params are cast to LinearLayout.LayoutParams, so both bar views must sit
        // directly inside a LinearLayout in the inflated layout.
        LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) team1_process.getLayoutParams();
        LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) team2_process.getLayoutParams();


        // Left bar width is half on a tie (0-0 included), the minimum width when only the left
        // side is 0, the total minus the minimum when only the right side is 0, and otherwise a
        // proportional share. For example, with mWidth 668 and scores 3 to 1 the left bar gets
        // 668*3/4 = 501 and the right 167.
        if (data.leftScore == data.rightScore) {
            param1.width = mWidth / 2;

        }else if(data.leftScore == 0){
            param1.width = DEFAULT_MIN_WIDTH;
        }else if(data.rightScore == 0){
            param1.width = mWidth - DEFAULT_MIN_WIDTH;
        }else {
            param1.width = mWidth * data.leftScore / (data.leftScore + data.rightScore);
        }

        // The right bar always takes the remainder, so the two widths add up to mWidth whichever
        // branch ran.
        param2.width = mWidth - param1.width;

        team1_process.setLayoutParams(param1);
        team2_process.setLayoutParams(param2);

    }

    /**
     * Collects at most two non-empty strings, info first and then entries from detailInfos, and
     * shows them as HTML in the two info views.
     */
    private void updateStatusView(ONALiveCompeteSchedule data){
        int detailCount = 0;
        List<String> array = new ArrayList<String>();
        if (!TextUtils.isEmpty(data.info)) {
            detailCount ++;
            array.add(data.info);
        }

        if (!CommonUtils.isEmpty(data.detailInfos)) {

            for (String detail : data.detailInfos) {
                // An empty entry stops the scan instead of being skipped; for example, with empty
                // info and details ["a", "", "b"] only "a" is shown and the second line is hidden.
                if (detailCount >= 2 || TextUtils.isEmpty(detail)) {
                    break;
                }
                array.add(detail);
                detailCount ++;
            }
        }

        if (detailCount > 0) {
            mInfoTV0.setVisibility(View.VISIBLE);
            mInfoTV0.setText(Html.fromHtml(array.get(0)));
            if (detailCount > 1) {
                mInfoTV1.setVisibility(View.VISIBLE);
                mInfoTV1.setText(Html.fromHtml(array.get(1)));
            }else {
                mInfoTV1.setVisibility(View.GONE);
            }
        }else{
            mInfoTV0.setVisibility(View.GONE);
            mInfoTV1.setVisibility(View.GONE);
        }

        // The badge layout is made visible first and hidden again only in the final branch, so
        // each call resets it from the current status.
        mStateLayout.setVisibility(View.VISIBLE);
        if (data.status == STATUS_ING) {
            mStateLogo.setVisibility(View.VISIBLE);
            mStateLayout.setBackgroundResource(R.drawable.live_video_play_bg);
            mStateTitle.setText(getResources().getString(R.string.live_sport_list_match_start));

            mStateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getStyledDimensionPixelSize(new int[] {R.attr.fontSize_12}, 24));
        }else if(data.status == STATUS_END){ //已结束
            mStateLogo.setVisibility(View.GONE);
            mStateLayout.setBackgroundResource(R.drawable.live_status_stop_bg);
            mStateTitle.setText(getResources().getString(R.string.live_sport_list_match_end));
            mStateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getStyledDimensionPixelSize(new int[] {R.attr.fontSize_12}, 24));
        }else if(data.status == STATUS_VS){
            mStateLogo.setVisibility(View.GONE);
            mStateLayout.setBackgroundDrawable(null);
            mStateTitle.setText("VS");
            mStateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getStyledDimensionPixelSize(new int[] {R.attr.fontSize_20}, 40));
        }else{
            // STATUS_NO and any unrecognized status hide the whole badge.
            mStateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        return null;
    }

    @Override
    public void setConfig(Map<String, String> config) {
    }

    @Override
    public boolean launchVideoPlayer(int from, int x, int y) {
        return false;
    }

    @Override
    public int getPlayerViewExposureArea(int x, int y, int itemHeight) {
        return 0;
    }

    @Override
    public int getPlayerViewDimension(int from) {
        return 0;
    }

    /**
     * Clearing the listener on detach means clicks do nothing afterward; a view attached again
     * later needs setOnActionListener before clicks are forwarded.
     */
    @Override
    protected void onDetachedFromWindow() {
        setOnActionListener(null);
        super.onDetachedFromWindow();
    }

}
