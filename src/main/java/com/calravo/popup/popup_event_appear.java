/*
 * Shows a fixed-size notice with one picture and a confirm button. Once the popup has finished
 * closing, it adds one to goods[1] in the local save, whatever the exit value.
 */
package com.calravo.popup;

import com.calravo.game_info.infos;
import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.c_res;
import com.calravo.module.t_popup;
import com.calravo.module.t_util;

public class popup_event_appear {
	public static void Init(t_popup pop) {
		pop.Popup();
	}
	
	public static int Process(t_popup pop) {
		if (pop.Process()) {
			infos.save.goods[1]++;
			return pop.exit_ret;
		}
		if (pop.mode == 2)	{ return -1; }

		float xl = 640;
		float yl = 394;
		
		float x = (Var.screen_width - xl) / 2;
		float y = (Var.screen_height - yl) / 2;
		
		// Moves y to the button row, 77 pixels above the bottom, which is 317 pixels down for this
		// 394-pixel height.
		y += yl - 77;
		
		if (t_util.IsClick(x + 224, y, 192, 69)) { pop.Exit(0); }	
		
		return -1;
	}

	public static void Draw() {
		float xl = 640;
		float yl = 394;
		
		float x = (Var.screen_width - xl) / 2;
		float y = (Var.screen_height - yl) / 2;
		
		c_res.popup.DrawNinePatch(x, y, xl, yl, 255);		
		c_res.menu_3.AddLayerNow(x + 200, y + 32, 2, 255);
		
		y += yl - 77;
	
		t_util.DrawButton(c_res.common, x + 224, y, 192, 69, 7);
	}
}
