/*
 * Draws a sticker that can be moved, scaled and rotated, and handles the touch gestures that
 * change it. Its content is either a supplied bitmap or laid-out text, painted into an offscreen
 * contentBitmap. setSourceBitmap or setTextContent fills contentBitmap; on the first call after
 * the sticker is empty, updateBounds also centers the content in clipRect. Touch events update
 * position, scale and rotation, then applyTransform rebuilds transform from them and the inherited
 * matrix, and updateHandles puts the rotate and delete handles on the transformed top corners.
 * drawUnder and drawOver paint contentBitmap through that transform, and a short tap on the
 * content opens the text editor activity.
 */
package com.tencent.qqlive.doodle.sticker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.tencent.qqlive.doodle.base.BaseTool;
import com.tencent.qqlive.doodle.base.DoodleConfig;
import com.tencent.qqlive.doodle.util.BitmapUtil;
import com.tencent.qqlive.doodle.util.DoodleTextImage;
import com.tencent.qqlive.doodle.util.MotionGeometry;
import com.tencent.qqlive.doodle.util.TextLayoutHelper;
import com.tencent.qqlive.doodle.util.TextLine;
import com.tencent.qqlive.doodle.ui.DoodleAddTextActivity;
import com.tencent.qqlive.doodle.ui.MasterDoodleActivity;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class DoodleSticker extends BaseTool {

	/**
	 * Where the current gesture began; onPointerUp compares the lift point with it to recognise a
	 * tap.
	 */
	private float downX;
	private float downY;

	private Bitmap sourceBitmap;	// full size source content preview bitmap
	/**
	 * Always created DoodleConfig.toolbarWidth wide, so hit tests, centering and handle placement
	 * all use that width rather than the source bitmap's.
	 */
	private Bitmap contentBitmap;	// visible size content preview bitmap 
	private Canvas contentCanvas;	// visible size content preview canvas 
	
	private Bitmap rotateHandleBitmap;	
	private Bitmap deleteHandleBitmap;

	private Point origin;		// content target origin point 
	private Point position;		// content posoition (top left)
	private Point center;		// content center point
	private Point mappedCenter;	// content center point mapped to canvas space

	/**
	 * Computed by updateHandles from transform's output; the hit tests compare them directly with
	 * raw event coordinates.
	 */
	private PointF rotateHandlePoint = new PointF(0, 0);	// position of rotate handle
	private PointF deleteHandlePoint = new PointF(0, 0);	// position of delete handle

	private Matrix transform;	// combined transform matrix
	/**
	 * When true, taps on the content never open the text editor; gestures still work.
	 */
	private boolean editDisabled = false;
	private boolean hasCustomText = false;
	private boolean empty = true; // true until content has been set
	
	/**
	 * Baselines captured at gesture start, so each move recomputes from the start value plus the
	 * total offset rather than adding increments.
	 */
	private int startPositionX = 0;
	private int startPositionY = 0;
	private int startTouchX = 0;
	private int startTouchY = 0;
	private int deltaX = 0;
	private int deltaY = 0;

	/**
	 * These three hold angles, in the same unit as rotation, taken from MotionGeometry's angle
	 * helpers, not distances.
	 */
	private float startSpacing = 0;
	private float spacing = 0;
	private float spacingDelta = 0;
	private float rotation = 0;		// local rotation in degrees
	private float startRotation = 0;

	/**
	 * Start at 1 so scaleRatio stays 1 until a real baseline distance is captured.
	 */
	private float startScaleSpacing = 1;
	private float scaleSpacing = 1;
	private float scaleRatio = 1;	// local scale ratio
	private float scale = 1;		// overall local scale
	private float startScale = 1;	// local scale at gesture start

	/**
	 * Lines from TextLayoutHelper; only read inside setTextContent.
	 */
	private ArrayList<TextLine> textLines = null;
	
	/**
	 * drawOver paints nothing unless this or hasCustomText is true.
	 */
	private boolean showBorder = false;

	/**
	 * Both paints draw every text line: textPaint first as outline or fill, then strokePaint fills
	 * in the text color on top.
	 */
	Paint strokePaint = null;
	TextPaint textPaint = null;
	/**
	 * Uses the CLEAR transfer mode and wipes contentBitmap before it is reused.
	 */
	Paint clearPaint = null;
	
	public boolean isEmpty()
	{
		return empty;
	}	
	
	/**
	 * Defaults flags to 15; BaseTool decides what the flags mean.
	 */
	public DoodleSticker(MasterDoodleActivity activity, Matrix matrix) {
		this(activity, matrix, 15);
	}

    public DoodleSticker(MasterDoodleActivity activity, Matrix matrix, int flags) {
		super(activity, matrix, flags);
		initPaint(activity);
	}
	/**
	 * Same as the three-argument form, but can block tap-to-edit.
	 */
	public DoodleSticker(MasterDoodleActivity activity, Matrix matrix, int flags,boolean editDisabled) {
		super(activity, matrix, flags);
	    this.editDisabled= editDisabled;
		initPaint(activity);
	}

	/**
	 * Must run before any other method, because it creates the points, canvas and transform that
	 * every later call dereferences. transform starts as a copy of matrix, and resetTransform then
	 * adds the origin translation, which is still (0,0) here.
	 */
	private void initPaint(Context context)
	{			
		paint.setAntiAlias(true); 
		paint.setARGB(0xff, 0x03, 0x03, 0x03);
		paint.setStrokeWidth(1);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	
		position = new Point();
		center = new Point();
		mappedCenter = new Point();
		origin = new Point();
		contentCanvas = new Canvas();

		// Handle icons are scaled to a defaultGap square, which is why drawUnder offsets them by
		// defaultGap/2 to center them on their handle points.
		rotateHandleBitmap = BitmapUtil
				.decodeScaledResource(context, R.drawable.doodle_ctr,
						DoodleConfig.defaultGap, DoodleConfig.defaultGap,activity);
		deleteHandleBitmap = BitmapUtil
				.decodeScaledResource(context, R.drawable.icon_delete,
						DoodleConfig.defaultGap, DoodleConfig.defaultGap,activity);

		// save initial style transform
		transform = new Matrix();
		transform.set(matrix);
		resetTransform();
        strokePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
		clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR));
    }

	public void setShowBorder(boolean showBorder){
		this.showBorder = showBorder;
	}
	/** false while the sticker shows the placeholder text instead of the user's own */
	public void setHasCustomText(boolean hasCustomText) {
		this.hasCustomText = hasCustomText;
	}
	@Override
	public void updateBounds(int w, int h) {
		super.updateBounds(w,h);
	}
	    
	@Override
	public void drawUnder(Canvas canvas) {
		// Clips to bounds, then draws the handles last so they sit above the content.
		if (!empty && canvas != null && contentBitmap != null && transform != null && paint != null) {
			canvas.clipRect(bounds);
			canvas.drawBitmap(contentBitmap, transform, paint);
			canvas.drawBitmap(rotateHandleBitmap, rotateHandlePoint.x - DoodleConfig.defaultGap/2,
					rotateHandlePoint.y - DoodleConfig.defaultGap/2, paint);
			canvas.drawBitmap(deleteHandleBitmap, deleteHandlePoint.x - DoodleConfig.defaultGap/2,
					deleteHandlePoint.y - DoodleConfig.defaultGap/2, paint);
		}
	}	    
	@Override
	public void drawOver(Canvas canvas){
		if (!empty && canvas != null && transform != null && paint != null && contentBitmap != null && (showBorder || hasCustomText)) {
			// transform is changed here; applyTransform rebuilds it from the gesture state on the
			// next touch or content change.
			transform.postConcat(inverseMatrix);
			canvas.clipRect(clipRect);
			canvas.drawBitmap(contentBitmap, transform, paint);
		}
	}
	
	public void setSourceBitmap(Bitmap bitmap)
	{
		// A null bitmap leaves the current content and bounds untouched.
		if (bitmap == null)
			return;
		
		sourceBitmap = bitmap;		
		// Runs before contentBitmap is refreshed, so the first content is centered using the new
		// source height.
		updateBounds();

		if (sourceBitmap != null) {
			// Reuses the existing bitmap only when the heights match. The clear runs while
			// contentCanvas is still bound to that same bitmap.
			if (contentBitmap != null && contentBitmap.getHeight()==sourceBitmap.getHeight()) {
				contentCanvas.drawPaint(clearPaint);
			} else {
				contentBitmap = BitmapUtil.createBitmap(DoodleConfig.toolbarWidth, sourceBitmap.getHeight(),activity);
			}
			contentCanvas.setBitmap(contentBitmap);
			contentCanvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, paint);
		}
	}		
	/**
	 * Unlike setSourceBitmap, this accepts a null bitmap and then draws the text on a blank
	 * placeholderHeight bitmap. Hit testing and centering still use getBitmapHeight(sourceBitmap),
	 * so what it returns for null decides the touch area.
	 */
	public void setTextContent(String text, Bitmap bitmap, DoodleTextImage textImage)
	{
		sourceBitmap = bitmap;		
		
		updateBounds();
		if (sourceBitmap != null) {
			if (contentBitmap != null && contentBitmap.getHeight()==sourceBitmap.getHeight()) {
				clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				contentCanvas.drawPaint(clearPaint);				
			} else {
				contentBitmap = BitmapUtil.createBitmap(DoodleConfig.toolbarWidth, sourceBitmap.getHeight(),activity);
			}
			contentCanvas.setBitmap(contentBitmap);
			contentCanvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, paint);
		} else {
			if(contentBitmap==null)
			{
				contentBitmap = BitmapUtil.createBitmap(DoodleConfig.toolbarWidth, DoodleConfig.placeholderHeight,activity);
			}else{
				clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				contentCanvas.drawPaint(clearPaint);				
			}
			contentCanvas.setBitmap(contentBitmap);
		}

		
		// This draw filter clears the anti-alias and bitmap-filter flags from every paint used on
		// this canvas.
		contentCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// Line text, positions and sizes come from TextLayoutHelper; each line is shifted by
		// textGap and titleGap when drawn.
		textLines = TextLayoutHelper.layoutText(text, DoodleConfig.sizeWide, DoodleConfig.iconSize);
		
		// Without a textImage, strokePaint keeps whatever color it last had, which is black for a
		// fresh Paint.
		if (textImage != null) {
			strokePaint.setColor(textImage.textColor);

			if (textImage.needStroke) {
				textPaint.setColor(textImage.strokeColor);
				textPaint.setStrokeWidth(DoodleConfig.borderSmall);
				textPaint.setStyle(Paint.Style.STROKE);
			}
			else
			{
				textPaint.setColor(textImage.textColor);
				textPaint.setStrokeWidth(0);
				textPaint.setStyle(Paint.Style.FILL);
			}
			if (textImage.needShadow) {
				textPaint.setShadowLayer(DoodleConfig.borderThin, DoodleConfig.borderThin, DoodleConfig.borderThin, textImage.shadowColor);
			} else {
				textPaint.setShadowLayer(0, 0, 0, android.R.color.transparent);
			}
		} else {
			textPaint.setStrokeWidth(0);
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setShadowLayer(0, 0, 0, android.R.color.transparent);
		}
		// Two passes per line: textPaint draws the outline or fill, then strokePaint fills in
		// textColor on top, so with needStroke the stroke color shows only as a border.
		for (TextLine line : textLines) {
			final float x = line.x + DoodleConfig.textGap;
			final float y = line.y + DoodleConfig.titleGap;
			textPaint.setTextSize(line.textSize);
			contentCanvas.drawText(line.text, x, y,textPaint);
			strokePaint.setTextSize(line.textSize);
			contentCanvas.drawText(line.text, x, y,strokePaint);
		}
	}

	/**
	 * First content after empty: the toolbarWidth-wide box is centered in clipRect, e.g.
	 * clipRect.right 1080 and toolbarWidth 600 give origin.x 240. resetTransform zeroes the
	 * gesture state, and with scale 1 and rotation 0 the stale center that applyTransform pivots
	 * on has no effect before updateCenter refreshes it.
	 */
	private void updateBounds()
	{
		if (empty) {
			empty = false;
			
			origin.x = (clipRect.right - DoodleConfig.toolbarWidth) / 2;
			origin.y = (clipRect.bottom - DoodleConfig.getBitmapHeight(sourceBitmap)) / 2;
			position.x = origin.x;
			position.y = origin.y;

			resetTransform();
		}
		applyTransform();
		updateCenter();
		updateHandles();
	}

	/**
	 * The delete handle sits on the content's local top-left (0,0) and the rotate handle on its
	 * top-right (toolbarWidth,0). Both are mapped through transform, so they follow scale and
	 * rotation.
	 */
	private void updateHandles()
	{
		float []pt = { 0.0f, 0.0f };
        float[] ptWide ={ DoodleConfig.toolbarWidth, 0.0f };
        transform.mapPoints(ptWide);
		rotateHandlePoint.x = ptWide[0];
		rotateHandlePoint.y = ptWide[1];
		transform.mapPoints(pt);
		deleteHandlePoint.x = pt[0];
		deleteHandlePoint.y = pt[1];
	}

	/**
	 * Maps the first pointer back into content-local space with the inverse transform and tests it
	 * against the unrotated toolbarWidth by getBitmapHeight rectangle, so rotated content is hit
	 * exactly. When invertMatrix returns null, the touch counts as a miss.
	 */
	public boolean hitContent(MotionEvent ev)
	{
		boolean result = false;
		if (!empty) { 
			final float[] src = { ev.getX(0), ev.getY(0) };		
			Matrix invTransform = BitmapUtil.invertMatrix(transform);
			if (invTransform != null) {
				invTransform.mapPoints(src);
				if (contentBitmap != null   
						&& src[0] >= 0.0f && src[0] <= DoodleConfig.toolbarWidth && src[1] >= 0.0f && src[1] <= DoodleConfig.getBitmapHeight(sourceBitmap)) {
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * A handle is hit within defaultMargin of its center; an empty sticker never reports a hit.
	 */
	public boolean hitRotateHandle(MotionEvent ev)
	{
		float dist = MotionGeometry.getDistance(rotateHandlePoint.x, rotateHandlePoint.y, ev.getX(),
				ev.getY());
		return (dist <= DoodleConfig.defaultMargin && !empty);
		
	}
	
	public boolean hitDeleteHandle(MotionEvent ev)
	{
		float dist = MotionGeometry.getDistance(deleteHandlePoint.x, deleteHandlePoint.y, ev.getX(),
				ev.getY());
		return (dist <= DoodleConfig.defaultMargin && !empty);
	}
	
	/**
	 * Makes the next setSourceBitmap or setTextContent re-center the content and reset scale and
	 * rotation; drawing and touch handling stop meanwhile.
	 */
	public void markEmpty()
	{
		empty = true;
	}
	@Override
	public void onTouchEvent(MotionEvent ev) {
    	// Ignored until content exists. After any action, handled or not, the transform and
    	// handles are rebuilt so the next draw shows the new state.
    	if (contentBitmap != null && !empty) {			    				
    		final int action = (ev.getAction() & MotionEvent.ACTION_MASK);
    		switch (action) {
    		
    			case MotionEvent.ACTION_POINTER_DOWN:
    			{					
    				onSecondPointerDown(ev);    				
    				break;
    			}    		
    			case MotionEvent.ACTION_DOWN:
    			{				
    				onPointerDown(ev);
    				break;    							
    			}
    			case MotionEvent.ACTION_MOVE:
    			{	  								
    				onPointerMove(ev);
    				break;
    			}
    			case MotionEvent.ACTION_UP:
    			{
    				onPointerUp(ev);
    				break;
    			}
    		}
    		applyTransform();
    		updateHandles();
    	}
    }

	// modes: 1 idle, 2 rotating, 4 scaling, 8 moving, 16 dragging the rotate handle
	private void onPointerMove(MotionEvent ev) {
		// Handle drag: rotation and scale both come from the pointer's angle and distance to
		// mappedCenter. E.g. a start distance of 100 and a current one of 250 with startScale 1
		// give scale 2.5; a distance of 600 would give 6, clamped to 5.
		if (mode == 16) {
			spacing = MotionGeometry.getAngleToPoint(ev, mappedCenter);
			spacingDelta = startSpacing - spacing;
			rotation = startRotation + spacingDelta;

			scaleSpacing = MotionGeometry.getDistanceToPoint(ev, mappedCenter);
			scaleRatio = scaleSpacing / startScaleSpacing;			
			scale = startScale * scaleRatio;
			if (scale > 5.0f) {
				scale = 5.0f;
			}
			if (scale < 0.2f) {
				scale = 0.2f;
			}
		} else if (ev.getPointerCount() == 2) {
			
			spacing = MotionGeometry.getPointerAngle(ev);
			spacingDelta = startSpacing - spacing;

			scaleSpacing = MotionGeometry.getPointerSpacing(ev);
			scaleRatio = scaleSpacing / startScaleSpacing;

			// An idle two-finger gesture becomes rotating after a 5 degree turn and scaling once
			// the spread changes by more than 10%. The scale test runs second, so it wins when
			// both pass; rotation and scale are applied in every mode.
			if (mode == 1) {
				if (Math.abs(spacingDelta) >= 5.0f) {
					mode = 2;
				}
				if (Math.abs(1 - scaleRatio) > 0.1f) {
					mode = 4;
				}
			}

			rotation = startRotation + spacingDelta;
			
			scale = startScale * scaleRatio;
			
			if (scale > 5.0f) {
				scale = 5.0f;
			}
			if (scale < 0.2f) {
				scale = 0.2f;
			}
		} else if(ev.getPointerCount() == 1){
			// Dragging moves position by the total finger offset, then clamps the center to
			// clipRect. Each overshooting center coordinate is replaced, and position is rederived
			// from the center.
			if(mode == 8) {
				deltaX = (int) (ev.getX(0) - startTouchX);
				deltaY = (int) (ev.getY(0) - startTouchY);
				position.x = startPositionX + deltaX;
				position.y = startPositionY + deltaY;
				updateCenter();
				if (center.x < clipRect.left)
				{
					center.x = 0;
					syncPositionFromCenter();
				}
				if (center.y < clipRect.top){
					center.y =  clipRect.top;
					syncPositionFromCenter();
				}
				if(center.x > clipRect.right)
				{
					center.x = clipRect.right;
					syncPositionFromCenter();
				}
				if(center.y>clipRect.bottom)
				{
					center.y=clipRect.bottom;
					syncPositionFromCenter();
				}
			}
		}
	}
	private void onPointerUp(MotionEvent ev) {
		// Returns to idle and resets the baselines so the next gesture starts from fresh values.
		mode = 1;
		startScaleSpacing = 1;
		startSpacing= 0;
		spacing= 0;

		// a short tap on the content opens the text editor
		double dis = Math.pow(downX-ev.getX(),2)+Math.pow(downY-ev.getY(),2);
		// Tap test: e.g. down at (100,100) and up at (103,104) are 5 apart, which is a tap if
		// smallGap is above 5. The editor gets the current stamp text under "key" and request code
		// 20.
		if(Math.sqrt(dis)<DoodleConfig.smallGap&&!editDisabled&&hitContent(ev)){
			Intent intent = new Intent(activity,DoodleAddTextActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("key",activity.getStampText());
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 20);
		}
	}
	private void onSecondPointerDown(MotionEvent ev) {
		// Baselines are taken only when the new pointer is index 1 and no handle drag is running,
		// so later moves measure change from this two-finger pose. A move in progress drops to
		// idle so the two-finger branch can pick a mode.
		if (mode != 16 && ev.getActionIndex() == 1) {
			startSpacing = MotionGeometry.getPointerAngle(ev);
			startRotation = rotation;
			startScaleSpacing = MotionGeometry.getPointerSpacing(ev);
			startScale = scale;
		}
		if(mode == 8){
			mode = 1;
		}
	}
	private void onPointerDown(MotionEvent ev) {

		// Kept for the tap test in onPointerUp.
		downX = ev.getX();
		downY = ev.getY();
		startScaleSpacing = 1;
		startSpacing= 0;
		spacing= 0;

		// A touch near the rotate handle starts a handle drag measured against mappedCenter and
		// returns, so it never starts a move.
		if (MotionGeometry.getDistance(rotateHandlePoint.x, rotateHandlePoint.y, ev.getX(0),
				ev.getY(0)) <= DoodleConfig.defaultMargin) {
			mode = 16;
			startScaleSpacing = MotionGeometry.getDistanceToPoint(ev, mappedCenter);
			startScale = scale;
			startSpacing = MotionGeometry.getAngleToPoint(ev, mappedCenter);
			startRotation = rotation;
			return;
		}
		// Only an idle sticker starts a move; it records where both the content and the finger
		// started.
		if(mode == 1)
		{
			mode = 8;

			startPositionX = position.x;
			startPositionY = position.y;
			startTouchX =  (int)ev.getX(0);
			startTouchY =  (int)ev.getY(0);
		}
	}

    /**
     * center is the middle of the content box before matrix, derived from the top-left position;
     * mappedCenter is the same point after matrix, which handle drags compare touch coordinates
     * with.
     */
    protected void updateCenter()
	{
		center.x = position.x + DoodleConfig.toolbarWidth / 2;
		center.y = position.y + DoodleConfig.getBitmapHeight(sourceBitmap)/ 2;
		final float[] ptSrc = { center.x, center.y };
		matrix.mapPoints(ptSrc);
		mappedCenter.set((int)ptSrc[0], (int)ptSrc[1]);
	}

	/**
	 * Inverse of updateCenter: rederives position from a clamped center, then refreshes
	 * mappedCenter.
	 */
	protected void syncPositionFromCenter()
	{
		position.x = center.x  -  DoodleConfig.toolbarWidth / 2;
		position.y = center.y - DoodleConfig.getBitmapHeight(sourceBitmap) / 2;
		final float[] ptSrc = { center.x, center.y };
		matrix.mapPoints(ptSrc);
		mappedCenter.set((int)ptSrc[0], (int)ptSrc[1]);
	}

	/**
	 * Places the content at origin under matrix and zeroes every gesture value, with scale back to
	 * 1.
	 */
	protected void resetTransform()
	{
		if (transform != null) {
			transform.reset();
			transform.set(matrix);
			transform.postTranslate(origin.x, origin.y);
			transform.postRotate(0, center.x, center.y);

			startPositionX = 0;
			startPositionY = 0;
			startTouchX = 0;
			startTouchY = 0;
			deltaX = 0;
			deltaY = 0;

			startSpacing = 0;
			spacing = 0;
			spacingDelta = 0;
			rotation = 0;
			startRotation = 0;

			startScaleSpacing = 1;
			scaleSpacing = 1;
			scaleRatio = 1;
			scale = 1;
			startScale = 1;
		}
	}

	/**
	 * The order matters: translate to position, scale then rotate around center, and finally apply
	 * matrix. With toolbarWidth 600, height 200, position (240,500) and scale 2, center is
	 * (540,600), and the local top-left (0,0) lands at (-60,400) before matrix.
	 */
	protected void applyTransform()
	{
		if (transform != null) {
			transform.reset();	
			transform.postTranslate(position.x, position.y);
			transform.postScale(scale, scale, center.x, center.y);
			transform.postRotate(rotation, center.x, center.y);			
			transform.postConcat(matrix);
		}
	}
}
