/*
 * Plays full-screen text effects one at a time from a queue of up to 20 pending types.
 * InstallEffect adds a type to the queue, and Process takes the head when idle and plays it for
 * its duration. Draw picks an animation frame from the time elapsed. Init must run before
 * InstallEffect or Process, because the queue array is created there.
 */
package com.calravo.game_obj;

import com.calravo.game.g_res;
import com.calravo.jumpc2.Var;

public class obj_str_effect {
	public static final int TYPE_STR_EFFECT_NONE		= -1;
	public static final int TYPE_STR_EFFECT_START		= 0;
	public static final int TYPE_STR_EFFECT_STAGE_CLEAR	= 1;
	public static final int TYPE_STR_EFFECT_ITEM_1		= 2;
	public static final int TYPE_STR_EFFECT_ITEM_2		= 3;
	public static final int TYPE_STR_EFFECT_ITEM_3		= 4;
	public static final int TYPE_STR_EFFECT_ITEM_4		= 5;
	public static final int TYPE_STR_EFFECT_ITEM_5		= 6;
	public static final int TYPE_STR_EFFECT_ITEM_6		= 7;
	public static final int TYPE_STR_EFFECT_ITEM_7		= 8;
	public static final int TYPE_STR_EFFECT_ITEM_8		= 9;

	public static final int MODE_STR_EFFECT_WAIT		= 0;
	public static final int MODE_STR_EFFECT_PLAY		= 1;
	
	// start frame, frame count, duration
	public static final int[][] eff_info	= {
		{112,24,900},
		{136,24,1120},
		{  0,14,560},
		{ 84,14,560},
		{ 42,14,560},
		{ 69,14,560},
		{ 14,14,560},
		{ 98,14,560},
		{ 28,14,560},
		{ 56,14,560}
	};
	
	/**
	 * TYPE_STR_EFFECT_NONE marks empty slots, and the filled slots stay packed at the front
	 * because Next shifts everything left.
	 */
	private static int[] next_effect	= null;
	private static int time;
	private static int type;
	private static int mode;
	
	public static void Init(){
		next_effect	= new int[20];
		int i;
		for(i = 0; i < next_effect.length; i++){
			next_effect[i]	= TYPE_STR_EFFECT_NONE;
		}
		
		SetMode(MODE_STR_EFFECT_WAIT);
	}
	
	public static void Close(){
		next_effect	= null;
	}
	
	static private void SetMode(int new_mode){
		mode		= new_mode;
		time		= 0;
	}
	
	/**
	 * Drops the head by shifting every slot left one place, then clears the last slot.
	 */
	static private void Next(){
		int i;
		for(i = 0;i < next_effect.length - 1;i++){
			next_effect[i]	= next_effect[i + 1];
		}
		next_effect[i]	= TYPE_STR_EFFECT_NONE;
	}
	
	/**
	 * Adds the effect at the first empty slot; when all 20 slots are full, the effect is dropped.
	 */
	public static void InstallEffect(int effect){
		for(int i = 0;i < next_effect.length;i++){
			if(next_effect[i] == TYPE_STR_EFFECT_NONE){
				next_effect[i]	= effect;
				break;
			}
		}
	}
	
	public static void Process(){
		if(mode == MODE_STR_EFFECT_WAIT){
			if(next_effect[0] == TYPE_STR_EFFECT_NONE) return;
			
			type	 = next_effect[0];
			Next();
			SetMode(MODE_STR_EFFECT_PLAY);
		}else{
			time		+= Var.addtime;
			// Most types return to waiting as soon as their duration ends. Stage clear stays in
			// play for another 255 units so Draw can fade it out.
			if(time >= eff_info[type][2]){
				if(type == TYPE_STR_EFFECT_STAGE_CLEAR){
					// stage clear fades out before finishing
					if(time >= eff_info[type][2] + 255){
						SetMode(MODE_STR_EFFECT_WAIT);
					}
				}else
					SetMode(MODE_STR_EFFECT_WAIT);
			}
		}
	}
	
	public static void Draw(){
		if(mode == MODE_STR_EFFECT_WAIT)
			return;
		
		// Past the duration, which Process allows only for stage clear, the last frame is held
		// with alpha falling by one per unit. For example, row 1 gives frame 136+24-1=159, and at
		// time 1220 the alpha is 155.
		if(time >= eff_info[type][2]){
		int frm	= eff_info[type][0] + eff_info[type][1] -1;
		g_res.effect_str.AddLayerModifyNow(Var.screen_width/2.0f,Var.screen_height/2.0f,
				frm,255 - (time - eff_info[type][2]),3,0);

		}else{
			// Frame equals start plus count times the elapsed fraction, using integer division.
			// For example, type 0 at time 450 gives 112 + 24*450/900 = 124.
			g_res.effect_str.AddLayerModifyNow(Var.screen_width/2.0f,Var.screen_height/2.0f,
					eff_info[type][0] + (eff_info[type][1] * time)/eff_info[type][2],255,3,0);
		
		}
	}

}
