/*
 * Draws the in-game HUD: the score panel, a countdown timer, the stage gauge, item slots, enabled
 * booster items, keys, sliding banner effects, and a countdown over a special block. Init loads
 * the texture and creates the effect arrays, so it must run before Process, Effect or Draw.
 * Process counts down the active banners and swings the countdown's zoom back and forth. Draw
 * reads the results when it lays out its layers.
 */
package com.calravo.game_obj;

import com.calravo.game.g_res;
import com.calravo.game.proc_game;
import com.calravo.game_info.info_block;
import com.calravo.game_info.info_game;
import com.calravo.game_info.infos;
import com.calravo.jumpc2.Var;
import com.calravo.module.t2d;
import com.calravo.module.t_tex;
import com.calravo.process.proc_file;

public class obj_ui {

	/**
	 * Indexed by effect type; only indices 0 to 4 are used, because the arrays have
	 * NUM_TYPE_EFFECT entries.
	 */
	static final int EFFECT_TIME[]		= {2000,2000,2000,2000,2000,2000};		// Effectの表示時間
	public static final int TYPE_EFFECT_FEVER_1			= 4;
	public static final int TYPE_EFFECT_FEVER_2			= 0;
	public static final int TYPE_EFFECT_FEVER_3			= 1;
	public static final int TYPE_EFFECT_FEVER_4			= 2;
	public static final int TYPE_EFFECT_GET_TRESURE		= 3;
	public static final int NUM_TYPE_EFFECT				= 5;

	
	/**
	 * Only row 0 is read, to place the FEVER_1 banner.
	 */
	final static int[][] fever_xys	= {
		{97,68,15,11},
		{37,134,14,10},
		{11,218,13,9},
		{12,338,12,8}
	};

	
	public static t_tex tex					= null;
	
	public static boolean[] is_effect		= null;
	public static int[] time_effect		= null;
	
	public static boolean dir			= false;
	public static int time_zoom			= 0;
	public static float zoom			= 0;

	public static void Init(){
		tex				= proc_file.LoadTex("game/ui");

		is_effect		= new boolean[NUM_TYPE_EFFECT];
		time_effect		= new int[NUM_TYPE_EFFECT];
		int i;
		for(i = 0;i < is_effect.length;i++){
			is_effect[i]	= false;
		}
		
		zoom			= 2;
		dir				= false;
		time_zoom		= 0;
	}
	
	public static void Close(){
		if(tex != null)	tex.Close();
		tex				= null;
	}

	public static void Process(){

		int i;
		for(i = 0;i < is_effect.length;i++){
			if(is_effect[i] == false)	continue;
			
			// An effect stays active until its remaining time drops to zero or below.
			time_effect[i]	-= proc_game.game_add_time;
			if(time_effect[i] <= 0){
				is_effect[i]	= false;
			}
		}
		
		// zoom oscillates between 1.8 and 2.2
		time_zoom	+= proc_game.game_add_time;
		// Each 5-unit slice changes zoom by 0.01, so one full sweep between the clamps takes 40
		// steps, or 200 units. The direction reverses at each clamp.
		while(time_zoom >= 5){
			time_zoom	-= 5;
			if(dir == true){
				zoom	+= 0.01f;
				if(zoom >= 2.2f){
					zoom	= 2.2f;
					dir		= !dir;
				}
			}else{
				zoom	-= 0.01f;
				if(zoom <= 1.8f){
					zoom	= 1.8f;
					dir		= !dir;
				}
			}
		}

		
	}
		
	/**
	 * Triggering an effect that is already active restarts its timer at full length.
	 */
	public static void Effect(int type){
		is_effect[type]		= true;
		time_effect[type]	= EFFECT_TIME[type];
	}

	private static void DrawEffect(){
		tex.RenderStart();
		
		int i;
		for(i = 0;i < is_effect.length;i++){
			if(is_effect[i] == false)	continue;
			
			float start		= -450;
			float x				= 0;
			float y				= 68;
			int frm				= 66;
			// time is the time elapsed since Effect was called. With 2000 units, appear_time is
			// 400, so a banner slides in for 0 to 400, stays put, and slides out from 1600.
			int time			= EFFECT_TIME[i] - time_effect[i];
			int appear_time		= EFFECT_TIME[i] / 5;
			// 0: slide in, 1: stay, 2: slide out
			int mode	= 1;
			if(time <= appear_time)
				mode	= 0;

			if(time >= EFFECT_TIME[i] - appear_time)
				mode	= 2;


			// This banner ignores mode and does not slide. Over each 400-unit cycle it rises 1
			// pixel, holds, comes back down, then rests.
			if(i == TYPE_EFFECT_FEVER_1){
				x	= fever_xys[0][0] + 28 -100;
				y	= Var.screen_height - fever_xys[0][1] - 158;
				int t	= time % 100;
				switch((time/100)%4){
					case 0:
						y	-= (float)t / 100;
						break;
					case 1:
						y	-= 1;
						break;
					case 2:
						y	-= 1 - (float)t/100;
						break;
				}
				tex.AddLayer(x,y,87);
			}else{
				switch(i){
					case TYPE_EFFECT_FEVER_2:
					case TYPE_EFFECT_FEVER_3:
					case TYPE_EFFECT_FEVER_4:
						x		= 8;
						y		= 180;
						frm	= i + 66;
						break;
					case TYPE_EFFECT_GET_TRESURE:
						x		= 8;
						y		= 180;
						frm	= 69;
						break;
				}

				// For example, with target x 8, time 200 gives -450 + 458*200/400 = -221. Sliding
				// out, time 1800 also gives -221.
				switch(mode){
					case 0:
						x	= start + (x - start) * time / appear_time;
						break;
					case 2:
						x	-= (x - start) * (time - (EFFECT_TIME[i] - appear_time)) / appear_time;
						break;
				}
				tex.AddLayer(x,y,frm);
			}
		}
		
		tex.Rendering();
	}
	
