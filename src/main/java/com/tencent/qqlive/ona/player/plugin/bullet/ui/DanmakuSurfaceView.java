package com.tencent.qqlive.ona.player.plugin.bullet.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletPraiseListener;
import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletScheduler;
import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletState;
import com.tencent.qqlive.ona.player.plugin.bullet.model.BaseBullet;
import com.tencent.qqlive.ona.player.plugin.bullet.schedule.BulletBuilder;
import com.tencent.qqlive.ona.player.plugin.bullet.schedule.BulletConfigs;
import com.tencent.qqlive.ona.player.plugin.bullet.schedule.BulletPraiseInfo;
import com.tencent.qqlive.ona.player.plugin.bullet.schedule.BulletTrack;
import com.tencent.qqlive.ona.player.plugin.bullet.view.BulletLayoutParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Draws the bullets of its builder's track over the player. After startAt the clock runs on from
 * the given position; every frame places the bullets whose time has come on a free row and moves
 * them right to left. A tap on a shown bullet praises it.
 */
public class DanmakuSurfaceView extends View {
    private final BulletScheduler scheduler = new BulletScheduler();
    private final BulletState state = new BulletState();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DefaultTrackStrategy commentRows = new DefaultTrackStrategy();
    private final CappedTrackStrategy giftRows = new CappedTrackStrategy();
    private final List<BaseBullet> shown = new ArrayList<BaseBullet>();
    private BulletBuilder builder;
    private BulletLayoutParams layoutParams;
    private BulletPraiseListener bulletListener;
    private Runnable preparedCallback;
    private boolean running;
    private long startPosition;
    private long startUptime;

    public DanmakuSurfaceView(Context context) {
        super(context);
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBulletListener(BulletPraiseListener listener) {
        this.bulletListener = listener;
    }

    public void setBulletBuilder(BulletBuilder builder) {
        this.builder = builder;
        builder.setScheduler(scheduler);
        if (layoutParams != null) {
            builder.setLayoutParams(layoutParams);
        }
    }

    public void setPreparedCallback(Runnable callback) {
        this.preparedCallback = callback;
    }

    /** The callback runs once the view has its size. */
    public void prepare() {
        post(new Runnable() {
            @Override
            public void run() {
                ensureLayoutParams();
                Runnable callback = preparedCallback;
                preparedCallback = null;
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    /** Runs the bullet clock from the given play position (ms). */
    public void startAt(long position) {
        startPosition = position;
        startUptime = SystemClock.uptimeMillis();
        scheduler.currentTime = position;
        running = true;
        invalidate();
    }

    public void pause() {
        if (running) {
            scheduler.currentTime = currentTime();
            running = false;
        }
    }

    public void reset() {
        running = false;
        scheduler.currentTime = 0;
        commentRows.clear();
        giftRows.clear();
        state.delayedQueue.clear();
        shown.clear();
        invalidate();
    }

    public void release() {
        reset();
        if (builder != null) {
            builder.release();
        }
    }

    /** Removes the bullets on screen; with clearAll the builder's track is emptied too. */
    public void clearBullets(boolean clearAll) {
        shown.clear();
        commentRows.clear();
        giftRows.clear();
        if (clearAll && builder != null && builder.getTrack() != null) {
            builder.getTrack().clearBullets();
        }
        invalidate();
    }

    /** A bullet made now (a gift or the user's own comment) starts at the current time. */
    public void addBullet(BaseBullet bullet) {
        if (bullet == null || builder == null) {
            return;
        }
        ensureLayoutParams();
        BulletTrack track = builder.getTrack();
        if (track != null) {
            bullet.startTime = running ? currentTime() : scheduler.currentTime;
            bullet.setTrack(scheduler);
            track.addBullet(bullet);
            invalidate();
        }
    }

    private long currentTime() {
        if (!running) {
            return scheduler.currentTime;
        }
        return startPosition + (long) ((SystemClock.uptimeMillis() - startUptime) * scheduler.speed);
    }

    private void ensureLayoutParams() {
        if (layoutParams == null || layoutParams.getWidth() != getWidth() || layoutParams.getHeight() != getHeight()) {
            // Text sizes in the configs are already in pixels.
            layoutParams = new BulletLayoutParams(getWidth(), getHeight(), 1.0F);
            if (builder != null) {
                builder.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        shown.clear();
        if (builder == null || getVisibility() != VISIBLE) {
            return;
        }
        ensureLayoutParams();
        BulletTrack track = builder.getTrack();
        if (track == null || track.bullets == null) {
            return;
        }
        long now = currentTime();
        scheduler.currentTime = now;
        state.delayedQueue.clear();
        paint.setAlpha(BulletConfigs.getDefaultConfig().getAlpha());
        Lock lock = track.getWriteLock();
        lock.lock();
        try {
            for (BaseBullet bullet : track.bullets) {
                if (bullet == null || bullet.motion == null) {
                    continue;
                }
                if (bullet.startTime > now) {
                    break;
                }
                if (bullet.isExpiredAt(now)) {
                    continue;
                }
                if (bullet.getTrack() == null) {
                    bullet.setTrack(scheduler);
                }
                if (!bullet.isReady()) {
                    bullet.accept(layoutParams);
                    bullet.release(layoutParams);
                }
                BulletTrackStrategy rows = bullet.getType() == 10 ? giftRows : commentRows;
                rows.place(bullet, layoutParams, scheduler, state);
                float[] coords = bullet.computeCoords(layoutParams, now);
                if (coords == null || !bullet.isShown() || coords[1] < 0) {
                    continue;
                }
                drawBullet(canvas, bullet, coords);
                shown.add(bullet);
            }
        } finally {
            lock.unlock();
        }
        if (running) {
            postInvalidateOnAnimation();
        }
    }

    private void drawBullet(Canvas canvas, BaseBullet bullet, float[] coords) {
        String text = BulletLayoutParams.textOf(bullet);
        if (text == null) {
            return;
        }
        paint.setTextSize(BulletConfigs.getConfigForType(bullet.getType()).getTextSize());
        // -1 (white) is the plain color; a praised or highlighted bullet carries its own color.
        paint.setColor(bullet.highlightLevel == 0 ? Color.WHITE : bullet.highlightLevel);
        paint.setAlpha(BulletConfigs.getDefaultConfig().getAlpha());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(text, coords[0], coords[1] - metrics.ascent, paint);
    }

    /** A tap on a shown bullet praises it, when the host allows taps and praising is on. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if ((action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) || bulletListener == null
                || !bulletListener.isBulletAllowed() || !BulletConfigs.getDefaultConfig().isPraiseEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        for (int i = shown.size() - 1; i >= 0; i--) {
            BaseBullet bullet = shown.get(i);
            float[] coords = bullet.computeCoords(layoutParams, scheduler.currentTime);
            if (coords != null && x >= coords[0] && x <= coords[2] && y >= coords[1] && y <= coords[3]
                    && !bullet.isPinned()) {
                if (action == MotionEvent.ACTION_DOWN) {
                    return true;
                }
                bullet.setPinned(true);
                bulletListener.onBulletPraise(new BulletPraiseInfo(x, y, bullet.bulletId, bullet.extra));
                invalidate();
                return true;
            }
        }
        return false;
    }
}
