/*
 * Shows a general message popup whose height fits a given number of text lines, with one confirm
 * button or two choice buttons. Set stores the line count and button type in static fields that
 * Process and Draw share, so only one such popup layout exists at a time. Process returns -1 while
 * the popup is open. After closing, it returns exit_ret: 0 from the single or left button, 1 from
 * the right.
 */
package com.calravo.popup;

import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.c_res;
import com.calravo.module.t_popup;
import com.calravo.module.t_util;

public class popup_default {
	public static final int TYPE_CONFIRM = 0;
	public static final int TYPE_SELECT = 1;

	private static int type_btn;
	private static int num_line;	

	public static void Set(t_popup pop, int n_line, boolean is_select) {
		pop.Popup();
		
		num_line = n_line;
		
		if (is_select) {
			type_btn = TYPE_SELECT;
		} else {
			type_btn = TYPE_CONFIRM;
		}
	}
	
	public static int Process(t_popup pop) {
		if (pop.Process()) {
			return pop.exit_ret;
		}
		if (pop.mode == 2)	{ return -1; }
		
		float xl = 640;
		// The height is 142 plus 28 per line, so 3 lines give 226. The buttons sit 77 pixels above
		// the bottom edge.
		float yl = 28*num_line + 142;
		
		float x = (Var.screen_width - xl) / 2;
		float y = (Var.screen_height - yl) / 2;
		
		y += yl - 77;
		
		if (type_btn == TYPE_CONFIRM) {
			if (t_util.IsClick(x + 224, y, 192, 69)) { pop.Exit(0); }	
		} else {
			if (t_util.IsClick(x + 112, y, 192, 69)) { pop.Exit(0); }
			if (t_util.IsClick(x + 368, y, 192, 69)) { pop.Exit(1); }
		}
		
		return -1;
	}
	
	public static void Draw() {
		float xl = 640;
		float yl = 28 * num_line + 142;
		
		float x = (Var.screen_width - xl) / 2;
		float y = (Var.screen_height - yl) / 2;
		
		c_res.popup.DrawNinePatch(x, y, xl, yl, 255);
		
		for (int i=0; i<num_line; i++) {
			// Text rows come from font slots 0..num_line-1, 28 pixels apart, at the popup's
			// horizontal middle.
			c_res.fnts.DrawNow(x + 320, y + i*28 + 32, 1, i);
		}
		
		y += yl - 77;
		
		if (type_btn == TYPE_CONFIRM) {
			t_util.DrawButton(c_res.common, x + 224, y, 192, 69, 7);
		} else {
			t_util.DrawButton(c_res.common, x + 112, y, 192, 69, 7);
			t_util.DrawButton(c_res.common, x + 368, y, 192, 69, 8);
		}
	}
}
