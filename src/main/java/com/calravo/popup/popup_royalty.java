/*
 * Runs a modal reward popup as a frame-driven state machine kept in static fields. Init fills text
 * slots 20-25 and shows the page. Process is called each frame to read clicks and advance the
 * mode, and Draw renders whichever mode is current. From the normal page, the reward button asks
 * the server through proc_server.GetRoyaltyGift, but only when goods[3] covers pick_game_score.
 * Pick records a reward kind and amount, charges the score and starts a timed star animation, then
 * an opening effect, then a popup_default message, after which the page returns to the normal
 * mode. Because all state is static, only one such popup can run at a time.
 */
package com.calravo.popup;

import com.calravo.balance.bal_str;
import com.calravo.game_info.infos;
import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.c_res;
import com.calravo.jumpc2.proc_popup;
import com.calravo.jumpc2.snd;
import com.calravo.module.t_popup;
import com.calravo.module.t_tex;
import com.calravo.module.t_util;
import com.calravo.process.proc_server;

public class popup_royalty {
	private static final int MODE_ROYALTY_MODE_NORMAL = 0;
	private static final int MODE_ROYALTY_MODE_PICK = 1;
	private static final int MODE_ROYALTY_MODE_OPEN = 2;
	private static final int MODE_ROYALTY_MODE_REWARD = 3;

	/**
	 * Nested popup_default box created on entering the reward mode; Init and page exit reset it to
	 * null.
	 */
	private static t_popup sub = null;
	
	/**
	 * Current MODE_ROYALTY_* state, and the Var.addtime total accumulated since the last SetMode.
	 */
	private static int mode = 0;
	private static int time = 0;
	
	/**
	 * Reward amount and kind set by Pick; type selects the message format
	 * str_popup_royalty[1][type+1] and the icon drawn while opening.
	 */
	private static int num = 0;
	private static int type = 0;
	
	public static void Init(t_popup pop){
		sub = null;
		SetMode(MODE_ROYALTY_MODE_NORMAL);
		pop.Popup();//每次弹出时调用
		
		// Slots 20-25 hold the six description lines that DrawNormal draws at 40-pixel steps, each
		// filled in from a balance value.
		c_res.fnts.Insert(20,252,214,19,255,String.format(bal_str.str_popup_royalty[0][0],infos.balance.pick_game_score));
		c_res.fnts.Insert(21,252,214,19,255,bal_str.str_popup_royalty[0][1]);//初始化
		c_res.fnts.Insert(22,String.format(bal_str.str_popup_royalty[0][2],infos.balance.royalty_appear));
		c_res.fnts.Insert(23,String.format(bal_str.str_popup_royalty[0][3],infos.balance.royalty_lv_up_char));
		c_res.fnts.Insert(24,String.format(bal_str.str_popup_royalty[0][4],infos.balance.royalty_lv_up_pet));
		c_res.fnts.Insert(25,String.format(bal_str.str_popup_royalty[0][5],infos.balance.royalty_get_vip));
		
		c_res.fnts.Build();
	}
	
	/**
	 * Every mode change restarts the timer, so each animated mode measures its own duration from
	 * zero.
	 */
	public static void SetMode(int m){
		mode = m;
		time = 0;
	}
	
	/**
	 * Enters the pick animation and deducts one pick_game_score from goods[3]; Pick does not check
	 * the balance itself.
	 */
	public static void Pick(int t,int n){
		type = t;
		num = n;
		
		SetMode(MODE_ROYALTY_MODE_PICK);
		infos.save.goods[3] -= infos.balance.pick_game_score;
	}
	
