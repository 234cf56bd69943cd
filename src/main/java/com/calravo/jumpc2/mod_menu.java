/*
 * Drives the main menu screen each frame: Process handles leaving, the back key, popups, the
 * tutorial, the top bar, five tabs and the play, character and pet buttons, then calls Draw. Popup
 * types of 1000 or more are run by proc_popup, smaller ones by the popup classes here. A leave
 * sets mode_end and starts the out transition; when it ends, Process closes the menu and switches
 * game mode. Input goes to only one layer per frame: an open popup, else the tutorial, else the
 * menu itself.
 */
package com.calravo.jumpc2;

import com.calravo.balance.bal_str;
import com.calravo.balance.data_event;
import com.calravo.game_info.infos;
import com.calravo.module.t_popup;
import com.calravo.module.t_util;
import com.calravo.popup.popup_default;
import com.calravo.popup.popup_event;
import com.calravo.popup.popup_royalty;
import com.calravo.popup.popup_upgrade_char;
import com.calravo.popup.popup_upgrade_pet;
import com.calravo.process.proc_file;
import com.calravo.process.proc_network;
import com.calravo.process.proc_trans;
import com.calravo.process.proc_tutorial;

public class mod_menu {

	public static final int MENU_SALE = 0;
	public static final int MENU_RANK = 1;
	public static final int MENU_CHAR = 2;
	public static final int MENU_PET = 3;
	public static final int MENU_EVENT = 4;
	/**
	 * Index of the shown tab, equal to a MENU_ constant; -1 until Init calls SetMenu.
	 */
	static int menu;
	
	/**
	 * Set by TouchProcess and handled at the next Process, where it closes a popup or asks to
	 * exit.
	 */
	static boolean is_back;
	static boolean is_popup;
	static t_popup pop;
	
	public static final int TYPE_POPUP_IS_EXIT = 5;
	public static final int TYPE_POPUP_UPGRADE_CHAR = 6;
	public static final int TYPE_POPUP_UNLOCK_CHAR = 7;
	public static final int TYPE_POPUP_UPGRADE_PET = 8;
	public static final int TYPE_POPUP_UNLOCK_PET = 9;
	public static final int TYPE_POPUP_ROYALTY = 10;
	/**
	 * Values of 1000 or more belong to proc_popup; smaller ones are the TYPE_POPUP_ constants of
	 * this class.
	 */
	static int type_popup;
	
	public static final int MODE_END_WORLD = 0;
	public static final int MODE_END_TITLE = 1;
	/**
	 * Read only when the out transition ends, to pick world or title.
	 */
	public static int mode_end;
	
	public static void Init(){
		proc_popup.Clear();
		is_popup = false;
		
		proc_top_ui.Init();
		proc_background.Init();
		
		menu = -1;
		is_back = false;
		// Offline start opens the character tab, because sale, rank and event tabs do not react
		// offline.
		if (Var.is_online){
			SetMenu(MENU_SALE);	
		} else {
			SetMenu(MENU_CHAR);
		}
		
		proc_network.SetChatting();
		
		proc_network.IsGift();
		
		c_res.LoadSelectPet();
		
		proc_tip.Start();
		
		// The flag makes the online save and event parsing run once, not on every return to the
		// menu.
		if (!Var.is_download_event){
			Var.is_download_event = true;
			proc_network.SaveOnline();
			data_event.Parsing(proc_file.LoadString("promotion/info.jsn"));
		}
		
		infos.save.Tutorial(0);
		
		proc_network.CheckRollBook();
	}
	
	public static void Close(){
		is_popup = false;
		pop = null;
		proc_top_ui.Close();
		proc_background.Close();
	}
	
	static void TouchProcess(int evt,int id,int x,int y){
		if (evt==def.MENU_BACK_EVT){
			is_back = true;
		}
	}
	
	public static t_popup GetPopup(){
		pop = proc_popup.GetPopup();
		return pop;
	}
	
	/**
	 * Shows a notice of the given line count with no question, handled as proc_popup's notify
	 * type.
	 */
	static void Notify(int line){
		is_popup = true;
		type_popup = proc_popup.TYPE_POPUP_NOTIFY;
		popup_default.Set(GetPopup(), line, false);
	}
	
	static void Question(int type,int line){
		is_popup = true;
		type_popup = type;
		popup_default.Set(GetPopup(), line, true);
	}
	
