/*
 * Renders one promotion entry as a banner, choosing between a button layout for types 2 and 3 and
 * an image-plus-text layout for type 1, type 4 and any other type. SetData stores the entry and
 * fillDataToView hides both layouts before filling exactly one of them, so each rebind starts from
 * a reset state. A VIP-type entry registers this view as a login listener so that login and logout
 * show or hide the button. When the style fixes only one image dimension, the bitmap is loaded
 * asynchronously and setUiStyle posts the resize to a Handler, which applies it only if the
 * requesting entry is still bound. Clicks forward the entry's action to the ActionClickListener.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.image.ImageLoadListenerAdapter;
import com.tencent.qqlive.ona.image.ImageResult;
import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.ONAPromoteEntry;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.utils.JsonUtils;
import com.tencent.qqlive.ona.utils.PosterUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.ona.view.TXImageView.TXImageShape;
import com.tencent.qqlive.ona.view.TXTextView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 推广入口banner
 */
public class ONAPromoteEntryView extends RelativeLayout implements LoginListener, IONAView{
	
	/**
	 * Codes compared with onaData.type in fillDataToView: 2 and 3 select the button layout, while
	 * 1, 4 and every other value fall through to the image-text layout.
	 */
	public static final int STYLE_BUTTON_TICKT	= 1;	
	public static final int STYLE_BUTTON_VPLUS	= 2;			//VPlus
	public static final int STYLE_BUTTON_VIP	= 3;
	public static final int STYLE_BUTTON_LIVE	= 4;			//直播
	
	/**
	 * The bound entry, assigned only in SetData. The click handler, the login callbacks, the
	 * exposure report and the async image update all read it to decide whether their work still
	 * applies.
	 */
	ONAPromoteEntry structHolder;
	private UIStyle  mStyle;
	private View layout4Txt;
	private View layout4Btn;
	TXImageView videoIcon;
	private TextView titleView;
	private TextView subTitleView;
	private TextView textArrowView;
	private TextView txtViewCount;
	private TextView mTvVideoTag;
	private TXImageView mIconVideoTag;
	private TextView entrySubTips;
	private TXTextView entryTips;
	MarkLabelView videoMarkbel;
	/**
	 * Pixel value of the spacedp_15 attribute, or 30 if it is missing. It is the vertical padding
	 * for the non-VIP button state and for the image-text layout when an image is shown.
	 */
	private int padding_15;
	
