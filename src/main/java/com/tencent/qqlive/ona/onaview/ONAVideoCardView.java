/*
 * Renders an ONAVideoCard as a full-width 16:9 poster with an optional detail block (title,
 * subtitle, comment line and follow button), and passes taps to an ActionClickListener. SetData
 * stores the card in structHolder, and fillDataToView lays it out. uiType picks the VIP tab or VIP
 * detail styling and whether the play icon shows, and uiType 0 hides the detail block. The follow
 * button toggles state in the VideoAttentModel singleton. A listener registered with that model
 * re-reads the state on the main thread when a change arrives for this card's attentKey, and
 * isAttented and isVipStyle carry state between binding, clicks and those callbacks.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.model.VideoAttentOptionListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.IconTagText;
import com.tencent.qqlive.ona.protocol.jce.ONAVideoCard;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.protocol.jce.VideoIntroduction;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.VideoPosterIconView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ONAVideoCardView extends LinearLayout implements OnClickListener, IONAView {

    private static final String TAG = "ONAVideoCardView";
    private Context mContext = null;

    /**
     * Every instance shares these pixel sizes. Each init recomputes them from its context through
     * initPadding, so they hold real values only after the first view is built.
     */
    private static int title_margin_right_hasattent = 0;
    private static int title_margin_right_noattent = 0;
    private static int title_margin_top = 0;
    private static int subtitle_margin_top_common = 0;
    private static int bottompadding_hascomment = 0;
    private static int posterpadding = 0;

    /**
     * Being static finals, these attribute-based sizes are resolved once when the class loads; the
     * vip left padding is used whenever isVipStyle is set.
     */
    private static final int attentview_leftpadding_common = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_30},60);
    private static final int attentview_leftpadding_vip = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_36},72);
    private static final int attentview_rightpadding = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_10},20);
    /**
     * When no comment line shows, the detail block's bottom margin reuses the follow button's
     * right padding.
     */
    private static final int bottompadding_nocomment = attentview_rightpadding;

    /**
     * Mirrors the model's follow state for the bound card; updateAttentState sets it and clicks on
     * the follow button flip it.
     */
    private boolean isAttented = false;
    private boolean isVipStyle = false;

    private VideoPosterIconView ivVideoImage;
    private LinearLayout layoutDetail;
    private RelativeLayout layoutTitle;
    private RelativeLayout attentLayout;
    private TextView attentTv;
    private ImageView playIcon;
    private RelativeLayout layoutComment;
    private TextView videoTitle;
    private TextView subVideoTitle;
    private TextView videoComment;
    /**
     * The card currently bound; SetData replaces it, and every click and model callback reads from
     * it.
     */
    ONAVideoCard structHolder;

    private ActionClickListener mListener;

    /**
     * Bound to the main looper so that model callbacks can update views on the UI thread.
     */
    Handler handler;

    public ONAVideoCardView(Context context) {
        super(context);
        init(context, null);
    }

    public ONAVideoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as parent attaches the card's children directly under this
        // LinearLayout.
        View view = inflater.inflate(R.layout.ona_layout_video_card, this);
        setOrientation(LinearLayout.VERTICAL);

        ivVideoImage = (VideoPosterIconView) view.findViewById(R.id.video_icon);
        layoutDetail = (LinearLayout) view.findViewById(R.id.layout_detail);
        attentLayout = (RelativeLayout) view.findViewById(R.id.attent_layout);
        attentTv = (TextView)view.findViewById(R.id.attent_tv);
        playIcon = (ImageView) view.findViewById(R.id.video_card_playicon);
        layoutComment = (RelativeLayout) view.findViewById(R.id.layout_comment);
        layoutTitle = (RelativeLayout) view.findViewById(R.id.layout_title);
        videoTitle = (TextView) view.findViewById(R.id.video_title);
        subVideoTitle = (TextView) view.findViewById(R.id.video_sub_title);
        videoComment = (TextView) view.findViewById(R.id.video_comment);

        // Poster height is 9/16 of the screen width using integer division; for example, 1080 px
        // wide gives 1080 * 9 / 16 = 607 px.
        int w = DisplayUtils.getScreenWidth(context);
        ivVideoImage.setSize(w, w * 9 / 16);

        // One listener serves three sources: the follow button, the comment row and the card body,
        // which onClick tells apart by view id.
        attentLayout.setOnClickListener(this);
        layoutComment.setOnClickListener(this);
        setOnClickListener(this);

        handler = new Handler(Looper.getMainLooper());

        initPadding(context);
    }

    /**
     * Fills the shared static margins from fixed dp amounts through AppUtils.dip2px. The 130 is
     * the title's right margin when the follow button shows, and 15 when it does not.
     */
    private void initPadding(Context context) {
        bottompadding_hascomment = AppUtils.dip2px(context, 57);
        title_margin_right_hasattent = AppUtils.dip2px(context, 130);
        title_margin_right_noattent = AppUtils.dip2px(context, 15);
        title_margin_top = AppUtils.dip2px(context, 16);
        subtitle_margin_top_common = AppUtils.dip2px(context, 12);
        posterpadding = AppUtils.dip2px(context, 13);
    }

    @Override
    public void setThemeStyle(UIStyle style) {

    }

    @Override
    public void setOnActionListener(ActionClickListener listener) {
        mListener = listener;
    }

    @Override
    public ArrayList<Action> getActionList() {
        return null;
    }

    @Override
    public void SetData(Object data) {
        // Binding the same card object again is skipped, so changes made in place to the bound
        // card are not shown until a different object arrives.
        if (data != null && data instanceof ONAVideoCard && (data != structHolder)) {
            this.structHolder = (ONAVideoCard) data;
            fillDataToView(this.structHolder);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attent_layout:
                // Follow toggle: the model is updated first, then the local flag and the button's
                // look, so the button shows the new state without waiting for the model's
                // callback.
                if (!isAttented) {
                    VideoAttentModel.getInstance().setAttention(structHolder.attentItem, true);
                    isAttented = true;
                    updateAttentView(isAttented);
                    ToastUtils.showShort(R.string.add_follow_succeed);

                    if (structHolder.attentItem != null && structHolder.attentItem.poster != null && structHolder.attentItem.poster.action != null) {
                        Action action = structHolder.attentItem.poster.action;
                        // A report event goes out only when the poster action carries a report key
                        // or report params; a missing attentItem, poster or action skips reporting
                        // but not the toggle.
                        if (!TextUtils.isEmpty(action.reportKey) || !TextUtils.isEmpty(action.reportParams)) {
                            MTAReport.reportUserEvent("weekly_follow", "reportKey", action.reportKey, "reportParams", action.reportParams);
                        }
                    }
                } else {
                    VideoAttentModel.getInstance().setAttention(structHolder.attentItem, false);
                    isAttented = false;
                    updateAttentView(isAttented);

                    if (structHolder.attentItem != null && structHolder.attentItem.poster != null && structHolder.attentItem.poster.action != null) {
                        Action action = structHolder.attentItem.poster.action;
                        if (!TextUtils.isEmpty(action.reportKey) || !TextUtils.isEmpty(action.reportParams)) {
                            MTAReport.reportUserEvent("weekly_unFollow", "reportKey", action.reportKey, "reportParams", action.reportParams);
                        }
                    }
                }
                break;
            case R.id.layout_comment:
                // The comment row opens the first line tag's action when that action has a
                // non-empty url, and otherwise falls back to the poster's action; without a
                // listener nothing happens.
                if (structHolder != null && !CollectionUtils.isEmpty(structHolder.lineTag) && structHolder.lineTag.get(0).action != null && !TextUtils.isEmpty(structHolder.lineTag.get(0).action.url)) {
                    if (mListener != null) {
                        mListener.onActionClick(structHolder.lineTag.get(0).action ,v ,structHolder);
                    }
                } else {
                    if (structHolder != null && structHolder.intro != null && structHolder.intro.poster != null && structHolder.intro.poster.action != null) {
                        if (mListener != null) {
                            mListener.onActionClick(structHolder.intro.poster.action ,v ,structHolder);
                        }
                    }
                }
                break;
            // Taps on the card itself end up here, and they always use the poster's action.
            default:
                if (structHolder != null && structHolder.intro != null && structHolder.intro.poster != null && structHolder.intro.poster.action != null) {
                    if (mListener != null) {
                        mListener.onActionClick(structHolder.intro.poster.action ,v ,structHolder);
                    }
                }
                break;
        }
    }

   public static final int UITYPE_VIP_DETAIL = 6;
   public static final int UITYPE_VIP_TAB = 7;

    /**
     * The play icon shows for uiType 5 and for the VIP detail type; the VIP tab type (7) gets
     * none.
     */
    private boolean needPlayIcon(int uiType) {
        return uiType == 5 || uiType == ONAVideoCardView.UITYPE_VIP_DETAIL;
    }

    private void fillDataToView(ONAVideoCard videoCard) {
        if (videoCard != null) {
            // VIP tab and VIP detail both give the follow button its VIP look, but only the VIP
            // tab gets the common background, side poster padding and a zero title top margin.
            isVipStyle = structHolder.uiType == UITYPE_VIP_TAB || structHolder.uiType == UITYPE_VIP_DETAIL;
            int titletopmargin =  0;
            if (structHolder.uiType == UITYPE_VIP_TAB) {
                setBackgroundResource(R.color.color_comm_bg);
                ivVideoImage.setPadding(posterpadding, 0, posterpadding, 0);
            }else{
                titletopmargin = title_margin_top;
                setBackgroundResource(R.color.white);
                ivVideoImage.setPadding(0, 0, 0, 0);
            }

            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) layoutTitle.getLayoutParams();
            lp1.topMargin = titletopmargin;
            layoutTitle.setLayoutParams(lp1);

            VideoIntroduction intro = videoCard.intro;
            if (intro != null && intro.poster != null) {
                Poster tempPoster = intro.poster;
                // Without an image url, the default image is stretched with FIT_XY; mark labels
                // are converted either way.
                if (!TextUtils.isEmpty(tempPoster.imageUrl)) {
                    ivVideoImage.setImageUrl(tempPoster.imageUrl);
                } else {
                    ivVideoImage.setDefaultImage();
                    ivVideoImage.setScaleType(ScaleType.FIT_XY);
                }
                ivVideoImage.convertMarkLabels(tempPoster.markLabelList);
            }

            playIcon.setVisibility(needPlayIcon(videoCard.uiType)? View.VISIBLE: View.GONE);

            // uiType 0 shows the poster alone: the detail block is hidden, and its texts, comment
            // and follow state are not touched.
            if (videoCard.uiType == 0) {
                layoutDetail.setVisibility(View.GONE);
            } else {
                layoutDetail.setVisibility(View.VISIBLE);

                if (intro != null && intro.poster != null) {
                    Poster tempPoster = intro.poster;
                    if (!TextUtils.isEmpty(tempPoster.firstLine)) {
                        videoTitle.setVisibility(View.VISIBLE);
                        // Each line is parsed as HTML; if parsing throws, the raw string is shown
                        // instead.
                        try {
                            videoTitle.setText(Html.fromHtml(tempPoster.firstLine));
                        } catch (Exception e) {
                            videoTitle.setText(tempPoster.firstLine);
                        }
                    } else {
                        // The text is also cleared so a hidden title does not keep content from an
                        // earlier bind.
                        videoTitle.setVisibility(View.GONE);
                        videoTitle.setText("");
                    }

                    if (!TextUtils.isEmpty(tempPoster.secondLine)) {
                        subVideoTitle.setVisibility(View.VISIBLE);
                        try {
                            subVideoTitle.setText(Html.fromHtml(tempPoster.secondLine));
                        } catch (Exception e) {
                            subVideoTitle.setText(tempPoster.secondLine);
                        }
                    } else {
                        subVideoTitle.setVisibility(View.GONE);
                        subVideoTitle.setText("");
                    }
                } else {
                    // With no poster, the labels and both titles are hidden, but texts from an
                    // earlier bind stay set.
                    ivVideoImage.clearLabels();
                    videoTitle.setVisibility(View.GONE);
                    subVideoTitle.setVisibility(View.GONE);
                }

                String  strcomment = null;
                ArrayList<IconTagText> list = videoCard.lineTag;
                // Only the first line tag is used, and only when its text is non-empty.
                if (!CollectionUtils.isEmpty(list) && !TextUtils.isEmpty(list.get(0).text)) {
                    strcomment = list.get(0).text;
                }

                if (!TextUtils.isEmpty(strcomment)) {
                    videoComment.setText(strcomment);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutDetail.getLayoutParams();
                    // With a comment, the detail block's bottom margin becomes
                    // bottompadding_hascomment (57 dp in initPadding); without one, it becomes the
                    // follow button's right padding.
                    lp.bottomMargin = bottompadding_hascomment;
                    layoutDetail.setLayoutParams(lp);

                    layoutComment.setVisibility(View.VISIBLE);
                } else {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutDetail.getLayoutParams();
                    lp.bottomMargin = bottompadding_nocomment;
                    layoutDetail.setLayoutParams(lp);

                    layoutComment.setVisibility(View.GONE);
                }

                int marginright = 0;
                // The follow button appears only when the card has an attention item with a
                // non-empty attentKey, which is also the key the model callback matches on. The
                // title's right margin then widens from 15 dp to 130 dp to keep clear of it.
                if (videoCard.attentItem != null && !TextUtils.isEmpty(videoCard.attentItem.attentKey)) {
                    attentLayout.setVisibility(View.VISIBLE);
                    updateAttentState(videoCard.attentItem);

                    marginright = title_margin_right_hasattent;
                } else {
                    attentLayout.setVisibility(View.GONE);
                    marginright = title_margin_right_noattent;
                }

                // Unlike isVipStyle, this checks the VIP tab type alone: VIP tab titles are 14 dp
                // and normal with no subtitle gap, while others are 18 dp and bold with the common
                // gap.
                boolean isvip = structHolder.uiType == UITYPE_VIP_TAB;
                videoTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isvip? 14.0f: 18.0f);
                videoTitle.setTypeface(null, isvip? Typeface.NORMAL: Typeface.BOLD);
                videoTitle.setTextColor(getResources().getColor(R.color.black));
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoTitle.getLayoutParams();
                lp.rightMargin = marginright;
                videoTitle.setLayoutParams(lp);
                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) subVideoTitle.getLayoutParams();
                lp2.topMargin = isvip? 0 : subtitle_margin_top_common;
                subVideoTitle.setLayoutParams(lp2);
            }
        }
    }

    final void updateAttentState(VideoAttentItem attentItem) {
        // Registers the model listener on each bind that shows the follow button, then reads the
        // current state so the button matches the model.
        VideoAttentModel.getInstance().addListener(iVideoAttentOptionModelListener);

        boolean flag = VideoAttentModel.getInstance().isAttention(attentItem);
        isAttented = flag;
        updateAttentView(isAttented);
    }

    private void updateAttentView(final boolean flag) {
        // With no bound card there is nothing to style, so the button is left as it is.
        if (structHolder == null) {
            return ;
        }

        if (flag) {
            attentTv.setBackgroundResource(isVipStyle? R.drawable.btn_kandan_middle_s : R.drawable.button_kandan_sel);
            attentTv.setTextColor(getResources().getColor(isVipStyle ? R.color.vip_gold_color : R.color.black));
            attentTv.setText(R.string.video_info_radio_focused);
            // Only left and right padding change, and they are the same for both states; top and
            // bottom keep their current values.
            attentTv.setPadding(isVipStyle ? attentview_leftpadding_vip : attentview_leftpadding_common, attentTv.getPaddingTop(), attentview_rightpadding, attentTv.getPaddingBottom());
        } else {
            int colorId = isVipStyle ? R.color.vip_gold_color : R.color.black;
            attentTv.setBackgroundResource(isVipStyle? R.drawable.btn_kandan_middle_n : R.drawable.button_kandan);
            attentTv.setTextColor(getResources().getColor(colorId));
            attentTv.setText(R.string.video_info_radio_focus);
            attentTv.setPadding(isVipStyle ? attentview_leftpadding_vip : attentview_leftpadding_common, attentTv.getPaddingTop(), attentview_rightpadding, attentTv.getPaddingBottom());
        }
    }

    /**
     * Reacts to model changes, but only checks the first item of the list, and only acts when its
     * attentKey equals the bound card's.
     */
    private VideoAttentOptionListener iVideoAttentOptionModelListener = new VideoAttentOptionListener() {
        @Override
        public void onVideoAttentOptionStated(int errCode, List<VideoAttentItem> attentList) {
            if (structHolder == null || structHolder.attentItem == null || CollectionUtils.isEmpty(attentList)) {
                return;
            }

            VideoAttentItem attentItem = attentList.get(0);
            if(attentItem == null || attentItem.attentKey == null)
                return;
            if (attentItem.attentKey.equals(structHolder.attentItem.attentKey)) {
                // The refresh is posted to the main-looper handler so the view changes run on the
                // UI thread; it reads structHolder when it runs, not when it is posted.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateAttentState(structHolder.attentItem);
                    }
                });
            }
        }
    };

    /**
     * Returns one entry with the poster's report key and params, or an empty list when the card
     * has no intro or poster.
     */
    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        ArrayList<AKeyValue> arrList = new ArrayList<AKeyValue>();
        if(structHolder!=null && structHolder.intro!=null && structHolder.intro.poster != null){
            AKeyValue posterAKeyValue = new AKeyValue(structHolder.intro.poster.reportKey, structHolder.intro.poster.reportParams);
            arrList.add(posterAKeyValue);
        }
        return arrList;
    }

    @Override
    public void setConfig(Map<String, String> configMap) {

    }

    /**
     * This view has no player, so the player-related methods return false or 0.
     */
    @Override
    public boolean launchVideoPlayer(int dx, int dy, int delais) {
        return false;
    }

    @Override
    public int getPlayerViewExposureArea(int parentviewtop, int parentviewbottom, int ignoreTopY) {
        return 0;
    }

    @Override
    public int getPlayerViewDimension(int dimensionType) {
        return 0;
    }

}
