/*
 * Shows the offer for the event chosen through idx: a picture loaded from the event's url, its
 * rewards, a buy button and a close button. Init loads the textures, and Process releases them
 * when the popup closes. Cash events go through billing, and the result comes back through
 * Var.is_purchase_ok. Other events take the price from goods[1] in proc_server.save, or open a
 * go-to-store sub-popup when the balance is too low. While a sub-popup held in sub is open,
 * Process sends input to it instead of to the main buttons.
 */
package com.calravo.popup;

import com.calravo.balance.data_event;
import com.calravo.game_info.infos;
import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.c_res;
import com.calravo.jumpc2.proc_popup;
import com.calravo.jumpc2.snd;
import com.calravo.module.t_popup;
import com.calravo.module.t_tex;
import com.calravo.module.t_util;
import com.calravo.process.proc_file;
import com.calravo.process.proc_server;

public class popup_event {
	private static final int TYPE_POPUP_NOTIFY = 0;
	private static final int TYPE_POPUP_GO_STORE_DIA = 2;
	
	/**
	 * Must be set before Init, which loads this event's picture.
	 */
	public static int idx;

	private static t_tex tex;
	private static t_tex pic;
	
	private static boolean is_popup;
	private static int type_popup;
	private static t_popup sub;
	
	public static void Init(t_popup pop) {
		pop.Popup();
		
		sub = null;
		
		tex = proc_file.LoadTex("menu/event");
		byte[] data = proc_file.Load(data_event.evts[idx].url);
		
		pic = new t_tex();
		pic.LoadPng(data, "event_pic");
		pic.CreateFrameTable(1);
		pic.SetFrame(0, 0, 0, 511, 511);
		
		is_popup = false;
	}
	
	public static void Close() {
		if (tex != null) { tex.Close(); }
		tex = null;
		
		if (pic != null) { pic.Close(); }
		pic = null;
		
		sub = null;
	}
	
	static void Notify(int line) {
		is_popup = true;
		type_popup = TYPE_POPUP_NOTIFY;
		
		sub = proc_popup.GetPopup();
		popup_default.Set(sub, line, false);
	}
	
	static void Question(int type, int line) {
		is_popup = true;
		type_popup = type;
		
		sub = proc_popup.GetPopup();
		popup_default.Set(sub, line, true);
	}
	
	public static void SetPopup(int t) {
		is_popup = true;
		type_popup = t;
		
		switch (type_popup) {
		case TYPE_POPUP_GO_STORE_DIA:
			sub = proc_popup.GetPopup();
			popup_go_store_dia.Init(sub);
			break;
		}
	}
	
	/**
	 * Passes input to the open sub-popup and clears is_popup once its Process returns something
	 * other than -1. Only the notify and go-to-store types are handled.
	 */
	static boolean ProcessPopup() {
		if (is_popup) {
			switch (type_popup) {
			case TYPE_POPUP_NOTIFY:
				if (popup_default.Process(sub) != -1) { is_popup = false; }
				break;
			case TYPE_POPUP_GO_STORE_DIA:
				if (popup_go_store_dia.Process(sub) != -1) { is_popup = false; }
				break;
			}
		}
		return false;
	}
	
	static void DrawPopup() {
		if (is_popup) {
			t_util.PopupDark();
			
			// Any other type is drawn by popup_default, using the layout set by Notify or
			// Question.
			if (type_popup == TYPE_POPUP_GO_STORE_DIA) {
				popup_go_store_dia.Draw();
			} else {
				popup_default.Draw();
			}
		}
	}
	
	public static void Purchase() {
		snd.Play(32);
		proc_server.EventPurchase(idx);
	}
	