	/**
	 * Returns -1 while the popup stays open, and pop.exit_ret on the frame pop.Process reports it
	 * finished; while pop.mode is 2, input is ignored.
	 */
	public static int Process(t_popup pop) {
		int ret = -1;
		
		if(pop.Process()){
			if(sub != null)sub.is_popup = false;//处理二级弹框是否弹出，弹出的话没办法退出
			sub = null;
			ret = pop.exit_ret;
		}
		else if(pop.mode == 2){
			//此时正在退出
		}
		else{
			switch(mode){
			case MODE_ROYALTY_MODE_NORMAL:{
				float xl = 0;
				float yl = 0;
				xl = 453;
				yl = 444;//背景方框尺寸
				// Centers the 453x444 frame; a 1280x720 screen gives draw_x 413.5 and draw_y 138.
				// The hit boxes below are offsets from this corner and must match the ones in
				// DrawNormal.
				float draw_x = (Var.screen_width-xl)/2;
				float draw_y = (Var.screen_height-yl)/2;//背景方框图对齐左上角的坐标
				
				if(t_util.IsClick(385+draw_x, -60+draw_y, 57, 57)){//退出按钮
					pop.Exit(0);
				}
				
				if(t_util.IsClick(68+draw_x, 363+draw_y, 134, 73)){//领取免费游戏按钮
					// No score is deducted here; the deduction happens in Pick.
					if(infos.save.goods[3] >= infos.balance.pick_game_score){
						proc_server.GetRoyaltyGift();
						snd.Play(30);
					}
				}
				break;
			}
			case MODE_ROYALTY_MODE_PICK:
				time += Var.addtime;//如果挑选了，显示一个星星动画，最后进入领奖模式
				// The star animation lasts until 800*3 = 2400 of accumulated time, then the
				// opening effect starts.
				if(time >= 800*3){
					SetMode(MODE_ROYALTY_MODE_OPEN);
					snd.Play(31);
				}
				break;
			case MODE_ROYALTY_MODE_OPEN:
				time += Var.addtime;//按钮弹出效果，弹出后进入领奖模式
				if(time >= 500){
					SetMode(MODE_ROYALTY_MODE_REWARD);
					// Slots 0 and 1 are overwritten with the reward title and the amount,
					// formatted by the type-specific string; type 2 uses str_popup_royalty[1][3].
					c_res.fnts.Insert(0,bal_str.str_popup_royalty[1][0]);

					c_res.fnts.Insert(1,String.format(bal_str.str_popup_royalty[1][type+1],num));
					c_res.fnts.Build();
					sub = proc_popup.GetPopup();
					// The line count 2 matches the two slots just filled, and false asks for a box
					// with no choice buttons, unlike Question in the store pages.
					popup_default.Set(sub, 2, false);//这时候调用默认弹框模块
				}
				break;
			case MODE_ROYALTY_MODE_REWARD://领取奖励
				// Any result other than -1 means the message box closed, so the page goes back to
				// the normal mode.
				if(popup_default.Process(sub) != -1){//当抽奖里面弹框退出时，返回界面
					SetMode(MODE_ROYALTY_MODE_NORMAL);
				}
				break;
			}
		}
		
		return ret;
	}
	
