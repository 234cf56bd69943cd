/*
 * Checks t_util's tap detection through proc_touch, plus rand's range and MD5's format; frame
 * advances the clock and Var.addtime the way a game frame does, and gesture feeds press, move and
 * release with a frame after each.
 */
package com.calravo.module;

import static org.junit.Assert.*;

import android.os.SystemClock;

import com.calravo.jumpc2.Var;
import com.calravo.process.proc_touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class t_util_test {
	@Before
	public void setUp() {
		t_util.Init();
		proc_touch.Init();
		SystemClock.sleep(1000);
		Var.nowtime = t_util.get_current_time();
	}

	// A frame as gp.GameProcess steps the clock
	static void frame(long ms) {
		SystemClock.sleep(ms);
		long t = t_util.get_current_time();
		// addtime is the ms since the previous frame's nowtime, so setUp must set nowtime first.
		Var.addtime = (int)(t - Var.nowtime);
		Var.nowtime = t;
	}

	// Press, optional move, release, as ClearGLSurfaceView reports them
	static void gesture(int x, int y, int x2, int y2) {
		proc_touch.TouchPush(0, x, y, t_util.get_current_time());
		frame(16);
		if (x2 != x || y2 != y) proc_touch.TouchMove(0, x2, y2);
		frame(16);
		proc_touch.TouchPop(0, x2, y2, t_util.get_current_time());
		frame(16);
	}

	@Test
	public void tapInsideClicksOneButtonOnce() {
		gesture(120, 130, 122, 131);
		assertTrue(t_util.IsClick(100, 100, 50, 50));
		// the same tap under an overlapping button, and on the next frame
		assertFalse(t_util.IsClick(110, 110, 50, 50));
		frame(16);
		assertFalse(t_util.IsClick(100, 100, 50, 50));
	}

	@Test
	public void tapOutsideIsNoClick() {
		gesture(150, 130, 150, 130);
		assertFalse(t_util.IsClick(100, 100, 50, 50));
		// x 150 falls outside 100..149 but is the left edge of the rect at 150, so only the left
		// edge counts.
		assertTrue(t_util.IsClick(150, 100, 50, 50));
	}

	@Test
	public void dragIsNoTap() {
		// A 60-pixel drag that ends inside the rect is not a tap.
		gesture(60, 130, 120, 130);
		assertFalse(t_util.IsClick(100, 100, 50, 50));
	}

	@Test
	public void randStaysInRange() {
		boolean lo = false, hi = false;
		for (int i = 0; i < 2000; i++) {
			int r = t_util.rand(10);
			assertTrue(r >= 0 && r < 10);
			lo |= r == 0;
			hi |= r == 9;
		}
		assertTrue(lo && hi);
	}

	@Test
	public void md5IsLowerHex() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", t_util.MD5("abc"));
	}
}