	private static void DrawTimer(){
		tex.RenderStart();
		
		// Remaining seconds equal star_time minus the seconds elapsed, clamped at 0. Four digits,
		// each drawn as frame digit+28, show tens of minutes, minutes, tens of seconds and
		// seconds. For example, 125 seconds shows 0,2,0,5.
		int elapsed_sec=info_game.game_time/1000;
		tex.AddLayer(112,118,38,0xff);
		int game_sec	= (info_game.star_time- elapsed_sec);
		if(game_sec < 0)
			game_sec	= 0;
		int v	= game_sec;
		v	/=60;
		v	/=10;
		tex.AddLayer(75+1,119,v+28,0xff);
		v	= game_sec/60;
		v	=v%10;
		tex.AddLayer(96,119,v+28,0xff);
		v	= game_sec;
		v	=v%60;
		v	=v/10;
		tex.AddLayer(131,119,v+28,0xff);
		v	= game_sec;
		v	=v%10;
		tex.AddLayer(152,119,v+28,0xff);

		tex.Rendering();

	}
	private static void DrawStageSpirit(){
		tex.RenderStart();

		// Centers a panel 568 units wide.
		float draw_x	= (Var.screen_width-568)/2.0f;
		tex.AddLayer(draw_x,2,2,0xff);
		tex.AddLayerGraph(56+draw_x,34,3,info_game.spirit,info_game.star_spirit);
		tex.AddLayer(draw_x+462,34,61,0xff);
		tex.DrawNum(draw_x+462,34,2,-2,info_game.spirit,51,0xff);
		tex.DrawNum(475+draw_x,34,0,-2,info_game.star_spirit,51,0xff);
		tex.AddLayer(150+draw_x,3,39,0xff);
		tex.DrawNum(245+draw_x,-2,0,-2,infos.stage+1,40,0xff);
		
		tex.Rendering();
	}
	public static void Draw(){

		tex.RenderStart();
		
		// 背景
		tex.AddLayer(9,2,0,0xff);
		// スコア名前
		tex.AddLayer(12,88,1,0xff);
		// scoreの表示
		tex.DrawNumComma(80,30,0,-9,info_game.score,17,27,0xff);
		tex.AddLayer(Var.screen_width-73,10,6,0xff);
		
		tex.Rendering();
		
		DrawTimer();
		DrawStageSpirit();
		
		tex.RenderStart();
		
		int i;
		// Slots are placed right to left, 68 apart.
		for(i = 0;i < info_game.num_on_item;i++){
			tex.AddLayer(Var.screen_width-80-i*68,Var.screen_height-24,16,0xff);
		}
		tex.Rendering();

		int pos	= 0;
		g_res.booster_item.RenderStart();
		// アイテムの表示
		for(i = 0;i < 8;i++){
			if(info_game.item_on[i]){
				g_res.booster_item.AddLayer(Var.screen_width-92-pos*68,Var.screen_height-100,i,0xff);
				pos++;
			}
		}
		g_res.booster_item.Rendering();
		
		// keys not yet collected are drawn black
		for(i = 0; i < info_game.num_key; i++){
			g_res.key.RenderStart();
			g_res.key.AddLayerScale(Var.screen_width-168-i*60,-16,0,255,0.45f);
			if(i < info_game.num_eat_items[3])
				g_res.key.Rendering();
			else
				g_res.key.RenderingOneColor(0,0,0,255);
		}
		
		DrawEffect();
		
		// countdown for the block the character stands on
		if(proc_game.chars[0].mode == 0){
			obj_block blk	= proc_game.blocks[proc_game.chars[0].idx_land_block];
			if(info_block.blocks[blk.type].type == 3){
				int cnt	= blk.time_mode2 / 1000;
				if(blk.time_mode2 % 1000 > 0) cnt++;
				t2d.SetZoom(Var.screen_width/2.0f,100,zoom);
				tex.RenderStart();
				tex.DrawNum(Var.screen_width/2.0f,100,1,0,cnt,70,255);
				tex.Rendering();
				t2d.RestoreZoom();
			}
		}
	}
}
