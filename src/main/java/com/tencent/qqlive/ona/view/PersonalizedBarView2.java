/*
 * Large-image card for a personalized video feed. init inflates the layout and sizes its parts
 * from a target size. SetData binds a PersonalizeVideoItem's image, labels and keyword-linked
 * title texts, and a tap on the image goes to the action listener. onItemChanged switches between
 * the title row and a bubble that holds the attached animation view, then passes the change on to
 * the bar listener. For codes 1 and 2 with a false state it calls the animation view directly, so
 * attachGirlAnimView has to run first. A single hide task brings the title back after a delay.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.HyperlinksKeyWord;
import com.tencent.qqlive.ona.protocol.jce.PersonalizeVideoItem;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.PersonalizeVideoCallback;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 猜你喜欢信息流 大图模式
 */
public class PersonalizedBarView2 extends LinearLayout implements IONAView, PersonalizeVideoCallback {

    private View itemView;
    private Point size;
    /**
     * Package-visible so the hide task and the hierarchy listener can toggle it.
     */
    View titleLayout;
    private LinearLayout girlSmallLayout;//气泡容器
    private PersonalizeVideoCallback barListener;
    private PersonalizedGirlAnimView girlAnimView;
    private TXImageView imageView;
    private MarkLabelView markLabelView;
    private SpanTextView titleText;
    private SpanTextView descText;
    /**
     * Package-visible; the image click handler and the keyword span adapter read it when a tap
     * fires.
     */
    ActionClickListener actionListener;
    /**
     * One shared instance, so removeCallbacks can cancel a pending hide before a new one is
     * posted.
     */
    private PersonalizedBarHideTask hideTask;
    private View galleryView;

    /**
     * Last bound item; onItemChanged ignores every event until this is set.
     */
    private PersonalizeVideoItem item;

