/*
 * Overlays marking labels on a picture: it inflates a layout of corner, bottom-bar and foreground
 * text and image slots, and binds a list of MarkLabel entries to them by each label's numeric
 * position. Call setLabelSize first, because the size mode it picks controls the text and badge
 * sizes chosen during binding. bindLabels then clears every slot and sends each label to a
 * per-position setter, which calls bindLabel, bindTextLabel or bindBottomTexts depending on the
 * label type. Labels at positions 5 and 6 are not shown here; they are returned so the caller can
 * show them with the static bindBottomLabel. Positions 2, 3, 4 and 7 all compete for the one
 * bottomLayout background, so binding order decides which view ends up carrying the colour.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.utils.JsonUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MarkLabelView extends FrameLayout {
    //标签位置：0左上，1右上，2左下，3右下，4底部文字，5、6由外部绑定，7底部中间，8外框边框，10前景
    
    
    private TextView subTitleView;
    /**
     * Strip behind the bottom-left, bottom-right and bottom-middle texts; whichever bottom label
     * binds last decides whether the colour sits here or on a single text view.
     */
    private View bottomLayout;	
    
    /**
     * Static, so all instances share these; every init overwrites them, and the static
     * loadMarkImage reads them for position-3 images.
     */
    private static int cornerRadius = -1;
    private static DraweeImageOptions imageOptions;
    
    /**
     * Each array is keyed by label position, and only some keys are filled: text views at 0, 1, 2,
     * 3, 7 and 10, images at 0, 1, 2, 3 and 7, image-text badges at 0 and 2. A lookup for any
     * other position returns null.
     */
    private SparseArray<TXTextView> imageTextViews;
    private SparseArray<TextView> textViews;
    private SparseArray<TXImageView> imageViews;
    
    /**
     * Written only by setLabelSize; read during binding to choose between large and small text and
     * badge sizes.
     */
    private int sizeMode = 0;  //样式 0:默认，文字小的（小图横图时用），1：文字大的（大图、特大图时用）
    /**
     * Width threshold that setLabelSize compares against to pick sizeMode.
     */
    private int halfScreenWidth = 0;
    
    /**
     * Square badge sides for bindTextLabel, resolved per instance from theme attributes: big and
     * small for type 3, medium and tiny for type 7.
     */
    private final int bigLabelSize = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_40}, 80);
    private final int smallLabelSize = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_26}, 52);
    private final int mediumLabelSize = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_30}, 60);
    private final int tinyLabelSize = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_20}, 40);
    
    /**
     * Padding steps: spacingTiny pads the bottom bar and compound drawables, and spacingSmall
     * times 1.5 pads the type-6 button.
     */
    private final int spacingSmall = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_7}, 14);
    private final int spacingTiny = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_3}, 6);
    /**
     * Both constructors delegate to init, so every slot map is filled before any bind call.
     */
    public MarkLabelView(Context context ) {
        super(context);
        init(context, null);
    }

    public MarkLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Inflates the layout into this view and maps label positions to child views; the map capacity
     * of 11 covers positions 0 through 10.
     */
    private void init(Context context, AttributeSet attrs ) {
    	LayoutInflater inflater = LayoutInflater.from(context);  
        View v = inflater.inflate(R.layout.ona_view_marklabel, this);
        textViews = new SparseArray<TextView>(11);
		textViews.put(0, (TextView)v.findViewById(R.id.item_txt_topleft));
		textViews.put(1, (TextView)v.findViewById(R.id.item_txt_topright));
		textViews.put(2, (TextView)v.findViewById(R.id.item_txt_bottomleft));
		textViews.put(3, (TextView)v.findViewById(R.id.item_txt_bottomright));
		textViews.put(7, (TextView)v.findViewById(R.id.item_txt_bottommiddle));
		
		textViews.put(10, (TextView)v.findViewById(R.id.item_txt_foreground));
		// The foreground subtitle is kept outside the maps because it has no position of its own;
		// setForegroundLabel fills it from minorText.
		subTitleView = (TextView)v.findViewById(R.id.item_txt_foreground_sub_title);
		
		imageViews = new SparseArray<TXImageView>(11);
		imageViews.put(0, (TXImageView)v.findViewById(R.id.item_img_topleft));
		imageViews.put(1, (TXImageView)v.findViewById(R.id.item_img_topright));
		imageViews.put(2, (TXImageView)v.findViewById(R.id.item_img_bottomleft));
		imageViews.put(3, (TXImageView)v.findViewById(R.id.item_img_bottomright));
	
		imageViews.put(7, (TXImageView)v.findViewById(R.id.item_img_bottommiddle));
		imageTextViews = new SparseArray<TXTextView>(11);
		imageTextViews.put(0, (TXTextView)v.findViewById(R.id.item_imgtxt_topleft));
		imageTextViews.put(2, (TXTextView)v.findViewById(R.id.item_imgtxt_bottomleft));

		bottomLayout = v.findViewById(R.id.layout_bottom);
		
		// Children never take focus, so the overlay does not compete for focus with the item it
		// decorates.
		this.setDescendantFocusability (FOCUS_BLOCK_DESCENDANTS);
		
		// Half of the smaller screen dimension, so the large/small split is the same in portrait
		// and landscape.
		halfScreenWidth = DisplayUtils.getMinScreenSize(context) / 2;
		// Options used only for position-3 images loaded by URL, which loadMarkImage draws with
		// the shared cornerRadius.
		imageOptions = new DraweeImageOptions();
        imageOptions.fadeDuration = R.drawable.bg_transparent_default;
        imageOptions.loadingEnabled = true;                                               
        imageOptions.placeholderScaleType = ScalingUtils.ScaleType.FIT_XY;
		cornerRadius = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_15}, 30);
    }
    /**
     * 清除所有视图显示
     */
    public void clearAll() {
        // Keys from 0 to 10 are walked and null entries skipped, which covers every slot the maps
        // can hold.
        for (int i = 0; i < 11; i++) {
            TextView tv = textViews.get(i);
            if (tv != null) {
                tv.setText("");
                tv.setBackgroundDrawable(null);
                tv.setVisibility(View.GONE);
                // Beyond hiding, each slot gets back properties that binding changes:
                // bindBottomTexts sets gravity LEFT on 7, and the type-6 path in bindLabel adds a
                // drawable, padding and min ems on 3.
                if(i == 7){
                	tv.setGravity(Gravity.CENTER);
                }else if(i == 2){
                    // Rebuilds the bottom-left layout rules: it sits to the left of the
                    // bottom-right text and against the parent's left edge.
                    RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);  
                    params.addRule(RelativeLayout.LEFT_OF, R.id.item_txt_bottomright);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    tv.setLayoutParams(params);
                }else if(i == 3){
                	tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fontSize_12}, 24));
                	tv.setCompoundDrawables(null, null, null, null);
                	tv.setCompoundDrawablePadding(0);
                	tv.setPadding(spacingTiny, 0, spacingTiny, 0);
                	tv.setBackgroundDrawable(null);
                	tv.setMinEms(0);
                }
                // Listeners added by setClickListener are dropped here, so they do not carry over
                // to the next bound data.
                tv.setOnClickListener(null);
            }
        }
        for (int i = 0; i < 11; i++) {
            ImageView iv = imageViews.get(i);
            if (iv != null) {
                iv.setVisibility(View.GONE);
                iv.setOnClickListener(null);
            }
        }
        for (int i = 0; i < 11; i++) {
            TXTextView tv = imageTextViews.get(i);
            if (tv != null) {
                tv.setText("");
                tv.setVisibility(View.GONE);
            }
        }
        // Also clears the bottom strip and this view's own background, which setForegroundLabel
        // and setBackgroundBorder may have set.
        bottomLayout.setBackgroundDrawable(null);
        bottomLayout.setPadding(0, 0, 0, 0);
        setBackgroundDrawable(null);
        subTitleView.setText("");
        subTitleView.setVisibility(View.GONE);
    }

    /**
     * 设置标签大小
     *
     * @param width 宽度
     * @param height 高度
     */
    public void setLabelSize(int width, int height) {
        // Resizes this view, then picks sizeMode. Example: if the smaller screen side is 1080 px,
        // the threshold is 540, so width 600 gives mode 1 and width 300 gives mode 0.
        setLayoutSize(0, 0, 0, 0, width, height);
        if(width >= halfScreenWidth){
        	sizeMode = 1;  //大图、特大图
        }else{
        	sizeMode = 0;  //小图、横图
        }
        
    }

    /**
     * Resets the layout size of the image label at the given position to wrap_content.
     */
    public void resetImageLayout(int type) {
        // Positions outside 0 to 10, and positions without an image view, are ignored; the change
        // goes into the existing params object in place.
        if (type >=0 && type < 11) {
            TXImageView iv = imageViews.get(type);
            if (iv != null) {
                ViewGroup.LayoutParams params = iv.getLayoutParams();
                if (params != null) {
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        }
    }


    /**
     * type chooses the map: 0 for text views and 2 for image views; any other type, a missing slot
     * or a null listener does nothing. Listeners stay until clearAll runs.
     */
    public void setClickListener(int type, int position, OnClickListener listener) {
        if (listener != null) {
            View v = null;
            if (type == 0) {
                v = textViews.get(position);
            } else if (type == 2) {
                v = imageViews.get(position);
            }
            if(v != null) {
                v.setClickable(true);
                v.setOnClickListener(listener);
            }
        }
    }

    /**
     * 从列表中取出指定位置的标签
     * @param labelList 标签列表
     * @param position 标签的位置，0，1，2，...
     * @return 标签
     */
    public static MarkLabel findLabelByPosition(ArrayList<MarkLabel> labelList, int position) {
        // Returns null for an empty list or a negative position. With no break in the loop, the
        // last label at that position wins when several match.
        MarkLabel result = null;
        if (CommonUtils.isEmpty(labelList) || position < 0) {
            return result;
        }
        
        for (MarkLabel label : labelList) {
            if (position == (int)label.position) {
                result = label;
            }
        }
        return result;
    }
    
    /**
     * 从列表中取出指定的位置的标签
     * @param labelList 标签列表
     * @param positions 标签的位置，0，1，2，...
     * @return 标签map
     */
    public static Map<Integer, MarkLabel> filterLabelsByPositions(ArrayList<MarkLabel> labelList, int[] positions) {
        // Indexes every label by position, so a later duplicate replaces an earlier one, then
        // keeps only the requested positions that exist. Example: labels at 0, 3, 3' with
        // positions {3, 5} give {3 → 3'}.
        Map<Integer, MarkLabel> result = null;
        if (CommonUtils.isEmpty(labelList)) {
            return result;
        }
        Map<Integer, MarkLabel> labels = new HashMap<Integer, MarkLabel>();
        for (MarkLabel label : labelList) {
            labels.put((int)label.position, label);
        }
        result = new HashMap<Integer, MarkLabel>();
        // A null positions array is not checked before this loop.
        for (int i : positions) {
            if (labels.get(i) != null) {
                result.put(i, labels.get(i));
            }
        }
        return result;
    }

    /**
     * 从列表中取出位置为5和6的标签
     * @param labelList 标签列表
     * @return 标签map
     */
    public static Map<Integer, MarkLabel> filterBottomLabels(ArrayList<MarkLabel> labelList) {
        // Returns null for an empty list, otherwise a map that may be empty; when 5 or 6 repeats,
        // the last one wins.
        Map<Integer, MarkLabel> result = null;
        if (CommonUtils.isEmpty(labelList)) {
            return result;
        } else {
            result = new HashMap<Integer, MarkLabel>();
            for (MarkLabel label : labelList) {
                if ((int)label.position == 5 || (int)label.position == 6) {
                    result.put((int)label.position, label);
                }
            }
        }
        return result;
    }

    /**
     * 设置标签组件的大小
     *
     * @param left margin left
     * @param top margin top
     * @param right margin right
     * @param bottom margin bottom
     * @param width 标签的宽度
     * @param height 标签的高度
     */
    public void setLayoutSize(int left, int top, int right, int bottom, int width, int height) {
        // Writes width and height into the existing layout params; if the view has none yet,
        // nothing changes.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
        }
    }
    /**
     * 绑定列表数据
     *
     * @param labels 标签列表
     * @return 返回位置为5,6的Label的Map
     */
    public Map<Integer, MarkLabel> bindLabels(ArrayList<MarkLabel> labels) {
        // Clears first so that slots from the previous data do not remain when the new list lacks
        // them.
        clearAll(); //清理旧的显示，有可能换数据了
        
        if(CommonUtils.isEmpty(labels)){
        	return null;
        }
        
        Map<Integer, MarkLabel> labelMap;   //在本View上显示的标签，位置为5,6的另外返回

        // Both maps keep the last label for a repeated position, because put replaces the earlier
        // entry.
        labelMap = new HashMap<Integer, MarkLabel>();
        Map<Integer, MarkLabel> labelMap56 = new HashMap<Integer, MarkLabel>();
        
        for (MarkLabel label : labels) {
            if(label.position == 5 || label.position == 6){
            	labelMap56.put((int)label.position, label);
            }else{
            	labelMap.put((int)label.position, label);
            }
        }

        // Positions 0 and 1 always bind; for the bottom row exactly one branch runs: 4 (with a
        // type-6 position-3 label after it), else 7, else 3 and 2.
        setTopLeftLabel(labelMap.get(0));
        setTopRightLabel(labelMap.get(1));
        //先绑定4，再绑定3，注意是否有type为6的Label3
        if(labelMap.get(4) != null){
        	setBottomLabel(labelMap.get(4));
        	MarkLabel label3 = labelMap.get(3);
        	if(label3 != null && label3.type == 6){
        		setBottomRightLabel(labelMap.get(3));
        	}
        }else if(labelMap.get(7) != null){
        	setBottomMiddleLabel(labelMap.get(7));
        }else{
        	// 3 binds before 2 on purpose. Binding 3 sees 2 and 7 empty, so it colours its own
        	// view. Binding 2 then moves the colour to bottomLayout and removes 3's own
        	// background, so both share one strip.
        	setBottomRightLabel(labelMap.get(3));
        	setBottomLeftLabel(labelMap.get(2));
        }
        // The foreground binds before the border; both set this view's background, so a position-8
        // label replaces the foreground colour.
        setForegroundLabel(labelMap.get(10));
        setBackgroundBorder(labelMap.get(8));
        
        return labelMap56;
    }
    
    /**
     * Shows a square badge only for positions 0 or 2, with non-empty primeText and either an image
     * URL or a bgColor; any other input leaves the container as clearAll left it. The params cast
     * assumes the badge sits in a FrameLayout.
     */
    private void bindTextLabel(TXTextView container, MarkLabel label) {
        if (label == null || container == null) {
            return;
        }
        switch(label.type) {
        case 3:
        case 7:
        	if (((label.position == 0) || (label.position == 2)) && 
        			!TextUtils.isEmpty(label.primeText) &&
        			!(TextUtils.isEmpty(label.markImageUrl) && TextUtils.isEmpty(label.bgColor))) {
        		container.setVisibility(View.VISIBLE);
        		container.setText(Html.fromHtml(label.primeText));
        		// An image URL wins over bgColor when both are present.
        		if(!TextUtils.isEmpty(label.markImageUrl)){
        			container.setImage(label.markImageUrl, R.color.transparent_background);
        		}else if(!TextUtils.isEmpty(label.bgColor)){
        			setBackground(container, label.bgColor, 0);
        		}else{
        			container.setBackgroundDrawable(null);
        		}
        		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)container.getLayoutParams();
        		
        		if(label.type == 3){
        			if (sizeMode == 1) { //大图
        				container.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fontSize_18}, 36));
        				params.width = bigLabelSize;
        				params.height = bigLabelSize;
        			} else {
        				container.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fontSize_12}, 24));
        				params.width = smallLabelSize;
        				params.height = smallLabelSize;
        			}
        			
        			if(label.position == 0){
        				// Top-left type-3 badges get a left inset of one eighth of their side; for
        				// example a 52 px badge gets 6 px.
        				container.setPadding(params.width/8, 0, 0, 0);
        			}
        		}else{
        			if (sizeMode == 1) { //大图
        				container.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fontSize_17}, 34));
        				params.width = mediumLabelSize;
        				params.height = mediumLabelSize;
        			} else {
        				container.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fontSize_12}, 24));
        				params.width = tinyLabelSize;
        				params.height = tinyLabelSize;
        			}
        		}
        	}
        	break;
        }
    }
    
    
    /**
     * Dispatches on label type: 0 and 6 show text, 1 fills the bottom bar (position 4 only), 2
     * shows an image, and 3 uses an image-text badge. Any other type shows nothing.
     */
    private void bindLabel(TextView tv, TXImageView iv, MarkLabel label) {
        if (label == null) {
            return;
        }

        switch(label.type) {
        case 0:
        case 6:
        	if(TextUtils.isEmpty(label.primeText) || tv == null){
        		break;
        	}
        	tv.setText(Html.fromHtml(label.primeText));
        	
            // Checks the text after HTML parsing because markup that renders to nothing should
            // leave the slot hidden.
            if (tv.getText() != null && !TextUtils.isEmpty(tv.getText().toString())) {
            	if(iv != null){
            		iv.setVisibility(View.GONE);
            	}

                tv.setVisibility(View.VISIBLE);
                // Position 7 is the bottom bar: only in the large mode does the strip get padding
                // and the larger font.
                if (label.position == 7) {  //底层工具条
                	if (sizeMode == 1) {
                		bottomLayout.setPadding(spacingTiny, 0, spacingTiny, 0);
                		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fontSize_15}, 30));
                	}else{
                		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fontSize_12}, 24));
                	}
                	setBackgroundOrResource(bottomLayout, label.bgColor);
                } else if (label.position == 2) {  //左下角
                	setBackgroundOrResource(bottomLayout, label.bgColor);
                    tv.setBackgroundDrawable(null);
                    TextView tv3 = textViews.get(3);
                    if (!isEmptyText(tv3)) {
                        tv3.setBackgroundDrawable(null);
                    }
                } else if (label.position == 3) {  //右下角
                    TextView tv2 = textViews.get(2);
                    TextView tv7 = textViews.get(7);
                    // Bottom-right colours only its own view when bottom-left and bottom-middle
                    // are both blank (whitespace counts as blank); otherwise it uses the shared
                    // strip.
                    if (isEmptyText(tv2) && isEmptyText(tv7)) {
                        setBackgroundOrResource(tv, label.bgColor);
                        bottomLayout.setBackgroundDrawable(null);
                    } else {
                    	setBackgroundOrResource(bottomLayout, label.bgColor);
                        tv.setBackgroundDrawable(null);
                    }
                } else {
                	setBackgroundOrResource(tv, label.bgColor);
                }
                
                // A type-6 label whose markImageUrl is a decimal number treats it as a drawable
                // resource id: it shows left of the text on a gray button with wider padding. For
                // example, if spacingSmall is 15, the padding is 22 px after truncation.
                if(label.type == 6 && !TextUtils.isEmpty(label.markImageUrl) && 
                		FormatUtils.isDecimalNumber(label.markImageUrl)){
                	tv.setBackgroundResource(R.drawable.button_gray);
                	tv.setCompoundDrawablePadding(spacingTiny);
                    tv.setCompoundDrawablesWithIntrinsicBounds(Integer.valueOf(label.markImageUrl),0,0,0);
                    tv.setPadding((int)(spacingSmall*1.5), 0, (int)(spacingSmall*1.5), 0);
                    tv.setMinEms(4);
					tv.setClickable(true);
                }else{
                	tv.setClickable(false);
                }
            }
            break;
        case 1:
            // A type-1 label is ignored unless it is at position 4 and has at least one of its two
            // texts.
            if ((TextUtils.isEmpty(label.primeText) && TextUtils.isEmpty(label.minorText)) || label.position != 4) {
                break;
            }
            bindBottomTexts(label.primeText, label.minorText, label.bgColor, 1);
            break;
        case 2:
            // A non-empty image URL hides the text slot, and at bottom-left it also clears the
            // strip colour.
            if (!TextUtils.isEmpty(label.markImageUrl)) {
                tv.setVisibility(View.GONE);
                if (label.position == 2) {  //左下角
                    bottomLayout.setBackgroundDrawable(null);
                }
            }
            loadMarkImage(iv, label);
            break;
            
        case 3:
        	// Only positions 0 and 2 have badges, so a type-3 label anywhere else shows nothing.
        	TXTextView txtView = imageTextViews.get(label.position);
            
        	if(txtView != null){
        		bindTextLabel(txtView, label);
        	}
            break;
            
        default: break;
        }
    }

    /**
     * 绑定左上角标签
     *
     * @param label
     */
    public void setTopLeftLabel(MarkLabel label) {
    	// Type 3 and 7 labels go to the image-text badge; all other types go to the text and image
    	// pair.
    	if(label == null){
    		return;
    	}
    	
    	if((label.type == 3 || label.type == 7) ){
    		bindTextLabel(imageTextViews.get(0), label);
    	}else{
    		 bindLabel(textViews.get(0), imageViews.get(0), label);
    	}
    }
    
    public void setTopRightLabel(MarkLabel label) {
        bindLabel(textViews.get(1), imageViews.get(1), label);
    }
    
    public void setBottomLeftLabel(MarkLabel label) {
    	if(label == null){
    		return;
    	}
    	if( (label.type == 3 || label.type == 7)){
    		bindTextLabel(imageTextViews.get(2), label);
    	}else{
    		 bindLabel(textViews.get(2), imageViews.get(2), label);
    	}
    }
    
    public void setBottomRightLabel(MarkLabel label) {
        bindLabel(textViews.get(3), imageViews.get(3), label);
    }

    /**
     * 绑定下方标签
     *
     * @param label
     */
    public void setBottomLabel(MarkLabel label) {
    	// Only types 0 and 1 are shown at the bottom; the label's type is passed through to
    	// bindBottomTexts.
    	if (label == null) {
            return;
        }
        switch(label.type) {
        case 0:
        case 1:
            bindBottomTexts(label.primeText, label.minorText, label.bgColor, label.type);
            break;
        default:break;
        }
    }
    
    public void setBottomMiddleLabel(MarkLabel label) {
    	 bindLabel(textViews.get(7), imageViews.get(7), label);
    }

    /**
     * 绑定底部中间和右下角的文字
     *
     * @param primeText 底部中间的文字
     * @param minorText 右下角的文字
     * @param bgColor 背景色
     * @param type 标签类型
     */
    public void bindBottomTexts(String primeText, String minorText, String bgColor, int type) {
        // primeText goes to the bottom-middle view and minorText to the bottom-right view. When
        // minorText is empty, any text already on the right is kept, and the view is hidden only
        // if that text is blank too.
        TextView middleView = textViews.get(7);
        TextView rightView = textViews.get(3);
        if (!TextUtils.isEmpty(minorText)) {
            rightView.setText(Html.fromHtml(minorText));
            if (rightView.getText() != null && !TextUtils.isEmpty(rightView.getText().toString())) {
                rightView.setVisibility(View.VISIBLE);
            } else {
                rightView.setVisibility(View.GONE);
            }
        } else if (rightView.getText() == null || TextUtils.isEmpty(rightView.getText().toString())) {
            rightView.setVisibility(View.GONE);
        }
        // With middle text, the strip carries bgColor and the right text loses its own background;
        // without it, the strip is cleared and the right text, if any, carries bgColor.
        if (!TextUtils.isEmpty(primeText)) {
            bottomLayout.setPadding(spacingTiny, 0, spacingTiny, 0);
            middleView.setText(Html.fromHtml(primeText));
            if (middleView.getText() != null && !TextUtils.isEmpty(middleView.getText().toString())) {
                middleView.setVisibility(View.VISIBLE);
                middleView.setGravity(Gravity.LEFT);
                setBackgroundOrResource(bottomLayout, bgColor);
                rightView.setBackgroundDrawable(null);
                rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fontSize_14}, 28));
            } else {
                middleView.setVisibility(View.GONE);
                rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fontSize_12}, 24));
                bottomLayout.setBackgroundDrawable(null);
                if (rightView.getText() != null && !TextUtils.isEmpty(rightView.getText().toString())) {
                    setBackgroundOrResource(rightView, bgColor);
                }
            }
        } else {
            middleView.setVisibility(View.GONE);
            bottomLayout.setBackgroundDrawable(null);
            if (rightView.getText() != null && !TextUtils.isEmpty(rightView.getText().toString())) {
                setBackgroundOrResource(rightView, bgColor);
                rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fontSize_12}, 24));
            }
        }
        // Bottom texts are always left non-clickable, which undoes the clickable state the type-6
        // path can set.
        rightView.setClickable(false);
        middleView.setClickable(false);
    }
    
    public void setForegroundLabel(MarkLabel label) {
        // A label with neither text is skipped entirely, so this view's background is not touched.
        if (label == null || (TextUtils.isEmpty(label.primeText) && TextUtils.isEmpty(label.minorText))) {
            return;
        }
        
        TextView textView = textViews.get(10);
        if (textView != null) {
            if(!TextUtils.isEmpty(label.primeText)){
                textView.setVisibility(View.VISIBLE);
                textView.setText(Html.fromHtml(label.primeText));
                textView.setClickable(false);
            }else{
                textView.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(label.minorText)){
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(Html.fromHtml(label.minorText));
                subTitleView.setClickable(false);
            }else{
                subTitleView.setVisibility(View.GONE);
            }
            
            // Colours the whole view, not the text, so the foreground tints the full picture.
            setBackgroundOrResource(this, label.bgColor);
            if (sizeMode == 1) {
            	textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fontSize_18}, 36));
        	}else{
        		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fontSize_15}, 30));
        	}
        }
    }
    
    public void setBackgroundBorder(MarkLabel label){
    	// bgColor must be a colour string Color.parseColor accepts; a blank value leaves the
    	// background unchanged.
    	if(label == null || TextUtils.isEmpty(label.bgColor)){
    		return;
    	}
    	
    	// A transparent fill with a 3 px stroke draws only an outline; the 500 px corner radius
    	// rounds the ends.
    	GradientDrawable bound = new GradientDrawable();
        bound.setColor(Color.TRANSPARENT);
        bound.setCornerRadius(500);
        bound.setStroke(3, Color.parseColor(label.bgColor));
        setBackgroundDrawable(bound);
    }
    


    /**
     * 往现有的标签列表中添加一个标签：位置3的原有标签被替换，
     *  位置4的原有标签保留但去掉minorText，新标签放在其后；都没有时新标签加到末尾
     * @param labelList 原始标签列表
     * @param label 要添加的标签
     * @return 添加后的标签列表
     */
    public static ArrayList<MarkLabel> addLabel(ArrayList<MarkLabel> labelList, MarkLabel label) {
        // A null label returns the given list reference unchanged. Otherwise a new list is built:
        // each position-3 entry is replaced by label, and after each position-4 entry label is
        // inserted. If neither appears, label goes to the end.
        ArrayList<MarkLabel> result = labelList;
        if (label != null) {
            result = new ArrayList<MarkLabel>();
            boolean loc3Occupied = false;
            if (!CommonUtils.isEmpty(labelList)) {
                for (MarkLabel labelTemp : labelList) {
                    if (labelTemp.position == 3) {
                        result.add(label);
                        loc3Occupied = true;
                    } else if (labelTemp.position == 4) {
                        // This mutates the caller's own MarkLabel object, not a copy.
                        labelTemp.minorText = null; // don't show minorText if replaced
                        result.add(labelTemp);
                        // With both a position-3 and a position-4 entry, label appears once for
                        // each, so twice.
                        result.add(label);
                        loc3Occupied = true;
                    } else {
                        result.add(labelTemp);
                    }
                }
            }
            if (!loc3Occupied) {
                result.add(label);
            }
        }
        return result;
    }

    /**
     * 加载标签的图片内容
     *
     * @param label 标签
     * @param scaleType 缩放类型，参见ScalingUtils.ScaleType
     * @param view 显示标签图片的控件
     */
    public static void loadImageLabel(MarkLabel label, ScalingUtils.ScaleType scaleType, TXImageView view) {
        // A null view does nothing; a missing label or blank URL hides the view.
        if (view == null) {
            return;
        }

        if (label == null || TextUtils.isEmpty(label.markImageUrl)) {
            view.setVisibility(View.GONE);
            return;
        }

        view.setVisibility(View.VISIBLE);
        // A decimal string is read as a drawable resource id; anything else is loaded as a URL
        // with the given scale type.
        if (JsonUtils.isDecimalString(label.markImageUrl)) {
            view.setImageResource(Integer.parseInt(label.markImageUrl));
        } else {
            view.setImageUrl(label.markImageUrl, scaleType, 0);
        }
    }
    public static void loadCenteredImageLabel(MarkLabel label, TXImageView view) {
        loadImageLabel(label, ScalingUtils.ScaleType.CENTER_CROP, view);
    }

    /**
     * 绑定文字标签的内容
     *
     * @param label 标签
     * @param textView 标签绑定到的TextView
     */
    public static void bindPlainTextLabel(MarkLabel label, TextView textView) {
        // A missing label or blank primeText hides the view; otherwise the text shows with
        // bgColor, using orange as the fallback.
        if (textView == null) {
            return;
        }
        if (label == null || TextUtils.isEmpty(label.primeText)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(Html.fromHtml(label.primeText));
            setBackground(textView, label.bgColor, R.color.orange);
        }
    }

    /**
     * 绑定位置5、6标签的内容
     *
     * @param label 标签
     * @param textView 标签绑定到的TextView
     * @param imageView 标签绑定到的ImageView
     */
    public static void bindBottomLabel(MarkLabel label, TextView textView, TXImageView imageView) {
        // Only labels at positions 5 or 6 with type 0 or 2 are shown; any other label hides both
        // views. Either view may be null.
        if (label == null || (textView == null && imageView == null)) {
            return;
        }
        if (!(label.position == 5 || label.position == 6) || (label.type != 2 && label.type != 0)) {
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            return;
        }
        switch(label.type) {
        case 0:
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            if (textView != null) {
                if(TextUtils.isEmpty(label.primeText)) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(Html.fromHtml(label.primeText));
                    // Unlike setBackground's fallback, a blank bgColor here leaves the text
                    // without a background.
                    if (TextUtils.isEmpty(label.bgColor)) {
                        textView.setBackgroundDrawable(null);
                    } else {
                        setBackground(textView, label.bgColor, R.color.orange);
                    }
                }
            }
            break;

        case 2:
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            if (imageView != null) {
                // Positions 5 and 6 never reach the rounded position-3 branch of loadMarkImage.
                loadMarkImage(imageView, label);
            }
            break;

        default:
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            break;
        }
    }

    private boolean isEmptyText(TextView tv) {
        // Trims whitespace, so a slot holding only spaces counts as empty for the bottom-row
        // layout choices.
        return tv.getText() == null ||
                TextUtils.isEmpty(tv.getText().toString().trim());
    }

    /**
     * Static, so the rounded branch uses whatever imageOptions and cornerRadius the last init set;
     * iv must be non-null.
     */
    private static void loadMarkImage(TXImageView iv, MarkLabel label) {
        String imgUrl = label.markImageUrl;
        if (TextUtils.isEmpty(imgUrl)) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
            
            if(JsonUtils.isDecimalString(imgUrl)){
            	iv.setImageResource(Integer.parseInt(imgUrl));
            }else if(label.position == 3){
            	iv.setImageUrl(imgUrl, imageOptions, cornerRadius);
			}else{
				iv.setImageUrl(imgUrl, R.drawable.bg_transparent_default, true);
			}
        }
    }

    /**这个函数是设置label的背景色或者背景Drawable
     * @param view
     * @param bgColor
     */
    private void setBackgroundOrResource(View view, String bgColor) {
        // Uses the transparent background as the fallback, so a label with no colour clears the
        // old one instead of keeping it.
        setBackground(view, bgColor, R.color.transparent_background);

    }

    /**这个函数是设置label的背景色或者背景Drawable
     * @param view
     * @param bgColor
     */
    public static void setBackground(View view, String bgColor, int defaultColor) {
        // A value starting with # is parsed as a colour; a decimal string is used as a resource
        // id; anything else, or a blank value, falls back to defaultColor.
        if(!TextUtils.isEmpty(bgColor)){
        	if(bgColor.startsWith("#")){
        		view.setBackgroundColor(Color.parseColor(bgColor));
        	}else if(JsonUtils.isDecimalString(bgColor)){
        		view.setBackgroundResource(Integer.parseInt(bgColor));
        	}else{
        	    view.setBackgroundResource(defaultColor);
        	}
        }else{
        	view.setBackgroundResource(defaultColor);
        }
    }
}
