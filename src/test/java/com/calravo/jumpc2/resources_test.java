/*
 * Loads the textures, data files and sounds listed here through the game's own loaders, after the
 * player base has booted the device, and asserts that each is present. Texture checks go through
 * Frames, which probes only the last frame index the callers need, so a sheet short of frames
 * fails. Data checks parse the balance, stage, tutorial and event files and require minimum
 * counts.
 */
package com.calravo.jumpc2;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.junit.Test;

import com.calravo.balance.bal_str;
import com.calravo.balance.data_event;
import com.calravo.game_info.info_block;
import com.calravo.game_info.info_char;
import com.calravo.game_info.info_stages;
import com.calravo.game_info.infos;
import com.calravo.module.T_STRING;
import com.calravo.module.t_tex;
import com.calravo.process.proc_file;
import com.calravo.process.proc_server;

// every texture, data file and sound the code names loads through the game's loaders,
// with the frames its callers use (highest index + 1; "#" runs 0..count-1)
public class resources_test extends player {
	/**
	 * Each entry is "path frames [copies]". With copies, "#" runs 0..copies-1, so "bg/# 5 3" loads
	 * bg/0, bg/1 and bg/2, and each must have 5 frames.
	 */
	static final String TEX = "menu/warp 2,menu/warp_effect 45,cmm/item 16,menu/menu_1 130,menu/menu_2 26,menu/menu_3 9,"
			+ "menu/sale 27,menu/char 20,menu/pet 12,menu/post 32,bg/# 5 3,pet/# 12 3,menu/world 143,cmm/tutorial 6,"
			+ "menu/event 16,menu/pop_sale 13,menu/rollbook 5,menu/pop_revive 11,game/revive 17,game/result 56,"
			+ "char/# 11 4,char/warp_# 9 4,game/blocks 28,game/items 27,game/effect 199,game/gate 22,"
			+ "effect_deco/stage 160,game/ui 88,menu/light 1,key/# 1 5,editor/circle 1";

	static void Frames(String p, t_tex t, int n) {
		// A null texture, or a zero-sized frame n-1, fails with the path as the message.
		assertTrue(p, t != null && t.GetWidth(n - 1) > 0 && t.GetHeight(n - 1) > 0);
	}

	@Test
	public void load() throws Exception {
		for (String e : TEX.split(",")) {
			String[] a = e.split(" ");
			int n = Integer.parseInt(a[1]);
			for (int i = 0; i < (a.length > 2 ? Integer.parseInt(a[2]) : 1); i++) {
				String p = a[0].replace("#", "" + i);
				// A one-frame entry such as "menu/light 1" goes through LoadPngOneFrame, while
				// "menu/warp 2" goes through LoadTex.
				Frames(p, n > 1 ? proc_file.LoadTex(p) : proc_file.LoadPngOneFrame(p), n);
			}
		}
		// Each row holds a drawable, the raw frame table that LoadInfo reads for it, and the frame
		// count to check.
		int[][] raw = {{R.drawable.cmm, R.raw.cmm, 21}, {R.drawable.login, R.raw.login, 7}, {R.drawable.title, R.raw.title, 2}};
		for (int[] r : raw) {
			t_tex t = new t_tex();
			t.LoadPng(d.kn, r[0], "");
			t.LoadInfo(proc_file.LoadRAW(r[1]));
			Frames("raw " + r[2], t, r[2]);
		}
		t_tex t = new t_tex();
		t.LoadPng(d.kn, R.drawable.evt, "evt");
		T_STRING ts = new T_STRING();
		ts.RealParsingAutoNumber(proc_file.LoadStringRAW(R.raw.evt));
		// The evt texture takes its frames from the parsed evt strings rather than from a raw
		// table.
		t.LoadCustomText(ts);
		Frames("evt", t, 2);
		t.LoadPng(d.kn, R.drawable.logo, "logo");
		assertTrue(t.width >= 512 && t.height >= 256);
		for (t_tex n : new t_tex[] {c_res.popup, c_res.brown, c_res.bround}) assertTrue(n.width > 0);
		// data: balance, stars, 50 stages, strings, tutorial pages and their pictures, event pictures, char/block tables, billing
		assertTrue(infos.balance.is_loaded && infos.star.is_loaded);
		for (int i = 0; i < 50; i++) assertTrue("stage " + i, info_stages.IsStage(i));
		assertNotNull(bal_str.str_item);
		JSONArray tut = new JSONArray(proc_file.LoadString("balance/tutorial_2.jsn"));
		assertTrue(tut.length() >= 72);
		// Only tutorial pages that carry "img" are checked, each as the one-frame picture
		// "img/<number>".
		for (int i = 0; i < tut.length(); i++) if (tut.getJSONObject(i).has("img")) Frames("img", proc_file.LoadPngOneFrame("img/" + tut.getJSONObject(i).getInt("img")), 1);
		data_event.Parsing(proc_file.LoadString("promotion/info.jsn"));
		for (int i = 0; i < data_event.evts.length; i++) {
			// The single t_tex is reused for each event's url image, which must be at least
			// 512x512.
			t.LoadPng(proc_file.Load(data_event.evts[i].url), "");
			assertTrue(t.width >= 512 && t.height >= 512);
		}
		info_char.Load();
		info_block.Load();
		assertTrue(proc_server.GetBillInfo().getJSONArray("bill_code").getJSONArray(2).length() >= 7);
		// sounds: every raw resource and the music
		for (Field f : R.raw.class.getFields()) assertNotNull(f.getName(), proc_file.LoadRAW(f.getInt(null)));
		for (String m : "inter bgm_1 bgm_2 bgm_3 no_time stage_clear gcount".split(" ")) assertNotNull(m, proc_file.Load(m + ".ogg"));
	}
}