	public static void DrawNormal(){
		float xl = 0;
		float yl = 0;
		xl = 453;
		yl = 444;//背景方框尺寸
		float draw_x = (Var.screen_width-xl)/2;
		float draw_y = (Var.screen_height-yl)/2;//背景方框图对齐左上角的坐标

		
		c_res.popup.DrawNinePatch(draw_x, draw_y, xl, yl, 0xff);
		c_res.brown.DrawNinePatch(draw_x+26,draw_y+29,395,249,0xff);

		
		float x = draw_x-10;
		float y = draw_y-65;
		c_res.common.RenderStart();
		c_res.common.AddLayerDetail(x, y, x + 460, y + 65, 0, 0xff);
		c_res.common.Rendering();//刻字背景

		
		t_tex tex = c_res.menu_1;
		tex.RenderStart();
		tex.AddLayer(draw_x+78, draw_y+-46,93);
		tex.AddLayerScale(draw_x+236,draw_y+255, 58, 0xff, 1.4f);
		tex.AddLayer(draw_x+345,draw_y+392,97);
		// Shows the number of whole free games available, goods[3]/pick_game_score, so 250/100
		// shows 2. A pick_game_score of 0 would throw ArithmeticException here and in the modulo
		// below.
		tex.DrawNum(draw_x+400,draw_y+400,1,-2, infos.save.goods[3]/infos.balance.pick_game_score, 110, 0xff);
		tex.AddLayer(draw_x+25,draw_y+302,94);//免费游戏与条
		
		// The bar fill is the remainder toward the next game, but it is drawn full once a game is
		// affordable. With a score of 100, goods 40 fills 40/100, while goods 250 fills 100/100
		// rather than 50.
		int cur = infos.save.goods[3]%infos.balance.pick_game_score;
		if(infos.save.goods[3] >= infos.balance.pick_game_score)cur = infos.balance.pick_game_score;
		tex.AddLayerGraph(draw_x+32, draw_y+308,95,cur, infos.balance.pick_game_score);//进度条
		
		tex.AddLayer(draw_x+124,draw_y+312,99);
		tex.DrawNum(draw_x+115,draw_y+312,2,-3,cur,100, 0xff);
		tex.DrawNum(draw_x+140,draw_y+312,0,-3,infos.balance.pick_game_score,100, 0xff);//进度条与数字
		tex.Rendering();
		
		
		c_res.fnts.RenderStart();
		// Draws the slots 20-25 that Init filled, starting 50 below the frame top.
		for(int i = 0; i < 6; ++i){
			c_res.fnts.Draw(draw_x+226.5f, draw_y+50+i*40, 1, 20+i);
		}
		c_res.fnts.Rendering();//特殊条件说明
		
		t_util.DrawButton(tex, draw_x+68, draw_y+363, 134, 73, 96);//免费游戏
		t_util.DrawButton(c_res.common, draw_x+385,draw_y-60, 57, 57, 9);

	}
	
	public static void Draw() {
		switch(mode){
		case MODE_ROYALTY_MODE_NORMAL:
			DrawNormal();
			break;
		case MODE_ROYALTY_MODE_PICK:
			{
			t_tex tex = c_res.menu_1;
			tex.RenderStart();
			// The icon grows with time: scale 1 at the start, and 1+2400*2/3000 = 2.6 when the
			// pick mode ends.
			tex.AddLayerModify(Var.screen_width/2f, Var.screen_height/2f,58,0xff,1f+((float)(time*2))/3000,0);
			tex.Rendering();
			
			c_res.light.RenderStart();
			// The light overlay's angle input follows Var.nowtime and repeats every 6280 of
			// nowtime.
			c_res.light.AddLayerModify(Var.screen_width/2f, Var.screen_height/2f,0,0xff,3f,(Var.nowtime%6280)/(256f));
			c_res.light.RenderingOverlay();
			}
			break;
		case MODE_ROYALTY_MODE_OPEN:
			{
			t_tex tex = c_res.menu_1;
			tex.RenderStart();
			tex.AddLayerModify(Var.screen_width/2f, Var.screen_height/2f,60,0xff,3f,0);
			tex.Rendering();
			// Type 8 draws menu_1 layer 4; every other type indexes c_res.item by its type number.
			if(type == 8){
				tex.RenderStart();
				tex.AddLayerModify(Var.screen_width/2f-32, Var.screen_height/2f,4,0xff,3f,0);
				tex.Rendering();
			}else{
				c_res.item.RenderStart();
				c_res.item.AddLayerModify(Var.screen_width/2f-32, Var.screen_height/2f,type,0xff,2f,0);
				c_res.item.Rendering();
			}
			}
			break;
		case MODE_ROYALTY_MODE_REWARD:
			// Zoom and Restore bracket the nested box; sub is the box created when the reward mode
			// began.
			sub.Zoom();
			popup_default.Draw();
			sub.Restore();
			break;
		}
	}
}
