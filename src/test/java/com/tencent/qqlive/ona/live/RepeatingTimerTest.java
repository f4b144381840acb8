package com.tencent.qqlive.ona.live;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The live room polls on the heartbeat ticks of this timer.
 */
@RunWith(RobolectricTestRunner.class)
public class RepeatingTimerTest {

    private int ticks;

    @Test
    public void ticksOncePerIntervalUntilStopped() {
        TickListener listener = new TickListener() {
            @Override
            public boolean onTick() {
                ticks++;
                return false;
            }
        };
        RepeatingTimer timer = new RepeatingTimer(1000);
        timer.addListener(listener);
        timer.start();
        timer.start();
        ShadowLooper looper = ShadowLooper.shadowMainLooper();
        looper.idleFor(Duration.ofMillis(999));
        assertEquals(0, ticks);
        looper.idleFor(Duration.ofMillis(2001));
        assertEquals(3, ticks);

        timer.stop();
        looper.idleFor(Duration.ofMillis(5000));
        assertEquals(3, ticks);
    }
}
