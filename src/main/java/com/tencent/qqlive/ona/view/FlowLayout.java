package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.ResourceIds;

/**
 * A ViewGroup that places its children one after another in the primary dimension given by
 * the orientation and starts a new line when a child no longer fits or asks for a line break.
 */
public class FlowLayout extends ViewGroup {

	/**
	 * Any orientation value other than 0 is laid out as vertical, because the code only ever
	 * compares against HORIZONTAL.
	 */
	private static final int HORIZONTAL = 0;

	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;
	private int orientation = HORIZONTAL;

	/**
	 * Toggles the drawing of "debug lines" which indicate the spacing and line breaks for
	 * child views in the selected orientation.
	 */
	private boolean debugDraw = false;

	public FlowLayout(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	/**
	 * Measures every non-GONE child and stores its position in its layout params for onLayout.
	 * Example: 100 px available, children 40, 40 and 40 wide, spacing 10. The line sizes are 40,
	 * 90 and 140, so the third child starts a new line.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size available inside the padding and the mode of each measure spec.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
		int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// The primary dimension follows the orientation: in the HORIZONTAL orientation the
		// width is the primary dimension, otherwise the height is.
		int sizeDimension = orientation == HORIZONTAL ? widthSize : heightSize;
		int modeDimension = orientation == HORIZONTAL ? widthMode : heightMode;

		// These variables keep track of the measurements of the current line.
		// lineSizeWithSpacing is its primary-dimension size including the spacing after its
		// last child, lineThickness is its secondary-dimension size and
		// lineThicknessWithSpacing is that size plus the spacing below the line.
		int lineSizeWithSpacing = 0;
		int lineThickness = 0;
		int lineThicknessWithSpacing = 0;

		// layoutSize records the longest line, layoutThickness the secondary offset at which
		// the current line starts and totalThickness that offset plus the current line's
		// thickness. They are used at the end of the onMeasure method in setMeasuredDimension().
		int layoutSize = 0;
		int layoutThickness = 0;
		int totalThickness = 0;

		// Flag that the current child view starts a new line.
		boolean newLine = false;


		int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// The cast holds because checkLayoutParams accepts only FlowLayout.LayoutParams, so
			// ViewGroup converts other params through generateLayoutParams first.
			LayoutParams lp = (LayoutParams)child.getLayoutParams();

			// Leverage the default child measurement helper method and pass through the
			// current width and height MeasureSpec values.
			int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
			// Only the padding is subtracted here, not the spacing or the room already used on the
			// line, so a MATCH_PARENT child gets the whole inner size.
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,  getPaddingTop() + getPaddingBottom(), lp.height);

			child.measure(childWidthSpec, childHeightSpec);

			// Layout params can specify custom spacing; the default is to use the values
			// read from the attributes of this layout.
			int vSpacing = getVerticalSpacing(lp);
			int hSpacing = getHorizontalSpacing(lp);

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			// The child primary and secondary dimensions. These are flipped if the FlowLayout
			// orientation is vertical.
			int childSize, childThickness;

			// These locals shadow the fields. In the vertical orientation they hold the swapped
			// spacings, so "horizontal" always means along the line.
			int horizontalSpacing, verticalSpacing;

			if (orientation == HORIZONTAL) {
				// When horizontally oriented, the child size is the width and the thickness
				// is the height.
				childSize = childWidth;
				childThickness = childHeight;
				horizontalSpacing = hSpacing;
				verticalSpacing = vSpacing;
			} else {
				// When vertically oriented, the child size is the height and the thickness
				// is the width.
				childSize = childHeight;
				childThickness = childWidth;
				horizontalSpacing = vSpacing;
				verticalSpacing = hSpacing;
			}

			// The size of the line up to and including this child, without the spacing after it.
			int lineSize = lineSizeWithSpacing + childSize;
			// The break test below uses lineSize, so the trailing spacing never forces a break. In
			// the example above, 90 fits even though 90 + 10 reaches 100.
			lineSizeWithSpacing = lineSize + horizontalSpacing;

			// A new line is started when the child asks for a line break, or when the primary
			// dimension has a requested size (mode is not unspecified) and the line including
			// this child exceeds it.
			newLine = (lp.breakLine || modeDimension != MeasureSpec.UNSPECIFIED && lineSize > sizeDimension);

			// On the first visible child lineThicknessWithSpacing is still 0. A break requested
			// there, or a first child wider than the space, therefore adds no empty line above it.
			if (newLine) {
				// The layout thickness grows by the thickness (plus spacing) of the previous
				// line, and the running line measurements start over with this child only.
				layoutThickness += lineThicknessWithSpacing;

				lineThickness = childThickness;
				lineThicknessWithSpacing = childThickness + verticalSpacing;
				lineSizeWithSpacing = childSize + horizontalSpacing;
				lineSize = childSize;
			}

			// The line is as thick as its thickest child.
			lineThicknessWithSpacing = Math.max(lineThicknessWithSpacing, childThickness + verticalSpacing);
			lineThickness = Math.max(lineThickness, childThickness);

			int left, top;
			if (orientation == HORIZONTAL) {
				// The child ends at the current line size and the line starts at layoutThickness
				// below the top padding.
				left = getPaddingLeft() + lineSize - childSize;
				top = getPaddingTop() + layoutThickness;
			} else {
				// In the vertical orientation the line offset is horizontal (x) and the children
				// within a line flow downwards.
				left = getPaddingLeft() + layoutThickness;
				// childHeight equals childSize in this branch.
				top = getPaddingTop() + lineSize - childHeight;
			}
			// Only onMeasure writes these positions; onLayout reads them as they are.
			lp.setPosition(left, top);

			layoutSize = Math.max(layoutSize, lineSize);
			// The last line counts without the spacing below it.
			totalThickness = layoutThickness + lineThickness;
		}

		// In the vertical orientation measuredWidth holds the primary (height) extent and
		// measuredHeight the secondary (width) one. The swapped arguments to setMeasuredDimension
		// put each against its own spec.
		int measuredWidth, measuredHeight;
		if (orientation == HORIZONTAL) {
			measuredWidth = getPaddingLeft() + getPaddingRight() + layoutSize;
			measuredHeight = (getPaddingBottom() + getPaddingTop()) + totalThickness;
		} else {
			measuredWidth = getPaddingBottom() + getPaddingTop() + layoutSize;
			measuredHeight = (getPaddingLeft() + getPaddingRight()) + totalThickness;
		}

		if (orientation == HORIZONTAL) {
			setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec),
					resolveSize(measuredHeight, heightMeasureSpec));
		} else {
			setMeasuredDimension(resolveSize(measuredHeight, widthMeasureSpec),
					resolveSize(measuredWidth, heightMeasureSpec));
		}
	}

	/**
	 * A per-child spacing wins unless it equals UNSET (-1).
	 */
	private int getVerticalSpacing(LayoutParams lp) {
		return lp.hasVerticalSpacing() ? lp.verticalSpacing : verticalSpacing;
	}

	private int getHorizontalSpacing(LayoutParams lp) {
		return lp.hasHorizontalSpacing() ? lp.horizontalSpacing : horizontalSpacing;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The bounds arguments are ignored; every child is placed where the last onMeasure put it,
		// already offset by the padding.
		int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams)child.getLayoutParams();
			child.layout(lp.left, lp.top, lp.left + child.getMeasuredWidth(), lp.top + child.getMeasuredHeight());
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);

