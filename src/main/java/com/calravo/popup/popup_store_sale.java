/*
 * Runs the sale store popup: a 5x3 grid of sale items with five diamond-priced buy buttons, and a
 * nested sub-popup used for notices, purchase confirmations and the go-to-diamond-store prompt.
 * The fields is_popup, type_popup and sub hold the nested popup's state; while it is open, Process
 * sends all input to ProcessPopup instead of the panel buttons. Purchase starts a
 * gold-for-diamonds trade by storing the index in select, which the confirmation branch reads
 * later. Close releases the texture and forgets the sub-popup.
 */
package com.calravo.popup;

import com.calravo.balance.bal_str;
import com.calravo.game_info.info_sale;
import com.calravo.game_info.infos;
import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.c_res;
import com.calravo.jumpc2.proc_popup;
import com.calravo.jumpc2.snd;
import com.calravo.module.t_popup;
import com.calravo.module.t_tex;
import com.calravo.module.t_util;
import com.calravo.process.proc_file;
import com.calravo.process.proc_network;
import com.calravo.process.proc_server;

public class popup_store_sale {
	static private t_popup sub;
	static private boolean is_popup;
	static private t_tex tex;
	
	/**
	 * Chooses which sub-popup Process and DrawPopup drive; only meaningful while is_popup is true.
	 */
	static private int type_popup;
	static private final int
		TYPE_POPUP_REALLY_PURCHASE = 1,
		TYPE_POPUP_GO_STORE_DIA    = 2,
		TYPE_POPUP_NOTIFY          = 0;
	
	static private int select;
	static public void Init(t_popup pop){
		sub = null;
		
		tex = proc_file.LoadTex("menu/pop_sale");
		
		pop.Popup();
		is_popup = false;
	}
	
	static public void Close(){
		if(tex != null) tex.Close();
		tex = null;
		sub = null;
	}
	
	static void Notify(int line){
		is_popup = true;
		type_popup = TYPE_POPUP_NOTIFY;
		
		// Notify and Question share popup_default and differ only in the last flag passed to Set.
		sub = proc_popup.GetPopup();
		popup_default.Set(sub, line, false);
	}
	
	static void Question(int type, int line){
		is_popup = true;
		type_popup = type;
		
		sub = proc_popup.GetPopup();
		popup_default.Set(sub, line, true);
	}
	
	static public void SetPopup(int t){
		is_popup = true;
		type_popup = t;
		
		// Only the diamond-store type allocates a new sub-popup here; other types just set the
		// flags and expect sub to be prepared elsewhere.
		switch(type_popup){
		default: break;
		case TYPE_POPUP_GO_STORE_DIA:
			sub = proc_popup.GetPopup();
			popup_go_store_dia.Init(sub);
		}
		
	}
	static boolean ProcessPopup(){
		boolean go_store = false;
		
		// Returns true only when the diamond-store prompt ends with 1; in that case is_popup stays
		// set and Process exits the whole panel with 1. Other results leave the sub-popup open.
		if(is_popup) switch(type_popup){
		case TYPE_POPUP_NOTIFY:
			if(popup_default.Process(sub) != -1) is_popup = false;
			break;
		case TYPE_POPUP_REALLY_PURCHASE:
			switch(popup_default.Process(sub)){
			// Result 0 confirms the trade: the diamond price at select is taken from goods[1], the
			// matching gold amount is added to goods[0], and the server and sound are told. Result
			// 1 closes without change.
			case 0:
				is_popup = false;
				infos.save.goods[1] -= infos.balance.store_gold_dia[select];
				infos.save.goods[0] += infos.balance.store_gold_num[select];
				proc_server.BuyGold(select);
				snd.Play(32);
				break;
			case 1: is_popup = false; break;
			}
			break;
		case TYPE_POPUP_GO_STORE_DIA:
			switch(popup_go_store_dia.Process(sub)){
			case 0: is_popup = false; break;
			case 1: go_store = true; break;
			}
			break;
		}
		
		return go_store;
	}
	
	static void DrawPopup(){
		if(is_popup){
			t_util.PopupDark();
			if(type_popup == TYPE_POPUP_GO_STORE_DIA) popup_go_store_dia.Draw();
			else popup_default.Draw();
		}
	}
	
	static public void Purchase(int idx){
		select = idx;
		final int price = infos.balance.store_gold_dia[idx];
		if(infos.save.goods[1] < price) SetPopup(TYPE_POPUP_GO_STORE_DIA);
		else {
			c_res.fnts.Insert(0,
				String.format(
					bal_str.str_popup_store[1][0],
							price, infos.balance.store_gold_num[idx]
				));
			c_res.fnts.Build();
			Question(TYPE_POPUP_REALLY_PURCHASE, 1);
		}
	}
	
