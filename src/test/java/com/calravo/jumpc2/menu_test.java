package com.calravo.jumpc2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.calravo.balance.data_event;
import com.calravo.game_info.info_option;
import com.calravo.game_info.info_save;
import com.calravo.module.t_tex;
import com.calravo.module.t_util;
import com.calravo.popup.popup_royalty;
import com.calravo.process.proc_font;
import com.calravo.process.proc_server;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.stream.IntStream;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

// Menu jobs on the device; the results read from the save
public class menu_test extends player {
	info_save s;

	// Frames as the harness runs them, each with a moment of real time for the stand-in server
	// A tap, then time for the popup it opens or closes
	void T(int x, int y) {
		d.Tap(x, y);
		d.Wait(500);
	}

	// The save loaded for setting up; proc_server.Save() writes it
	void Load() {
		proc_server.Load();
		s = proc_server.save;
	}

	// A private field: what the popup shows
	static Object Get(Class<?> c, String f, Object o) {
		try {
			Field x = c.getDeclaredField(f);
			x.setAccessible(true);
			return x.get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	static int Royalty() {
		return (int) Get(popup_royalty.class, "mode", null);
	}

	// tabs, the sprites, the top bar's stores, post, chat, options, then Play
	@Test
	public void tabs_top_bar() {
		Menu();
		for (int i : new int[] {1, 4, 3, 2, 0}) {
			T(130 + 120 * i, 128);
			assertEquals(i, mod_menu.menu);
		}
		T(995, 260);
		assertEquals(2, mod_menu.menu);
		T(880, 170);
		assertEquals(3, mod_menu.menu);
		int[][] bar = {{556, 1004}, {737, 1005}, {1062, 1006}, {1185, 1009}, {1124, 1008}, {1245, 1007}};
		for (int[] b : bar) {
			T(b[0], 30);
			assertTrue(mod_menu.is_popup);
			assertEquals(b[1], mod_menu.type_popup);
			d.Back();
		}
		T(994, 581);
		assertTrue(Until(() -> gp.now_game_mode == 4, 3000));
	}

	// offline: Sale, Rank, Event, post and chat do nothing; the logo returns to the title
	@Test
	public void offline() {
		server.stop();
		assertTrue(Until(() -> !Var.is_online, 5000));
		Menu();
		assertEquals(2, mod_menu.menu);
		for (int x : new int[] {130, 250, 610}) T(x, 128);
		T(1185, 30);
		T(1124, 30);
		assertEquals(2, mod_menu.menu);
		assertFalse(mod_menu.is_popup);
		T(70, 22);
		assertTrue(Until(() -> gp.now_game_mode == 1, 3000));
	}

	// upgrade, unlock for gold and for diamonds after the question, select; short of gold -> 1001
	// (Go -> gold store), of diamonds -> 1002 (X closes)
	@Test
	public void character() {
		Menu();
		Load();
		s.goods[0] = 3300;
		s.goods[1] = 50;
		proc_server.Save();
		T(370, 128);
		T(206, 682);
		assertEquals(6, mod_menu.type_popup);
		T(924, 592);
		assertEquals(3000, s.goods[0]);
		assertEquals(1, s.char_lvs[0]);
		assertEquals(5, s.goods[3]);
		T(1042, 105);
		T(589, 412);
		T(328, 682);
		assertEquals(7, mod_menu.type_popup);
		T(528, 420);
		assertEquals(0, s.goods[0]);
		assertEquals(0, s.char_lvs[1]);
		T(477, 682);
		assertEquals(1, s.select_char);
		T(589, 412);
		T(328, 682);
		T(528, 420);
		assertEquals(0, s.goods[1]);
		assertEquals(0, s.char_lvs[2]);
		T(206, 682);
		T(924, 592);
		assertEquals(1001, mod_menu.type_popup);
		assertEquals(0, s.char_lvs[2]);
		T(640, 483);
		assertEquals(1004, mod_menu.type_popup);
		d.Back();
		T(589, 412);
		T(328, 682);
		assertEquals(1002, mod_menu.type_popup);
		T(892, 198);
		assertFalse(mod_menu.is_popup);
		assertEquals(-1, s.char_lvs[3]);
	}

	// upgrade (popup 8), unlock for gold and for diamonds (question 9), select loads the pet
	@Test
	public void pet() {
		Menu();
		Load();
		s.goods[0] = 2200;
		s.goods[1] = 40;
		proc_server.Save();
		T(490, 128);
		T(206, 682);
		assertEquals(8, mod_menu.type_popup);
		T(924, 592);
		T(1042, 105);
		assertEquals(2000, s.goods[0]);
		assertEquals(1, s.pet_lvs[0]);
		assertEquals(5, s.goods[3]);
		T(589, 412);
		T(328, 682);
		assertEquals(9, mod_menu.type_popup);
		T(528, 420);
		t_tex p = c_res.select_pet;
		T(477, 682);
		assertEquals(1, s.select_pet);
		assertNotSame(p, c_res.select_pet);
		T(589, 412);
		T(328, 682);
		T(528, 420);
		assertEquals(0, s.goods[0] + s.goods[1]);
		assertEquals(0, s.pet_lvs[1]);
		assertEquals(0, s.pet_lvs[2]);
	}

	// Free game takes the points, grants an item or gold and shows it: PICK, OPEN, REWARD
	@Test
	public void royalty() {
		Menu();
		Load();
		s.goods[3] = 50;
		proc_server.Save();
		T(250, 128);
		T(473, 661);
		assertEquals(10, mod_menu.type_popup);
		d.Tap(548, 537);
		assertEquals(0, s.goods[3]);
		int n = IntStream.of(s.num_items).sum() + s.goods[0];
		assertTrue(n >= 1 && n <= 3 || n >= 100 && n < 300);
		assertEquals(1, Royalty());
		assertTrue(Until(() -> Royalty() == 2, 3000));
		assertTrue(Until(() -> Royalty() == 3, 1000));
		assertTrue(((String[]) Get(proc_font.class, "strs", c_res.fnts))[1].contains("" + n));
		T(640, 420);
		assertEquals(0, Royalty());
	}

	// a mission at its goal is claimed for a diamond, then closed for the cooldown
	@Test
	public void missions() {
		Menu();
		Load();
		s.events[0].value = 5;
		proc_server.Save();
		T(610, 128);
		T(502, 356);
		assertEquals(1, s.goods[1]);
		assertEquals(0, s.events[0].type);
		assertTrue(s.events[0].time > t_util.GetUnixTime() + 21000);
		T(502, 356);
		assertEquals(1, s.goods[1]);
	}

	// the diamond offer with too few diamonds leads to the diamond store; bought, it grants
	// its rewards; closed, it never shows again; an offer is paid only where is_cash is true
	@Test
	public void event_offer() {
		Guest();
		T(956, 232);
		assertEquals(1015, mod_menu.type_popup);
		T(913, 497);
		T(640, 483);
		assertEquals(1005, mod_menu.type_popup);
		d.Back();
		Load();
		s.goods[1] = 30;
		proc_server.Save();
		d.Wait(500);
		assertEquals(1015, mod_menu.type_popup);
		T(913, 497);
		assertEquals(0, s.goods[1]);
		assertEquals(500, s.goods[0]);
		assertEquals(0, s.pet_lvs[1]);
		assertEquals(3, s.num_items[7]);
		T(913, 593);
		assertEquals(1, s.is_evt[0]);
		d.Wait(500);
		assertFalse(mod_menu.is_popup);
		assertTrue(data_event.evts[1].is_cash);
		data_event.Parsing("[{\"id\":2,\"url\":\"\",\"is_cash\":false,\"price\":1,\"condition\":[],\"reward\":[]}]");
		assertFalse(data_event.evts[0].is_cash);
	}

	// a gold and a badge pack bought with diamonds after the question; too few -> prompt -> Go
	// -> diamond store; no badge to start a stage -> 1003 -> Go -> badge store
	@Test
	public void stores() {
		Menu();
		Load();
		s.goods[1] = 12;
		proc_server.Save();
		T(556, 30);
		T(319, 579);
		T(528, 420);
		assertEquals(1000, s.goods[0]);
		assertEquals(2, s.goods[1]);
		d.Back();
		T(1062, 30);
		T(319, 579);
		T(528, 420);
		assertEquals(6, s.goods[2]);
		assertEquals(0, s.goods[1]);
		T(319, 579);
		T(640, 483);
		assertEquals(1005, mod_menu.type_popup);
		assertEquals(6, s.goods[2]);
		d.Back();
		s.goods[2] = 0;
		s.time_key = t_util.GetUnixTime();
		proc_server.Save();
		T(994, 581);
		Until(() -> gp.now_game_mode == 4, 3000);
		T(287, 261);
		Tutorial();
		T(862, 535);
		assertEquals(1003, mod_world.type_popup);
		T(640, 483);
		assertEquals(1006, mod_world.type_popup);
	}

	// a diamond pack orders its pay code; unpaid grants nothing, paid adds the pack's diamonds
	@Test
	public void billing() {
		Menu();
		Load();
		T(737, 30);
		T(477, 579);
		assertEquals("30000000000004", Purchase.getInstance().paycode);
		assertEquals(0, s.goods[1]);
		HashMap<String, String> m = new HashMap<>();
		m.put("OrderId", "1");
		Purchase.Answer(102, m);
		T(477, 579);
		Purchase.Answer(Purchase.NOT_PAID, null);
		assertEquals(60, s.goods[1]);
	}

	// the three toggles saved to option.dat; with sound off no effect plays
	@Test
	public void options() {
		Menu();
		ShadowSoundPool p = shadowOf(snd.pool);
		T(1245, 30);
		assertTrue(p.wasResourcePlayed(R.raw.click));
		T(695, 154);
		T(695, 216);
		T(695, 282);
		info_option.is_sound = info_option.is_bgm = info_option.is_vibrate = 1;
		info_option.Load();
		assertEquals(0, info_option.is_sound + info_option.is_bgm + info_option.is_vibrate);
		p.clearPlayed();
		T(644, 572);
		assertFalse(mod_menu.is_popup);
		assertFalse(p.wasResourcePlayed(R.raw.click));
	}
}
