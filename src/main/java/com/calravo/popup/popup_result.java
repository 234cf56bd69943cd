/*
 * Builds and animates the end-of-stage result popup. Start totals score and spirit from the
 * eaten-item counts and the balance tables, applies the character and pet bonuses, and sets the
 * three star flags. Process then steps through a timed sequence of modes: it counts the score up,
 * reveals each row and star in turn through is_draws, and finally waits for the button click. Draw
 * renders from that same static state. Init must run before Process and Draw, because it creates
 * the texture, the counter and the flags that Close later sets to null.
 */
package com.calravo.popup;

import com.calravo.game_info.info_game;
import com.calravo.game_info.infos;
import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.c_res;
import com.calravo.jumpc2.snd;
import com.calravo.module.t_popup;
import com.calravo.module.t_tex;
import com.calravo.module.t_trace_num;
import com.calravo.module.t_util;
import com.calravo.process.proc_file;

public class popup_result {
	/**
	 * Values are milliseconds, compared against time, which grows by Var.addtime each frame.
	 * TIME_STAR is both the wait before an earned star lands and the length of its shrink
	 * animation in Draw.
	 */
	private static final int TIME_STAR=100;
	private static final int TIME_STAND=800;
	private static final int TIME_SHAKE=300;
	
	/**
	 * Mode values follow the reveal order in Process: 0 score count-up, 1 clear row, 2 first star,
	 * 3 time row, 4 second star, 5 spirit row, 6 third star, 7 waiting for the button.
	 */
	private static final int MODE_CLEAR=1;
	private static final int MODE_STAND=0;
	private static final int MODE_STAR_1=2;
	private static final int MODE_STAR_2=4;
	private static final int MODE_STAR_3=6;
	private static final int MODE_READY_DONE=7;
	private static final int MODE_TIME=3;
	private static final int MODE_SPIRIT=5;
	
	private static int result_score,result_spirit;
	/**
	 * Visibility flags read by Draw: 0 clear label, 1 time row, 2 spirit row, 3 to 5 the three
	 * stars, 6 the button.
	 */
	private static boolean []is_draws;
	private static int time;
	private static boolean star_1,star_2,star_3;
	
	private static int mode;
	/**
	 * Milliseconds since each star landed. Draw jitters a star while its value is below
	 * TIME_SHAKE, so Init starts them at 1000 to show no shake.
	 */
	private static int shake_star_1,shake_star_2,shake_star_3;
	
	private static t_tex tex;
	private static t_trace_num score;
	
	
	public static void Init(t_popup pop){
		pop.Popup();
		is_draws=new boolean[7];
		for(int i=0;i<is_draws.length;i++){
			is_draws[i]=false;
			}
		
		tex=proc_file.LoadTex("game/result");
		score=new t_trace_num();
		score.Init(0);
		Start();
		
		shake_star_1=1000;
		shake_star_2=1000;
		shake_star_3=1000;
		//记录教程进度
		infos.save.Tutorial(9);
	}
	
	public static void Start(){
		proc_file.PlayOnce_SDCard("stage_clear");
		proc_file.PlayBGM_SDCard("gcount");
		
		
		result_spirit=0;
		result_score=0;
		star_1=false;
		star_2=false;
		star_3=false;
		for(int i=0;i<info_game.num_eat_items.length;i++){
			// Every item type adds count times its score, and only types 4 to 7 also add to
			// spirit.
			result_score+=info_game.num_eat_items[i]*infos.balance.game_item_score[i];
			switch(i){
			case 4: case 5:
			case 6:case 7:
				result_spirit+=info_game.num_eat_items[i]*infos.balance.game_item_value[i];
				break;
			}
		}
		
		int bonus_spirit=0;
		// The base score bonus is a fixed part plus a per-level part times the selected
		// character's level.
		int bonus_score=infos.balance.more_fly_char[infos.save.select_char][0]+
		infos.balance.more_fly_char[infos.save.select_char][1]*infos.save.char_lvs[infos.save.select_char];
		switch(infos.save.select_char){
		case 2:bonus_score+=infos.balance.game_value_char[infos.save.select_char];break;
		}
		switch(infos.save.select_pet){
		case 1:bonus_spirit+=infos.balance.game_value_pet[infos.save.select_pet];break;
		case 2:bonus_score+=infos.balance.game_value_char[infos.save.select_pet];break;
		}
		
		// Bonuses are in tenths. With result_score 1234 and bonus_score 3, the next line adds
		// 1234*3/10 = 370 and gives 1604; integer division drops the remainder.
		result_spirit=result_spirit+(result_spirit*bonus_spirit/10);
		result_score=result_score+(result_score*bonus_score/10);
		
		// The first star is always given. The second needs the elapsed whole seconds (game_time /
		// 1000) to be within star_time, and the third needs spirit of at least star_spirit.
		star_1=true;
		if(info_game.game_time/1000<=info_game.star_time)star_2=true;
		if(result_spirit>=info_game.star_spirit)star_3=true;
		
		
		SetMode(MODE_STAND);
		
	}
	
