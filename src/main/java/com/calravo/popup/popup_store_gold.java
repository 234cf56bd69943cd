/*
 * Runs a store page where five price buttons trade goods[1] for goods[0], by the amounts in
 * store_gold_dia and store_gold_num. Process polls clicks each frame; while a nested box is open,
 * input goes to ProcessPopup instead of the page. Purchase opens a yes/no question, or the
 * popup_go_store_dia box when goods[1] is below the price; that box's answer 1 makes the page exit
 * with result 1. On a confirmed question, the local counts change first, then proc_server.BuyGold
 * reports the index.
 */
package com.calravo.popup;

import com.calravo.balance.bal_str;
import com.calravo.game_info.infos;
import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.c_res;
import com.calravo.jumpc2.proc_popup;
import com.calravo.jumpc2.snd;
import com.calravo.module.t_popup;
import com.calravo.module.t_util;
import com.calravo.process.proc_server;

public class popup_store_gold {
	private static final int TYPE_POPUP_NOTIFY = 0;
	private static final int TYPE_POPUP_REALLY_PURCHASE = 1;//是否要购买
	private static final int TYPE_POPUP_GO_STORE_DIA = 2;//是否弹出转到商店页面购买钻石

	
	/**
	 * Nested box for the current type_popup; Init and page exit reset it to null.
	 */
	private static t_popup sub = null;
	
	private static int type_popup = 0;
	private static boolean is_popup = false;
	
	/**
	 * Button index from the last Purchase, read when the question is confirmed. Page clicks are
	 * blocked while the question is open, so it cannot change before the answer.
	 */
	private static int select = 0;
	
	public static void Init(t_popup pop){
		sub = null;
		pop.Popup();//每次弹出时调用
		is_popup = false;
	}
	
	static void Notify(int line){
		is_popup = true;
		type_popup = TYPE_POPUP_NOTIFY;
		sub = proc_popup.GetPopup();
		popup_default.Set(sub, line, false);
	}
	
	static void Question(int type,int line){//type控制弹什么弹框，1走popup_default模块
		is_popup = true;
		type_popup = type;
		sub = proc_popup.GetPopup();
		popup_default.Set(sub, line, true);//此处用到了popup_default.java模块，有两个按钮可供选择，并且返回
	}
	
	/**
	 * Only TYPE_POPUP_GO_STORE_DIA creates a nested popup here; other values just set the flags.
	 */
	public static void SetPopup(int t){
		is_popup = true;
		type_popup = t;
		switch(type_popup){
		case TYPE_POPUP_GO_STORE_DIA:
			sub = proc_popup.GetPopup();
			popup_go_store_dia.Init(sub);
			break;
		}
	}
	
	/**
	 * Returns true only for answer 1 of the go-to-store box; a question answer of -1 leaves the
	 * box open.
	 */
	static boolean ProcessPopup(){
		boolean exit = false;
		if(is_popup){
			switch(type_popup){
			case TYPE_POPUP_NOTIFY:
				if(popup_default.Process(sub) != -1){
					is_popup = false;
				}
				break;
			case TYPE_POPUP_REALLY_PURCHASE:
				switch(popup_default.Process(sub)){//popup_default模块的选择框，选择是，返回值0，否返回1, 点击叉号返回-1
				case 0:
					is_popup = false;
					// For select 0, store_gold_dia[0] is charged from goods[1] and
					// store_gold_num[0] is added to goods[0], before BuyGold(0) is sent.
					infos.save.goods[1] -= infos.balance.store_gold_dia[select];
					infos.save.goods[0] += infos.balance.store_gold_num[select];
					proc_server.BuyGold(select);
					snd.Play(32);
					break;
				case 1:
					is_popup = false;
					break;
				}
				break;
			case TYPE_POPUP_GO_STORE_DIA:
				// Answer 0 closes the box and returns to the page; answer 1 keeps is_popup set and
				// reports an exit to Process.
				switch(popup_go_store_dia.Process(sub)){
				case 0:
					is_popup = false;
					break;
				case 1:
					exit = true;
					break;
				}
				break;
			}
		}
		
		return exit;
	}
	
