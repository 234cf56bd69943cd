/*
 * Keeps one pet, held in static fields, that plays a 12-frame loop and trails behind the first
 * entry of proc_game.chars. Init must run first, because Process and Draw do nothing until it sets
 * is_process.
 */
package com.calravo.game_obj;

import com.calravo.game.g_res;
import com.calravo.game.proc_game;

public class obj_pet {
	public static boolean dir			= false;
	
	public static boolean is_process	= false;
	
	public static int type				= 0;
	public static float x				= 0;
	public static float y				= 0;
	public static float scale			= 0;
	public static int point				= 0;
	public static int time_frame		= 0;
	public static int time_move			= 0;
	
	/**
	 * Resets every field, so calling it again restarts the pet at the given position with
	 * animation and movement timers cleared.
	 */
	public static void Init(int pet_type,float pos_x,float pos_y){
		is_process	= true;
		type		= pet_type;
		x			= pos_x;
		y			= pos_y;
		time_move	= 0;
		time_frame	= 0;
		point		= 0;
		scale		= 0.5f;
		dir			= false;
	}

	public static void Process(){
		if(!is_process)	return;
		
		time_frame		+= proc_game.game_add_time;
		// Elapsed time is used up in 100-unit slices, so a long frame can advance several
		// animation frames; point wraps from 11 back to 0.
		while(time_frame >= 100){
			time_frame	-= 100;
			point++;
			if(point >= 12)	point	= 0;
		}
		
		// follow the player character until close enough
		time_move	+= proc_game.game_add_time;
		float tx	= proc_game.chars[0].x;
		float ty	= proc_game.chars[0].y;
		// Each 5-unit slice moves the pet 1/160 of the remaining offset, so it slows as it closes
		// in. For example, a target 320 units to the right gives add_x 2. Once within 64 units,
		// time_move is set to 0, which ends the loop and stops leftover time from building up.
		while(time_move >= 5){
			float xl	= tx - x;
			float yl	= ty - y;
			if((float)Math.sqrt(xl*xl + yl*yl) >= 64){
				time_move	-= 5;
				float add_x	= xl / 160;
				float add_y	= yl / 160;
				x	+= add_x;
				y	+= add_y;
				// dir becomes true when the pet moves left and stays unchanged when add_x is
				// exactly 0.
				if(add_x > 0)	dir	= false;
				if(add_x < 0)	dir	= true;
			}else	time_move	= 0;
		}
	}

	public static void Draw(float camera_x,float camera_y){
		if(!is_process)	return;
		
		float draw_x	= camera_x + x;
		float draw_y	= camera_y + y;
		
		g_res.tex_pet.RenderStart();
		// When dir is true the same frame is drawn mirrored, so the pet faces the way it last
		// moved.
		if(dir == false){
			g_res.tex_pet.AddLayerModifyPos(draw_x,draw_y + 0,0,-8,point,0xff,scale,0);
		}else
			g_res.tex_pet.AddLayerModifyPosFlipX(draw_x,draw_y + 0,0,-8,point,0xff,scale,0);
		g_res.tex_pet.Rendering();
	}
}
