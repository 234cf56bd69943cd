/*
 * Runs the top status bar. It tracks the gold and diamond counts from infos.save.goods, tests the
 * bar's buttons for taps each frame and draws the bar from the menu_1 texture. Process returns a
 * code for the tapped button (0 gold, 1 diamond, 2 gem, 3 post, 4 setting, 5 mail) or -1, and Draw
 * places the buttons at the same right-edge offsets that Process tests. Init must run before
 * Process or the draw methods, because they use the gold and dia trackers.
 */
package com.calravo.jumpc2;

import com.calravo.game_info.infos;
import com.calravo.module.t_tex;
import com.calravo.module.t_trace_num;
import com.calravo.module.t_util;
import com.calravo.process.proc_trans;
import com.calravo.process.proc_xys;

public class proc_top_ui {

	private static t_trace_num gold;
	private static t_trace_num dia;
	
	public static void Init()
	{
		gold = new t_trace_num();
		dia = new t_trace_num();
		gold.Init(infos.save.goods[0]);
		dia.Init(infos.save.goods[1]);
	}
	
	public static void Close()
	{
		gold = null;
		dia = null;
	}
	
	public static int Process()
	{
		// Passing the current totals each frame keeps the trackers tied to the saved goods; the
		// draw methods show their Get values.
		gold.Process(infos.save.goods[0]);
		dia.Process(infos.save.goods[1]);
		
		float x = Var.screen_width;
		
		// Checks run in order and the first hit wins; post and mail respond only when online.
		if(Var.is_online)
		{
			//post
			if(t_util.IsClick(x - 119, 6, 49, 48))
				return 3;
			//mail
			if(t_util.IsClick(x - 182, 8, 53, 45))
				return 5;
		}
		
		//setting
		if(t_util.IsClick(x - 62, 3, 54, 54))
			return 4;
		
		//goods
		x -= 64;
		//gold
		if(t_util.IsClick(x - 682, 8, 44, 44))
			return 0;
		//dia
		if(t_util.IsClick(x - 501, 8, 44, 44))
			return 1;
		//gem
		if(t_util.IsClick(x - 176, 8, 44, 44))
			return 2;		
		
		//logo
		if(Var.is_online == false && t_util.IsClick(0, 0, 140, 44))
		{
			// Offline, a tap on the logo sets both modes to end on the title. It starts the out
			// transition only if one is not already running, and the early return skips the
			// time-key step for that frame.
			mod_menu.mode_end = mod_menu.MODE_END_TITLE;
			mod_world.mode_end = mod_world.MODE_END_TITLE;						
			
			if(!proc_trans.IsOut())
				proc_trans.SetMode(proc_trans.MODE_EFFECT_OUT);
			return -1;
		}

		// Reached only on frames where no button or logo tap returned earlier.
		infos.save.ProcessTimeKey();
		
		if(t_util.IsClick(0, 0, 64, 64))				
			proc_xys.Load();
		
		return -1;
	}
	
	public static void DrawGold(float x, float y)
	{
		c_res.menu_1.RenderStart();
	
		c_res.menu_1.AddLayer(x - 846, y, 1);
		c_res.menu_1.DrawNumComma(x - 751, 24, 1, -1, gold.Get(), 12, 22, 255);
		c_res.menu_1.AddLayer(x - 869, 4, 4);
		
		c_res.menu_1.Rendering();
	}
	
	public static void DrawDia(float x, float y)
	{
		c_res.menu_1.RenderStart();

		c_res.menu_1.AddLayer(x - 611, y, 2);
		c_res.menu_1.DrawNumComma(x - 544, 24, 1, -1, dia.Get(), 12, 22, 255);
		c_res.menu_1.AddLayer(x - 632, 8, 5);
		
		c_res.menu_1.Rendering();
	}
	
