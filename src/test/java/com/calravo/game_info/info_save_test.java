/*
 * One info_save sets chosen flags and calls PutBytes; a fresh instance calls GetBytes and must
 * then match it on every flag and on the game id.
 */
package com.calravo.game_info;

import static org.junit.Assert.*;

import com.calravo.balance.data_balance;
import com.calravo.jumpc2.Var;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class info_save_test {
	@Test
	public void flagBitsReadBack() {
		infos.balance = new data_balance();
		Var.game_id = "player7";
		info_save.Alloc();
		info_save a = new info_save();
		a.Init();
		a.NewGame();
		// Flags go at the first and last index of each array (0 and 7, 99, 799) plus some between,
		// so both ends are checked.
		a.use_item[0] = a.use_item[7] = true;
		a.unlock_stage[99] = true;
		a.stage_star[2][1] = a.stage_star[99][2] = true;
		a.is_evt[0] = a.is_evt[9] = a.is_evt[799] = 1;
		a.PutBytes();

		info_save b = new info_save();
		b.Init();
		b.GetBytes();
		for (int i = 0; i < 8; i++) assertEquals(a.use_item[i], b.use_item[i]);
		for (int i = 0; i < 100; i++) {
			assertEquals(a.unlock_stage[i], b.unlock_stage[i]);
			for (int j = 0; j < 3; j++) assertEquals(a.stage_star[i][j], b.stage_star[i][j]);
		}
		for (int i = 0; i < 800; i++) assertEquals(a.is_evt[i], b.is_evt[i]);
		assertEquals("player7", b.game_id);
	}
}
