package com.tencent.qqlive.ona.player.plugin.bullet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletMonitor;
import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletScheduler;
import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletState;
import com.tencent.qqlive.ona.player.plugin.bullet.model.BaseBullet;
import com.tencent.qqlive.ona.player.plugin.bullet.schedule.BulletConfigs;
import com.tencent.qqlive.ona.player.plugin.bullet.schedule.BulletStyleConfig;
import com.tencent.qqlive.ona.player.plugin.bullet.view.BulletLayoutParams;
import com.tencent.qqlive.ona.utils.DeviceUtils;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The rules by which the bullet view gives comments their rows while the play clock runs. */
@RunWith(RobolectricTestRunner.class)
public class DefaultTrackStrategyTest {
	private final BulletLayoutParams params = new BulletLayoutParams(800, 400, 1.0F);
	private final BulletScheduler clock = new BulletScheduler();
	private final BulletState state = new BulletState();
	private BulletStyleConfig saved;
	private long ids;
	private DefaultTrackStrategy rows;

	@Before
	public void setUp() {
		// As in the app when bullets show: the screen is known when the styles are made.
		DeviceUtils.initScreenInfo(RuntimeEnvironment.getApplication());
		saved = BulletConfigs.getDefaultConfig();
		ReflectionHelpers.setStaticField(BulletConfigs.class, "defaultConfig", new BulletStyleConfig());
		DefaultTrackStrategy.refreshOffsets();
		rows = new DefaultTrackStrategy();
	}

	@After
	public void tearDown() {
		ReflectionHelpers.setStaticField(BulletConfigs.class, "defaultConfig", saved);
		DefaultTrackStrategy.refreshOffsets();
	}

	@Test
	public void eachRowTakesOneBulletThenBulletsWaitOnTheirCredit() {
		int count = BulletConfigs.getDefaultConfig().getRows();
		float[] tops = new float[count];
		for (int i = 0; i < count; i++) {
			BaseBullet b = bullet("comment " + i, 0, 0);
			assertFalse(rows.place(b, params, clock, state));
			assertTrue(b.isShown());
			tops[i] = b.getTop();
		}
		// top to bottom from the margin, one row apart
		assertEquals(BulletConfigs.getDefaultConfig().getMarginTop(), tops[0], 0);
		for (int i = 1; i < count; i++) {
			assertTrue(Arrays.toString(tops), tops[i] > tops[i - 1]);
		}
		// every row full: without credit a bullet gets no row and does not show
		BaseBullet poor = bullet("comment p", 0, 0);
		assertTrue(rows.place(poor, params, clock, state));
		assertFalse(poor.isShown());
		assertEquals(0, poor.startTime);
		// with credit it starts 100 ms later per 100 credit, until the first row is free again
		BaseBullet waiting = bullet("comment w", 0, 9000);
		assertTrue(rows.place(waiting, params, clock, state));
		assertTrue(waiting.isShown());
		assertEquals(tops[0], waiting.getTop(), 0);
		assertTrue(String.valueOf(waiting.startTime), waiting.startTime > 0 && waiting.startTime % 100 == 0);
		assertEquals(9000 - waiting.startTime, waiting.credit);
		assertEquals(1, state.delayedQueue.size());
		assertSame(waiting, state.delayedQueue.peek());
		// a shown bullet placed again keeps its row
		assertFalse(rows.place(waiting, params, clock, state));
		assertEquals(tops[0], waiting.getTop(), 0);
	}

	@Test
	public void aBulletFourSecondsOrMoreAheadTakesNoRow() {
		BaseBullet ahead = bullet("later", 4000, 9000);
		assertFalse(rows.place(ahead, params, clock, state));
		assertFalse(ahead.isShown());
		BaseBullet now = bullet("now", 0, 0);
		rows.place(now, params, clock, state);
		assertEquals(BulletConfigs.getDefaultConfig().getMarginTop(), now.getTop(), 0);
		// once less than 4 s away it comes into view and takes a row
		clock.currentTime = 1;
		rows.place(ahead, params, clock, state);
		assertTrue(ahead.isShown());
	}

	/** A comment as the builder makes it, measured and released as the view does. */
	private BaseBullet bullet(String text, long start, int credit) {
		BaseBullet b = BulletMonitor.createBullet(1);
		b.text = text;
		b.bulletId = ++ids;
		b.startTime = start;
		b.credit = credit;
		b.setTrack(clock);
		b.accept(params);
		b.release(params);
		return b;
	}
}