	public ONAPromoteEntryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		padding_15 = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_15},30);
		init(context, attrs);
	}
	
	public ONAPromoteEntryView(Context context) {
		super(context);
		padding_15 = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_15}, 30);
		init(context, null);
	}
	
	/**
	 * Must run before any SetData, because fillDataToView dereferences every view cached here.
	 */
	private void init(Context context, AttributeSet attributeSet) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as the root attaches the layout's children to this view and returns
		// this, so the lookups below search those children.
		View root = inflater.inflate(R.layout.ona_layout_promote_entry, this);
		
		layout4Txt = root.findViewById(R.id.layout_4_img_txt);
		videoIcon = (TXImageView) root.findViewById(R.id.item_videoicon);
		videoMarkbel = (MarkLabelView) root.findViewById(R.id.item_markbel);
		titleView = (TextView) root.findViewById(R.id.item_title);
		mTvVideoTag = (TextView) root.findViewById(R.id.video_tag);
		mIconVideoTag = (TXImageView) root.findViewById(R.id.title_tag);
		textArrowView = (TextView) root.findViewById(R.id.text_arrow_right);
		subTitleView = (TextView) root.findViewById(R.id.item_subtitle);
		txtViewCount = (TextView) root.findViewById(R.id.item_viewcount);
		
		layout4Btn = root.findViewById(R.id.layout_4_button);
		entrySubTips = (TextView) root.findViewById(R.id.entry_tips_sub);
		entryTips = (TXTextView) root.findViewById(R.id.entry_tips);
	}
	
	@Override
	public void setThemeStyle(UIStyle style) {
		// Only stored here. In fillDataToView, any non-null style just forces the title text to
		// white.
		mStyle = style;
	}
	
	ActionClickListener mListener;
	@Override
	public void setOnActionListener(ActionClickListener l) {
		// Read when a click happens rather than at bind time, so a listener set after SetData
		// still receives clicks. onDetachedFromWindow clears it.
		mListener = l;
	}
	
	@Override
	public ArrayList<Action> getActionList() {
		// Returns a one-element list holding the entry's action, or null when no entry is bound or
		// it has no action.
		if (structHolder == null || !(structHolder instanceof ONAPromoteEntry) || structHolder.action == null)
			return null;
		
		ArrayList<Action> actionList = new ArrayList<Action>();
		actionList.add(structHolder.action);
		return actionList;
	}
	
	@Override
	public void setConfig(Map<String, String> map) {
	}

	@Override
	public void SetData(Object data) {
		// Passing the already-bound object again returns early, so edits made in place to that
		// same object are not redrawn until a different object is bound.
		if (data == null || !(data instanceof ONAPromoteEntry) || data == structHolder) {
			return;
		}
		structHolder = (ONAPromoteEntry)data;
		fillDataToView(structHolder);
	}
	
	/**
	 * Hides both layouts and drops the login listener first, so nothing from the previous entry's
	 * branch stays visible or registered.
	 */
	private void fillDataToView(final ONAPromoteEntry onaData){
		
		layout4Txt.setVisibility(View.GONE);
		layout4Btn.setVisibility(View.GONE);
		if(mStyle != null)
		{			
			titleView.setTextColor(Color.WHITE);
		}
		LoginManager.getInstance().removeLoginListener(this);
		if(onaData==null)
			return;
		final Poster poster = onaData.poster;
		// With a null poster, both layouts stay hidden and no exposure is reported, but the click
		// wiring at the end still runs.
		if(poster!=null) {
			switch (onaData.type) {
			case STYLE_BUTTON_VIP:
			case STYLE_BUTTON_VPLUS:
				//初始化Layout
				layout4Btn.setVisibility(View.VISIBLE);
				//设置标注
				entryTips.setText(TextUtils.isEmpty(poster.firstLine) ? "" : poster.firstLine);
				// The label at position 5 supplies entryTips' image. Clearing the compound
				// drawables when it is absent keeps the previous entry's icon from lingering.
				MarkLabel entryMark = MarkLabelView.findLabelByPosition(poster.markLabelList, 5);
				if (entryMark != null && !TextUtils.isEmpty(entryMark.markImageUrl)) {
					entryTips.setImage(entryMark.markImageUrl, R.drawable.transparent_bkg, 0);
				} else {
					entryTips.clearCompoundDrawables();
				}
				//设置第二行文字
				if(TextUtils.isEmpty(poster.secondLine))
					entrySubTips.setVisibility(View.GONE);
				else {
					entrySubTips.setVisibility(View.VISIBLE);
					entrySubTips.setText(poster.secondLine);
				}
				
				if (onaData.type == STYLE_BUTTON_VIP) {
					//设置文字颜色-白
					entryTips.setTextColor(Color.WHITE);
					entrySubTips.setTextColor(Color.WHITE);
					//设置背景-VIP
					layout4Btn.setBackgroundResource(R.drawable.page_button_top_vip);
					// refreshVipView can hide the button again for a VIP user, overriding the
					// VISIBLE set at the top of this case.
					refreshVipView();
					LoginManager.getInstance().addLoginListener(this);
				} else {
					// VPlus padding comes from spacedp_13, with 26 as the fallback.
					int padding25 = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_13},26);
					setPadding(0,padding25,0,padding25);
					//VPlus 文字颜色-黑
					entryTips.setTextColor(Color.BLACK);
					entrySubTips.setTextColor(Color.BLACK);
					layout4Btn.setBackgroundResource(R.drawable.btn_white_round);
				}
				
				//设置背景
				if (onaData.uiStyle != null && !TextUtils.isEmpty(onaData.uiStyle.backgroundRes)) {
					if (onaData.uiStyle.backgroundRes.startsWith("#")) {
						GradientDrawable bgDraw = new GradientDrawable();
						bgDraw.setColor(Color.parseColor(onaData.uiStyle.backgroundRes));
						bgDraw.setCornerRadius(10);
						layout4Btn.setBackgroundDrawable(bgDraw);
					} else {
						if (JsonUtils.isDecimalString(onaData.uiStyle.backgroundRes)) {
							layout4Btn.setBackgroundResource(Integer.parseInt(onaData.uiStyle.backgroundRes));
						} else {
							layout4Btn.setBackgroundDrawable(null);
						}
					}
				}
				break;

			// Types 1 and 4, together with any unknown type, share this image-text branch.
			case STYLE_BUTTON_TICKT:
			case STYLE_BUTTON_LIVE:
			default:
				//初始化Layout
				layout4Txt.setVisibility(View.VISIBLE);
				//初始化视图和标注
				videoMarkbel.clearAll();
				//重置
				mTvVideoTag.setVisibility(View.GONE);
				mIconVideoTag.setVisibility(View.GONE);
				// The right-side view has three states: a ticket entry shows a fixed text button,
				// moreFlag other than 1 shows an arrow icon (white for live entries), and moreFlag
				// 1 hides it.
				if(onaData.type == STYLE_BUTTON_TICKT){
					textArrowView.setVisibility(View.VISIBLE);
					textArrowView.setBackgroundResource(R.drawable.button_mark_black);
					textArrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					textArrowView.setText("购票");
				}else if (onaData.moreFlag != 1) {
					textArrowView.setVisibility(View.VISIBLE);
					textArrowView.setText("");
					textArrowView.setBackgroundDrawable(null);
					textArrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 
							STYLE_BUTTON_LIVE == onaData.type ? R.drawable.video_arrow_right_white_n : R.drawable.video_arrow_right_n, 0);
				}else {
					textArrowView.setVisibility(View.GONE);
				}
				fillPosterTextView(onaData);
				break;
			}
			//海报曝光
			PosterUtils.reportPosterExposure(poster);
		}
		
		// A click is wired only when the action has a non-empty url.
		if (onaData.action != null && !TextUtils.isEmpty(onaData.action.url)) {
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//vip用户的btn点击上报给mta(hollywood_openvip_click)
					if (structHolder.type == STYLE_BUTTON_VIP) {
						MTAReport.reportUserEvent("hollywood_openvip_click", "jump_from", CriticalPathLog.getFrom(), "openfrom", "10");
					}
					if (mListener != null) {
						mListener.onActionClick(onaData.action, v, structHolder);
					}
				}
			});
		} else {
			// Removing the listener does not reset clickability on a View, so setClickable(false)
			// is needed to make the banner stop consuming touches.
			setOnClickListener(null);
			setClickable(false);
		}
	}
	
	/**
	 * For a VIP user the button is hidden and the padding is removed, collapsing the banner.
	 * Otherwise the button is shown with spacedp_15 padding. It runs on bind and again on each
	 * successful login or logout.
	 */
	private void refreshVipView() {
		if (LoginManager.getInstance().isVip()) {
			layout4Btn.setVisibility(View.GONE);
			setPadding(0,0,0,0);
		} else {
			layout4Btn.setVisibility(View.VISIBLE);
			setPadding(0,padding_15,0,padding_15);
		}
	}
	
	/**
	 * Fits the title, subtitle and play count into a budget of three text lines, with an optional
	 * bottom label beside the title.
	 */
	private void fillPosterTextView(final ONAPromoteEntry data){
		Poster poster = data.poster;
		layout4Txt.setVisibility(View.VISIBLE);
		//初始化海报图片
		initParams(poster, data.uiStyle);
		
		// 过滤出底标
        Map<Integer, MarkLabel> labelMap = MarkLabelView.filterBottomLabels(poster.markLabelList);
        // The label at key 6 counts as a bottom label, and it is only shown when there is a first
        // line to place it beside.
        boolean hasLine1 = !TextUtils.isEmpty(poster.firstLine);
        boolean hasLine2 = !TextUtils.isEmpty(poster.secondLine);
        boolean hasBottomLabel = false;
		if (labelMap != null && labelMap.size() > 0) {
			if (labelMap.get(6) != null) {
				hasBottomLabel = true;
			}
		}
        // 如果有标注，并且有第一行内容
        if (hasLine1 && hasBottomLabel) {
            // 设置标注
            MarkLabel label = labelMap.get(6);
            
            // A type 2 label becomes a centred image in mIconVideoTag, and any other type becomes
            // text in mTvVideoTag. Both views were hidden in fillDataToView.
            if (label.type == 2) {
                // 居中显示的图片底标
                MarkLabelView.loadCenteredImageLabel(label, mIconVideoTag);                   // 图片底标
            } else {
            	MarkLabelView.bindPlainTextLabel(label, mTvVideoTag);
            }
        }
        //处理播放量
        int maxLines = 3;
        // The long count takes precedence. For example, playCountL 0 with playCount 1200 falls
        // back to 1200, which takes one of the three lines.
        long playCount = poster.playCountL;
        if (playCount <= 0) {
            playCount = poster.playCount;
        }
        if (playCount > 0) {
            txtViewCount.setVisibility(View.VISIBLE);
            txtViewCount.setText(FormatUtils.formatCount(playCount));
            maxLines = maxLines -1;
        } else {
            txtViewCount.setVisibility(View.GONE);
        }
        // With a play count (maxLines 2) and both lines, the title gets one line and the subtitle
        // gets one. Without a play count, the title may use two lines. With only a second line,
        // the subtitle takes the whole budget. A bottom label forces the title to a single line
        // with middle ellipsis.
        if (hasLine2) {
        	if (hasLine1) {
        		int titleLines = maxLines - 1;
        		if (hasBottomLabel) {
        			titleView.setSingleLine(true);
					titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        		} else {
					titleView.setEllipsize(TextUtils.TruncateAt.END);
					titleView.setSingleLine(titleLines == 1);
					titleView.setMaxLines(titleLines);
        		}
        		titleView.setVisibility(View.VISIBLE);
        		// Both lines go through Html.fromHtml, so they may carry HTML markup.
        		titleView.setText(Html.fromHtml(poster.firstLine));
        		subTitleView.setSingleLine(true);
            } else {
            	titleView.setVisibility(View.GONE);
            	subTitleView.setSingleLine(false);
            	subTitleView.setMaxLines(maxLines);
            }
        	subTitleView.setEllipsize(TextUtils.TruncateAt.END);
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(Html.fromHtml(poster.secondLine));
        } else {
            subTitleView.setVisibility(View.GONE);
            if (hasLine1) {
            	if (hasBottomLabel) {
            		titleView.setSingleLine(true);
            		titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            	} else {
            		titleView.setSingleLine(false);
            		titleView.setEllipsize(TextUtils.TruncateAt.END);
            		titleView.setMaxLines(maxLines);
            	}
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(Html.fromHtml(poster.firstLine));
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
		
	}
	
	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		if (structHolder == null || structHolder.poster == null) {
			return null;
        }
		if (!TextUtils.isEmpty(structHolder.poster.reportParams) || !TextUtils.isEmpty(structHolder.poster.reportKey)) {
			ArrayList<AKeyValue> todayLeaderary = new ArrayList<AKeyValue>();
			AKeyValue posterReport = new AKeyValue(structHolder.poster.reportKey, structHolder.poster.reportParams);
            todayLeaderary.add(posterReport);
            return todayLeaderary;
		}
        return null;
	}
	
	private void initParams(final Poster poster, final UIStyle style){
		
		// imageUiType 10 or an empty URL hides the image and its labels and uses spacedp_5 padding
		// (fallback 10). In that case the layout params are never touched.
		if (poster.imageUiType == 10 || TextUtils.isEmpty(poster.imageUrl)) {
			videoIcon.setVisibility(View.GONE);
			videoMarkbel.setVisibility(View.GONE);
			int padding5 = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_5},10);
			setPadding(0, padding5, 0, padding5);
			return;
		}else if(2==poster.imageUiType){
			videoIcon.setShape(TXImageShape.Circle);
		}else{
			videoIcon.setShape(TXImageShape.Default);
		}
		
		setPadding(0, padding_15, 0, padding_15);
		videoIcon.setVisibility(View.VISIBLE);
		
		// Labels are bound only for a non-empty list. clearAll in fillDataToView has already
		// emptied the previous ones.
		if(!CommonUtils.isEmpty(poster.markLabelList))
		{
			videoMarkbel.setVisibility(View.VISIBLE);
			videoMarkbel.bindLabels(poster.markLabelList);
		}
		
		RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams)videoIcon.getLayoutParams();
		// Sizing precedence is: xyScale, then both x and y, then one of x and y, then maxX or
		// maxY, then the default size. With xyScale 150 and x resolving to 300px, the height is
		// 300*100/150 = 200px. If xyScale is positive but neither x nor y is, p1 keeps its
		// previous size.
		if(style!=null)
		{
			if(style.xyScale>0)	//需要按比例算出高和宽
			{
				if(style.x>0)
				{
					p1.width = DisplayUtils.dpToPxRounded(getContext(),style.x);
					p1.height = p1.width*100/style.xyScale;
				}
				else if(style.y>0)
				{
					p1.height = DisplayUtils.dpToPxRounded(getContext(),style.y);
					p1.width = p1.height*style.xyScale/100;
				}
			}
			else if(style.x>0 && style.y>0)
			{
				p1.width = DisplayUtils.dpToPxRounded(getContext(),style.x);
				p1.height = DisplayUtils.dpToPxRounded(getContext(),style.y);
			}
			else if(style.x>0 || style.y>0)//宽高只有一方有确定值时，另一方从图片宽高换算，从imageloader获取图片
			{
				// Returns before setImageUrl and setLayoutParams, so the image and its size come
				// entirely from setUiStyle once the bitmap loads.
				setFitBitmap(poster.imageUrl);
				return;
			}
			else if(style.maxX>0 || style.maxY>0)//需要实时算出宽度和高度
			{
				p1.width = LayoutParams.WRAP_CONTENT;
				p1.height = LayoutParams.WRAP_CONTENT;
				if(style.maxX>0)
				{
					videoIcon.setMaxWidth(DisplayUtils.dpToPxRounded(getContext(),style.maxX));
				}
				if(style.maxY>0)
				{
					videoIcon.setMaxHeight(DisplayUtils.dpToPxRounded(getContext(),style.maxY));
				}
				videoIcon.setAdjustViewBounds(true);
			}
			else//按默认处理
			{
				// Default 115dp by 70dp via style attributes, with fallbacks of 230 and 140
				// pixels.
				p1.width = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_115},230);
				p1.height = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_70},140);
			}
		}
		else
		{
			p1.width = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_115},230);
			p1.height = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_70},140);
		}
		videoIcon.setImageUrl(poster.imageUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.pic_bkd_default, true);
		videoIcon.setLayoutParams(p1);
		
		// Keeps the mark-label overlay exactly the image's size, including the wrap-content case.
		RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams)videoMarkbel.getLayoutParams();
		p2.width = p1.width;
		p2.height = p1.height;
		videoMarkbel.setLayoutParams(p2);
	}
	
	//异步获取图片，得到后在Handler线程更新布局
	private void setFitBitmap(final String url){
		// Records which entry issued this request. A completion for an older request is ignored
		// once a newer request has replaced mFitEntry.
		final ONAPromoteEntry entry = structHolder;
		mFitEntry = entry;
		getBitmapCallBack = new ImageLoadListenerAdapter(){
			@Override
			public void requestCompleted(ImageResult result) {
				if (entry == mFitEntry) {
					setUiStyle(result.bitmap);
				}
			}
		};
		ImageCache.getInstance().loadImage(url, getBitmapCallBack);
	}
	
	/**
	 * Entry of the latest async image request. Volatile, so a read on any thread sees the latest
	 * write.
	 */
	private volatile ONAPromoteEntry mFitEntry;
	
	/**
	 * A Handler created with no Looper argument binds to the constructing thread's Looper, so
	 * posted layout updates run on that thread.
	 */
	private Handler mHandler = new Handler();
	private ImageLoadListener getBitmapCallBack = new ImageLoadListenerAdapter(){
		@Override
		public void requestCompleted(ImageResult result) {
			setUiStyle(result.bitmap);
		}
	};
	
	
	
	/**
	 * Captures mFitEntry now and applies the posted resize only if structHolder is still that
	 * entry and has a uiStyle. With x resolving to 200px and a 400x300 bitmap, the height becomes
	 * 200*300/400 = 150.
	 */
	final void setUiStyle(final Bitmap bitmap){
		final ONAPromoteEntry entry = mFitEntry;
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// Applies only while the entry that requested the image is still the bound one.
				if(bitmap != null && structHolder!=null && structHolder == entry && structHolder.uiStyle!=null)
				{
					UIStyle style = structHolder.uiStyle;
					RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams)videoIcon.getLayoutParams();
					RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams)videoMarkbel.getLayoutParams();
					if(style.x>0)
					{
						p1.width = DisplayUtils.dpToPxRounded(getContext(),style.x);
						if(style.maxY>0)
						{
							videoIcon.setMaxHeight(DisplayUtils.dpToPxRounded(getContext(), style.maxY));
						}
						int bmpWidth = bitmap.getWidth();
						int bmpHeight = bitmap.getHeight();
						if(bmpWidth>0 && bmpHeight>0)
						{
							p1.height = p1.width * bmpHeight / bmpWidth;
						}
					}
					else if(style.y>0)
					{
						p1.height = DisplayUtils.dpToPxRounded(getContext(),style.y);
						if(style.maxX>0)
						{
							videoIcon.setMaxWidth(DisplayUtils.dpToPxRounded(getContext(), style.maxX));
						}
						int bmpWidth = bitmap.getWidth();
						int bmpHeight = bitmap.getHeight();
						if(bmpWidth>0 && bmpHeight>0)
						{
							p1.width = p1.height * bmpWidth / bmpHeight;
						}
						videoIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
					else
					{
						p1.width = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_115},230);
						p1.height = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_70},140);
						videoIcon.setScaleType(ImageView.ScaleType.FIT_XY);
					}
					p2.width = p1.width;
					p2.height = p1.height;
					videoIcon.setLayoutParams(p1);
					videoMarkbel.setLayoutParams(p2);
					videoIcon.setImageBitmap(bitmap);
				}
			}
		});
	}

	
	
	@Override
	public void onLoginFinish(boolean isSuccess, int accountType, int macthId, String invokeResult) {
		// Only a successful event with macthId 0 while a VIP-type entry is bound re-evaluates the
		// button.
		if (isSuccess && macthId == 0 && structHolder != null && structHolder.type == STYLE_BUTTON_VIP) {
			refreshVipView();
		}
	}
	
	@Override
	public void onLoginCancel(boolean isAutoLogin, int flag) {
	}
	
	@Override
	public void onLogoutFinish(boolean isSuccess, int accountType, int macthId) {
		if (isSuccess && macthId == 0 && structHolder != null && structHolder.type == STYLE_BUTTON_VIP) {
			refreshVipView();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Detaching drops the action listener, the login registration and any queued bitmap
		// updates, so a late resize cannot touch a detached view. After reattaching, clicks reach
		// no one until setOnActionListener is called again.
		this.setOnActionListener(null);
		LoginManager.getInstance().removeLoginListener(this);
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDetachedFromWindow();
	}

	@Override
	public boolean launchVideoPlayer(int position, int vid_type, int flid) {
		return false;
	}

	@Override
	public int getPlayerViewExposureArea(int top, int bottom, int backgroundHeight) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int deviceWidth) {
		return 0;
	}
}
