/*
 * Runs a paged tutorial overlay. Set loads page data from a JSON array on first use, loads
 * textures and shows page start. Each Process call bobs the hand marker and, on a click in the
 * bottom 200 pixels, moves to the next page or, at page end, closes everything and runs the
 * follow-up chosen by the tutorial index. Draw renders the dimmed backdrop, page image, hand,
 * speech box, talker and blinking marker, then the text.
 */
package com.calravo.process;

import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.mod_menu;
import com.calravo.jumpc2.mod_world;
import com.calravo.module.t_font_free;
import com.calravo.module.t_tex;
import com.calravo.module.t_util;

import org.json.JSONArray;
import org.json.JSONObject;

// チュートリアルシステム

public class proc_tutorial {
	public static boolean is_process;
	private static t_tex tex;
	private static t_tex img;
	private static t_font_free fnt;
	private static int idx;
	private static int start;
	private static int end;
	private static int cur;
	private static int talker;
	private static JSONArray talks;
	private static boolean is_hand;
	private static int hand_x;
	private static int hand_y;
	private static int time_hand;
	private static int hand_add_y;
	private static int mode;
	private static boolean is_hand_touch;
	
	public static void Set(int tutorial_idx,int page_start, int page_end){
		idx = tutorial_idx;
		is_process = true;
		start = page_start;
		end = page_end;
		// Page data is loaded once and kept; Close clears it, so the next Set loads it again.
		if(talks==null){
			try {
				talks = new JSONArray(new String(proc_file.Load("balance/tutorial_2.jsn"), "utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Any earlier texture is closed before it is replaced.
		if(tex!=null)tex.Close();
		tex = null;
		tex = proc_file.LoadTex("cmm/tutorial");
		fnt = new t_font_free();
		
		SetPage(start);
	}
	
	private static void SetPage(int page){
		// Each page frees the previous page's image.
		if(img != null)img.Close();
		img = null;
		cur = page;
		is_hand = false;
		is_hand_touch = false;
		time_hand = 0;
		mode = 0;
		hand_add_y = 0;
		
		try{
			JSONObject json = talks.getJSONObject(cur);
			if(json.has("hand")){
				is_hand = true;
				JSONArray arr = json.getJSONArray("hand");
				hand_x = arr.getInt(0);
				hand_y = arr.getInt(1);
			}
			// When both keys exist, hand_touch wins and its coordinates replace those from hand.
			if(json.has("hand_touch")){
				is_hand = false;
				is_hand_touch = true;
				JSONArray arr = json.getJSONArray("hand_touch");
				hand_x = arr.getInt(0);
				hand_y = arr.getInt(1);
			}
			talker = json.getInt("talker");
			fnt.Make(1024, 128, 46, 255, 255, 255, 255, json.getString("talk"));

			if(json.has("img")){
				// The img number is used as a file name under img/.
				img = proc_file.LoadTextureOnlySize("img/"+json.getInt("img"), 512, 512);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private static void Close(){
		if(fnt!=null)fnt.Close();
		fnt = null;
		if(tex!=null)tex.Close();
		tex = null;
		if(img!=null)img.Close();
		img = null;
		talks = null;
	}
	
	public static void Process(){
		if(!is_process)return;
		
		time_hand += Var.addtime;
		// Each 30 units of addtime moves the offset one step, bouncing between -3 and 3; mode 0
		// moves up, mode 1 moves down.
		while(time_hand>=30){
			time_hand-=30;
			switch(mode){
			case 0:
				hand_add_y--;
				if(hand_add_y<-3){
					hand_add_y = -3;
					mode = 1;
				}
				break;
				
			case 1:
				hand_add_y++;
				if(hand_add_y>3){
					hand_add_y = 3;
					mode = 0;
				}
				break;
			}
		}
		
		if(t_util.IsClick(0, Var.screen_height-200, Var.screen_width, 200)){	// 下タッチ
			// The click on page end finishes the tutorial and frees its resources before the
			// follow-up runs.
			if(cur==end){
				is_process = false;
				Close();
				
				// Index 0 starts a menu fade-out, 2 sets the world ready mode, 4 starts a stage,
				// and any other index just closes.
				switch(idx){
				case 0:
					mod_menu.mode_end = mod_menu.MODE_END_WORLD;
					if(!proc_trans.IsOut())
						proc_trans.SetMode(proc_trans.MODE_EFFECT_OUT);
					break;
					
				case 2:
					mod_world.SetMode(mod_world.MODE_WORLD_READY);
					break;
					
				case 4:
					mod_world.StartStage();
					break;
				}
			}else{
				SetPage(cur+1);
			}
		}
	}
	
	public static void Draw(){
		if(!is_process)return;
		
		float xl = 512f;
		float yl = 512f;
		// The 512 image is centred across the screen and in the area above the bottom 196-pixel
		// box.
		float ix = (Var.screen_width - xl)/2f;
		float iy = (Var.screen_height - 196 - yl)/2f;
		
		t_util.PopupDark();

		if(img!=null)img.AddLayerNow(ix, iy, 0, 255);
		
		tex.RenderStart();

		// Hand coordinates are relative to the image's top-left corner, shifted left and up by
		// 256.
		if(is_hand || is_hand_touch)tex.AddLayer(hand_x+ix-256f, hand_y+iy-256f+hand_add_y, 1);
		if(is_hand_touch){
			tex.AddLayer(hand_x+ix-256f, hand_y+iy-256f+hand_add_y, 2);
		}
		
		tex.AddLayerDetail(0, Var.screen_height - 196, Var.screen_width, Var.screen_height, 0, 255);
		// Layer talker+3 holds the talker image, aligned to the bottom edge.
		tex.AddLayer(0,  Var.screen_height-tex.GetHeight(talker+3), talker+3);
		
		// Layer 5 shows for 800 of every 1000 time units, so it blinks.
		if(Var.nowtime%1000 < 800)tex.AddLayer(Var.screen_width-5-tex.GetWidth(5), Var.screen_height -tex.GetHeight(5)-5, 5);
		
		tex.Rendering();
		// x is the midpoint of the space to the right of the talker image.
		fnt.Draw(tex.GetWidth(talker+3) + (Var.screen_width - tex.GetWidth(talker+3))/2f, Var.screen_height -120, 1);
	}
	
}
