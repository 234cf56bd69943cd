/*
 * Shows the revive-item purchase panel, a row of gold and diamond buy buttons plus use and back
 * buttons, and keeps a top bar of gold and diamond counts. Init must run first: it opens the
 * popup, seeds the two counters from the saved goods and loads the texture that DrawTopBar and
 * Draw rely on. Each frame Process either handles clicks or, once the popup has finished, releases
 * resources and turns the exit code into a follow-up store popup or a return value. Purchases
 * change the saved goods and item counts directly and report each one to the server.
 */
package com.calravo.popup;

import com.calravo.game_info.infos;
import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.gp;
import com.calravo.jumpc2.proc_popup;
import com.calravo.module.t_popup;
import com.calravo.module.t_tex;
import com.calravo.module.t_trace_num;
import com.calravo.module.t_util;
import com.calravo.process.proc_file;
import com.calravo.process.proc_server;

public class popup_store_revive{
	static private t_tex tex;
	
	/**
	 * Display counters for the gold (goods[0]) and diamond (goods[1]) amounts; they are fed the
	 * current saved value every frame and read back through Get in DrawTopBar.
	 */
	static private t_trace_num gold, dia;//金币钻石数量
	static public void Init(t_popup pop){
		pop.Popup();
		
		gold = new t_trace_num();
		dia = new t_trace_num();
		
		gold.Init(infos.save.goods[0]);
		dia.Init(infos.save.goods[1]);
		
		tex = proc_file.LoadTex("game/revive");
	}
	
	static private void Close(){
		if(tex != null) tex.Close();
		
		tex = null;
		gold = null;
		dia = null;
	}
	
	static public int Process(t_popup pop){
		// Close runs before the switch, so tex and the counters are null after the popup finishes.
		// Exit codes 1 and 2 open the gold or diamond store, clear this popup's flag and return
		// -1; any other code, such as 0 for back or 10 for use, is returned to the caller.
		if(pop.Process()){
			Close();
			switch(pop.exit_ret){
			case 1: gp.SetPopup(proc_popup.TYPE_POPUP_GO_STORE_GOLD); break;
			case 2: gp.SetPopup(proc_popup.TYPE_POPUP_GO_STORE_DIA); break;
			default: return pop.exit_ret;
			}
			pop.is_popup = false;
		} else {
			// While pop.mode is 2 no counters are updated and no clicks are handled.
			if(pop.mode == 2) return -1;
			
			gold.Process(infos.save.goods[0]);
			dia.Process(infos.save.goods[1]);
			
			final float xl    = 461;
			final float yl    = 394;
			// Centres the 461x394 panel; on a 1280x720 screen draw_x = (1280 - 461) / 2 = 409.5
			// and draw_y = (720 - 394) / 2 = 163. Draw uses the same sums, so hit boxes match the
			// drawn buttons.
			final float draw_x = (Var.screen_width  - xl)/2;
			final float draw_y = (Var.screen_height - yl)/2;
			
			//金币购买1个
			if(t_util.IsClick(draw_x + 21, draw_y + 244, 134, 65)){
				// Item 7 has three prices: column 0 buys 1 for gold, column 1 buys 11 for gold and
				// column 2 buys 11 for diamonds. When the player cannot pay, the popup exits with
				// the code for the matching store.
				if(infos.save.goods[0] >= infos.balance.item_prices[7][0]){
					infos.save.goods[0] -= infos.balance.item_prices[7][0];
					infos.save.num_items[7] ++;
					proc_server.BuyItem(7, 0);
				} else pop.Exit(1);
			}
			
			//金币购买11个
			if(t_util.IsClick(draw_x + 170, draw_y + 244, 134, 65)){
				if(infos.save.goods[0] >= infos.balance.item_prices[7][1]){
					infos.save.goods[0] -= infos.balance.item_prices[7][1];
					infos.save.num_items[7] += 11;
					proc_server.BuyItem(7, 1);
				} else pop.Exit(1);
			}
			
			//钻石购买11个
			if(t_util.IsClick(draw_x + 314, draw_y + 244, 134, 65)){
				if(infos.save.goods[1] >= infos.balance.item_prices[7][2]){
					infos.save.goods[1] -= infos.balance.item_prices[7][2];
					infos.save.num_items[7] += 11;
					proc_server.BuyItem(7, 2);
				} else pop.Exit(2);
			}
			
			//使用
			if(infos.save.num_items[7] > 0 && t_util.IsClick(draw_x + 63, draw_y + 317, 159, 67))
				pop.Exit(10);
			
			//返回
			if(t_util.IsClick(draw_x + 249, draw_y + 317, 159, 67))	pop.Exit(0);
		}
		
		return -1;
	}
	
	static public void DrawTopBar(){
		tex.RenderStart();
		
		tex.AddLayer(Var.screen_width - 380, 0, 3);
		// Both counts are drawn from the counters' Get values, not from the saved goods.
		tex.DrawNumComma(Var.screen_width - 260, 24, 1, -1, gold.Get(), 4, 14, 255);
		tex.DrawNumComma(Var.screen_width -  70, 24, 1, -1, dia.Get(),  4, 14, 255);
		
		tex.Rendering();
	}
	
	static public void Draw(){
		//面板
		final float xl    = 461;
		final float yl    = 394;
		final float draw_x = (Var.screen_width  - xl)/2;
		final float draw_y = (Var.screen_height - yl)/2;

		tex.RenderStart();
		
		tex.AddLayer(draw_x, draw_y, 0);
		tex.DrawNumComma(draw_x +100, draw_y +180, 1, -1, infos.balance.item_prices[7][0], 4, 14, 255);
		tex.DrawNumComma(draw_x +250, draw_y +180, 1, -1, infos.balance.item_prices[7][1], 4, 14, 255);
		tex.DrawNumComma(draw_x +395, draw_y +180, 1, -1, infos.balance.item_prices[7][2], 4, 14, 255);

		tex.Rendering();
		
		//金币×1
		t_util.DrawButton(tex, draw_x +21, draw_y +244, 134, 65, 1);
		//金币×11
		t_util.DrawButton(tex, draw_x +170, draw_y +244, 134, 65, 2);
		//钻石×11
		t_util.DrawButton(tex, draw_x +314, draw_y +244, 134, 65, 2);
		
		//使用
		if(infos.save.num_items[7] > 0) t_util.DrawButton(tex, draw_x +63, draw_y +317, 159, 67, 15);
		else tex.AddLayerNow(draw_x +63, draw_y +317, 15, 64);
		//放弃
		t_util.DrawButton(tex, draw_x +249, draw_y +317, 159, 67, 16);
	}
}