	public static void SetPopup(int type){
		is_popup = true;
		type_popup = type;
		pop = GetPopup();
		// Types of 1000 or more are set up by proc_popup; the smaller ones with a case here fill
		// the popup with their own content, and others get only the flags and popup object.
		if (type >= 1000){
			proc_popup.Init(pop, type);
		}
		else {
			switch(type_popup){
			case TYPE_POPUP_IS_EXIT:
				c_res.fnts.Insert(0,bal_str.str_mode_title[0]);
				c_res.fnts.Build();
				popup_default.Set(pop,1,true);
				break;
			case TYPE_POPUP_UPGRADE_CHAR:
				popup_upgrade_char.Init(pop);
				break;
			case TYPE_POPUP_ROYALTY:
				popup_royalty.Init(pop);
				break;
			case TYPE_POPUP_UPGRADE_PET:
				popup_upgrade_pet.Init(pop);
				break;
			}
		}
	}
	
	static void ProcessPopup(){

		if (is_popup){
			if (type_popup >= 1000){
				// Result 0 closes the popup and 1 to 3 replace it with a store popup; any other
				// value keeps it open.
				switch(proc_popup.Process(pop, type_popup)){
				case 0:
					is_popup = false;
					break;
				case 1:
					SetPopup(proc_popup.TYPE_POPUP_STORE_GOLD);
					break;
				case 2:
					SetPopup(proc_popup.TYPE_POPUP_STORE_DIA);
					break;
				case 3:
					SetPopup(proc_popup.TYPE_POPUP_STORE_BADGE);
					break;		
				}
			}
			else{
				switch(type_popup){
				case TYPE_POPUP_IS_EXIT:
					// popup_default returns 0 for confirm and 1 for cancel; other values keep the
					// question open.
					switch(popup_default.Process(pop)){
					case 0:
						t_util.Exit();
						break;
					case 1:
						is_popup = false;
						break;
					}	
					break;
				case TYPE_POPUP_UNLOCK_CHAR:
					switch(popup_default.Process(pop)){
					case 0:
						is_popup = false;
						menu_char.Unlock();
						break;
					case 1:
						is_popup = false;
						break;
					}	
					break;
				case TYPE_POPUP_UPGRADE_CHAR:
					// Upgrade and royalty popups close on any result except -1.
					if (popup_upgrade_char.Process(pop) != -1){
						is_popup = false;
					}
					break;
				case TYPE_POPUP_UNLOCK_PET:
					switch(popup_default.Process(pop)){
					case 0:
						is_popup = false;
						menu_pet.Unlock();
						break;
					case 1:
						is_popup = false;
						break;
					}	
					break;	
				case TYPE_POPUP_UPGRADE_PET:
					if (popup_upgrade_pet.Process(pop) != -1){
						is_popup = false;
					}
					break;
				case TYPE_POPUP_ROYALTY:
					if (popup_royalty.Process(pop) != -1){
						is_popup = false;
					}					
					break;
				}
			}
		}
	}
	
	static void DrawPopup(){
		if (is_popup){
			t_util.PopupDark();
			if (type_popup >= 1000){
				proc_popup.Draw(pop, type_popup);
			}
			else{
				// Zoom and Restore bracket the drawing of local popups so the scaling ends before
				// anything after it is drawn.
				pop.Zoom();
				switch(type_popup){
				case TYPE_POPUP_UNLOCK_CHAR:
				case TYPE_POPUP_UNLOCK_PET:
				case TYPE_POPUP_IS_EXIT:
					popup_default.Draw();
					break;
				case TYPE_POPUP_UPGRADE_CHAR:
					popup_upgrade_char.Draw();
					break;
				case TYPE_POPUP_UPGRADE_PET:
					popup_upgrade_pet.Draw();
					break;
				case TYPE_POPUP_ROYALTY:
					popup_royalty.Draw();
					break;
				}
				pop.Restore();
			}
		}
	}
	
	public static void SetMenu(int menu_id){
		menu = menu_id;
		switch(menu){
		case MENU_SALE:
			menu_sale.Init();
			break ;
		case MENU_RANK:
			menu_rank.Init();
			break ;
		case MENU_CHAR:
			menu_char.Init();
			break ;
		case MENU_PET:
			menu_pet.Init();
			break ;	
		case MENU_EVENT:
			menu_event.Init();
			break ;				
		}
	}
	
	public static void ClosePopup(){
		proc_popup.Clear();
		is_popup = false;
	}
	
