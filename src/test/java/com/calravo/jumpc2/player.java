package com.calravo.jumpc2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.calravo.game.mod_game;
import com.calravo.game.proc_game;
import com.calravo.game_info.info_game;
import com.calravo.process.proc_tutorial;

import server.game_server;

/**
 * Base of the job tests: the stand-in server and the game on the device, brought to a screen as a
 * player gets there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class player {
	protected game_server server;
	protected device d;

	@Before
	public void Boot() throws Exception {
		server = game_server.start(10006);
		d = new device(null);
		Until(() -> gp.now_game_mode == 1 && mod_title.mode == mod_title.MODE_TITLE_LOGIN, 12000);
	}

	@After
	public void Shut() {
		server.stop();
	}

	/**
	 * Frames until the condition holds, for at least ms of game time and of real time (the stand-in
	 * server answers in real time); true if it holds.
	 */
	protected boolean Until(BooleanSupplier cond, int ms) {
		long end = System.currentTimeMillis() + ms;
		for (int t = 0; !cond.getAsBoolean() && (t < ms || System.currentTimeMillis() < end); t += device.FRAME) d.Frame();
		return cond.getAsBoolean();
	}

	/** Guest on the title (online through the stand-in), to the menu; online, until the roll book has come. */
	protected void Guest() {
		d.Tap(803, 567);
		assertEquals(true, Until(() -> gp.now_game_mode == 3, 5000));
		Until(() -> mod_menu.type_popup == 1013 || !Var.is_online, 3000);
		d.Wait(500);
	}

	/**
	 * Guest to the menu with nothing open, as a new player first gets there: the roll book and the
	 * event offer closed, the menu's tutorial read (it leads to the world map, whose tutorial is
	 * read too) and the world closed.
	 */
	protected void Menu() {
		Guest();
		d.Tap(956, 232);	// roll book's close
		Until(() -> mod_menu.type_popup == 1015, 3000);
		d.Wait(800);
		d.Tap(913, 593);	// event offer's close
		d.Wait(800);
		Tutorial();
		Until(() -> gp.now_game_mode == 4, 5000);
		d.Wait(800);
		Tutorial();
		d.Tap(1041, 103);	// world's close
		Until(() -> gp.now_game_mode == 3, 5000);
		d.Wait(800);
	}

	/** From the world: stage 0's card and Start, until the hero stands on block 0, its tutorial read. */
	protected void Stage0() {
		d.Tap(287, 261);
		d.Wait(300);
		Tutorial();
		d.Tap(862, 535);
		assertTrue(Until(() -> gp.now_game_mode == 2 && proc_game.chars[0].idx_land_block == 0, 12000));
		Tutorial();
		assertTrue(Until(() -> proc_game.chars[0].mode == 0, 2000));
	}

	/** Stage 0 played to its goal (a jump at each game time: blocks 0..7, then the cannon; the tutorials on the way read), to the result. */
	protected void Clear0() {
		for (int t : new int[] {6960, 9360, 11760, 14144, 16528, 18896, 21280, 23680}) {
			Until(() -> { Tutorial(); return info_game.game_time >= t; }, 9000);
			d.Tap(300, 300);
		}
		for (int i = 0; i < 100 && mod_game.mode != 2; i++) {
			d.Wait(100);
			Tutorial();
		}
		Tutorial();
	}

	/** Taps the bottom band through the open tutorial. */
	protected void Tutorial() {
		for (int i = 0; i < 20 && proc_tutorial.is_process; i++) {
			d.Tap(640, 650);
			d.Wait(200);
		}
	}
}
