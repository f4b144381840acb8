/*
 * Lays out up to nine child views from an adapter as a photo wall, picking a fixed template by
 * item count in which each cell's position and size are fractions of the view's width. setAdapter
 * and refresh rebuild the children through populate, which picks the template, asks the adapter
 * for one view per cell and sets layoutPending. onLayout then records the view's width and trims
 * the bottom edge, and the next dispatchDraw writes each cell into its child's layout params once.
 * The populating flag is set by a successful populate and cleared in onLayout, so setAdapter does
 * nothing between those two points.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ads.utility.AdUtils;

import java.util.ArrayList;

public class PhotoWallView extends FrameLayout {

	private Context context;
	/**
	 * Template for the current item count; child i is placed by cell i, and layoutChildren only
	 * acts while the child count equals this list's size.
	 */
	private ArrayList<WallCell> currentTemplate;
	/**
	 * True from a successful populate until the next layout pass; while true, setAdapter is
	 * ignored.
	 */
	private boolean populating;
	/**
	 * Number of photo cells; capped in populate so photos plus the optional trailing "more" cell
	 * fit the largest template.
	 */
	private int photoCount;
	private int moreCount;
	private PhotoGridAdapter adapter;
	private int itemCount;
	private int screenWidth;

	public PhotoWallView(Context context) {
		super(context);
		init(context, null);
	}

	public PhotoWallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
		setWillNotDraw(false);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
	}

	public void setAdapter(PhotoGridAdapter adapter) {
		// Read on every call so the pixel sizes passed to the adapter follow the current display
		// width.
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		if (adapter != null && !populating) {
			this.adapter = adapter;
			// Old children go first so child indices line up with template cells again.
			removeAllViews();
			if (populate()) {
				// Picked up by onLayout, which refreshes wallWidth, and by dispatchDraw, which
				// applies the template.
				layoutPending = true;
				invalidate();
			}
		}
	}

	/**
	 * Rebuilds from the stored adapter; unlike setAdapter it does not check populating.
	 */
	public void refresh() {
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		if (adapter != null) {
			removeAllViews();
			if (populate()) {
				layoutPending = true;
				invalidate();
			}
		}
	}

	// Layout templates for 1..9 cells; each cell holds left, top, width and height as fractions of the wall width
	private static ArrayList<ArrayList<WallCell>> templates = new ArrayList<ArrayList<WallCell>>();

	static {
		// Index i of templates holds the layout for i + 1 items, so templates.get(itemCount - 1)
		// selects one.
		ArrayList<WallCell> template = new ArrayList<WallCell>();
		template.add(new WallCell(0, 0, 1, 0.5));
		templates.add(template);

		template = new ArrayList<WallCell>();
		template.add(new WallCell(0, 0, 2.0 / 3, 1.0 / 3));
		template.add(new WallCell(2.0 / 3, 0, 1.0 / 3, 1.0 / 3));
		templates.add(template);

		template = new ArrayList<WallCell>();
		template.add(new WallCell(0, 0, 2.0 / 3, 2.0 / 3));
		template.add(new WallCell(2.0 / 3, 0, 1.0 / 3, 1.0 / 3));
		template.add(new WallCell(2.0 / 3, 1.0 / 3, 1.0 / 3, 1.0 / 3));
		templates.add(template);

		template = new ArrayList<WallCell>();
		template.add(new WallCell(0, 0, 0.5, 0.5));
		template.add(new WallCell(0.5, 0, 0.5, 0.5));
		template.add(new WallCell(0, 0.5, 0.5, 0.5));
		template.add(new WallCell(0.5, 0.5, 0.5, 0.5));
		templates.add(template);

		template = new ArrayList<WallCell>();
		template.add(new WallCell(0, 0, 2.0 / 3, 1.0 / 3));
		template.add(new WallCell(2.0 / 3, 0, 1.0 / 3, 1.0 / 3));
		template.add(new WallCell(0, 1.0 / 3, 1.0 / 3, 1.0 / 3));
		template.add(new WallCell(1.0 / 3, 1.0 / 3, 1.0 / 3, 1.0 / 3));
		template.add(new WallCell(2.0 / 3, 1.0 / 3, 1.0 / 3, 1.0 / 3));
		templates.add(template);

		template = new ArrayList<WallCell>();
		template.add(new WallCell(0, 0, 2.0 / 3, 2.0 / 3));
		template.add(new WallCell(2.0 / 3, 0, 1.0 / 3, 1.0 / 3));
		template.add(new WallCell(2.0 / 3, 1.0 / 3, 1.0 / 3, 1.0 / 3));
		template.add(new WallCell(0, 2.0 / 3, 1.0 / 3, 1.0 / 3));
		template.add(new WallCell(1.0 / 3, 2.0 / 3, 1.0 / 3, 1.0 / 3));
		template.add(new WallCell(2.0 / 3, 2.0 / 3, 1.0 / 3, 1.0 / 3));
		templates.add(template);

		// Seven cells: list order fixes placement, so the seventh child takes the bottom-right
		// quarter cell after the two bottom third cells.
		template = new ArrayList<WallCell>();
		template.add(new WallCell(0, 0, 2.0 / 3, 2.0 / 3));
		template.add(new WallCell(2.0 / 3, 0, 1.0 / 3, 1.0 / 4));
		template.add(new WallCell(2.0 / 3, 1.0 / 4, 1.0 / 3, 1.0 / 4));
		template.add(new WallCell(2.0 / 3, 1.0 / 2, 1.0 / 3, 1.0 / 4));
		template.add(new WallCell(0, 2.0 / 3, 1.0 / 3, 1.0 / 3));
		template.add(new WallCell(1.0 / 3, 2.0 / 3, 1.0 / 3, 1.0 / 3));
		template.add(new WallCell(2.0 / 3, 3.0 / 4, 1.0 / 3, 1.0 / 4));
		templates.add(template);

		template = new ArrayList<WallCell>();
		template.add(new WallCell(0, 0, 0.5, 0.5));
		template.add(new WallCell(0.5, 0, 0.25, 0.25));
		template.add(new WallCell(0.75, 0, 0.25, 0.25));
		template.add(new WallCell(0.5, 0.25, 0.25, 0.25));
		template.add(new WallCell(0.75, 0.25, 0.25, 0.25));
		template.add(new WallCell(0, 0.5, 1.0 / 3, 1.0 / 3));
		template.add(new WallCell(1.0 / 3, 0.5, 1.0 / 3, 1.0 / 3));
		template.add(new WallCell(2.0 / 3, 0.5, 1.0 / 3, 1.0 / 3));
		templates.add(template);

		template = new ArrayList<WallCell>();
		template.add(new WallCell(0, 0, 1.0 / 3, 1.0 / 3));
		template.add(new WallCell(1.0 / 3, 0, 1.0 / 3, 1.0 / 3));
		template.add(new WallCell(2.0 / 3, 0, 1.0 / 3, 1.0 / 3));
		template.add(new WallCell(0, 1.0 / 3, 1.0 / 3, 1.0 / 3));
		template.add(new WallCell(1.0 / 3, 1.0 / 3, 1.0 / 3, 1.0 / 3));
		template.add(new WallCell(2.0 / 3, 1.0 / 3, 1.0 / 3, 1.0 / 3));
		template.add(new WallCell(0, 2.0 / 3, 1.0 / 3, 1.0 / 3));
		template.add(new WallCell(1.0 / 3, 2.0 / 3, 1.0 / 3, 1.0 / 3));
		template.add(new WallCell(2.0 / 3, 2.0 / 3, 1.0 / 3, 1.0 / 3));
		templates.add(template);

	}

	/**
	 * Returns true whenever at least one item exists, even if the matching template has a
	 * different size and no child is added.
	 */
	private boolean populate() {
		int templateSize;
		boolean result = false;
		if (adapter != null) {
			templateSize = templates.size();
			moreCount = adapter.getMoreCount();
			photoCount = adapter.getPhotoCount();
			// A positive more count reserves exactly one extra cell after the photos.
			int moreCell = (moreCount > 0) ? 1 : 0;
			itemCount = photoCount + moreCell;
			if (itemCount > 0) {
				populating = true;

				// Example: 12 photos with a more count of 3 gives 13 items, capped to 9, so
				// photoCount becomes 8 and the ninth cell holds the more view.
				if (itemCount > templateSize) {
					itemCount = templateSize;
					photoCount = templateSize - moreCell;
				}

				currentTemplate = templates.get(itemCount - 1);
				if (currentTemplate.size() == itemCount && adapter != null) {
					View view;
					Point point;

					for (int i = 0; i < itemCount; i++) {
						// Photo cells are requested with type 0 and their target pixel size; the
						// trailing more cell uses type 1 with no size.
						if (i < photoCount) {
							point = getItemPoint(i);
							view = adapter.getView(this, i, 0, point.x, point.y);
						} else {
							view = adapter.getView(this, i, 1, 0, 0);
						}

						// A null view is skipped, which leaves fewer children than template cells,
						// so layoutChildren will not place any of them.
						if (view != null) {
							this.addView(view);
						}
					}
				}
				result = true;
			}
		}
		return result;

	}

	/**
	 * Returns a cell's size in pixels from the display width; truncation plus 1 means a half-width
	 * cell on a 1080-pixel screen asks for 541. Out-of-range positions give (0, 0).
	 */
	private Point getItemPoint(int position) {
		Point p = new Point(0, 0);
		if (!AdUtils.isEmpty(currentTemplate) && position < currentTemplate.size()) {
			WallCell cell = currentTemplate.get(position);
			p.x = (int) (screenWidth * cell.width) + 1;
			p.y = (int) (screenWidth * cell.height) + 1;
		}

		return p;
	}

	private boolean layoutPending;
	/**
	 * View width captured in onLayout; layoutChildren scales every cell by it, while adapter sizes
	 * use screenWidth instead.
	 */
	private int wallWidth;

	/**
	 * Converts each cell's fractions into pixel margins and size. Example: wallWidth 1000 and cell
	 * (0.75, 0.25, 0.25, 0.25) give leftMargin 750, topMargin 250 and a 250 by 250 child.
	 */
	public void layoutChildren() {
		if (!AdUtils.isEmpty(currentTemplate) && this.getChildCount() == currentTemplate.size()) {
			for (int i = 0; i < this.getChildCount(); i++) {
				View v = this.getChildAt(i);
				WallCell cell = currentTemplate.get(i);
				if (v != null && cell != null) {
					FrameLayout.LayoutParams params = (LayoutParams) v.getLayoutParams();
					params.leftMargin = (int) (cell.left * wallWidth);
					params.topMargin = (int) (cell.top * wallWidth);
					params.width = (int) (cell.width * wallWidth);
					params.height = (int) (cell.height * wallWidth);
					params.gravity = Gravity.LEFT | Gravity.TOP;
					v.setLayoutParams(params);

				}
			}
		}
	}

	// Templates with 1, 3 or 6 cells do not fill a square; shrink the bottom to the occupied height
	protected int adjustHeight(int top, int bottom, int width) {
		// Keyed on the child count, not on itemCount. One child at width 1000 and top 0 gives
		// bottom 500; three children use cell 0's height of two thirds.
		if (this.getChildCount() == 1 || this.getChildCount() == 3) {
			bottom = (int) (top + currentTemplate.get(0).height * width);
		} else if (this.getChildCount() == 6) {
			bottom = (int) (top + currentTemplate.get(3).height * width);
		}

		return bottom;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The width is only refreshed after a size change or a new populate, and populating is
		// released here.
		if (changed || layoutPending) {
			wallWidth = getWidth();
			populating = false;
		}

		// The parent lays out children against the shortened bottom edge.
		super.onLayout(changed, l, t, r, adjustHeight(t, b, wallWidth));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Cells are applied at the first draw after populate so wallWidth already comes from
		// onLayout; setLayoutParams then asks for another layout.
		if (layoutPending) {
			layoutChildren();

			layoutPending = false;
		}
		super.dispatchDraw(canvas);
	}
}