	public static int Process(t_popup pop) {
		if (pop.Process()) {
			// Exit value 0 comes from the close button or a completed billing purchase. It reloads
			// proc_server.save, sets the flag at the event's own idx field, and saves again.
			if (pop.exit_ret == 0) {	
				proc_server.Load();
				proc_server.save.is_evt[data_event.evts[idx].idx] = 1;
				proc_server.Save();
			}
		
			// Both popups are marked closed and the textures released here, so Draw needs a new
			// Init before it runs again.
			pop.is_popup = false;
			if (sub != null) { sub.is_popup = false; }
			sub = null;
			Close();
			
			return pop.exit_ret;
		}
		if (pop.mode == 2)	{ return -1; }
		
		float xl = 730;
		float yl = 617;
		
		float x = (Var.screen_width - xl) / 2;
		float y = (Var.screen_height - yl) / 2;
		
		// While a sub-popup is open, the buy and close buttons ignore clicks.
		if (is_popup) {
			if (ProcessPopup()) {
				pop.Exit(1);
			}
		} else {

			if (t_util.IsClick(x + 563, y + 405, 150, 82)) {
				if (data_event.evts[idx].is_cash) {
					proc_server.GetBillInfo(0);
				} else {
					// The price is checked against the local balance, then checked again against
					// the reloaded proc_server.save before it is deducted and saved there. Failing
					// either check opens the go-to-store sub-popup.
					boolean is_ok = false;
					if (data_event.evts[idx].price <= infos.save.goods[1]) {
						proc_server.Load();
						if (data_event.evts[idx].price <= proc_server.save.goods[1]) {
							proc_server.save.goods[1] -= data_event.evts[idx].price;
							proc_server.Save();
							
							is_ok = true;
						}
					}
					
					if (is_ok) {
						Purchase();
					} else {
						SetPopup(TYPE_POPUP_GO_STORE_DIA);
					}
				}
			}
			if (t_util.IsClick(x + 563, y + 501, 150, 82)) { pop.Exit(0); }
		}
		
		// Only purchase index 0 triggers the event purchase, but the popup closes for any index.
		if (Var.is_purchase_ok) {
			Var.is_purchase_ok = false;
			
			
			if (Var.purchase_idx == 0) {
				Purchase();
			}
			
			pop.Exit(0);
		}
		
		return -1;
	}
	
	/**
	 * Draws one reward icon with its count 37 pixels below.
	 */
	public static void DrawItem(float x, float y, int idx, int num) {
		c_res.item.RenderStart();
		c_res.item.AddLayerModify(x, y, idx, 255, 0.8f, 0);
		c_res.item.Rendering();
		
		tex.RenderStart();
		tex.DrawNum(x, y+37, 1, -1, num, 0, 255);
		tex.Rendering();
	}
	
	public static void Draw() {
		float xl = 730;
		float yl = 617;
		
		float x = (Var.screen_width - xl) / 2;
		float y = (Var.screen_height - yl) / 2;
		
		tex.RenderStart();
		tex.AddLayer(x, y, 12);
		tex.Rendering();
		
		pic.AddLayerNow(x + 35, y + 70, 0, 255);
		
		// Each reward row is [item index, count], and rows are 107 pixels apart.
		for (int i=0; i<data_event.evts[idx].rewards.length; i++) {
			DrawItem(x + 635, y + 115 + i*107, data_event.evts[idx].rewards[i][0], data_event.evts[idx].rewards[i][1]);
		}
		
		t_util.DrawButton(tex, x + 563, y + 501, 150, 82, 15);
		
		x += 563;
		y += 405;
		
		// Cash events draw their button with two menu_2 layers and an event texture on top. Other
		// events show the price as a number.
		if (data_event.evts[idx].is_cash) {
			t_util.DrawButton(tex, x, y, 150, 82, 14);
			
			x += 68;
			y += 25;
			
			c_res.menu_2.RenderStart();
			c_res.menu_2.AddLayer(x, y, 1);
			
			x -= 35;
			c_res.menu_2.AddLayer(x, y, 0);
			c_res.menu_2.Rendering();
			
			x += 27;
			tex.AddLayerNow(x, y, 13, 255);
		} else {
			t_util.DrawButton(c_res.menu_2, x, y, 149, 82, 21);
		
			c_res.menu_2.RenderStart();
			c_res.menu_2.DrawNum(x + 94, y + 23, 1, -3, data_event.evts[idx].price, 0, 255);
			c_res.menu_2.Rendering();
		}
		
		if (is_popup) {
			DrawPopup();
		}
		
		
	}

}