		// Markers are drawn after the child, so they appear on top of it.
		drawDebugMarkers(canvas, child);

		return more;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return createDefaultLayoutParams();
	}

	protected LayoutParams createDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return createLayoutParams(attrs);
	}


	public LayoutParams createLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return createLayoutParams(p);
	}

	protected LayoutParams createLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	private void readAttributes(Context c, AttributeSet attrs) {
		// attrs is null from the one-argument constructor, and then every read below returns its
		// default. The indices follow the order of ResourceIds.FlowLayout.
		TypedArray a = c.obtainStyledAttributes(attrs, ResourceIds.FlowLayout);
		try {
			horizontalSpacing = a.getDimensionPixelSize(ResourceIds.FlowLayout_flowHorizontalSpacing, 0);
			verticalSpacing = a.getDimensionPixelSize(ResourceIds.FlowLayout_flowVerticalSpacing, 0);
			orientation = a.getInteger(ResourceIds.FlowLayout_orientation, HORIZONTAL);
			debugDraw = a.getBoolean(ResourceIds.FlowLayout_debugDraw, false);
		} finally {
			// Recycled in finally so the TypedArray is returned even if a read throws.
			a.recycle();
		}
	}

	private void drawDebugMarkers(Canvas c, View child) {
		if (debugDraw) {
			Paint spacingPaint = createPaint(Color.YELLOW);
			Paint layoutLevelSpacingPaint = createPaint(Color.GREEN);
			Paint lineBreakPaint = createPaint(Color.RED);

			LayoutParams lp = (LayoutParams)child.getLayoutParams();

			// Draw arrow for horizontal spacing
			if (lp.horizontalSpacing > 0) {
				float x = child.getRight();
				float y = child.getTop();
				float centerY = y + child.getHeight() / 2.0f;

				c.drawLine(x, centerY, x + lp.horizontalSpacing, centerY, spacingPaint);
				// The two short strokes form a 4 px arrowhead at the end of the spacing.
				c.drawLine(x + lp.horizontalSpacing - 4, centerY - 4, x + lp.horizontalSpacing, centerY, spacingPaint);
				c.drawLine(x + lp.horizontalSpacing - 4, centerY + 4, x + lp.horizontalSpacing, centerY, spacingPaint);
			} else if (horizontalSpacing > 0) {
				float x = child.getRight();
				float centerY = child.getTop() + child.getHeight() / 2.0f;

				c.drawLine(x, centerY, x + horizontalSpacing, centerY, layoutLevelSpacingPaint);
				c.drawLine(x + horizontalSpacing - 4, centerY - 4, x + horizontalSpacing, centerY, layoutLevelSpacingPaint);
				c.drawLine(x + horizontalSpacing - 4, centerY + 4, x + horizontalSpacing, centerY, layoutLevelSpacingPaint);
			}

			// Draw bar for vertical spacing
			if (lp.verticalSpacing > 0) {
				float x = child.getLeft() + child.getWidth() / 2.0f;
				float y = child.getBottom();

				c.drawLine(x, y, x, y + lp.verticalSpacing, spacingPaint);
				c.drawLine(x - 4, y + lp.verticalSpacing - 4, x, y + lp.verticalSpacing, spacingPaint);
				c.drawLine(x + 4, y + lp.verticalSpacing - 4, x, y + lp.verticalSpacing, spacingPaint);
			} else if (verticalSpacing > 0) {
				float x = child.getLeft() + child.getWidth() / 2.0f;
				float y = child.getBottom();

				c.drawLine(x, y, x, y + verticalSpacing, layoutLevelSpacingPaint);
				c.drawLine(x - 4, y + verticalSpacing - 4, x, y + verticalSpacing, layoutLevelSpacingPaint);
				c.drawLine(x + 4, y + verticalSpacing - 4, x, y + verticalSpacing, layoutLevelSpacingPaint);
			}

			// Draw bar for new line
			if (lp.breakLine) {
				if (orientation == HORIZONTAL) {
					// Left edge, centered on the vertical
					float x = child.getLeft();
					float y = child.getTop() + child.getHeight() / 2.0f;

					c.drawLine(x, y - 6, x, y + 6, lineBreakPaint);
				} else {
					// Top edge, centered on the horizontal
					float x = child.getLeft() + child.getWidth() / 2.0f;
					float y = child.getTop();

					c.drawLine(x - 6, y, x + 6, y, lineBreakPaint);
				}
			}
		}
	}

	private Paint createPaint(int color) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(color);
		p.setStrokeWidth(2.0f);
		return p;
	}

	public static class LayoutParams extends ViewGroup.LayoutParams
	{
	  /**
	   * A spacing equal to -1 counts as not set, and the layout value is used instead.
	   */
	  private static int UNSET = -1;
	  boolean breakLine = false;
	  int horizontalSpacing = UNSET;
	  int left;
	  int top;
	  int verticalSpacing = UNSET;

	  /**
	   * Params built in code or copied from other params keep breakLine false and both spacings UNSET.
	   */
	  public LayoutParams(int width, int height)
	  {
	    super(width, height);
	  }

	  public LayoutParams(Context context, AttributeSet attrs)
	  {
	    super(context, attrs);
	    parseAttributes(context, attrs);
	  }

	  public LayoutParams(ViewGroup.LayoutParams source)
	  {
	    super(source);
	  }

	  private void parseAttributes(Context context, AttributeSet attrs)
	  {
	    TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.FlowLayout_LayoutParams);
	    try
	    {
	      // The indices follow the order of ResourceIds.FlowLayout_LayoutParams.
	      this.horizontalSpacing = typedArray.getDimensionPixelSize(ResourceIds.FlowLayout_LayoutParams_layout_horizontalSpacing, UNSET);
	      this.verticalSpacing = typedArray.getDimensionPixelSize(ResourceIds.FlowLayout_LayoutParams_layout_verticalSpacing, UNSET);
	      this.breakLine = typedArray.getBoolean(ResourceIds.FlowLayout_LayoutParams_layout_newLine, false);
	      return;
	    }
	    finally
	    {
	      typedArray.recycle();
	    }
	  }

	  public boolean hasHorizontalSpacing()
	  {
	    return this.horizontalSpacing != UNSET;
	  }

	  public boolean hasVerticalSpacing()
	  {
	    return this.verticalSpacing != UNSET;
	  }

	  /**
	   * Written by FlowLayout.onMeasure and read by onLayout.
	   */
	  public void setPosition(int x, int y)
	  {
	    this.left = x;
	    this.top = y;
	  }
	}
}
