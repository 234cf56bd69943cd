/*
 * Options popup with a 364x512 frame holding three on/off switches (sound, BGM, vibration), a
 * version panel and a close button. Init stores the version text in font slot 0. Process flips the
 * matching info_option flag when a switch is clicked and calls info_option.Save right after each
 * change. Draw reads the same flags to choose label and switch images, so a toggle is visible in
 * the next Draw.
 */
package com.calravo.popup;

import com.calravo.game_info.info_option;
import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.c_res;
import com.calravo.module.t_popup;
import com.calravo.module.t_util;

//--------------------------------------------------------------
//!@brief オプションポップアップ
//--------------------------------------------------------------
public class popup_option {
  //-----------------------------------------------------------------
  //!@brief 初期化
  //-----------------------------------------------------------------
  	public static void Init(t_popup pop){
  		pop.Popup();
  		String str = "Version 1.0.0";	//バージョン文字列
  		c_res.fnts.Insert(0, str);
  		c_res.fnts.Build();
  	}
  //-----------------------------------------------------------------
  //!@brief 処理
  //@param ポップアップ管理
  //-----------------------------------------------------------------
	public static int Process(t_popup pop) {
		int ret = -1;
		// When pop finishes closing, its exit value (0 from the close button) is returned; -1
		// otherwise.
		if (pop.Process()) {
			ret = pop.exit_ret;
		} else if (pop.mode != 2) {
				// Shared with Draw; the switch hit boxes at x+151 and y+25, +87, +153 are where
				// Draw places the switch images.
				final float xl = 364;
				final float yl = 512;
				final float draw_x = (Var.screen_width - xl) / 2;
				final float draw_y = (Var.screen_height - yl) / 2;
				//閉じるボタン
				if (t_util.IsClick(draw_x + 90, draw_y + 434, 192, 69))
					pop.Exit(0);
				if (t_util.IsClick(draw_x + 151, draw_y + 25, 172, 50)){
					 // (v + 1) % 2 maps 0 to 1 and 1 to 0, so the flag stays in 0..1 after each
					 // click.
					 info_option.is_sound = (info_option.is_sound + 1) % 2;
					 info_option.Save();
				}
				if (t_util.IsClick(draw_x + 151, draw_y + 87, 172, 50)){
					 // Same toggle for BGM: 1 becomes 0, 0 becomes 1, then saved.
					 info_option.is_bgm = (info_option.is_bgm + 1) % 2;
					 info_option.Save();
				}
				if (t_util.IsClick(draw_x + 151, draw_y + 153, 172, 50)){
					 // Same toggle for vibration, saved immediately.
					 info_option.is_vibrate = (info_option.is_vibrate + 1) % 2;
					 info_option.Save();
				}
		}
		return ret;
		}
	
    //-----------------------------------------------------------------
	//!@brief 描画
    //-----------------------------------------------------------------
	public static void Draw() {
		float xl = 364;
		float yl = 512;
		float draw_x = (Var.screen_width - xl) / 2;
		float draw_y = (Var.screen_height - yl) / 2;
		
		c_res.popup.DrawNinePatch(draw_x, draw_y, xl, yl, 255);
		
		// Layers added from here are batched and submitted together by the Rendering call after
		// the vibration block.
		c_res.common.RenderStart();
		//タイトル部分
		c_res.common.AddLayerDetail(
				draw_x - 10, draw_y - 65,
				draw_x - 10 + 379, draw_y - 65 + 65, 0,
				255);
		
		//題名文字
		c_res.common.AddLayer(draw_x + 121, draw_y - 43, 12);
		
		//効果音ボタン
		if(info_option.is_sound == 1){
			// Each setting draws a label image and a switch image; on uses label 13 with switch
			// 11, off uses label 16 with switch 10.
			c_res.common.AddLayer(draw_x + 44, draw_y + 36, 13);
			c_res.common.AddLayer(draw_x + 151, draw_y + 25, 11);
		} else {
			c_res.common.AddLayer(draw_x + 44, draw_y + 36, 16);
			c_res.common.AddLayer(draw_x + 151, draw_y + 25, 10);
		}
		
		//BGMボタン
		if(info_option.is_bgm == 1){
			// BGM: label 14 or 17, switch 11 when on and 10 when off.
			c_res.common.AddLayer(draw_x + 35, draw_y + 98, 14);
			c_res.common.AddLayer(draw_x + 151, draw_y + 87, 11);
		} else {
			c_res.common.AddLayer(draw_x + 35, draw_y + 98, 17);
			c_res.common.AddLayer(draw_x + 151, draw_y + 87, 10);
		}		
		
		//バイブレーションボタン
		if(info_option.is_vibrate == 1){
			// Vibration: label 15 or 18, switch 11 when on and 10 when off.
			c_res.common.AddLayer(draw_x + 57, draw_y + 169, 15);
			c_res.common.AddLayer(draw_x + 151, draw_y + 153, 11);
		} else {
			c_res.common.AddLayer(draw_x + 57, draw_y + 169, 18);
			c_res.common.AddLayer(draw_x + 151, draw_y + 153, 10);
		}		
		
		c_res.common.Rendering();
		
		//バージョン枠
		c_res.bround.DrawNinePatch(draw_x + 17, draw_y + 216, 330,
				200, 255);
		c_res.fnts.RenderStart();
		// screen_width / 2 equals draw_x + xl/2, so the version text is centered on the frame; its
		// y of draw_y + 300 lies inside the panel spanning draw_y + 216 to draw_y + 416.
		c_res.fnts.Draw(Var.screen_width / 2.0F, 250 + draw_y + 50, 1, 0);
		c_res.fnts.Rendering();
		
		//閉じるボタン
		t_util.DrawButton(c_res.common, draw_x + 90,
				draw_y + 434, 192, 69, 7);
	}
}
