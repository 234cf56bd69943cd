/*
 * Runs a popup for buying keys for the page in info_option.page, paid from goods[1]. Init works
 * out the price per key and how many keys can be afforded. Process reads the digit up/down buttons
 * and the buy and cancel buttons, and Draw renders the popup from the same static state. Process
 * and Draw each compute the same layout from the screen size, so hit areas match the drawn buttons
 * only while both copies agree. Init must run before Draw, because Draw writes into digits, which
 * Init allocates and Process sets to null on exit.
 */
package com.calravo.popup;

import com.calravo.game_info.info_option;
import com.calravo.game_info.infos;
import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.c_res;
import com.calravo.jumpc2.mod_world;
import com.calravo.module.t_popup;
import com.calravo.module.t_tex;
import com.calravo.module.t_util;
import com.calravo.process.proc_server;

public class popup_buy_key {
	private static int price_key;
	private static int possible_buy;
	
	private static int select_num;
	private static int[] digits;
	
	public static void Init(t_popup pop) {
		pop.Popup();
		
		// The price rises with the page index: page 0 costs 2 and page 3 costs 5.
		price_key = info_option.page + 2;
		// Integer division rounds down, so 17 goods at price 5 gives 3 keys. The 999 cap keeps the
		// count within three digit columns.
		possible_buy = infos.save.goods[1] / price_key;
		if (possible_buy > 999) { possible_buy = 999; }
		
		// The selection starts at one key when at least one is affordable. Otherwise it starts at
		// zero, which leaves the buy button disabled.
		select_num = 1;
		if (possible_buy <= 0) {
			select_num = 0;
		}
		digits = new int[3];
	}
	
	/**
	 * Adds a signed step, then clamps the result into 0..possible_buy. For example, +100 with
	 * select_num 5 and possible_buy 42 gives 42, not 105.
	 */
	private static void CalcNum(int val) {
		select_num += val;
		if (select_num < 0) { select_num = 0; }
		if (select_num > possible_buy) { select_num = possible_buy; }
	}

	public static int Process(t_popup pop) {
		if (pop.Process()) {
			digits = null;
			return pop.exit_ret;
		}
		if (pop.mode == 2)	{ return -1; }
		
		float xl = 317;
		float yl = 380;
		float add_y = (yl - 311);
		float x = (Var.screen_width - xl) / 2;
		float y = (Var.screen_height - yl) / 2;
		
		// Buying needs a positive selection. The local key count and balance are updated before
		// the server is sent the page and count.
		if (t_util.IsClick(x + 10, y + 230 + add_y, 147, 78) && select_num > 0) {
			infos.save.num_keys[info_option.page] += select_num;
			infos.save.goods[1] -= (select_num * price_key);
			
			proc_server.BuyKey(info_option.page, select_num);
			
			// Recomputes what is still affordable from the reduced balance and clamps the
			// selection to it before closing.
			possible_buy = infos.save.goods[1] / price_key;
			if (possible_buy > 999) { possible_buy = 999; }
			
			if (select_num < 0) { select_num = 0; }
			if (select_num > possible_buy) { select_num = possible_buy; }
			
			pop.Exit(1);
		}
		if (t_util.IsClick(x + 160, y + 230 + add_y, 147, 78)) { pop.Exit(1); }
		
		// The digit columns start at x+68 and are 70 pixels apart. Column 0 changes hundreds,
		// column 1 tens and column 2 units, matching the digits drawn in Draw.
		x += 138;
		float len = 70;
		x -= len;
		for (int i=0; i<3; i++) {
			if (t_util.IsClick(x, y + 96, 45, 34)) {
				switch (i) {
				case 0: CalcNum(100); break;
				case 1: CalcNum(10); break;
				case 2: CalcNum(1); break;
				}
			}
			if (t_util.IsClick(x, y + 176, 45, 34)) {
				switch (i) {
				case 0: CalcNum(-100); break;
				case 1: CalcNum(-10); break;
				case 2: CalcNum(-1); break;
				}
			}
			x += len;
		}
				
		return -1;
	}
	
	public static void Draw() {
		float xl = 317;
		float yl = 380;
		float add_y = (yl - 311);
		float x = (Var.screen_width - xl) / 2;
		float y = (Var.screen_height - yl) / 2;
		
		c_res.popup.DrawNinePatch(x, y, xl, yl, 255);

		t_tex tex = mod_world.world;
		tex.RenderStart();
		tex.AddLayer(x + 56, y - 44, 0);
		tex.AddLayer(x + 96, y + 32, 106 + info_option.page);
		
		tex.AddLayer(x + 133, y + 38, 131);
		tex.DrawNum(x + 162, y + 38, 0, -6, select_num, 121, 255);
		
		tex.AddLayer(x + 90, y + 38 + 200, 142);
		tex.AddLayer(x + 133, y + 38 + 200, 131);
		tex.DrawNum(x + 162, y + 38 + 200, 0, -6, select_num * price_key, 121, 255);
		tex.Rendering();
		
		// Splits the count into hundreds, tens and units, so 347 gives 3, 4 and 7. CalcNum keeps
		// select_num at or below 999, so three digits are always enough.
		digits[0] = select_num / 100;
		digits[1] = (select_num / 10) % 10;
		digits[2] = select_num % 10;
		
		float bx = x + 138;
		float len = 70;
		bx -= len;
		for (int i=0; i<3; i++) {
			t_util.DrawButton(tex, bx, y + 96, 45, 34, 118);
			t_util.DrawButton(tex, bx, y + 176, 45, 34, 119);
			
			tex.RenderStart();
			tex.AddLayer(bx, y + 133, 120);
			tex.AddLayer(bx + 3, y + 135, 121+digits[i]);
			tex.Rendering();
		
			bx += len;
		}
		
		// With nothing selected, the buy image is drawn as a plain layer with 64 instead of 255,
		// not as a pressable button.
		if (select_num <= 0) {
			tex.AddLayerNow(x + 10, y + 230 + add_y, 116, 64);
		} else {
			t_util.DrawButton(tex, x + 10, y + 230 + add_y, 147, 78, 116);
		}
		t_util.DrawButton(tex, x + 160, y + 230 + add_y, 147, 78, 117);
	}
}
