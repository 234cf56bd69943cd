/*
 * Displays a seven-slot panel from infos.rollbook: item icons from roll_book_types, count labels
 * built in Init, and marks over the slots already reached by roll_book_day_cnt. Process runs a
 * short timed sequence: a 1000 ms wait, then a 100 ms stamp animation, then the final state, which
 * stays. Clicking the corner button exits with 0 in any mode.
 */
package com.calravo.popup;

import com.calravo.game_info.infos;
import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.c_res;
import com.calravo.module.t_popup;
import com.calravo.module.t_tex;
import com.calravo.module.t_util;
import com.calravo.process.proc_file;

public class popup_rollbook {
	private static final int MODE_READY_OUT=2;
	private static final int MODE_PUT=1;
	private static final int MODE_STAND=0;
	private static t_tex tex;
	private static int mode;
	private static int time;
	
	public static void Init(t_popup pop){
		pop.Popup();
		tex=proc_file.LoadTex("menu/rollbook");
		// Each label is the slot's count with a fixed suffix appended. The labels go into the
		// shared font slots 0 to 6 and are built once before Draw uses them.
		for(int i=0;i<7;i++){
			c_res.fnts.Insert(i, String.valueOf(infos.rollbook.roll_book_nums[i])+"\u4e2a");
			}
		c_res.fnts.Build();
	}
	
	private static void Close(){
		if(tex!=null)tex.Close();
		tex=null;
	}
	
	private static void SetMode(int m){
		mode=m;
		time=0;
	}
	
	public static int Process(t_popup pop){
		if(pop.Process()){
			Close();
			return pop.exit_ret;
			}
		
		if(pop.mode==2){
			return -1;
			}
		
		float xl=642,yl=312;
		float draw_x=(Var.screen_width-xl)/2;
		float draw_y=(Var.screen_height-yl)/2;
		
		switch(mode){
		case MODE_PUT:
			time+=Var.addtime;
			if(time>=100)SetMode(MODE_READY_OUT);
			break;
			
		case MODE_STAND:
			time+=Var.addtime;
			if(time>=1000)SetMode(MODE_PUT);
			break;
		}
		
		if(t_util.IsClick(draw_x+608, draw_y, 57, 57)){
			pop.Exit(0);
			}
		
		return -1;
	}
		
	
	
	public static void Draw(){
		float xl=642,yl=312;
		float draw_x=(Var.screen_width-xl)/2;
		float draw_y=(Var.screen_height-yl)/2;
		
		tex.RenderStart();
		tex.AddLayer(draw_x, draw_y,0);
		if(mode==MODE_READY_OUT)tex.AddLayer(draw_x+18+11*16,draw_y+254,2);
		// The stamp for the newest slot sits in column day_cnt-1, at 87 px per column. With
		// day_cnt 3 it lands at draw_x+18+174+42, and its value shrinks from 5 to 1 over the 100
		// ms.
		if(mode==MODE_PUT)tex.AddLayerModify(draw_x+18+(infos.rollbook.roll_book_day_cnt-1)*87+42,draw_y+92+42,4, 255, 5-(float)time*4/100, 0);
		tex.Rendering();
		
		
		float x=draw_x+18;
		float y=draw_y+92;
		c_res.item.RenderStart();
		for(int i=0;i<7;i++){
			c_res.item.AddLayer(x+3,y+3,infos.rollbook.roll_book_types[i]);
			x+=87;
		}
		c_res.item.Rendering();
		
		tex.RenderStart();
		x=draw_x+17;
		y=draw_y+92;
		// Until the stamp finishes, only the first day_cnt-1 slots are marked, so the newest mark
		// appears when the animation ends.
		if(mode==MODE_READY_OUT){
			for(int i=0;i<infos.rollbook.roll_book_day_cnt;i++){
				tex.AddLayer(x,y,1);
				x+=87;
				}
			}
		else{
			for(int i=0;i<infos.rollbook.roll_book_day_cnt-1;i++){
				tex.AddLayer(x,y,1);
				x+=87;
				}
			}
		tex.Rendering();
			
		x=draw_x+18+18+8;
		y=draw_y+92+92;
		c_res.fnts.RenderStart();
		for(int i=0;i<7;i++){
			c_res.fnts.Draw(x,y, 1, i);
			x+=87;
		}
		c_res.fnts.Rendering();

		t_util.DrawButton(tex,draw_x+608, draw_y, 57, 57,3);
		 
	}
}
