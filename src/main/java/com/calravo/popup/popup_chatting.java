/*
 * Keeps a chat history of up to 100 lines, newest at index 0, and shows 15 of them in a
 * full-screen popup scrolled by dragging a finger. Load allocates the history, and PutLine can add
 * lines at any time. Between Init and the popup's exit, every change rebuilds the text held in
 * fnt. Process turns a one-finger drag into whole-line scroll steps, one per 10 pixels, and
 * handles the close and talk-type buttons. Draw stacks the font rows upward from the bottom bar.
 */
package com.calravo.popup;

import com.calravo.game_info.info_option;
import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.c_res;
import com.calravo.module.t_popup;
import com.calravo.module.t_util;
import com.calravo.process.proc_font;
import com.calravo.process.proc_network;
import com.calravo.process.proc_touch;

public class popup_chatting {
	private static final int NUM_DISPLAY_LINE = 15;
	private static final int MAXIMUM_LINE_CHAT = 100;
	private static final int SCROLL_PIXEL = 10;
	
	/**
	 * Unused slots are null. The scroll value is how many of the newest lines are skipped at the
	 * bottom of the view.
	 */
	private static String[] chat_data;
	private static int scroll;
	
	private static proc_font fnt;
	private static boolean is_process;
	

	public static void Load() {
		chat_data = new String[MAXIMUM_LINE_CHAT];
		scroll = 0;
		is_process = false;
	}
	
	public static void Close() {
		Clear();
		if (chat_data != null) {
			for (int i=0; i<chat_data.length; i++) {
				chat_data[i] = null;
			}
		}
		chat_data = null;
	}
	
	/**
	 * Releases the font and marks the popup closed so PutLine stops rebuilding text. Only Close
	 * also empties the history.
	 */
	private static void Clear() {
		is_process = false;
		if (fnt != null) {
			fnt.Close();
			fnt = null;
		}
	}
	
	public static void PutLine(String new_line) {
		// Copies from the end backwards so each entry moves before its slot is overwritten. The
		// entry at index 99 drops off, and the new line goes to index 0.
		for (int i=0; i<(chat_data.length-1); i++) {
			chat_data[chat_data.length-1-i] = chat_data[chat_data.length-2-i];
			
		}
		chat_data[0] = new_line;
		
		// Only rebuilds while the popup is open, because fnt exists only then.
		if (is_process) { MakeText(); }
	}
	
	private static void MakeText() {
		fnt.Clear();
		
		for (int i=0; i<NUM_DISPLAY_LINE; i++) {
			// Font slot i gets entry scroll+14-i, so slot 14 holds the newest visible line. With
			// fewer stored lines than the view needs, some slots receive null.
			fnt.Insert(i, 255, 255, 255, 255, chat_data[scroll + NUM_DISPLAY_LINE-1 - i]);
		}
		fnt.Build();
	}
	
	public static boolean IsProcess() {
		return is_process;
	}
	
	public static void Init(t_popup pop) {
		pop.Popup();
		
		// Set before MakeText, so PutLine calls made from now on refresh the open view.
		is_process = true;
		
		scroll = 0;
		is_push = false;
		
		fnt = new proc_font();
		fnt.Init(1024, 512, 21);
		
		MakeText();
	}
	
	
		
	private static boolean is_push;
	private static int push_y;
	private static int modify;
	private static boolean is_scroll;
	
	/**
	 * Counts lines up to the first null slot. This relies on PutLine filling the array from the
	 * front with no gaps. A full array gives 100.
	 */
	private static int NumLine() {
		for (int i=0; i<chat_data.length; i++) {
			if (chat_data[i] == null) { return i; }
		}
		return MAXIMUM_LINE_CHAT;
	}
	
	/**
	 * The scroll limit is the line count minus 15, so 40 lines allow scroll 0..25. With 15 or
	 * fewer lines nothing moves and is_scroll stays false.
	 */
	private static void Scroll(int add) {
		int num_line = NumLine();
		int limit = num_line - NUM_DISPLAY_LINE;
		if (limit <= 0) { return; }
		
		scroll += add;
		is_scroll = true;
					
		if (scroll < 0) { scroll = 0; }
		if (scroll > limit) { scroll = limit; }
	}
	
