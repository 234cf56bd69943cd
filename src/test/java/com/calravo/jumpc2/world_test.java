package com.calravo.jumpc2;

import static com.calravo.process.proc_server.*;
import static org.junit.Assert.*;

import com.calravo.balance.bal_str;
import com.calravo.game.mod_game;
import com.calravo.game.proc_game;
import com.calravo.game_info.info_game;
import com.calravo.game_obj.obj_block;
import com.calravo.game_info.info_option;
import com.calravo.game_info.infos;
import com.calravo.module.t_util;
import com.calravo.process.proc_font;

import java.lang.reflect.Field;

import org.junit.Test;

// Jobs: the world map, the ready panel, stage 0 cleared, failed, paused
public class world_test extends player {
	// A new guest's menu, the save set up, Play to the world
	void World(Runnable set) {
		Menu();
		Load();
		set.run();
		Save();
		d.Tap(994, 581);
		assertTrue(Until(() -> gp.now_game_mode == 4, 5000));
		d.Wait(800);
	}

	// A tap while the hero stands on block 0 jumps it into the void
	void Fall() {
		d.Tap(300, 300);
		assertTrue(Until(() -> mod_game.is_popup, 10000));
		d.Wait(500);
	}

	// The notice's text (font slot 0)
	static String Note() throws Exception {
		Field f = proc_font.class.getDeclaredField("strs");
		f.setAccessible(true);
		return ((String[]) f.get(c_res.fnts))[0];
	}

	// page arrows, unlock without and with keys, keys bought on page 1 at 3 diamonds
	@Test
	public void pages_keys_unlock() throws Exception {
		World(() -> {
			save.goods[1] = 100;
			save.unlock_stage[10] = save.stage_star[10][0] = true;
		});
		d.Tap(1130, 372);
		info_option.page = 3;
		info_option.Load();
		assertEquals(1, info_option.page);
		d.Tap(464, 342);
		assertTrue(mod_world.is_popup);
		assertSame(bal_str.str_world[0][2], Note());
		d.Back();
		d.Tap(641, 342);
		assertSame(bal_str.str_world[0][0], Note());
		d.Back();
		d.Tap(388, 102);
		d.Wait(500);
		d.Tap(642, 283);	// 1 +10 +1 -1
		d.Tap(712, 283);
		d.Tap(712, 363);
		d.Tap(565, 508);
		assertEquals(11, save.num_keys[1]);
		assertEquals(67, save.goods[1]);
		d.Wait(500);
		d.Tap(464, 342);
		assertEquals(10, save.num_keys[1]);
		assertTrue(save.unlock_stage[11]);
		d.Tap(155, 372);
		assertEquals(0, info_option.page);
	}

	// item on/off, the three buys, too little gold/diamonds, no energy, Start
	@Test
	public void ready() {
		World(() -> {
			save.goods[0] = 1100;
			save.goods[1] = 10;
			save.goods[2] = 0;
			save.time_key = t_util.GetUnixTime();
		});
		d.Tap(287, 261);
		d.Wait(300);
		Tutorial();
		d.Tap(810, 255);	// item 1
		d.Tap(317, 384);
		assertTrue(save.use_item[1]);
		d.Tap(502, 384);
		assertFalse(save.use_item[1]);
		d.Tap(317, 384);
		d.Tap(281, 573);
		d.Tap(422, 573);
		d.Tap(567, 573);
		assertEquals(23, save.num_items[1]);
		assertEquals(0, save.goods[0] + save.goods[1]);
		d.Tap(281, 573);
		assertEquals(1001, mod_world.type_popup);
		d.Back();
		d.Tap(567, 573);
		assertEquals(1002, mod_world.type_popup);
		d.Back();
		d.Tap(862, 535);
		assertEquals(1003, mod_world.type_popup);
		d.Back();
		Load();
		save.goods[2] = 1;
		Save();
		d.Tap(862, 535);
		assertTrue(Until(() -> gp.now_game_mode == 2, 5000));
		assertEquals(22, save.num_items[1]);
		assertEquals(1, save.goods[2]);
		assertTrue(infos.is_use_item[1]);
	}

	// stage 0 to its goal (tutorial 7 on block 7), stars, score and rewards saved, the result's OK to the world
	@Test
	public void clear() {
		World(() -> {});
		Stage0();
		Clear0();
		assertEquals(1012, mod_game.type_popup);
		assertArrayEquals(new boolean[] {true, true, true}, save.stage_star[0]);
		assertEquals(4480, save.score_stage[0]);
		assertEquals(133, save.goods[0]);
		assertEquals(1, save.num_keys[0]);
		assertEquals(2, save.goods[3]);
		assertEquals(1, save.tutorials[7]);
		d.Wait(8000);
		d.Tap(644, 640);
		assertTrue(Until(() -> gp.now_game_mode == 4, 5000));
	}

	// fall, Yes revives with item 7; fall without, Give up; next game the offer times out
	@Test
	public void fail() {
		World(() -> save.num_items[7] = 1);
		Stage0();
		Fall();
		assertEquals(mod_game.TYPE_POPUP_IS_REVIVE, mod_game.type_popup);
		d.Tap(528, 416);
		assertTrue(Until(() -> proc_game.chars[0].mode == 12, 1000));
		assertEquals(0, save.num_items[7]);
		assertTrue(Until(() -> proc_game.chars[0].mode == 0, 10000));
		Fall();
		assertEquals(1016, mod_game.type_popup);
		d.Tap(720, 498);
		assertTrue(Until(() -> gp.now_game_mode == 4, 5000));
		assertEquals(4, save.goods[2]);
		assertEquals(1, save.num_event[0]);
		d.Wait(800);
		Stage0();
		Fall();
		assertTrue(Until(() -> gp.now_game_mode == 4, 8000));
		assertEquals(3, save.goods[2]);
	}

	// pause button, Resume, Back twice, Give up from pause
	@Test
	public void pause() {
		World(() -> {});
		Stage0();
		d.Tap(1236, 40);
		assertEquals(mod_game.MODE_GAME_PAUSE, mod_game.mode);
		d.Tap(640, 370);
		assertEquals(0, mod_game.mode);
		d.Back();
		assertEquals(1, mod_game.mode);
		d.Back();
		assertEquals(0, mod_game.mode);
		d.Back();
		d.Tap(640, 450);
		assertTrue(Until(() -> gp.now_game_mode == 4, 5000));
		assertEquals(4, save.goods[2]);
	}

	// An electric block's rest that reaches exactly 2000 ms ends there: its effect frame stays in the sheet
	@Test
	public void electric_rest() {
		World(() -> {});
		Stage0();
		obj_block b = proc_game.blocks[0];
		b.type = 7;
		b.mode = obj_block.MODE_BLOCK_RESTORE;
		b.time_mode = 2000 - device.FRAME;
		d.Frame();
		assertEquals(obj_block.MODE_BLOCK_STAND, b.mode);
	}

	// Android pause stops the music and the frames, pauses the game; resume runs frames again
	@Test
	public void android_pause() {
		World(() -> {});
		Stage0();
		d.Wait(100);
		assertTrue(snd.IsPlayBGM());
		d.kn.onPause();
		assertEquals(1, mod_game.mode);
		assertFalse(snd.IsPlayBGM());
		d.Tap(640, 370);
		assertEquals(1, mod_game.mode);
		d.kn.onResume();
		d.Tap(640, 370);
		assertEquals(0, mod_game.mode);
		int t = info_game.game_time;
		d.Wait(100);
		assertTrue(info_game.game_time > t);
	}
}
