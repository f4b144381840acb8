/*
 * A RelativeLayout that shows a video's introduction: a title line, a second line of facts joined
 * by " · ", an optional tips line, a short intro, and a "more" group with a subhead and mark
 * labels. SetData(Object, VideoIntroduction) is the working entry point. It keeps the passed
 * objects and calls fillDataToView, which blanks the child views, then calls fillTitleWithAction
 * for the "more" group and click handling, then builds the second line and passes the texts to
 * fillIntroText. Clicks go to the ActionClickListener set through setOnActionListener, which is
 * cleared on detach.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.KVItem;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsIntroduction;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VideoIntroduction;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ONADetailsIntroductionView extends RelativeLayout implements IONAView {

	private View mGroupMoreView;
	private TXImageView moreIconLeftImg;
	private TextView moreTagRightTopText;
	private TextView moreText;
	
    private TextView titleView;
    private View mContentLayout;
    private TextView secondLineView;
    private TextView tipsLineView;
    private TextView contentView;
    /**
     * Receives clicks on this view; while null, a click does nothing.
     */
    ActionClickListener mListener;

    /**
     * Last ONADetailsIntroduction bound; its action is the click target used when the
     * introduction's own action has no url.
     */
    ONADetailsIntroduction structHolder;
	/**
	 * Last introduction bound through the non-ONADetailsIntroduction path of SetData, used only to
	 * skip rebinding the same object.
	 */
	private VideoIntroduction introHolder;
    public ONADetailsIntroductionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ONADetailsIntroductionView(Context context) {
        super(context);
        init(context, null);
    }
    
    private void init(Context context, AttributeSet attrs) {
    	// Top and bottom padding share one value, so the block has equal space above and below.
    	int paddingTop = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_15 }, 30);
    	setPadding(DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_13 }, 26), paddingTop,
        		DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_10 }, 20), paddingTop);
        // Inflating with this as the root attaches the layout's children to this view, so the
        // lookups below find them.
        View introView = LayoutInflater.from(context).inflate(R.layout.ona_layout_detail_introduction, this);
        mGroupMoreView = introView.findViewById(R.id.group_more_layout);
        moreIconLeftImg = (TXImageView) introView.findViewById(R.id.more_icon_left);
        moreTagRightTopText = (TextView) introView.findViewById(R.id.more_tag);
        moreText = (TextView) introView.findViewById(R.id.group_more);
        titleView = (TextView) introView.findViewById(R.id.title_text);
        mContentLayout = introView.findViewById(R.id.content_layout);
        secondLineView = (TextView) introView.findViewById(R.id.second_line);
        tipsLineView = (TextView) introView.findViewById(R.id.tips_text);
        contentView = (TextView) introView.findViewById(R.id.item_content);
    }

    @Override
    public void setThemeStyle(UIStyle uiStyle) {
    }
    
    @Override
    public void setOnActionListener(ActionClickListener onActionListener) {
        mListener = onActionListener;
    }

    @Override
    public void SetData(Object data) {
    }

    @Override
	public boolean launchVideoPlayer(int tpttype, int videocount,
			int duration) {
		return false;
	}

	@Override
	public int getPlayerViewExposureArea(int height, int headerOffset, int footerOffset){
		return 0;
	}
	
	@Override
	public int getPlayerViewDimension(int dim){
		return 0;
	}
    /**
     * A repeated ONADetailsIntroduction returns early even if a different introduction is passed
     * with it, and that path does not update introHolder.
     */
    public void SetData(Object data, VideoIntroduction introduction) {
    	if (data != null && data instanceof ONADetailsIntroduction) {
			if (data == structHolder) {
				return;
			}
			
			structHolder = (ONADetailsIntroduction) data;
			fillDataToView(introduction);
		} else if(introduction != null && introduction != introHolder){
			introHolder = introduction;
			fillDataToView(introduction);
		}
    }
    
    private void fillDataToView(VideoIntroduction introduction) {
		// Resets views left over from an earlier bind; a null introduction leaves the block with
		// an empty title and every optional line hidden.
		titleView.setText("");
		secondLineView.setVisibility(View.GONE);
		tipsLineView.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
		mGroupMoreView.setVisibility(View.GONE);
		if (introduction == null) {
			return;
		}
		fillTitleWithAction(introduction);
		if (introduction.poster != null) {
			Poster poster = introduction.poster;
			List<String> contentList = new ArrayList<String>();
			// Ratings are stored as 1–100 and shown divided by ten, so 85 becomes "8.5分"; zero or
			// values above 100 are left out.
			if(poster.rating > 0 && poster.rating <= 100){
				contentList.add(poster.rating/10f+"分");
			}
			String introText = "";
			String tipsText = "";
			// position of an "update" entry that a later "total" entry replaces
			int updateIndex = -1;
			// Once a "total" entry is seen, later "update" entries are skipped.
			boolean totalFlag = false;
			if (!CommonUtils.isEmpty(introduction.detailInfo)) {
				int size = introduction.detailInfo.size();
				for (int i = 0; i < size; i++) {
					KVItem item = introduction.detailInfo.get(i);
					if(item == null)
						continue;
					// For introtext and tips, the last matching item wins.
					if ("introtext".equals(item.itemId)) {
						introText = item.itemValue;
					} else if ("tips".equals(item.itemId)) {
						tipsText = item.itemValue;
					} else if ("marklabel".equals(item.itemId)) {
						// Mark labels are wrapped in an orange font tag, so the duplicate check
						// looks for both the plain and the wrapped form.
						if (!TextUtils.isEmpty(item.itemValue) && !contentList.contains(item.itemValue)
								&& !contentList.contains("<font color=\"#FF7F00\">"+item.itemValue+"</font>")) {
							contentList.add("<font color=\"#FF7F00\">"+item.itemValue+"</font>");
						}
						if (!CommonUtils.isEmpty(item.itemValues)) {
							for (String value : item.itemValues) {
								if (!TextUtils.isEmpty(value) && !contentList.contains(value)
										&& !contentList.contains("<font color=\"#FF7F00\">"+value+"</font>")) {
									contentList.add("<font color=\"#FF7F00\">"+value+"</font>");
								}
							}
						}
					} else if ("total".equals(item.itemId)) {
						// A total replaces an earlier update in place and keeps its position:
						// update "Ep 10" then total "Ep 30" gives [..., "Ep 30"] rather than both.
						totalFlag = true;
						if (!TextUtils.isEmpty(item.itemValue)) {
							if (updateIndex >= 0 && updateIndex < contentList.size()) {
								contentList.set(updateIndex, item.itemValue);
								totalFlag = true;
								updateIndex = -1;
							} else if (!contentList.contains(item.itemValue)) {
								contentList.add(item.itemValue);
								totalFlag = true;
							}
						}
					} else if ("update".equals(item.itemId)) {
						// An update is added only while no total has been seen, and its index is
						// kept so a later total can overwrite it.
						if(!totalFlag){
							if (!TextUtils.isEmpty(item.itemValue) && !contentList.contains(item.itemValue)) {
								contentList.add(item.itemValue);
								updateIndex = contentList.size() - 1;
							}
						}
					} else if ("type".equals(item.itemId)) {
						// If itemValue is empty or already present, only the first new non-empty
						// entry of itemValues is added, because of the break.
						if (!TextUtils.isEmpty(item.itemValue) && !contentList.contains(item.itemValue)) {
							contentList.add(item.itemValue);
						} else if (!CommonUtils.isEmpty(item.itemValues)) {
							for (String value : item.itemValues) {
								if (!TextUtils.isEmpty(value) && !contentList.contains(value)) {
									contentList.add(value);
									break;
								}
							}
						}
					}
				}
			}
			// The long play count is used when positive; otherwise the int count is used.
			long playCount = poster.playCountL > 0 ? poster.playCountL : poster.playCount;
			if (playCount > 0) {
				contentList.add(getResources().getString(R.string.video_play_count_sufix, FormatUtils.formatCount(playCount)));
			}
			
			String titleText = "";
			if(!CommonUtils.isEmpty(contentList)) {
				int size = contentList.size();
				// Joins entries with " · ", for example ["8.5分", "Ep 30"] gives "8.5分 · Ep 30";
				// fillIntroText renders it as HTML, so the font tags show as colour.
				for(int i = 0; i < size; i++) {
					if(i != 0) {
						titleText += " · ";
					}
					titleText += contentList.get(i);
				}
			}
			// Without a poster this call is skipped, so only the reset state and the "more" group
			// are shown.
			fillIntroText(poster.firstLine, titleText, tipsText, introText);
		}
    }
    
    private void fillTitleWithAction(final VideoIntroduction introduction) {
    	// With no subhead, the group container keeps the GONE state set by fillDataToView unless
    	// an action makes it visible below.
    	if (TextUtils.isEmpty(introduction.subhead)) {
    		moreText.setVisibility(View.GONE);
    		moreText.setText("");
    		moreIconLeftImg.setVisibility(GONE);
    		moreTagRightTopText.setVisibility(GONE);
    	} else {
    		mGroupMoreView.setVisibility(View.VISIBLE);
    		moreText.setVisibility(View.VISIBLE);
    		moreText.setText(Html.fromHtml(introduction.subhead));
    	    // Only the labels under keys 5 and 6 of the filtered map are bound, to the left icon
    	    // and the top-right tag.
    	    Map<Integer, MarkLabel> markLabels = MarkLabelView.filterBottomLabels(introduction.subMarkLabelList);
    	    if (markLabels != null && markLabels.size() > 0) {
    	    	MarkLabelView.loadCenteredImageLabel(markLabels.get(5), moreIconLeftImg);
    	    	MarkLabelView.bindPlainTextLabel(markLabels.get(6),moreTagRightTopText);
    	    } else {
    	    	moreIconLeftImg.setVisibility(GONE);
    	    	moreTagRightTopText.setVisibility(GONE);
    	    }
    	}
    	
    	// The view is clickable only when the introduction's action or the held struct's action
    	// has a url; then the group and arrow are shown even with no subhead.
    	if ((introduction.action == null || TextUtils.isEmpty(introduction.action.url))
    			&& (structHolder == null || structHolder.action == null || TextUtils.isEmpty(structHolder.action.url))) {
    		setClickable(false);
    		moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			setClickable(true);
			moreText.setVisibility(View.VISIBLE);
			mGroupMoreView.setVisibility(View.VISIBLE);
			moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_group_right, 0);
			// The listener captures this introduction, but structHolder is read at click time, so
			// a later SetData changes the fallback action.
			setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (mListener != null) {
						if (introduction.action == null
						    || (TextUtils.isEmpty(introduction.action.reportKey)
						    && TextUtils.isEmpty(introduction.action.reportParams))) {
						    // The generic click event is reported only when the action carries no
						    // report key or params of its own.
						    MTAReport.reportUserEvent("video_jce_action_click", "reportKey", "page_intro_more_click");
						}
						// The introduction's own action takes priority over the struct's action.
						if (introduction.action != null && !TextUtils.isEmpty(introduction.action.url)) {
							mListener.onActionClick(introduction.action, arg0, introduction);
						} else {
							mListener.onActionClick(structHolder.action, arg0, structHolder);
						}
					}
				}
			});
		}
    }
    
    private void fillIntroText(String title, String secondLine, String tips, String intro) {
    	boolean hasFirstLine = false;
    	// The title line is shown only when the poster's first line has text.
    	if (!CommonUtils.isEmpty(title)) {
        	titleView.setVisibility(View.VISIBLE);
        	titleView.setText(title);
        	hasFirstLine = true;
        } else {
        	titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(secondLine)) {
        	secondLineView.setVisibility(View.VISIBLE);
        	secondLineView.setText(Html.fromHtml(secondLine));
        	// This layout rule persists across binds and is changed only when a second line
        	// exists: with a title the rule is cleared, otherwise the content stays left of the
        	// "more" group.
        	RelativeLayout.LayoutParams params = (LayoutParams) mContentLayout.getLayoutParams();
        	if(params != null){
        		if(hasFirstLine){
        			params.addRule(RelativeLayout.LEFT_OF, 0);
            	} else {
            		params.addRule(RelativeLayout.LEFT_OF, R.id.group_more_layout);
            	}
        	}
        } else {
        	secondLineView.setVisibility(View.GONE);
        }
        boolean hasTips = false;
        // Tips are never hidden here; hiding relies on the reset in fillDataToView.
        if (!TextUtils.isEmpty(tips)) {
        	hasTips = true;
        	tipsLineView.setVisibility(View.VISIBLE);
        	tipsLineView.setText(Html.fromHtml(tips));
        }
        if (!TextUtils.isEmpty(intro)) {
        	contentView.setText(Html.fromHtml(intro));
        	contentView.setVisibility(View.VISIBLE);
        	// With tips shown, the intro is kept to one line; without them it may take two.
        	if (hasTips) {
        		contentView.setSingleLine(true);
        	} else {
        		contentView.setSingleLine(false);
        		contentView.setMaxLines(2);
        	}
        }
    }

	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	@Override
	public void setConfig(Map<String, String> ext) {
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}
	
	@Override
    protected void onDetachedFromWindow() {
        // Drops the listener reference on detach; after reattaching, clicks do nothing until
        // setOnActionListener is called again.
        setOnActionListener(null);
        super.onDetachedFromWindow();
    }

}