	public static void Process(){
		// Once the out transition ends, the menu is closed and the mode in mode_end takes over,
		// with an in transition.
		if (proc_trans.IsEndEffect()){
			Close();
			if (mode_end == MODE_END_WORLD){
				gp.ChangeGameMode(def.PART_WORLD);
			}
			else {
				gp.ChangeGameMode(def.PART_TITLE);
			}
			proc_trans.SetMode(proc_trans.MODE_EFFECT_IN);
			return;
		}
		
		// Back closes an open popup, otherwise it asks whether to exit.
		if (is_back){
			is_back = false;
			if (is_popup){
				ClosePopup();
			}
			else{
				SetPopup(TYPE_POPUP_IS_EXIT);
			}
		}
		
		if (!snd.IsPlayBGM()){
			proc_file.PlayBGM_SDCard("inter");
		}
		
		// The top bar still updates under a popup, but its result is ignored there.
		if (is_popup){
			ProcessPopup();
			proc_top_ui.Process();
		}
		else{
			if (proc_tutorial.is_process){
				proc_tutorial.Process();
			}
			else{
				switch( proc_top_ui.Process()){
				case 0:
					SetPopup(proc_popup.TYPE_POPUP_STORE_GOLD);
					break;
				case 1:
					SetPopup(proc_popup.TYPE_POPUP_STORE_DIA);
					break;
				case 2:
					SetPopup(proc_popup.TYPE_POPUP_STORE_BADGE);
					break;
				case 3:
					SetPopup(proc_popup.TYPE_POPUP_POST);
					break;	
				case 4:
					SetPopup(proc_popup.TYPE_POPUP_OPTION);
					break;
				case 5:
					SetPopup(proc_popup.TYPE_POPUP_CHATTING);
					break;
				}	
		
				// The panel is 550 wide; for a screen 1280 wide this gives x = 90.
				float draw_x = (Var.screen_width-550-550)/2.0f;
				float draw_y = 192;
				
				switch(menu){
				case MENU_SALE:
					menu_sale.Process(draw_x, draw_y);
					break;
				case MENU_RANK:
					menu_rank.Process(draw_x, draw_y);
					break;
				case MENU_CHAR:
					menu_char.Process(draw_x, draw_y);
					break;
				case MENU_PET:
					menu_pet.Process(draw_x, draw_y);
					break;
				case MENU_EVENT:
					menu_event.Process(draw_x, draw_y);
					break;
				}
				ProcessMenu(draw_x);
				
				// 플레이 버튼
				if (t_util.IsClick(Var.screen_width-490, 480, 408, 203)){
					mode_end = MODE_END_WORLD;
					if (!proc_trans.IsOut()){
						proc_trans.SetMode(proc_trans.MODE_EFFECT_OUT);
					}
				}
				
				// 케릭터 버튼
				draw_x = Var.screen_width-280;
				draw_y = 450;
				float x = draw_x-80;
				float y = draw_y-290;
				float xl = c_res.chars.GetWidth(infos.save.select_char*5+1);
				float yl = c_res.chars.GetHeight(infos.save.select_char*5+1);
				if (t_util.IsClick(x, y, xl, yl)){
					SetMenu(MENU_CHAR);
				}

				// 팻 버튼
				x = draw_x-110;
				y = draw_y-280;
				// The pet frame cycles 0 to 11 over 1200 time units, scaled by 0.8 like in
				// DrawRight, and the hit box is centred on the pet's draw point.
				xl = c_res.select_pet.GetWidth((int) (Var.nowtime%1200/100)) * 0.8f;
				yl = c_res.select_pet.GetHeight((int) (Var.nowtime%1200/100)) * 0.8f;
				if (t_util.IsClick(x-xl/2, y-yl/2, xl, yl)){
					SetMenu(MENU_PET);
				}
			}
			
			// Runs in every frame that began with no popup, tutorial or not.
			int event_idx = infos.save.CheckEvent();
			if (event_idx>=0){
				popup_event.idx = event_idx;
				SetPopup(proc_popup.TYPE_POPUP_EVENT);
			}
		}
		Draw();
	}
	
