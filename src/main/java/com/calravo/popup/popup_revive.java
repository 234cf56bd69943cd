/*
 * Shows a timed revive offer. Process counts left_time down from 4999 ms and exits with 0 on
 * timeout or on the right-hand button. The left-hand button stops the countdown and starts a
 * billing request, and when that request succeeds, signalled through Var.is_purchase_ok, the popup
 * exits with 1. Draw shows the remaining seconds until an exit has been chosen.
 */
package com.calravo.popup;

import com.calravo.jumpc2.Var;
import com.calravo.module.t_popup;
import com.calravo.module.t_tex;
import com.calravo.module.t_util;
import com.calravo.process.proc_file;
import com.calravo.process.proc_server;

public class popup_revive {
	static t_tex tex;
	static int left_time;
	static boolean is_exit;
	static boolean is_click;
	
	public static void Init(t_popup pop){
		pop.Popup();
		tex=proc_file.LoadTex("menu/pop_revive");
		left_time=4999;
		is_exit=false;
		is_click=false;
		}
	
	public static void Close(){
		if(tex!=null)tex.Close();
		tex=null;
		}
	
	
	
	public static int Process(t_popup pop){
		if(pop.Process()){
			Close();
			// Unlike the other popups, this one also clears pop.is_popup on completion.
			pop.is_popup=false;
			return pop.exit_ret;
			}
		
		if(pop.mode==2){
			return -1;
			}
		
		
		if(!is_exit&&!is_click){
			left_time-=Var.addtime;
			if(left_time<=0){
				is_exit=true;
				left_time=0;
				pop.Exit(0);
				}
			}
		float xl=358,yl=358;
		float draw_x=(Var.screen_width-xl)/2;
		float draw_y=(Var.screen_height-yl)/2;
		
		if(t_util.IsClick(draw_x+34, draw_y+285,134,65)){
			is_click=true;
			proc_server.GetBillInfo(1);
			}
		
		if(t_util.IsClick(draw_x+192, draw_y+285,134,65)){
			is_exit=true;
			pop.Exit(0);
			}
		

		// The shared flag is reset here so that later checks do not see the same purchase again.
		if(Var.is_purchase_ok){
			Var.is_purchase_ok=false;
			pop.Exit(1);
			is_exit=true;
			}
		
		
		return -1;
		}
	
	public static void Draw(){
		float xl=358,yl=358;
		float draw_x=(Var.screen_width-xl)/2;
		float draw_y=(Var.screen_height-yl)/2;
		
		
		tex.RenderStart();
		tex.AddLayer(draw_x,draw_y,0);
		// The frame is 2 plus the whole seconds left: 4999 ms gives frame 6, and 999 ms gives
		// frame 2.
		if(!is_exit)tex.AddLayer(draw_x+138,draw_y+96,6-(4-left_time/1000));

		tex.Rendering();
		
		float x=draw_x+34;
		float y=draw_y+285;
		t_util.DrawButton(tex, x, y, 134,65, 7);
		t_util.DrawButton(tex, draw_x+192, draw_y+285, 134,65, 8);
		
		tex.RenderStart();
		tex.AddLayer(x+55,y+21,10);
		tex.Rendering();
		
		
	}
}