	private static void Close(){
		is_draws=null;
		if(tex!=null)tex.Close();
		tex=null;
		score=null;
	}
	
	private static void SetMode(int m){
		mode=m;
		time=0;
	}
	
	
	public static int Process(t_popup pop){
		// Once pop.Process reports completion, resources are released and the popup's exit code is
		// returned. Otherwise -1 means the popup is still open.
		if(pop.Process()){
			Close();
			return pop.exit_ret;
			}
		
		// While pop.mode is 2, neither the timers nor the modes advance.
		if(pop.mode==2){
			return -1;
			}
		
		
		time+=Var.addtime;
		shake_star_1+=Var.addtime;
		shake_star_2+=Var.addtime;
		shake_star_3+=Var.addtime;
		switch(mode){
		case MODE_STAND :
			// The counter is fed the target each frame, and the mode moves on only when its shown
			// value equals result_score. The BGM stops at that moment.
			score.Process(result_score);
			if(result_score==score.Get()){
				snd.StopBGM();			
				SetMode(MODE_CLEAR);
				}
			break;
			
		case MODE_CLEAR : 
			// A row appears after 800 ms, and the next mode starts at 1600 ms.
			if(time>=TIME_STAND){
				is_draws[0]=true;
				if(time>=TIME_STAND*2)SetMode(MODE_STAR_1);
				}
			break;
			
		case MODE_STAR_1 : 
			// An earned star lands after 100 ms with a sound and a reset shake timer; a star that
			// was not earned only costs an 800 ms pause.
			if(star_1){
				if(time>=TIME_STAR){
					snd.Play(33);
					is_draws[3]=true;
					shake_star_1=0;
					SetMode(MODE_TIME);
					}
				}
			else{
				if(time>=TIME_STAND)SetMode(MODE_TIME);
				}
			break;
			
			
		case MODE_TIME:
			if(time>=TIME_STAND){
				is_draws[1]=true;
				if(time>=TIME_STAND*2)SetMode(MODE_STAR_2);
				}
			break;
			
		case MODE_STAR_2 : 
			if(star_2){
				if(time>=TIME_STAR){
					snd.Play(33);
					shake_star_2=0;
					is_draws[4]=true;
					SetMode(MODE_SPIRIT);
					}
				}
			else{
				if(time>=TIME_STAND)SetMode(MODE_SPIRIT);
				}
			break;
			
			
		case MODE_SPIRIT:
			if(time>=TIME_STAND){
				is_draws[2]=true;
				if(time>=TIME_STAND*2)SetMode(MODE_STAR_3);
				}
			break;
			
		case MODE_STAR_3 : 
			if(star_3){
				if(time>=TIME_STAR){
					snd.Play(33);
					shake_star_3=0;
					is_draws[5]=true;
					// The button flag is set on both branches, so the button appears whether or
					// not the third star was earned.
					is_draws[6]=true;
					SetMode(MODE_READY_DONE);
					}
				}
			else{
				if(time>=TIME_STAND){
					is_draws[6]=true;
					SetMode(MODE_READY_DONE);
				}
				}
			break;
			
		case MODE_READY_DONE : 
			// Uses the same panel geometry as Draw, so the hit box matches the 192x69 button drawn
			// at offset (202,382). Clicks are checked only in this last mode.
			float xl=584,yl=16*17;
			float draw_x=(Var.screen_width-xl)/2;
			float draw_y=(Var.screen_height-yl)/2;
			if(t_util.IsClick(draw_x+202, draw_y+382, 192,69)){
				pop.Exit(0);
				}
			break;
			
		}

		return -1;
		
		
		}
	
	public static void DrawTimer(float x,float y,int fr_num,int fr_d,int time_sec){
		// Splits the seconds into four digit frames offset from fr_num and draws fr_d between
		// them. For example, 125 s gives 2 min 5 s, which becomes digits 0,2,0,5.
		int min=time_sec/60;int sec=time_sec%60;
		int fr_1=fr_num+(min/10);
		int fr_2=fr_num+(min%10);
		int fr_3=fr_num+(sec/10);
		int fr_4=fr_num+(sec%10);
		
		tex.AddLayer(x,y,fr_d);
		tex.AddLayer(x-38,y,fr_1);
		tex.AddLayer(x-19,y,fr_2);
		tex.AddLayer(x+19,y,fr_3);
		tex.AddLayer(x+38,y,fr_4);
	}
	