	static void ProcessMenu(float draw_x){
		// Loop index i doubles as the MENU_ constant of each 120-wide tab slot.
		for(int i=0; i<5; i++){
			boolean is_process = true;
			if (!Var.is_online){
				switch(i){
				case MENU_RANK:
				case MENU_SALE:
				case MENU_EVENT:
					is_process = false;
					break;
				}
			}
			
			if (is_process && t_util.IsClick(draw_x-16+i*120, 79, 112, 98)){
				SetMenu(i);
			}
		}
	}
	
	public static void Draw(){
		proc_background.Draw();
	
		// Clicks are ignored while the lower layers draw and restored just before the tutorial or
		// popup draws.
		if (is_popup || proc_tutorial.is_process) t_util.IgnoreClick();
		
		float draw_x = (Var.screen_width-550-550)/2.0f;
		float draw_y = 190;
		
		DrawMenu(draw_x);
		
		c_res.menu_1.RenderStart();
		// The panel frame is drawn first, the tab content then goes on top, and frame 33 is drawn
		// over both.
		c_res.menu_1.AddLayerDetail(draw_x, draw_y, 550+draw_x, 506+draw_y, 32, 255);
		c_res.menu_1.Rendering();
		
		switch(menu){
		case MENU_SALE:
			menu_sale.Draw(draw_x, draw_y);
			break;
		case MENU_RANK:
			menu_rank.Draw(draw_x, draw_y);
			break;
		case MENU_CHAR:
			menu_char.Draw(draw_x, draw_y);
			break;
		case MENU_PET:
			menu_pet.Draw(draw_x, draw_y);
			break;
		case MENU_EVENT:
			menu_event.Draw(draw_x, draw_y);
			break;
		}
		
		c_res.menu_1.AddLayerNow(draw_x-64, draw_y-28, 33, 255);
		
		DrawRight();
		
		proc_top_ui.Draw();
		proc_tip.Draw();
		
		if (proc_tutorial.is_process){
			t_util.RestoreClick();
			proc_tutorial.Draw();
		}
		
		if (is_popup){
			t_util.RestoreClick();
			DrawPopup();
		}
	}

	public static void DrawMenu(float draw_x){
		c_res.menu_1.RenderStart();
		
		// The shown tab uses frame 34, the others 35; offline-disabled tabs get alpha 64, matching
		// the tabs ProcessMenu ignores.
		for(int i=0; i<5; i++){
			int frm = 35;
			if (menu == i) frm = 34;
			
			int alpha = 255;
			if (!Var.is_online){
				switch(i){
				case MENU_RANK:
				case MENU_SALE:
				case MENU_EVENT:
					alpha = 64;
					break;
				}
			}
			
			c_res.menu_1.AddLayer(draw_x-16+i*120, 79, frm, alpha);
			c_res.menu_1.AddLayerModify(draw_x-16+i*120+56, 128,  27+i, alpha, 1,0);
		}
		c_res.menu_1.Rendering();
	}

	public static void DrawRight(){
		float draw_x = Var.screen_width-280;
		float draw_y = 450;
		float scale = 1.2f;
		float rot = 0;
		
		// 베이스
		c_res.warp_block.RenderStart();
		c_res.warp_block.AddLayerModify(draw_x, draw_y, 0  , 255, scale,rot);
		c_res.warp_block.Rendering();
		
		c_res.warp_eff.RenderStart();
		c_res.warp_eff.AddLayerModify(draw_x, draw_y, (int) (Var.nowtime%1200)/80, 255, scale*3.5f,0);
		c_res.warp_eff.Rendering();
		
		c_res.warp_block.RenderStart();
		c_res.warp_block.AddLayerModify(draw_x, draw_y, 1  , 255, scale,rot);
		c_res.warp_block.Rendering();
		
		c_res.warp_eff.RenderStart();
		c_res.warp_eff.AddLayerModify(draw_x, draw_y+12, (int) (Var.nowtime%1200)/80+30, 255, scale*4.3f,0);
		c_res.warp_eff.Rendering();
		
		// 케릭터
		c_res.chars.RenderStart();
		c_res.chars.AddLayer(draw_x-80, draw_y-290, infos.save.select_char*5 + 1);
		c_res.chars.Rendering();
	
		// 팻
		c_res.select_pet.RenderStart();
		c_res.select_pet.AddLayerModify(draw_x-110, draw_y-280, (int) (Var.nowtime%1200/100) , 255, 0.8f,0);
		c_res.select_pet.Rendering();
		
		// 플레이 버튼
		t_util.DrawButton(c_res.menu_1, Var.screen_width-490, 480, 408, 203, 129);
	}
}
