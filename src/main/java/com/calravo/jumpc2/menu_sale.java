/*
 * Runs the sale tab inside the main menu panel: Init asks the network for the sale list, Process
 * handles the buy and store buttons, and Draw shows three offered items, a countdown and the price
 * from info_sale. Process and Draw take the same panel origin from mod_menu, so the hit boxes at
 * offsets (235,130) and (235,380) line up with the buttons drawn there.
 */
package com.calravo.jumpc2;

import com.calravo.game_info.info_sale;
import com.calravo.game_info.infos;
import com.calravo.module.t_tex;
import com.calravo.module.t_util;
import com.calravo.process.proc_network;
import com.calravo.process.proc_server;

public class menu_sale {

	public static void Init(){
		proc_network.SaleList();
	}
	
	public static void Process(float draw_x,float draw_y){
		// The price is checked against goods[1] of the local save, then the server save is
		// reloaded and checked again before anything is deducted; a price of 0 or less never buys
		// and leads to the store popup.
		if (t_util.IsClick(draw_x+235,130+draw_y,246,78)){
			boolean is_ok = false;
			if (info_sale.price[0]>0 && info_sale.price[0]<=infos.save.goods[1]){
				proc_server.Load();
				if (info_sale.price[0]<=proc_server.save.goods[1]){
					proc_server.save.goods[1] -= info_sale.price[0];
					proc_server.Save();
					is_ok = true;
				}
			}
			// Only a completed deduction reports the purchase and shows a one-line notice built
			// into font slot 0.
			if (is_ok){
				proc_network.SalePurchase(0);
				c_res.fnts.Insert(0,"签到礼物以发送到邮箱");
				c_res.fnts.Build();
				mod_menu.Notify(1);
			}
			else{
				mod_menu.SetPopup(proc_popup.TYPE_POPUP_GO_STORE_DIA);
			}
		}
		if (t_util.IsClick(draw_x+235,380+draw_y,246,78)){
			mod_menu.SetPopup(proc_popup.TYPE_POPUP_STORE_SALE);
		}
	}

	public static void DrawItem(float x,float y,int idx,int num){
		c_res.item.RenderStart();
		c_res.item.AddLayerModify(x, y, idx, 255, 0.8f,0);
		c_res.item.Rendering();

		c_res.sale.RenderStart();
		c_res.sale.DrawNum(x, y+37, 1, -1, num, 0, 255);
		c_res.sale.Rendering();
	}

	/**
	 * Draws two digit pairs around a separator frame fr_c that shows for 400 of every 500 time
	 * units; fr is the frame of digit 0. Example sec=83: digits 0,1,2,3 give 01:23.
	 */
	public static void DrawTimer(t_tex tex,float x,float y,int fr,int fr_c,int sec,int add_1,int add_2,int add_3,int add_4,int add_y){
		tex.RenderStart();
		if (Var.nowtime%500<400) tex.AddLayer(x, y, fr_c, 255);
		if (sec<0) sec = 0;
		// 01:23
		int v = sec/60/10%10;
		tex.AddLayer(x+add_1, y+add_y, fr + v, 255);
		v = sec/60%10;
		tex.AddLayer(x+add_2, y+add_y, fr + v, 255);

		v = sec%60/10;
		tex.AddLayer(x+add_3, y+add_y, fr + v, 255);
		v = sec%10;
		tex.AddLayer(x+add_4, y+add_y, fr + v, 255);
		tex.Rendering();
	}

	public static void Draw(float draw_x,float draw_y){
		c_res.sale.RenderStart();
		c_res.sale.AddLayer(70+draw_x, 120+draw_y, 23);
		c_res.sale.AddLayer(100+draw_x, 65+draw_y, 24);
		c_res.sale.Rendering();

		for(int i=0; i<3; i++){
			DrawItem(155+draw_x, 180+draw_y+i*107, info_sale.types[i], info_sale.nums[i]);
		}

		// The timer gets left_time divided by 60000, so each of its units is 60000 of left_time.
		DrawTimer(c_res.sale, 375+draw_x, 223+draw_y, 0, 10, (int)(info_sale.left_time/60000L), -30,-15, 15,30, 0);

		t_util.DrawButton(c_res.sale, 235+draw_x, 130+draw_y, 246,78, 25);
		c_res.sale.RenderStart();
		c_res.sale.DrawNum(235+draw_x+150, 130+draw_y+25, 2, -2, info_sale.price[0], 12, 255);
		c_res.sale.AddLayer(235+draw_x+160, 130+draw_y+25, 22);
		c_res.sale.Rendering();

		t_util.DrawButton(c_res.sale, 235+draw_x, 380+draw_y, 246,78, 26);
	}
}
