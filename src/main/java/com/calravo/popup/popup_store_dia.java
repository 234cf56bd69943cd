/*
 * Runs a store page whose five price buttons each send proc_server.GetBillInfo(i + 2) at once,
 * without a confirmation box. Process reads clicks each frame, handing input to ProcessPopup while
 * a nested popup_default box is open, and afterwards checks Var.is_purchase_ok. When that flag is
 * set, it is cleared; for a guest account, a two-line notice is then built and shown through
 * Notify. Draw renders the page from store_dia_price and overlays the nested box when one is open.
 */
package com.calravo.popup;

import com.calravo.game_info.infos;
import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.c_res;
import com.calravo.jumpc2.proc_popup;
import com.calravo.module.t_popup;
import com.calravo.module.t_util;
import com.calravo.process.proc_server;

public class popup_store_dia {
	private static final int TYPE_POPUP_NOTIFY = 0;
	private static final int TYPE_POPUP_REALLY_PURCHASE = 1;//是否要购买
	
	/**
	 * Nested popup_default box; Init and page exit reset it to null.
	 */
	private static t_popup sub = null;
	
	private static int type_popup = 0;
	private static boolean is_popup = false;
	
	private static int select = 0;
	
	public static void Init(t_popup pop){
		sub = null;
		pop.Popup();//每次弹出时调用
		is_popup = false;
	}
	
	/**
	 * Shows a message box with no choice buttons; ProcessPopup closes it on the first result other
	 * than -1.
	 */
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
	 * No answer handled here makes the page exit; answer 0 to a question requests billing for
	 * select + 2.
	 */
	static void ProcessPopup(){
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
					proc_server.GetBillInfo(select + 2);
					break;
				case 1:
					is_popup = false;
					break;
				}
				break;
			}
		}
	}
	
	static void DrawPopup(){
		if(is_popup){
			t_util.PopupDark();
			sub.Zoom();
			popup_default.Draw();
			sub.Restore();
		}
	}
	
	/**
	 * Returns -1 until pop finishes, then pop.exit_ret; only the close button starts an exit, with
	 * 0.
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
				ProcessPopup();			
			}else{
				{
					if(t_util.IsClick(843+draw_x, 9+draw_y, 57, 57)){
						pop.Exit(0);//关闭按钮
					}
				}

				{
					for(int i = 0;i < 5;++i){
						if(t_util.IsClick(74+draw_x+i*158, 470+draw_y, 149, 82)){//点击价格按钮
							// Button 0 requests GetBillInfo(2), and button 4 requests
							// GetBillInfo(6).
							proc_server.GetBillInfo(i + 2);
						}
					}
				}
			}
			// This runs on every frame the page is open, even with a nested box showing. Clearing
			// the flag first means each purchase signal produces the guest notice only once.
			if(Var.is_purchase_ok == true){
				Var.is_purchase_ok = false;
				if(Var.is_guest == true){
					c_res.fnts.Insert(
						0,
						"您现在使用的是游客账号，");
					c_res.fnts.Insert(
						1,
						"为了您的账号安全，强烈建议您绑定账号");

					c_res.fnts.Build();//游客账号绑定提示
					// The line count 2 matches the two lines inserted into slots 0 and 1.
					Notify(2);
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
		c_res.menu_2.AddLayer(74+draw_x,112+draw_y,24);
		c_res.menu_2.Rendering();
		
		c_res.menu_1.RenderStart();//背景方框图可能组成部分图片
		c_res.menu_1.AddLayer(draw_x-64,draw_y-16,33);//装饰
		c_res.menu_1.Rendering();
		
		for(int i = 0;i < 5;++i){
			t_util.DrawButton(c_res.menu_2, i*158+74+draw_x,470+draw_y, 149, 82,20);//价格按钮
		}
		
		c_res.menu_2.RenderStart();
		for(int i = 0;i < 5;++i){
			// Prices come from store_dia_price and sit 74 in, where the badge and gold pages use
			// 94.
			c_res.menu_2.DrawNum(i*158+74+74+draw_x,23+470+draw_y,1,-3,infos.balance.store_dia_price[i],0, 0xff);//价格
		}
		c_res.menu_2.Rendering();

		t_util.DrawButton(c_res.common, draw_x+843,draw_y+9, 57, 57, 9);//叉叉

		if(is_popup){
			DrawPopup();
		}
	}
}