	static public int Process(t_popup pop){
		if(pop.Process()){
			// Hides any nested sub-popup that is still open so it does not outlive this panel.
			if(sub != null) sub.is_popup = false;
			sub = null;
			Close();
			return pop.exit_ret;
		} else if(pop.mode != 2){
			final float xl = 939;
			final float yl = 584;
			final float draw_x = (Var.screen_width  - xl) / 2;
			final float draw_y = (Var.screen_height - yl) / 2;
			
			if(is_popup){
				if(ProcessPopup()) pop.Exit(1);
			} else {
				//返回
				if(t_util.IsClick(draw_x + 843, draw_y + 9, 57, 57)) pop.Exit(0);
				
				// The five buy buttons sit 161 apart, so button t = 3 starts at draw_x + 70 + 483.
				// A sale needs a price above 0 that the local diamonds cover, then the server-side
				// save is loaded and must also cover it before diamonds are taken there and saved.
				for(int t = 0; t < 5; t ++) if(t_util.IsClick(draw_x + 70 + (t % 5) * 161, draw_y + 470, 149, 82)){
					boolean is_ok = false;
					if(info_sale.price[t] > 0 && info_sale.price[t] <= infos.save.goods[1]){
						proc_server.Load();
						if(info_sale.price[t] <= proc_server.save.goods[1]){
							proc_server.save.goods[1] -= info_sale.price[t];
							proc_server.Save();
							is_ok = true;
						}
					}
					if(is_ok){
						proc_network.SalePurchase(t);
						
						c_res.fnts.Insert(0, "签到礼物以发送到邮箱");
						c_res.fnts.Build();
						Notify(1);
					} else SetPopup(TYPE_POPUP_GO_STORE_DIA);
				}
			}
		}
		return -1;
	}
	
	/**
	 * The item icon is drawn at 0.8 scale and its count 37 pixels below it.
	 */
	static public void DrawItem(float x, float y, int idx, int num){
		//物品
		c_res.item.RenderStart();
		
		c_res.item.AddLayerModify(x, y, idx, 255, 0.8f, 0);
		
		c_res.item.Rendering();
		
		//数量
		tex.RenderStart();
		
		tex.DrawNum(x, y + 37, 1, -1, num, 0, 255);
		
		tex.Rendering();
	}
	
	static public void Draw(){
		final float xl = 939;
		final float yl = 584;
		final float draw_x = (Var.screen_width  - xl) / 2;
		final float draw_y = (Var.screen_height - yl) / 2;
		
		c_res.menu_1.RenderStart();
		
		//面板
		c_res.menu_1.AddLayerDetail(draw_x, draw_y, draw_x + xl, draw_y + yl, 36, 255);
		
		c_res.menu_1.Rendering();
		
		//补充金币
		c_res.menu_2.AddLayerNow(draw_x + 278, draw_y + 19, 22, 255);
		
		tex.AddLayerNow(draw_x + 70, draw_y + 120, 12, 255);
		
		//物品
		final int ld = 70;
		// Column x and row y use the flat index x * 3 + y, so the 15 entries go from column 0 row
		// 0 at index 0 to column 4 row 2 at index 14; for example column 2 row 1 uses index 7,
		// drawn at draw_x + 140 + 324 and draw_y + 167 + 107.
		for(int x = 0; x < 5; x ++) for(int y = 0; y < 3; y ++)
			DrawItem(draw_x + 70 + ld + (x % 5) * 162, draw_y + 47 + 120 + (y % 5) * 107, info_sale.types[x * 3 + y], info_sale.nums[x * 3 + y]);
		
		c_res.menu_1.RenderStart();
		
		c_res.menu_1.AddLayer(draw_x -64, draw_y -16, 33);
		
		c_res.menu_1.Rendering();
		
		//七天购买
		for(int t = 0; t < 5; t ++) t_util.DrawButton(c_res.menu_2, draw_x + 70 + (t % 5) * 161, draw_y + 470, 149, 82, 21);
		
		//价格
		c_res.menu_2.RenderStart();
		// Prices sit 94 pixels right and 23 down inside each buy button.
		for(int t = 0; t < 5; t ++) c_res.menu_2.DrawNum(draw_x + 70 + (t % 5) * 161 + 94, draw_y + 470 + 23, 1, -3, info_sale.price[t], 0, 255);
		c_res.menu_2.Rendering();
		
		//返回
		t_util.DrawButton(c_res.common, draw_x + 843, draw_y + 9, 57, 57, 9);

		// The sub-popup is drawn last so that it covers the panel.
		if(is_popup) DrawPopup();
	}
}
