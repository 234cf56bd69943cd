/*
 * Shows the pet upgrade panel for the pet picked in menu_pet: its picture, its story lines, its
 * current and next-level gold bonus, its level and the gold price of the next upgrade. MakeFont
 * fills shared font slots 20 to 29, once from Init and again after each upgrade, and Draw reads
 * them back. Process returns -1 while the panel is open and the popup's exit code once it has
 * finished.
 */
package com.calravo.popup;

import com.calravo.balance.bal_str;
import com.calravo.game_info.infos;
import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.c_res;
import com.calravo.jumpc2.menu_pet;
import com.calravo.jumpc2.mod_menu;
import com.calravo.jumpc2.proc_popup;
import com.calravo.jumpc2.snd;
import com.calravo.module.t_popup;
import com.calravo.module.t_util;

public class popup_upgrade_pet {
	static public void Init(t_popup pop){
		pop.Popup();
		MakeFont();
	}
	
	static public void MakeFont(){
		// Row select + 1 of str_story_pet holds the pet's lines, and at most 8 go into slots 20 to
		// 27; row 0 holds the bonus templates.
		for(int t = 0; t < bal_str.str_story_pet[menu_pet.select+1].length && t < 8; t ++) c_res.fnts.Insert(t + 20, bal_str.str_story_pet[menu_pet.select+1][t]);
		
		// The gold bonus is counted in tenths of a percent as base plus step times level; for
		// example base 50, step 10 and level 2 gives cur = 70, shown as "7.0%", and next = 80,
		// shown as "8.0%".
		final int cur = infos.balance.get_more_gold_pet[menu_pet.select][0] + infos.balance.get_more_gold_pet[menu_pet.select][1] * infos.save.pet_lvs[menu_pet.select];
		
		String tmp = String.format("%d.%d%%", cur/10, cur%10);
		c_res.fnts.Insert(28, String.format(bal_str.str_story_pet[0][0], tmp));
		
		final int next = cur + infos.balance.get_more_gold_pet[menu_pet.select][1];
		tmp = String.format("%d.%d%%", next/10, next%10);
		c_res.fnts.Insert(29, String.format(bal_str.str_story_pet[0][1], tmp));
		
		c_res.fnts.Build();
	}
	
	static public int Process(t_popup pop){
		// While pop.mode is 2 no clicks are handled.
		if(pop.Process()) return pop.exit_ret;
		else if(pop.mode == 2) return -1;

		final float xl = 939;
		final float yl = 584;
		final float draw_x = (Var.screen_width  - xl) / 2;
		final float draw_y = (Var.screen_height - yl) / 2;
		
		//返回
		if(t_util.IsClick(draw_x +843, draw_y +9, 57, 57)) pop.Exit(0);
		
		//升级
		if(t_util.IsClick(draw_x +617, draw_y +477, 273, 95)){
			// When Upgrade returns true the gold store popup is requested; otherwise the sound
			// plays and the text is rebuilt for the new level.
			if(menu_pet.Upgrade()) mod_menu.SetPopup(proc_popup.TYPE_POPUP_GO_STORE_GOLD);
			else {
				snd.Play(32);
				MakeFont();
			}
		}
		
		return -1;
	}
	
	static public void Draw(){
		final float xl = 939;
		final float yl = 584;
		final float draw_x = (Var.screen_width  - xl) / 2;
		final float draw_y = (Var.screen_height - yl) / 2;

		c_res.menu_1.RenderStart();
		
		//面板
		c_res.menu_1.AddLayerDetail(draw_x, draw_y, draw_x + xl, draw_y + yl, 36, 255);
		c_res.menu_1.AddLayer(draw_x +278, draw_y +19, 61);
		//描述
		c_res.menu_1.AddLayer(draw_x +68, draw_y +364, 128);
		
		c_res.menu_1.Rendering();
		
		//宠物
		c_res.pets.RenderStart();
		{
			// Pet frames step by 4 per pet; frame select * 4 + 2 is placed top right and frame
			// select * 4 is drawn at 1.3 scale on the left.
			c_res.pets.AddLayer(draw_x +477, draw_y +75, menu_pet.select * 4 + 2);
			c_res.pets.AddLayerScale(draw_x + 80, draw_y + 120, menu_pet.select * 4, 255, 1.3f);
		}
		c_res.pets.Rendering();
		
		//右边
		{
			c_res.brown.DrawNinePatch(draw_x +358, draw_y +150, 542, 315, 255);
			c_res.brown.DrawNinePatch(draw_x +358, draw_y +477, 250,  94, 255);
		}

		c_res.menu_1.RenderStart();
		c_res.menu_1.AddLayer(draw_x + 761, draw_y + 85, 45);
		// The stored level is zero-based, so 1 is added for display.
		c_res.menu_1.DrawNum(draw_x + 845, draw_y + 91, 1, -1, infos.save.pet_lvs[menu_pet.select] + 1, 47, 255);

		c_res.menu_1.AddLayer(draw_x + 400, draw_y + 500, 4);
		// The price is read from the save every frame, so it follows each upgrade.
		c_res.menu_1.DrawNum(draw_x + 460, draw_y + 512, 0, -1, infos.PriceGoldUpgradePet(infos.save, menu_pet.select), 47, 255);

		c_res.menu_1.Rendering();

		c_res.fnts.RenderStart();
		//主描述
		for(int t = 0; t < bal_str.str_story_pet[menu_pet.select+1].length; t ++)
			c_res.fnts.Draw(draw_x + 358 + 265, draw_y + 150 + 20 + t * 28, 1, t + 20);
		
		//加成
		for(int t = 0; t < 2; t ++)
			c_res.fnts.Draw(draw_x + 358 + 265, draw_y + 150 + 20 + (t + 8) * 28, 1, t + 28);
		
		// The two bonus lines sit at row offsets 8 and 9, below the story slots.
		c_res.fnts.Rendering();
		
		//返回
		c_res.menu_1.AddLayerNow(draw_x -64, draw_y -16, 33, 255);
		t_util.DrawButton(c_res.common, draw_x +843, draw_y +9, 57, 57, 9);

		//升级
		t_util.DrawButton(c_res.menu_1, draw_x +617, draw_y +477, 273, 95, 59);
	}
}