	public static void DrawLeftTime(float x, float y)
	{
		int cur_time = t_util.GetUnixTime();
		int goal_time = infos.save.time_key + infos.balance.gem_time;
		
		// Seconds left until the saved key time plus the balance interval. For 135 seconds left:
		// minute 2, sec_tens (15)/10 = 1, sec_units 5, drawn as 2:15.
		int left_time = goal_time - cur_time;
		int minute = left_time / 60;
		int sec_tens = (left_time % 60) / 10;
		int sec_units = left_time % 10;

		c_res.menu_1.RenderStart();	

		// Digit frames start at 12, so each digit is drawn as frame digit + 12 around the colon
		// frame 37.
		c_res.menu_1.AddLayer(x - 8, y, minute + 12); //minute
		c_res.menu_1.AddLayer(x + 10, 1 + y, 37); //colon
		c_res.menu_1.AddLayer(x + 21, y, sec_tens + 12); //ten sec
		c_res.menu_1.AddLayer(x + 36, y, sec_units + 12); //sec
		
		c_res.menu_1.Rendering();
	}
	
	public static void DrawBadge(float x, float y)
	{	
		c_res.menu_1.RenderStart();
		
		c_res.menu_1.AddLayer(x - 436, y, 3);
		c_res.menu_1.AddLayer(x - 450, 1, 6);
		
		// One icon per badge, at most five, 30 pixels apart.
		for(int i=0;i<infos.save.goods[2];i++)
		{
			if(i >= 5)
				break;
			c_res.menu_1.AddLayer(x - 400 + i * 30, 15, 7);
		}
		
		c_res.menu_1.Rendering();
		
		// At exactly five badges frame 23 is shown. Above five, frame 77 is shown with the
		// surplus, so 7 badges show 2. Below five the DrawLeftTime countdown is drawn instead.
		if(infos.save.goods[2] >= 5)
		{
			c_res.menu_1.RenderStart();
			if(infos.save.goods[2] == 5)
			{
				c_res.menu_1.AddLayer(x - 232, 23, 23);
			}
			else
			{
				c_res.menu_1.AddLayer(x - 247, 23, 77);
				c_res.menu_1.DrawNumComma(x - 233, 22, 0, -1, infos.save.goods[2] - 5, 12, 22, 255);
			}
			c_res.menu_1.Rendering();
		}
		else
		{			
			DrawLeftTime(x - 232, 23);
		}
	}
	
	public static void Draw()
	{
		t_tex tex = c_res.menu_1;
		
		float x = Var.screen_width;
		float y = 15;
		
		//ui box
		tex.RenderStart();
		// Full-width strip 61 pixels high, drawn first so the buttons and numbers land on top of
		// it.
		tex.AddLayerDetail(0, 0, Var.screen_width, 61, 0, 255);
		tex.Rendering();		
		
		//post
		if(Var.is_online)
		{
			// The post button uses frame 10 when infos.is_post is set and frame 9 otherwise.
			if(infos.is_post)
				t_util.DrawButton(tex, x - 119, 6, 49, 48, 10);
			else
				t_util.DrawButton(tex, x - 119, 6, 49, 48, 9);
			
			//mail
			t_util.DrawButton(tex, x - 182, 8, 53, 45, 120);
		}
		else
		{
			//post
			tex.RenderStart();
			tex.AddLayer(x - 119, 6, 9, 64);
			//mail
			tex.AddLayer(x - 182, 8, 120, 64);
			tex.Rendering();
		}
		
		
		//setting
		t_util.DrawButton(tex, x - 62, 3, 54, 54, 11);
		
		
		//goods
		x -= 64;
		//gold
		DrawGold(x, y);
		//dia
		DrawDia(x, y);
		//gem
		DrawBadge(x, y);
		
		
		//gold button
		t_util.DrawButton(tex, x - 682, 8, 44, 44, 8);
		//dia button
		t_util.DrawButton(tex, x - 501, 8, 44, 44, 8);
		
		//gem button
		t_util.DrawButton(tex, x - 176, 8, 44, 44, 8);
		//logo
		if(Var.is_online)
		{
			// Online the logo is a plain image; offline it is a button over the area Process
			// treats as the logo.
			tex.AddLayerNow(2, 8, 63, 255);
		}
		else
		{
			//choice normal game or home
			t_util.DrawButton(tex, 2, 8, 136, 37, 62);
		}
	}
}
