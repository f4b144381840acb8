/*
 * Freehand brush that records strokes into an offscreen layer bitmap and replays them for undo.
 * updateBounds must run before any touch, because it creates layerBitmap and layerCanvas, which
 * onTouchEvent and undo draw into. Each touch point is mapped through the inverse matrix into
 * layer pixels and smoothed with quadratic segments. Points are drawn with paint2, whose CLEAR
 * xfermode turns strokes into erasing. Finished strokes are stored as PathEntry copies.
 */
package com.tencent.qqlive.doodle.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.doodle.base.BaseTool;
import com.tencent.qqlive.doodle.base.DoodleConfig;
import com.tencent.qqlive.doodle.ui.MasterDoodleActivity;
import com.tencent.qqlive.doodle.util.BitmapUtil;
import com.tencent.tvoem.R;

import java.util.ArrayList;

/**
 * 普通画笔工具
 *
 */
public class PathBrushTool extends BaseTool {

    private Path path = null;
    private Paint paint2 = null;
    /**
     * Completed strokes in drawing order. undo replays this list, so the order decides how erase
     * strokes cut through earlier ink.
     */
    private ArrayList<PathEntry> strokes = new ArrayList<PathEntry>();
    private float lastX, lastY;
    /**
     * Mirrors whether paint2 carries the CLEAR xfermode, and undo reads it to restore that mode
     * after replaying.
     */
    private boolean erasing;
    protected Bitmap layerBitmap;
    protected Canvas layerCanvas;

    public PathBrushTool(MasterDoodleActivity activity, Matrix matrix, int size) {
        super(activity, matrix, size);
        initPaint();
    }

    public PathBrushTool(MasterDoodleActivity activity, Matrix matrix) {
        this(activity, matrix, 5);
    }

    private void initPaint() {
        path = new Path();
        paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setDither(true);
        paint2.setColor(activity.getResources().getColor(R.color.orange));
        paint2.setStyle(Paint.Style.STROKE);

        paint2.setStrokeJoin(Paint.Join.ROUND);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setStrokeWidth(DoodleConfig.strokeWidth);

        // Starts false, matching paint2 having no xfermode, which is what setErasing(false) sets.
        erasing = false;
    }

    public void setErasing(boolean erasing) {
        if (paint2 == null) {
            initPaint();
        }
        this.erasing = erasing;
        // false drops the xfermode so strokes paint orange; true (the erase button) sets CLEAR so
        // strokes wipe the layer.
        if (!erasing) {
            paint2.setXfermode(null);
        } else {
            paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }

    public boolean isErasing() {
        return erasing;
    }

    @Override
    public void drawUnder(Canvas canvas) {

        // Scales the layer from its clipRect pixel size onto the matrix-mapped bounds, so it lines
        // up with the transformed image.
        if (layerBitmap != null && clipRect != null && bounds != null && paint != null) {
            canvas.drawBitmap(layerBitmap, clipRect, bounds, paint);
        }
    }

    @Override
    public void updateBounds(int width, int height) {
        super.updateBounds(width, height);

        // 首次时创建路径图层
        if (layerBitmap == null) {

            // The layer is created only on the first call, so later calls with a different size
            // keep the first bitmap.
            layerBitmap = BitmapUtil.createBitmap(width, height, activity);
            layerCanvas = new Canvas(layerBitmap);
        }
    }

    @Override
    public void drawOver(Canvas canvas) {
        if (layerBitmap != null && canvas != null)
            canvas.drawBitmap(layerBitmap, 0.0f, 0.0f, paint);

    }

    @Override
    public void onTouchEvent(MotionEvent event) {


        boolean isInbound = true;

        // touch点坐标
        float x = event.getX();
        float y = event.getY();

        // 把点映射到图片区域
        // touch坐标变化矩阵

        float[] dstPoint = new float[]{x, y};
        // Example: with a matrix that scales by 2, a touch at (200,100) maps to (100,50) in layer
        // pixels.
        inverseMatrix.mapPoints(dstPoint);
        x = dstPoint[0];
        y = dstPoint[1];

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:

                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);
                // Moves under 10 pixels on both axes are ignored and lastX and lastY stay put,
                // which drops jittery points.
                if (dx >= 10 || dy >= 10) {
                    // Curves toward the midpoint, with the previous point as control. For example,
                    // last (0,0) and touch (20,4) add a curve ending at (10,2). The whole path so
                    // far is then drawn onto the layer again.
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                    layerCanvas.drawPath(path, paint2);
                }
                break;
            case MotionEvent.ACTION_UP:
                // 完成一条path完成时候，要把原始path加入
                path.lineTo(lastX, lastY);
                layerCanvas.drawPath(path, paint2);
                PathEntry entry = new PathEntry(this);

                // A copy is needed because path is reset below and reused for the next stroke.
                entry.path = new Path(path);
                // isInbound is true here, so drawn is true for painted strokes and false for erase
                // strokes. undo uses this flag to pick the mode when it replays the stroke.
                entry.drawn = paint2.getXfermode() == null ? isInbound : false;
                strokes.add(entry);

                // 记得恢复，方便下次使用
                path.reset();
                break;
        }

    }

    public boolean canUndo() {
        return !CollectionUtils.isEmpty(strokes);
    }

    public void undo() {
        boolean erase = isErasing();

        if (!CollectionUtils.isEmpty(strokes)) {
            int count = strokes.size();
            strokes.remove(count - 1);
            // Wipes the whole layer to transparent before the remaining strokes are replayed from
            // scratch.
            layerCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            // count - 1 equals the list size after the removal, so each remaining stroke is
            // redrawn in order.
            for (int i = 0; i < count - 1; i++) {
                if (!strokes.get(i).drawn) {
                    paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                } else {
                    paint2.setXfermode(null);
                }
                layerCanvas.drawPath(strokes.get(i).path, paint2);

            }
        }
        // Replaying leaves paint2 in the mode the last stroke needed, so the mode from before undo
        // is restored here.
        setErasing(erase);
    }

    public boolean hasStrokes() {
        return !CollectionUtils.isEmpty(strokes);
    }
}
