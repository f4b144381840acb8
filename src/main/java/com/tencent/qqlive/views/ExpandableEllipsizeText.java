/*
 * A text view that, on API 11 and later, rewrites its own text just before drawing it: it moves
 * line breaks so that no visible line is shorter than the line after it, cuts the text to maxLines
 * with a trailing "...", and tells listeners when the cut state flips. onTextChanged and
 * setMaxLines copy the text into pendingText and set layoutPending. The next onDraw then runs
 * relayout, which measures candidates with createLayout, writes the result back through setText
 * with updatingText raised, and picks the gravity. Multi-line text is left-aligned; single-line
 * text uses baseGravity; both are centred vertically.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.view.TXTextView;

import java.util.ArrayList;
import java.util.List;

public class ExpandableEllipsizeText extends TXTextView {

	/**
	 * Kept in step with setLineSpacing so that createLayout measures lines with the same spacing
	 * the view draws with.
	 */
	private float lineSpacingMultiplier;
	private float lineSpacingExtra;
	/**
	 * Integer.MAX_VALUE means no limit; relayout replaces a value of 0 or below with the text's
	 * current line count.
	 */
	private int maxLines;
	/**
	 * Horizontal gravity used only while the text fits on one line.
	 */
	private int baseGravity;
	private float density;
	
	/**
	 * Set by changes to the text or to maxLines, and cleared by relayout; onDraw picks its path
	 * from it.
	 */
	private boolean layoutPending;
	/**
	 * True only while relayout writes its rewritten text back, so that onTextChanged ignores that
	 * echo instead of queueing another relayout.
	 */
	private boolean updatingText;
	/**
	 * Last state sent to the listeners, so they hear only about changes.
	 */
	private boolean ellipsized;
	private String pendingText;
	private final List<ToggleCallback> listeners = new ArrayList<ToggleCallback>();
	
	public ExpandableEllipsizeText(Context context) {
		super(context);
		maxLines = Integer.MAX_VALUE;
		lineSpacingMultiplier = 1.0f;
		lineSpacingExtra = 0.0f;
		baseGravity = Gravity.LEFT;
		init(context, null);
	}

	public ExpandableEllipsizeText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// If the overridden setMaxLines was never reached during the super constructor, the field
		// still holds its default 0, which is read here as no limit.
		if (maxLines == 0) {
			maxLines = Integer.MAX_VALUE;
		}
		// The super constructor stores XML line spacing without calling setLineSpacing.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.lineSpacingExtra,
				android.R.attr.lineSpacingMultiplier }, android.R.attr.textViewStyle, 0);
		// Indices follow the order of the attribute array: 0 is the extra spacing and 1 is the
		// multiplier, with TextView's defaults as fallbacks.
		lineSpacingExtra = a.getDimensionPixelSize(0, 0);
		lineSpacingMultiplier = a.getFloat(1, 1.0f);
		a.recycle();
		baseGravity = Gravity.LEFT;
		init(context, attrs);
	}

	public ExpandableEllipsizeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		maxLines = Integer.MAX_VALUE;
		lineSpacingMultiplier = 1.0f;
		lineSpacingExtra = 0.0f;
		baseGravity = Gravity.LEFT;
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		
		density = AppUtils.getDensity(context);
		// init runs after every constructor has assigned Gravity.LEFT, so the gravity already set
		// on the view wins.
		baseGravity = getGravity();
			
	}

	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		this.maxLines = maxLines;
		// The new limit is only applied to the text at the next onDraw.
		layoutPending = true;
	}
	
	@Override
	public void setSingleLine(boolean singleLine) {
		super.setSingleLine(singleLine);
		if (singleLine) {
			setMaxLines(1);
		}
		else {
			setMaxLines(Integer.MAX_VALUE);
		}
	}
	
	@Override
	public void setLineSpacing(float add, float mult) {
		lineSpacingExtra = add;
		lineSpacingMultiplier = mult;
		super.setLineSpacing(add, mult);
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if(CompatUtils.isApi11() && !updatingText){
			pendingText = text.toString();
			layoutPending = true;
		}
	}
	
	private void resetDrawables() {
		final String text = getText().toString();
		// Measures the shown text. If it wraps, gravity becomes LEFT so the lines start evenly;
		// otherwise the caller's baseGravity is used.
		if (text != null) {
			final Layout layout = createLayout(text);
			if (layout.getLineCount() > 1) {
				setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			}
			else {
				setGravity(baseGravity | Gravity.CENTER_VERTICAL);
			}
		}
	}
	
	public void setBaseGravity(int gravity) {
		baseGravity = gravity;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (CompatUtils.isApi11()) {
			if (layoutPending) {
	        	// Clears the platform ellipsize so the view does not truncate text that relayout
	        	// already truncates itself.
	        	super.setEllipsize(null);
	        	relayout();
	        }
	        else {
	            resetDrawables();
	        }
		}
        super.onDraw(canvas);
    }
	
    private boolean isAsciiLetter(char c) {
    	return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }
    
    // Moves line breaks so that a line is not shorter than the line after it
    private void initHandler() {
    	Layout layout = createLayout(pendingText);
		if (layout.getLineCount() > 1) {
			// Only lines that will be visible are balanced: initLine is the smaller of maxLines
			// and the line count.
			int initLine = maxLines <= layout.getLineCount() ? maxLines : layout.getLineCount();
			for (int i = 0; i < initLine && i + 1 < layout.getLineCount(); i++) {
				final int nextPrev = i - 1 < 0 ? 0 : layout.getLineEnd(i - 1);
				final int prev = layout.getLineEnd(i);
				final int next = layout.getLineEnd(i + 1);
				if (next - prev >= prev - nextPrev) {
					// equally long lines stay as they are when the line cannot take one more character
					if (next - prev == prev - nextPrev
							&& createLayout(pendingText.substring(0, prev + 1).trim()).getLineCount() > i + 1) {
						continue;
					}
					// Starts at the midpoint of the two lines. For a 0–24 span that is index 12.
					// The distance is halved (6, 3, …) while the prefix overflows, then grows one
					// character at a time until it first overflows, so index - 1 is the longest
					// prefix that still fits in i + 1 lines.
					int half = (next - nextPrev) / 2;
					int index = nextPrev + half;
					layout = createLayout(pendingText.substring(0, index).trim());
					while (layout.getLineCount() > i + 1) {
						half /= 2;
						index = nextPrev + half;
						layout = createLayout(pendingText.substring(0, index).trim());
					}
					while (layout.getLineCount() <= i + 1) {
						index += 1;
						layout = createLayout(pendingText.substring(0, index).trim());
					}
					insertBreakAt(index - 1);
					// The inserted break shifts every later line, so the layout and initLine are
					// measured again.
					layout = createLayout(pendingText);
					initLine = maxLines <= layout.getLineCount() ? maxLines : layout.getLineCount();
				}
			}
		}
    }
    
    private void insertBreakAt(int i) {
		// A break between two ASCII letters splits a word, so the new line begins with an em dash;
		// both halves are trimmed.
		if (i - 1 >= 0 && isAsciiLetter(pendingText.charAt(i - 1)) && isAsciiLetter(pendingText.charAt(i))) {
			pendingText = pendingText.substring(0, i).trim() + "\n\u2014" + pendingText.substring(i).trim();
		}
		else {
			pendingText = pendingText.substring(0, i).trim() + "\n" + pendingText.substring(i).trim();
		}
    }

	private boolean applyEllipsis() {
		boolean ellipsized = false;
		Layout layout = createLayout(pendingText);
		if (layout.getLineCount() > maxLines) {
			ellipsized = true;
			String cut = pendingText.substring(0, layout.getLineEnd(maxLines - 1) - 1).trim();
			layout = createLayout(cut + "...");
			while (layout.getLineCount() > maxLines) {
				cut = pendingText.substring(0, cut.length() - 1).trim();
				layout = createLayout(cut + "...");
			}
			pendingText = cut + "...";
		}	
		return ellipsized;
	}

    private void relayout() {
    	
    	// A limit of 0 or below becomes the current line count, so nothing gets cut, and that
    	// count stays as the limit afterwards.
    	if(maxLines <= 0){
    		String tempString = pendingText;
    		Layout tempLayout = createLayout(tempString);
    		maxLines = tempLayout.getLineCount();
    	}

    	boolean ellipsized = false;
    	
        try {
        	// Balancing only matters when more than one line may show.
        	if(maxLines > 1) {
    			initHandler();
    		}
        	if(maxLines > 0) {
    	        ellipsized = applyEllipsis();
        	}
    	} catch (Exception e) {
    		pendingText = getText().toString();
    	}
        finally{   	   	  	
    		if(!pendingText.equals(getText()))
    			try{
    				// The flag is cleared in finally even if setText throws, so that later user
    				// edits are still picked up.
    				updatingText = true;
    				setText(pendingText);
    			}
    			finally{
    				updatingText = false;
    			}
    		resetDrawables();
        	// Clearing this sends later draws down the resetDrawables path until the text or the
        	// limit changes again.
        	layoutPending = false;
    		if(ellipsized != this.ellipsized){
    			this.ellipsized = ellipsized;
    			for(ToggleCallback callback : listeners){
    				callback.onStateChanged(ellipsized);
    			}
    		}
    	}
    }
    
    /**
     * Measures at the content width (view width minus horizontal padding) with the view's paint
     * and line spacing, so line counts match what is drawn.
     */
    private Layout createLayout(String text){
    	Layout layout = new StaticLayout(text, getPaint(), getWidth()-getPaddingLeft()-getPaddingRight(), 
    			Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
    	return layout;
    }
    
    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
    	super.setEllipsize(where);
    }
}
