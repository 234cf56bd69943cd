/*
 * Shows a centered 512x331 store-prompt popup with a two-line message, an icon, a close button and
 * a store button. Init loads row 2 of bal_str.str_popup_go_store into font slots 0 and 1. Process
 * and Draw each compute the same frame position, so the click rectangles in Process line up with
 * the buttons Draw paints. Pressing the store button closes this popup and, once closing finishes,
 * queues TYPE_POPUP_STORE_BADGE through gp.SetPopup.
 */
package com.calravo.popup;

import com.calravo.balance.bal_str;
import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.c_res;
import com.calravo.jumpc2.gp;
import com.calravo.jumpc2.proc_popup;
import com.calravo.module.t_popup;
import com.calravo.module.t_util;

//--------------------------------------------------------------
//!@brief ストア誘導ポップアップ
//--------------------------------------------------------------
public class popup_go_store_badge {
  //-----------------------------------------------------------------
  //!@brief 初期化
  //-----------------------------------------------------------------
  	public static void Init(t_popup pop){
  		pop.Popup();
  		// Fills font slots 0 and 1, which Draw reads back as its two message lines.
  		for (int i = 0; i < 2; i++) 
  			c_res.fnts.Insert(i, bal_str.str_popup_go_store[2][i]);
  		// Build must follow the inserts before Draw can render the new strings.
  		c_res.fnts.Build();
  	}
  //-----------------------------------------------------------------
  //!@brief 処理
  //@param ポップアップ管理
  //-----------------------------------------------------------------
	public static int Process(t_popup pop) {
		int ret = -1;
		if (pop.Process()) {
			// Exit(1) hides the popup, requests the store popup and still returns -1; only the
			// close button (exit 0) hands 0 to the caller.
			if (pop.exit_ret != 0) {
				pop.is_popup = false;
				if(pop.exit_ret == 1)
					gp.SetPopup(proc_popup.TYPE_POPUP_STORE_BADGE);
			}
			else 
				ret = pop.exit_ret;
		} else if (pop.mode != 2) {
				float xl = 512;
				float yl = 331;
				// Centers the frame; on a 1024-wide screen draw_x is (1024 - 512) / 2 = 256.
				float draw_x = (Var.screen_width - xl) / 2;
				float draw_y = (Var.screen_height - yl) / 2;
				//×ボタン
				if (t_util.IsClick(draw_x + xl - 32, draw_y - 25, 57, 57))
					pop.Exit(0);
				//ストアへ
				if (t_util.IsClick(draw_x + 128, draw_y + 250, 255, 77))
					pop.Exit(1);
		}
		return ret;
	}
	
    //-----------------------------------------------------------------
	//!@brief 描画
    //-----------------------------------------------------------------
	public static void Draw() {
		float xl = 512;
		float yl = 331;
		float draw_x = (Var.screen_width - xl) / 2;
		float draw_y = (Var.screen_height - yl) / 2;
		
		c_res.popup.DrawNinePatch(draw_x, draw_y, xl, yl, 255);
		
		// アイコン
		final int layer_id = 3;
		c_res.common.AddLayerNow(draw_x + 183, draw_y + 76, layer_id, 255);
		
		c_res.fnts.RenderStart();
		for (int i = 0; i < 2; i++) {
			// Each line is centered on the frame's middle (xl/2 + draw_x); line i sits 20 + 30*i
			// below the top and uses font slot i.
			c_res.fnts.Draw(xl/2 + draw_x, 20 + draw_y + i * 30, 1, 0 + i);
		}
		c_res.fnts.Rendering();
		
		//×ボタン
		t_util.DrawButton(c_res.common, draw_x + xl - 32,
				draw_y - 25, 57, 57, 9);
		//ストアへ
		t_util.DrawButton(c_res.common, draw_x + 128,
				draw_y + 250, 255, 77, 6);
	}
}
