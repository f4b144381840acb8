/*
 * Base for drawing tools that draw through the DrawCallback hooks and share a view matrix with the
 * doodle activity. The constructor inverts that matrix once, so subclasses can map touch points
 * back into image space. inverseMatrix reflects the matrix as it was at construction. updateBounds
 * turns a board width and height into clipRect and its matrix-mapped bounds.
 */
package com.tencent.qqlive.doodle.base;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.tencent.qqlive.doodle.callback.DrawCallback;
import com.tencent.qqlive.doodle.ui.MasterDoodleActivity;

public abstract class BaseTool implements DrawCallback {

    protected Rect clipRect;
    protected RectF bounds;
    protected Paint paint;
    protected int mode = 1;
    protected MasterDoodleActivity activity;

    protected Matrix matrix;
    protected Matrix inverseMatrix;
    protected int size;

    public BaseTool(MasterDoodleActivity activity, Matrix matrix) {
        this.activity = activity;
        this.matrix = matrix;
        inverseMatrix = new Matrix();
        // If the matrix cannot be inverted, invert returns false and inverseMatrix keeps its
        // identity value.
        matrix.invert(inverseMatrix);
        initPaint(activity);
    }

    public BaseTool(MasterDoodleActivity activity, Matrix matrix, int size) {
        this(activity, matrix);
        // size is set after the delegated constructor has built the paint and rects.
        this.size = size;

    }

    /**
     * 初始化paint及相关对象
     *
     * @param context 绘制的Context
     */
    private void initPaint(Context context) {
        paint = new Paint();
        clipRect = new Rect();
        bounds = new RectF();
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    /**
     * 更新主画板边界
     * @param width 主画板宽度
     * @param height 主画板高度
     */
    public void updateBounds(int width, int height) {
        clipRect.left = 0;
        clipRect.right = width;
        clipRect.top = 0;
        clipRect.bottom = height;

        RectF realRtF = new RectF(clipRect);
        // Example: with a matrix that scales by 2, a 100 by 50 clipRect maps to bounds
        // (0,0,200,100).
        matrix.mapRect(bounds, realRtF);
    }

    public void onTouchEvent(MotionEvent ev) {

    }
}