	/**
	 * Dims the page, then draws the nested box for type_popup; in this page, sub.Zoom and Restore
	 * are not called around it.
	 */
	static void DrawPopup(){
		if(is_popup){
			t_util.PopupDark();
			if(type_popup == TYPE_POPUP_GO_STORE_DIA){
				popup_go_store_dia.Draw();
			}
			else{
				popup_default.Draw();
			}
		}
	}
	
	public static void Purchase(int idx) {
		select = idx;
		int price = infos.balance.store_gold_dia[idx];
		// Affordability uses goods[1]; a price of 120 with 100 owned opens the go-to-store box.
		if(infos.save.goods[1] < price){
			SetPopup(TYPE_POPUP_GO_STORE_DIA);
		}
		else{
			c_res.fnts.Insert(
				0,
				String.format(bal_str.str_popup_store[1][0],
					price,
					infos.balance.store_gold_num[idx]));
			c_res.fnts.Build();//To Display gold information.
			// Question builds a two-button box over the single line just inserted.
			Question(TYPE_POPUP_REALLY_PURCHASE,1);
		}
	}
	
	/**
	 * Returns -1 while open, otherwise pop.exit_ret: 0 for the close button, 1 when the
	 * go-to-store box asks to leave.
	 */
	public static int Process(t_popup pop){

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
			float xl = 0;
			float yl = 0;
			
			xl = 939;
			yl = 584;//背景方框尺寸
			
			float draw_x = ((float)Var.screen_width-xl)/2;
			float draw_y = ((float)Var.screen_height-yl)/2;//背景方框图对齐左上角的坐标

			if(is_popup){
				if(ProcessPopup()){
					pop.Exit(1);
				}				
			}else{
				{
					if(t_util.IsClick(843+draw_x, 9+draw_y, 57, 57)){
						pop.Exit(0);//关闭按钮
					}
				}

				{
					
					// Same hit layout as Draw: button i starts at x 74+i*158 and is 149x82, so
					// button 4 starts at 706.
					for(int i = 0;i < 5;++i){
						if(t_util.IsClick(74+draw_x+i*158, 470+draw_y, 149, 82)){//点击价格按钮
							Purchase(i);
						}
					}
				}
			}
		}
		
		return ret;
	}


	public static void Draw() {
		float xl = 0;
		float yl = 0;
		xl = 939;
		yl = 584;//背景方框尺寸
		float draw_x = ((float)Var.screen_width-xl)/2;
		float draw_y = ((float)Var.screen_height-yl)/2;//背景方框图对齐左上角的坐标

		c_res.menu_1.RenderStart();
		c_res.menu_1.AddLayerDetail(
				draw_x,
				draw_y,
				draw_x+xl,
				draw_y+yl,
				36,
				255);
		c_res.menu_1.Rendering();
		
		c_res.menu_2.RenderStart();//背景方框图可能组成部分图片
		c_res.menu_2.AddLayer(278+draw_x,19+draw_y,22);
		c_res.menu_2.AddLayer(74+draw_x,112+draw_y,23);
		c_res.menu_2.Rendering();
		
		c_res.menu_1.RenderStart();//背景方框图可能组成部分图片
		c_res.menu_1.AddLayer(draw_x-64,draw_y-16,33);//装饰
		c_res.menu_1.Rendering();
		
		for(int i = 0;i < 5;++i){
			t_util.DrawButton(c_res.menu_2, i*158+74+draw_x,470+draw_y, 149, 82,21);//价格按钮
		}
		
		c_res.menu_2.RenderStart();
		for(int i = 0;i < 5;++i){
			// The numbers drawn are the diamond prices, not the gold amounts granted.
			c_res.menu_2.DrawNum(i*158+94+74+draw_x,23+470+draw_y,1,-3,infos.balance.store_gold_dia[i],0, 0xff);//价格钻石数
		}
		c_res.menu_2.Rendering();

		t_util.DrawButton(c_res.common, draw_x+843,draw_y+9, 57, 57, 9);//叉叉

		if(is_popup){
			DrawPopup();
		}
	}

}
