package com.calravo.process;

import static com.calravo.process.proc_server.*;
import static org.junit.Assert.*;

import com.calravo.game_info.info_game;
import com.calravo.game_info.info_stages;
import com.calravo.game_info.infos;
import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.player;
import com.calravo.module.t_util;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

// Rules of proc_server that the world and play jobs rest on (the game booted to the title)
public class proc_server_game_test extends player {
	@Before
	public void New() {
		Var.game_id = "r";
		save.NewGame();
		Save();
	}

	static void Set(Runnable r) {
		Load();
		r.run();
		Save();
	}

	// GameStart: no such stage, locked, no energy refused; then items 0..6 switched on are used
	@Test
	public void gameStart() {
		Set(() -> save.unlock_stage[49] = true);
		info_stages.stages[49] = null;
		GameStart(49);
		GameStart(1);
		Set(() -> {
			save.goods[2] = 0;
			save.time_key = t_util.GetUnixTime();
		});
		GameStart(0);
		assertEquals(0, save.num_event[6]);
		Set(() -> {
			save.goods[2] = 1;
			Arrays.fill(save.use_item, true);
			Arrays.fill(save.num_items, 1);
			save.num_items[0] = 0;
		});
		GameStart(0);
		assertEquals(1, save.num_event[6]);
		assertEquals(1, save.goods[2]);
		assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 0, 1}, save.num_items);
		for (int i = 0; i < 8; i++) assertEquals(i > 0 && i < 7, infos.is_use_item[i] && info_game.item_on[i]);
		assertEquals(infos.star.time[0], info_game.star_time);
		assertEquals(infos.star.spirit[0], info_game.star_spirit);
	}

	static void Success(int tm, int... eat) {
		System.arraycopy(eat, 0, info_game.num_eat_items, 0, 8);
		GameSuccess(tm);
	}

	// GameSuccess on stage 12 (time 45, spirit 40): stars, gold, keys to page 1, best score, royalty
	@Test
	public void gameSuccess() {
		infos.stage = 12;
		Success(45, 100, 0, 0, 2, 0, 0, 0, 0);
		assertArrayEquals(new boolean[] {true, false, false}, save.stage_star[12]);
		assertEquals(101, save.goods[0]);
		assertEquals(2, save.num_keys[1]);
		assertEquals(2200, save.score_stage[12]);
		assertEquals(2, save.goods[3]);
		Success(44, 0, 0, 0, 0, 4, 0, 0, 0);
		assertArrayEquals(new boolean[] {true, true, true}, save.stage_star[12]);
		assertEquals(3120, save.score_stage[12]);
		Success(99, 0, 0, 0, 0, 0, 0, 0, 0);
		assertEquals(3120, save.score_stage[12]);
		assertTrue(save.stage_star[12][2]);
		assertEquals(6, save.goods[3]);
	}

	// UnlockStage: page 1's slot 0 takes page 0's keys; refused when unlocked, keys short, previous
	// not cleared. BuyKey: num * (page + 2) diamonds, refused when short, keys capped at 999
	@Test
	public void unlockStage_buyKey() {
		Set(() -> {
			save.stage_star[9][0] = save.stage_star[10][0] = true;
			save.num_keys[0] = 2;
			save.goods[1] = 10;
			save.num_keys[2] = 998;
		});
		UnlockStage(10);
		UnlockStage(10);
		UnlockStage(11);
		assertTrue(save.unlock_stage[10]);
		assertFalse(save.unlock_stage[11]);
		assertEquals(1, save.num_keys[0]);
		BuyKey(1, 3);
		assertEquals(3, save.num_keys[1]);
		assertEquals(1, save.goods[1]);
		BuyKey(1, 1);
		assertEquals(3, save.num_keys[1]);
		UnlockStage(12);
		UnlockStage(11);
		assertFalse(save.unlock_stage[12]);
		assertTrue(save.unlock_stage[11]);
		assertEquals(2, save.num_keys[1]);
		Set(() -> save.goods[1] = 8);
		BuyKey(2, 2);
		assertEquals(999, save.num_keys[2]);
		assertEquals(0, save.goods[1]);
	}

	// GameFailed above the energy cap keeps the refill clock, counts deaths on cleared stages;
	// UseRevive without items takes nothing
	@Test
	public void gameFailed_useRevive() {
		Set(() -> {
			save.goods[2] = 7;
			save.stage_star[3][0] = true;
		});
		infos.stage = 3;
		GameFailed();
		assertEquals(6, save.goods[2]);
		assertEquals(0, save.time_key);
		assertEquals(1, save.num_event[23]);
		UseRevive();
		assertEquals(0, save.num_items[7]);
	}

	// The save through the encrypted file: another id's save in between, SetID reads it back
	@Test
	public void saveFile() {
		Set(() -> {
			save.stage_star[5][1] = save.unlock_stage[6] = save.use_item[4] = true;
			save.num_items[7] = 12;
			save.num_keys[3] = 300;
			save.goods[0] = 70000;
			save.score_stage[5] = 4470;
			save.char_lvs[2] = 3;
		});
		Var.game_id = "s";
		save.NewGame();
		Save();
		Var.game_id = "r";
		SetID();
		assertTrue(save.stage_star[5][1] && save.unlock_stage[6] && save.use_item[4]);
		assertEquals(12, save.num_items[7]);
		assertEquals(300, save.num_keys[3]);
		assertEquals(70000, save.goods[0]);
		assertEquals(4470, save.score_stage[5]);
		assertEquals(3, save.char_lvs[2]);
		assertEquals("r", save.game_id);
		assertEquals(70000, infos.save.goods[0]);
	}
}