	public static int Process(t_popup pop) {
		if (pop.Process()) {
			Clear();
			return pop.exit_ret;
		}
		if (pop.mode == 2)	{ return -1; }
		
		if (is_push) {
			if (proc_touch.GetTouchCount() == 1) {
				int now_y = 0;
				
				// Takes the y of the last active slot among the 10 touch entries.
				for (int i=0; i<10; i++) {
					if (proc_touch.touch_data[i].mode != 0) { now_y = proc_touch.touch_data[i].y; }
				}
				
				// Moving the finger down makes modify negative. Each full 10 pixels becomes one
				// Scroll(1) toward older lines, moving up scrolls back, and the remainder carries
				// over to the next frame. For example, a 25-pixel downward move scrolls two lines
				// and leaves -5.
				modify -= now_y - push_y;
				push_y = now_y;
				
				is_scroll = false;
				
				while (modify <= -SCROLL_PIXEL) { 
					modify += SCROLL_PIXEL;
					Scroll(1);
				}
				while (modify >= SCROLL_PIXEL) {
					modify -= SCROLL_PIXEL;
					Scroll(-1);
				}
				
				// Rebuilds when Scroll accepted at least one step, even if clamping left scroll
				// unchanged.
				if (is_scroll) { MakeText(); }
			} else {
				is_push = false;
			}
		}
		// A drag starts only from a single touch at least 32 pixels away from the top and bottom
		// edges. Resetting modify stops an earlier remainder from carrying over.
		if (!is_push && proc_touch.GetTouchCount() == 1) {
			for (int i=0; i<10; i++) {
				if (proc_touch.touch_data[i].mode != 0 && proc_touch.touch_data[i].y >= 32 && proc_touch.touch_data[i].y <= Var.screen_height-32 ) {
					push_y = proc_touch.touch_data[i].y;
					is_push = true;
					modify = 0;
					is_scroll = false;
				}
			}
		}
		
		if (t_util.IsClick(Var.screen_width-60, 0, 57, 57)) { pop.Exit(0); }
		
		if (info_option.type_talk == 0 && t_util.IsClick((Var.screen_width-711)/2.0f, Var.screen_height-61, 711, 61)) {
			t_util.Msg(99999);
		}		
		// Flips type_talk between 0 and 1, saves the option, then tells the network layer.
		if (t_util.IsClick((Var.screen_width-711)/2.0f - 90, Var.screen_height-57, 82, 53)) {
			if (info_option.type_talk == 0) {
				info_option.type_talk = 1;
			} else {
				info_option.type_talk = 0;
			}
			info_option.Save();
			
			proc_network.SetChatting();
		}
		
		return -1;
	}
	
	public static void Draw() {
		c_res.menu_1.RenderStart();
		c_res.menu_1.AddLayerDetail(0, 0, 4, Var.screen_height, 0, 255);
		c_res.menu_1.AddLayerDetail(Var.screen_width-4, 0, Var.screen_width, Var.screen_height, 0, 255);
		c_res.menu_1.AddLayerDetail(0, 0, Var.screen_width, 61, 0, 255);		
		c_res.menu_1.AddLayerDetail(0, Var.screen_height-61, Var.screen_width, Var.screen_height, 0, 255);
		
		c_res.menu_1.AddLayer((Var.screen_width-344)/2.0f, 0, 121);
		
		if (info_option.type_talk == 0) {
			c_res.menu_1.AddLayer((Var.screen_width-711)/2.0f, Var.screen_height - 61 + 11, 124);
		} else {
			c_res.menu_1.AddLayer((Var.screen_width-711)/2.0f, Var.screen_height - 61 + 11, 125);
		}
		
		c_res.menu_1.Rendering();
		
		// Splits the height between the two 61-pixel bars into 15 equal rows.
		float len = (Var.screen_height - 61 - 61) / NUM_DISPLAY_LINE;
		
		fnt.RenderStart();
		for (int i=0; i<NUM_DISPLAY_LINE; i++) {
			fnt.Draw(32, Var.screen_height - 61 - len - i * len, 0, NUM_DISPLAY_LINE-1-i);
		}
		fnt.Rendering();
		
		t_util.DrawButton(c_res.common, Var.screen_width-60, 0, 57, 57, 9);
		
		if (info_option.type_talk == 0) {
			t_util.DrawButton(c_res.menu_1, (Var.screen_width-711)/2.0f - 90, Var.screen_height - 57, 82, 53, 127);
		} else {
			t_util.DrawButton(c_res.menu_1, (Var.screen_width-711)/2.0f - 90, Var.screen_height - 57, 82, 53, 126);
		}
		
		
	}
	

}
