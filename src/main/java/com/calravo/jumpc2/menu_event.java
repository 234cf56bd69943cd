/*
 * Shows three event panels from the save data and lets the player claim the reward of each
 * finished one. Panel i writes text to font slots i*2+10 and i*2+11 and uses balance.events[i+1]
 * as its goal. Type 0 events show a countdown; other types show progress or a done line, plus a
 * claim button once value reaches the goal.
 */
package com.calravo.jumpc2;

import com.calravo.balance.bal_str;
import com.calravo.game_info.infos;
import com.calravo.module.t_util;
import com.calravo.process.proc_server;

public class menu_event {

	public static void Init(){
		MakeFont();
	}
	
	public static void MakeFont(){
		c_res.fnts.Clear();
		for(int i=0;i<3;i++){
			if(infos.save.events[i].type==0){
				// Seconds left until the event time: 5400 gives h=1 and m=30, using the
				// hours-and-minutes string, while 7200 gives m=0 and the hours-only string. The
				// text is fixed here; Draw only reads it.
				int second=infos.save.events[i].time-t_util.GetUnixTime();
				int h=second/60/60;
				int m=second/60%60;
				String result=bal_str.str_menu_event[0];
				if(m==0){
					result+=String.format(bal_str.str_menu_event[1], h);
				}else{
					result+=String.format(bal_str.str_menu_event[2], h, m);
				}
				
				c_res.fnts.Insert(i*2+10, result);
			}else{
				c_res.fnts.Insert(i*2+10, String.format(bal_str.str_menu_event[i+3], infos.balance.events[i+1]));
				
				if(infos.save.events[i].value>=infos.balance.events[i+1]){
					c_res.fnts.Insert(i*2+11, bal_str.str_menu_event[6]);
				}else{
					c_res.fnts.Insert(i*2+11, infos.save.events[i].value+"/"+infos.balance.events[i+1]);
				}
			}
		}
		c_res.fnts.Build();
	}
	
	public static void Process(float px, float py){
		for(int i=0;i<3;i++){
			if(infos.save.events[i].type!=0){
				if(infos.save.events[i].value>=infos.balance.events[i+1]){
					// This hit area is the claim button that DrawEvent places at offsets 283 and
					// 70 inside panel i.
					if(t_util.IsClick(px+50+283, py+70+i*140+70, 159, 48)){
						proc_server.GetEventReward(i);
					}
				}
			}
		}
	}
	
	public static void DrawEvent(int idx, float px, float py){
		if(infos.save.events[idx].type==0){
			c_res.menu_3.AddLayerNow(px, py, 8, 255);
			c_res.fnts.DrawNow(px+228, py+54, 1, idx*2+10);
		}else{
			c_res.menu_3.AddLayerNow(px, py, 7, 255);
			c_res.fnts.DrawNow(px+279, py+22, 1, idx*2+10);
			c_res.fnts.DrawNow(px+200, py+78, 1, idx*2+11);
			
			if(infos.save.events[idx].value>=infos.balance.events[idx+1]){
				t_util.DrawButton(c_res.menu_3, px+283, py+70, 159, 48, 5);
			}else{
				c_res.menu_3.AddLayerNow(px+283, py+70, 6, 255);
			}
		}
	}

	public static void Draw(float px, float py){
		for(int i=0;i<3;i++){
			DrawEvent(i, px+50, py+70+i*140);
		}
	}
}