	public static void Draw(){
		float xl=584,yl=16*17;
		float draw_x=(Var.screen_width-xl)/2;
		float draw_y=(Var.screen_height-yl)/2;
		
		t_util.PopupDark();
		
		tex.RenderStart();
		tex.AddLayer(draw_x,draw_y,1);
		tex.AddLayer(draw_x-109,draw_y-175,0);
		tex.AddLayer(draw_x-82,draw_y+250,2);
		// Shows the counter's current value rather than result_score, so the number ticks up
		// during MODE_STAND.
		tex.DrawNumComma(draw_x+302,draw_y+304, 1, -1, score.Get(), 44, 54, 255);
		
		
		// The star slots are drawn first with the extra argument 32. Earned stars are layered over
		// them at the same positions once their flag is set.
		tex.AddLayer(draw_x+20,draw_y+9,5,32);
		tex.AddLayer(draw_x+232,draw_y+9,4,32);
		tex.AddLayer(draw_x+415,draw_y+9,3,32);
	
		if(is_draws[3]){
			// While the shake timer is under 300 ms, the star is offset on both axes by rand(5)
			// minus 2.
			if(shake_star_1<TIME_SHAKE)tex.AddLayer(draw_x+20-2+t_util.rand(5),draw_y+9-2+t_util.rand(5),5);
			else tex.AddLayer(draw_x+20,draw_y+9, 5);
			}
		
		if(is_draws[4]){
			if(shake_star_2<TIME_SHAKE)tex.AddLayer(draw_x+232-2+t_util.rand(5),draw_y+9-2+t_util.rand(5),4);
			else tex.AddLayer(draw_x+232,draw_y+9,4);
			}
		
		if(is_draws[5]){
			if(shake_star_3<TIME_SHAKE)tex.AddLayer(draw_x+415-2+t_util.rand(5),draw_y+9-2+t_util.rand(5),3);
			else tex.AddLayer(draw_x+415,draw_y+9,3);
			}
		
		if(is_draws[0]){	
			tex.AddLayer(draw_x+48,draw_y+186+12, 55);
			}
		
		// Target values are always drawn. The achieved value appears 32 px lower, using frame base
		// 22 when its star was earned and 33 when it was not.
		tex.DrawNum(draw_x+500,draw_y+186,1,-1,info_game.star_spirit,11,255);
		if(is_draws[2]){
			if(star_3)tex.DrawNum(draw_x+500,draw_y+186+32,1,-1,result_spirit,22,255);
			else tex.DrawNum(draw_x+500,draw_y+186+32,1,-1,result_spirit,33,255);
			}
		
		DrawTimer(draw_x+300,draw_y+186,11,21,info_game.star_time);
        if(is_draws[1]){
        	if(star_2)DrawTimer(draw_x+300,draw_y+186+32,22,32,info_game.game_time/1000);
        	else DrawTimer(draw_x+300,draw_y+186+32,33,43,info_game.game_time/1000);
            }

		
		
		tex.Rendering();
		
		if(is_draws[6])t_util.DrawButton(c_res.common,draw_x+202, draw_y+382, 192,69,7);
		float x,y;
		switch(mode){
		// The star being revealed is drawn again, centred, with a value that falls from 5 at time
		// 0 to 1 at time 100. The overlay stops as soon as SetMode changes mode.
		case MODE_STAR_1 : 
			if(star_1){
				x=draw_x+20+tex.GetWidth(5)/2;
				y=draw_y+9+tex.GetHeight(5)/2;
				tex.RenderStart();			
				tex.AddLayerModify(x,y,5, 255, 5-(float)time*4/TIME_STAR, 0);
				tex.Rendering();	
				}
			break;
		case MODE_STAR_2 : 
			if(star_2){
				x=draw_x+232+tex.GetWidth(4)/2;
				y=draw_y+9+tex.GetHeight(4)/2;
				tex.RenderStart();			
				tex.AddLayerModify(x,y,4, 255, 5-(float)time*4/TIME_STAR, 0);
				tex.Rendering();
				}
			break;
			
		case MODE_STAR_3 : 
			if(star_3){
				x=draw_x+415+tex.GetWidth(3)/2;
				y=draw_y+9+tex.GetHeight(3)/2;
				tex.RenderStart();			
				tex.AddLayerModify(x,y,3, 255, 5-(float)time*4/TIME_STAR, 0);
				tex.Rendering();	
				}
			break;
		}
		
		
		}


}
