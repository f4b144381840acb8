/*
 * CheckBox drawn as a custom switch: a background bitmap fades into a second one while a round
 * thumb slides between two end points. thumbX drives both the drawn thumb position and the blend
 * factor used in onDraw. A short tap posts a click task, and performClick starts a slide that
 * stepAnimation advances in fixed steps. When the thumb reaches an end, a BulletSwitchCheckTask
 * carrying the final state is posted after 10 ms. setChecked jumps the thumb directly, and
 * disabling halves the alpha of the whole drawing.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;

public class BulletSwitchButton extends CheckBox {

    public static final String TAG = BulletSwitchButton.class.getSimpleName();
    private Bitmap bgBitmap;
    private Bitmap bgBitmap2;
    private Bitmap roundBitmap;
    private Bitmap frontBitmap;

    private float bgWidth;
    private float bgHeight;
    private float roundWidth;
    private float roundDrawWidth;
    /**
     * thumbX is the thumb centre and thumbDrawX its left edge, half a thumb width less.
     */
    private float thumbX;
    private float thumbDrawX;

    /**
     * Thumb centre at each end, half a thumb width in from either edge of the background.
     */
    private float leftX;
    private float rightX;

    private float downX;
    private float downY;
    private int pressTimeout;
    private int touchSlop;

    private BulletSwitchClickTask clickTask;
    /**
     * Vertical padding, converted once to pixels and applied above and below the switch.
     */
    private final float paddingDp = 15F;
    private float paddingPx;
    private RectF bounds;

    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * After conversion it becomes animDistance, which stepAnimation treats as pixels of travel per
     * second.
     */
    private final float trackWidthDp = 60F;
    private float animDistance;

    /**
     * Blocks a second animation from starting; cleared when the thumb reaches an end.
     */
    boolean animating;
    private float animStep;
    private float animX;
    /**
     * Layer alpha: 255 when enabled, 127 when disabled.
     */
    private final int alphaChecked = 0xFF;
    private int alpha = alphaChecked;

    public BulletSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public BulletSwitchButton(Context context) {
        this(context, null);
    }

    public BulletSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        // A touch counts as a tap only if it ends within the pressed-state plus tap timeouts and
        // moves less than the touch slop.
        pressTimeout = (ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Resources resources = context.getResources();
        bgBitmap = BitmapFactory.decodeResource(resources, com.tencent.tvoem.R.drawable.button_danmu_bg);
        bgBitmap2 = BitmapFactory.decodeResource(resources, com.tencent.tvoem.R.drawable.button_danmu_bg2);
        roundBitmap = BitmapFactory.decodeResource(resources, com.tencent.tvoem.R.drawable.button_danmu_round_white);
        frontBitmap = BitmapFactory.decodeResource(resources, com.tencent.tvoem.R.drawable.button_danmu_front);
        // All geometry comes from the bitmaps' pixel sizes, so the view's size follows the
        // resource images.
        bgWidth = bgBitmap.getWidth();
        bgHeight = bgBitmap.getHeight();
        roundWidth = roundBitmap.getWidth();

        leftX = roundWidth / 2;
        rightX = bgWidth - roundWidth / 2;
        // The thumb starts at the end matching the initial checked state.
        thumbX = isChecked() ? rightX : leftX;
        thumbDrawX = thumbDrawPosition(thumbX);

        float density = getResources().getDisplayMetrics().density;
        // Rounded to the nearest pixel: at density 2, 60 dp gives 120 and 15 dp of padding gives
        // 30.
        animDistance = ((int)(trackWidthDp * density + 0.5f));
        paddingPx = ((int)(paddingDp * density + 0.5f));
        // Layer bounds cover only the background, shifted down by the top padding.
        bounds = new RectF(0, paddingPx, bgWidth, bgHeight + paddingPx);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Everything up to restore goes into an offscreen layer composited at alpha, so the
        // disabled state dims all parts together.
        canvas.saveLayerAlpha(bounds, alpha, Canvas.ALL_SAVE_FLAG);
        // factor is 0 at the left end and 1 at the right; a thumb halfway between gives 0.5.
        float factor = (thumbX - leftX) / Math.abs(leftX - rightX);

        drawBackground(canvas, factor);
        canvas.drawBitmap(roundBitmap, thumbDrawX, paddingPx, null);
        canvas.drawBitmap(frontBitmap, thumbDrawX, paddingPx, null);
        canvas.drawBitmap(createThumbBitmap(factor), thumbDrawX, paddingPx, null);

        canvas.restore();
    }

    private void drawBackground(Canvas canvas, float factor) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Cross-fades the two backgrounds: at factor 0.5 bgBitmap is drawn at alpha 128 and
        // bgBitmap2 at 127.
        int stateAlpha = (int)(255 * factor);
        paint.setDither(true);
        paint.setAlpha(255 - stateAlpha);
        canvas.drawBitmap(bgBitmap, 0, paddingPx, paint);
        paint.setAlpha(stateAlpha);
        canvas.drawBitmap(bgBitmap2, 0, paddingPx, paint);
    }

    private Bitmap createThumbBitmap(float factor) {
        // A new thumb-sized bitmap is built on every draw: an orange square at alpha 255*factor,
        // masked with DST_IN by frontBitmap's alpha so only the thumb shape keeps the tint, which
        // vanishes at factor 0.
        Bitmap thumbBitmap = android.graphics.Bitmap.createBitmap((int)roundWidth, (int)roundWidth, Bitmap.Config.ARGB_8888);
        RectF bounds = new RectF(0, 0, roundWidth, roundWidth);
        Canvas roundCanvas = new Canvas(thumbBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ffff7f00"));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setAlpha((int)(255 * factor));
        roundCanvas.drawRect(bounds, paint);
        paint.setXfermode(xfermode);
        roundCanvas.drawBitmap(frontBitmap, null, bounds, paint);
        return thumbBitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        float dx = Math.abs(x - downX);
        float dy = Math.abs(y - downY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent from intercepting, so a scrolling container does not take over
                // the gesture.
                requestNoIntercept();
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_UP:
                float duration = event.getEventTime() - event.getDownTime();
                // dx and dy are measured from the stored down point; a move or long press only
                // redraws.
                if (Math.abs(dy) < touchSlop && Math.abs(dx) < touchSlop && duration < pressTimeout) {
                    if (clickTask == null) {
                        clickTask = new BulletSwitchClickTask(this);
                    }
                    // The click runs through a posted task; if the runnable cannot be queued,
                    // performClick runs at once.
                    if (!post(clickTask)) {
                        performClick();
                    }
                    break;
                }
        }
        invalidate();
        // super.onTouchEvent is never called, so clicks come only from this tap detection, and
        // events are consumed only while enabled.
        return isEnabled();
    }


    @Override
    public boolean performClick() {
        // The checked state is not changed here; it is applied by the task posted when the slide
        // ends.
        animateTo(!isChecked());
        return true;
    }


    @Override
    public void setChecked(boolean checked) {
        // The thumb jumps only on a real change; invalidate and the super call happen either way.
        if (checked != isChecked()) {
            thumbX = checked ? rightX : leftX;
            thumbDrawX = thumbDrawPosition(thumbX);
        }
        invalidate();
        super.setChecked(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Redrawn at the new alpha on the next onDraw.
        alpha = enabled ? alphaChecked : alphaChecked / 2;
        super.setEnabled(enabled);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs: background width by background height plus padding top and
        // bottom, e.g. a 100x40 bitmap with 30 px padding gives 100x100.
        setMeasuredDimension((int)bgWidth, (int)(bgHeight + paddingPx * 2));
    }

    private float thumbDrawPosition(float thumbX) {
        float drawX = thumbX - roundWidth / 2;
        return drawX;
    }

    private void requestNoIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void animateTo(boolean checkedState) {
        if (animating) {
            return;
        }
        animating = true;
        // The sign of animStep gives the direction and its size is animDistance, in pixels per
        // second.
        animStep = (checkedState ? (animDistance) : (-animDistance));
        animX = thumbX;
        // The poll task's first run happens synchronously here instead of being posted.
        new BulletSwitchPollTask(this).run();
    }

    final void stepAnimation() {
        // Advances by one 16 ms frame: at 120 px/s that is 1.92 px per step, so 60 px of travel
        // takes 32 steps.
        animX = animX + animStep * (16.0f) / (1000.0f);
        // At either end the thumb is clamped, animating is cleared and the final checked state is
        // scheduled; the position is still applied below.
        if (animX <= leftX) {
            stopAnimation();
            animX = leftX;
            scheduleStep(false);
        } else if (animX >= rightX) {
            stopAnimation();
            animX = rightX;
            scheduleStep(true);
        }
        setThumbPosition(animX);
    }
    private void stopAnimation() {
        animating = false;
    }

    private void scheduleStep(boolean checkedState) {
        // The checked state is applied later through a posted BulletSwitchCheckTask, not within
        // the animation step.
        postDelayed(new BulletSwitchCheckTask(this, checkedState), 10L);
    }

    private void setThumbPosition(float t) {
        thumbX = t;
        thumbDrawX = thumbDrawPosition(thumbX);
        invalidate();
    }
}