    /**
     * A null size falls back to a default card size computed in init.
     */
    public PersonalizedBarView2(Context context, Point size) {
        super(context);
        this.size = size;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // Default card size is 235 by 329 dp, converted to pixels for the current display.
        if (size == null) {
            size = new Point();
            size.x = DisplayUtils.dpToPxRounded(context, 235);
            size.y = DisplayUtils.dpToPxRounded(context, 329);
        }

        setOrientation(VERTICAL);
        setBaselineAligned(false);

        // Applied only on API 14 and above.
        if (CompatUtils.isApi14()) {
            setFitsSystemWindows(true);
        }

        // Inflating with this view as root attaches the layout to it and returns the root, so the
        // lookups below search the whole inflated tree.
        itemView = LayoutInflater.from(context).inflate(R.layout.ona_personalized_item_view, this);
        galleryView = itemView.findViewById(R.id.per_gallery);
        titleLayout = itemView.findViewById(R.id.per_title_layout);
        girlSmallLayout = (LinearLayout) itemView.findViewById(R.id.girl_small_layout);
        imageView = (TXImageView) itemView.findViewById(R.id.per_view);
        markLabelView = (MarkLabelView) itemView.findViewById(R.id.per_markbel);
        titleText = (SpanTextView) itemView.findViewById(R.id.per_title);
        descText = (SpanTextView) itemView.findViewById(R.id.per_desc);

        // Card width is the image width plus twice a styled spacing value. For example, if the
        // spacing resolves to 30 px, an image width of 600 gives a card width of 660.
        int itemViewWidth = size.x + 2 * DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_15 }, 30);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(itemViewWidth, LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams layoutParma = (LayoutParams) galleryView.getLayoutParams();
        if (null != layoutParma){
            layoutParma.width = itemViewWidth;
        }
        RelativeLayout.LayoutParams imageLayoutParma = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        if (null != imageLayoutParma){
            imageLayoutParma.width = size.x;
            // Image height is the card height minus a styled spacing value. For example, 900 minus
            // 160 gives 740.
            imageLayoutParma.height = size.y - DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_80 }, 160);
        }
        RelativeLayout.LayoutParams markLabalLayoutParams = (RelativeLayout.LayoutParams) markLabelView.getLayoutParams();
        if (null != markLabalLayoutParams){
            markLabalLayoutParams.width = size.x;
            // The mark label overlay gets the same width and height as the image, so it covers
            // exactly the image area.
            markLabalLayoutParams.height = size.y - DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_80 }, 160);
        }

        hideTask = new PersonalizedBarHideTask(this);
        // 跟踪子View变化，恢复标题栏显示
        girlSmallLayout.setOnHierarchyChangeListener(new PersonalizedBarHierarchyListener(this));
    }

    /**
     * 绑定动画View
     * 
     * @param animView
     */
    public void attachGirlAnimView(final PersonalizedGirlAnimView animView) {
        // A null view keeps the current animation view but still resets the title row below.
        if (animView != null) {
            this.girlAnimView = animView;
            // Hidden first, so it is invisible when it enters its new container.
            this.girlAnimView.hide();
            // A view can have only one parent, and addView throws if it already has one, so it is
            // detached first.
            if (this.girlAnimView.getParent() != null) {
                ((ViewGroup) this.girlAnimView.getParent()).removeView(this.girlAnimView);
            }
            girlSmallLayout.addView(girlAnimView);
        }
        // reset this title layout to the origin look
        titleLayout.setVisibility(VISIBLE);
    }

    @Override
    public void setOnActionListener(ActionClickListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public ArrayList<Action> getActionList() {
        return null;
    }

    @Override
    public void setThemeStyle(UIStyle uiStyle) {

    }

    public void setBarListener(PersonalizeVideoCallback barListener) {
        this.barListener = barListener;
    }

    @Override
    public void SetData(Object object) {
        // Null or any other type is ignored, and the previous binding stays on screen.
        if (object == null || !(object instanceof PersonalizeVideoItem)) {
            return;
        }
        item = (PersonalizeVideoItem) object;
        bindItem(item);
    }

    private void bindItem(PersonalizeVideoItem item) {
        imageView.setImageUrl(item.imageUrl, ScaleType.CENTER_CROP, R.drawable.default_transparent, true);
        // With no labels the overlay is removed from layout. Otherwise it is cleared and filled
        // with the new item's labels.
        if (CommonUtils.isEmpty(item.markLabelList)){
            markLabelView.setVisibility(View.GONE);
        }else {
            markLabelView.setVisibility(View.VISIBLE);
            markLabelView.clearAll();
            markLabelView.bindLabels(item.markLabelList);
        }
        ArrayList<HyperlinksKeyWord> validKeywordList = new ArrayList<HyperlinksKeyWord>();

        // Only keywords that are non-null and have a non-empty word are kept. For example, [null,
        // word "", word "abc"] leaves just "abc".
        if(!CommonUtils.isEmpty(item.keyWordList)) {
            for (HyperlinksKeyWord kw : item.keyWordList) {
                if(kw != null) {
                    if(!TextUtils.isEmpty(kw.word)) {
                        validKeywordList.add(kw);
                    }
                }
            }
        }

        // With no usable keyword both texts are set as plain text. Otherwise each text gets its
        // own adapter over the same filtered keyword list.
        if(CommonUtils.isEmpty(validKeywordList)) {
            titleText.setText(item.title);
            descText.setText(item.subTitle);
        } else {
            titleText.setSpanProvider(new KeywordSpanAdapter(this, item.title, validKeywordList));
            descText.setSpanProvider(new KeywordSpanAdapter(this, item.subTitle, validKeywordList));
        }
        // A new listener captures this item and replaces the one from any earlier binding.
        imageView.setOnClickListener(new PersonalizedItemClickListener(this, item));
    }

    @Override
    public void onItemChanged(int which, boolean state, PersonalizeVideoItem item) {
        // Events that arrive before an item is bound, or when there is no bar listener, are
        // dropped, including their UI changes.
        if (this.item == null || barListener == null)
            return;

        // Codes 1 and 2 switch between the bubble and the title row, code 3 is only forwarded, and
        // any other code is ignored.
        switch (which) {
        case 1:
            // A true state hides the bubble with INVISIBLE, which keeps its space, and shows the
            // title.
            if (state) {
                girlSmallLayout.setVisibility(View.INVISIBLE);
                titleLayout.setVisibility(VISIBLE);
            } else {
                girlSmallLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(INVISIBLE);

                // A pending hide is cancelled before a new one is posted, so repeated events
                // restart the full 3000 ms delay instead of hiding early.
                PersonalizedBarView2.this.removeCallbacks(hideTask);
                girlAnimView.show(getResources().getString(R.string.girl_want_text), false);
                PersonalizedBarView2.this.postDelayed(hideTask, 3000);
            }
            // The listener receives the inverted state; an incoming false is reported as true.
            barListener.onItemChanged(1, !state, item);
            break;
        case 2:
            if (state) {
                girlSmallLayout.setVisibility(View.INVISIBLE);
                titleLayout.setVisibility(VISIBLE);
            } else {
                girlSmallLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(INVISIBLE);

                // Mark this item as watched
                PersonalizedBarView2.this.removeCallbacks(hideTask);
                // Unlike code 1, no new hide is posted here, so the bubble stays visible until a
                // later event changes it.
                girlAnimView.show(getResources().getString(R.string.girl_watched_text), true);
            }
            barListener.onItemChanged(2, !state, item);
            break;
        case 3:
            // Always forwards true, whatever state arrived.
            barListener.onItemChanged(3, true, item);
            break;
        default:
            break;
        }
    }

    /**
     * Uses GONE, unlike the INVISIBLE in onItemChanged, so the bubble also gives up its layout
     * space.
     */
    final void hideGirlLabel() {
        girlSmallLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(VISIBLE);
    }

    /**
     * The IONAView members from here down return fixed neutral values: 0, null or false.
     */
    @Override
    public int getPlayerViewExposureArea(int interfaceTools, int playType, int playVideoInWindow) {
        return 0;
    }

    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        return null;
    }

    @Override
    public boolean launchVideoPlayer(int actionId, int contentType, int screen) {
        return false;
    }

    @Override
    public void setConfig(Map<String, String> map) {
    }

    @Override
    public int getPlayerViewDimension(int actionId) {
        return 0;
    }

}
