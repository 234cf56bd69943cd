/*
 * Shows a ranking page of four entries from infos.ranks, requests pages from proc_network on init
 * and on arrow clicks, and opens the royalty popup. MakeFont copies the four ids into font slots
 * 10 to 13; this class never calls it, and DrawRank reads slot idx+10 for each entry that has an
 * id.
 */
package com.calravo.jumpc2;

import com.calravo.game_info.infos;
import com.calravo.module.t_util;
import com.calravo.process.proc_network;

public class menu_rank {
	
	/**
	 * Current page; only the lower bound of 0 is checked, and the next arrow always asks for
	 * page+1.
	 */
	private static int page;
	
	public static void Init(){
		GetRank(0);
	}
	
	private static void GetRank(int p){
		// The page changes before the request is sent.
		page=p;
		proc_network.RankList(page);
	}
	
	public static void MakeFont(){
		for(int i=0;i<4;i++){
			c_res.fnts.Insert(i+10, infos.ranks[i].id);
		}
		c_res.fnts.Build();
	}
	
	public static void Process(float px, float py){
		if(t_util.IsClick(px+319, py+434, 128, 70)){
			mod_menu.SetPopup(mod_menu.TYPE_POPUP_ROYALTY);
		}
		
		if(t_util.IsClick(px-50, py+200, 49, 81)){
			if(page>0){
				GetRank(page-1);
			}
		}
		
		if(t_util.IsClick(px+520, py+200, 49, 81)){
			GetRank(page+1);
		}
	}

	private static void DrawRank(float px, float py, int idx){
		// An entry with no id draws only the empty row frame.
		if(infos.ranks[idx].id==null){
			c_res.menu_1.AddLayerNow(px, py, 78, 255);
		}else{
			c_res.menu_1.RenderStart();
			c_res.menu_1.AddLayer(px, py, 78);
			
			// Ranks 0 to 2 get images 90 to 92; later ranks show a number, so rank 3 shows 4.
			if(infos.ranks[idx].rank<3){
				c_res.menu_1.AddLayer(px+10, py+7, 90+infos.ranks[idx].rank);
			}else{
				c_res.menu_1.DrawNum(px+48, py+30, 1, -1, infos.ranks[idx].rank+1, 79, 255);
			}
			
			c_res.menu_1.DrawNumComma(px+220, py+50, 1, -1, infos.ranks[idx].score, 79, 89, 255);
			c_res.menu_1.Rendering();
			
			// head*5 picks the first frame of a character, using the same
			// five-frames-per-character layout as the character menu.
			c_res.chars.AddLayerNow(px+375, py+6, infos.ranks[idx].head*5, 255);
			c_res.fnts.RenderStart();
			c_res.fnts.Draw(px+195, py+14, 1, idx+10);
			c_res.fnts.Rendering();
		}
	}
	
	public static void Draw(float px, float py){
		c_res.brown.DrawNinePatch(px+38, py+60, 463, 370, 255);
		
		for(int i=0;i<4;i++){
			DrawRank(px+38+7, py+60+7+i*90, i);
		}
		
		t_util.DrawButton(c_res.menu_1, px+319, py+434, 128, 70, 25);
		
		c_res.menu_1.RenderStart();
		c_res.menu_1.AddLayer(px+429, py+418, 26);
		// When goods[3] reaches pick_game_score, the marker is shown 400 out of every 500 units of
		// nowtime, so it blinks.
		if(infos.save.goods[3]>=infos.balance.pick_game_score && Var.nowtime%500<400){
			c_res.menu_1.AddLayer(px+510, py+405, 44);
		}
		
		c_res.menu_1.Rendering();
		
		t_util.DrawButton(c_res.common, px-50, py+200, 49, 81, 19);
		t_util.DrawButton(c_res.common, px+520, py+200, 49, 81, 20);
	}
}
