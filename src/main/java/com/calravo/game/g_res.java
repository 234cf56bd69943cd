/*
 * Holds the stage's textures in static fields, loading them all together in LoadRes and releasing
 * them in UnLoadRes, with Init and Close forwarding to these two. The character, pet and
 * warp-character textures follow the saved character and pet selection, and the key texture
 * follows the stage number, so infos must be filled in before Init runs.
 */
package com.calravo.game;

import com.calravo.game_info.infos;
import com.calravo.module.t_tex;
import com.calravo.process.proc_file;

public class g_res {
	public static t_tex tex_char;
	public static t_tex tex_pet;
	public static t_tex tex_warp_char;
	public static t_tex blocks;
	public static t_tex items;
	public static t_tex effects;
	public static t_tex gate;
	public static t_tex circle;
	public static t_tex booster_item;
	public static t_tex key;
	public static t_tex effect_str;

	public static void LoadRes() {
		tex_char = proc_file.LoadTex("char/" + infos.save.select_char);
		tex_pet = proc_file.LoadTex("pet/" + infos.save.select_pet);
		tex_warp_char = proc_file.LoadTex("char/warp_"
				+ infos.save.select_char);
		blocks = proc_file.LoadTex("game/blocks");
		items = proc_file.LoadTex("game/items");
		effects = proc_file.LoadTex("game/effect");
		gate = proc_file.LoadTex("game/gate");
		// Integer division groups stages by tens, so stage 23 loads "key/2".
		key = proc_file.LoadTextureOnlySize("key/" + infos.stage / 10, 127,
				255);
		effect_str = proc_file.LoadTex("effect_deco/stage");
		circle = proc_file.LoadPngOneFrame("editor/circle");
		booster_item = proc_file.LoadTex("cmm/item");
	}

	/**
	 * Each texture is closed only when non-null and then set to null, so calling this twice, or
	 * before LoadRes, does nothing harmful.
	 */
	public static void UnLoadRes() {
		if (effects != null)
			effects.Close();
		effects = null;
		if (effect_str != null)
			effect_str.Close();
		effect_str = null;
		if (booster_item != null)
			booster_item.Close();
		booster_item = null;
		if (gate != null)
			gate.Close();
		gate = null;
		if (circle != null)
			circle.Close();
		circle = null;
		if (blocks != null)
			blocks.Close();
		blocks = null;
		if (tex_char != null)
			tex_char.Close();
		tex_char = null;
		if (tex_pet != null)
			tex_pet.Close();
		tex_pet = null;
		if (tex_warp_char != null)
			tex_warp_char.Close();
		tex_warp_char = null;
		if (items != null)
			items.Close();
		items = null;
		if (key != null)
			key.Close();
		key = null;
		// Requests a garbage collection once every texture reference has been dropped.
		System.gc();
	}

	public static void Init() {
		LoadRes();
	}

	public static void Close() {
		UnLoadRes();
	}

}
