/*
 * Loads, holds and releases the shared menu textures, the font and the sounds as static fields.
 * Init must run after Var.kn and Var.T_Context are set, because the nine-patch textures and the
 * common texture are read through them. Init ends by loading bal_str and starting info_game.
 * LoadSound registers each def.SOUND_ id with its raw resource, and LoadSelectPet swaps the pet
 * texture when needed. Close first shuts down info_game and bal_str, then frees each texture and
 * the font.
 */
package com.calravo.jumpc2;

import com.calravo.balance.bal_str;
import com.calravo.game_info.info_game;
import com.calravo.game_info.infos;
import com.calravo.module.t_tex;
import com.calravo.process.proc_file;
import com.calravo.process.proc_font;

public class c_res {
	public static proc_font fnts;
	public static t_tex warp_block, warp_eff, select_pet, pets, chars, item, light;
    public static t_tex menu_1, menu_2, menu_3, sale, post, common, popup, brown, bround;
	
	public static void Init(){
		fnts=new proc_font();
		fnts.Init(1024, 1024, 42);

		// Textures loaded by path come straight from proc_file. The ones built by hand below need
		// extra layout data.
		warp_block= proc_file.LoadTex("menu/warp");
		warp_eff=proc_file.LoadTex("menu/warp_effect");

		item=proc_file.LoadTex("cmm/item");
		menu_1=proc_file.LoadTex("menu/menu_1");
        menu_2=proc_file.LoadTex("menu/menu_2");
        menu_3=proc_file.LoadTex("menu/menu_3");
		sale=proc_file.LoadTex("menu/sale");
		chars=proc_file.LoadTex("menu/char");
		pets=proc_file.LoadTex("menu/pet");
		post=proc_file.LoadTex("menu/post");

        // Each nine-patch texture needs two loads: the PNG image, and a raw text resource that
        // LoadInfoNinePatch reads. The text is decoded with the platform default charset.
        popup=new t_tex();
        popup.LoadPng(Var.kn, R.drawable.popup, "raw/popup");
        byte[] tmp = proc_file.LoadRAW(R.raw.popup);
        popup.LoadInfoNinePatch(new String(tmp));

        brown=new t_tex();
        brown.LoadPng(Var.kn, R.drawable.brown, "raw/brown");
        tmp = proc_file.LoadRAW(R.raw.brown);
        brown.LoadInfoNinePatch(new String(tmp));

        bround=new t_tex();
        bround.LoadPng(Var.kn, R.drawable.bround, "raw/bround");
        tmp = proc_file.LoadRAW(R.raw.bround);
        bround.LoadInfoNinePatch(new String(tmp));

        // Unlike the nine-patch textures, common is loaded through Var.T_Context, and its raw data
        // goes to LoadInfo as bytes rather than text.
        common=new t_tex();
        common.LoadPng(Var.T_Context, R.drawable.cmm, "common");
        common.LoadInfo(proc_file.LoadRAW(R.raw.cmm));

		// Only light is loaded with an explicit size, 512 by 512.
		light=proc_file.LoadTextureOnlySize("menu/light", 512, 512);
		bal_str.Load();
		
		info_game.Init();
	}
	
	public static void LoadSound(){
		// Each call registers one raw sound resource under a def.SOUND_ id. The ids are the
		// distinct values listed in def.
		snd.Load(def.SOUND_SPIRIT_1, R.raw.spirit_1);
		snd.Load(def.SOUND_SPIRIT_2, R.raw.spirit_2);
		snd.Load(def.SOUND_SPIRIT_3, R.raw.spirit_3);
		snd.Load(def.SOUND_SPIRIT_4, R.raw.spirit_4);
		snd.Load(def.SOUND_SPIRIT_5, R.raw.spirit_5);
		snd.Load(def.SOUND_SPIRIT_6, R.raw.spirit_6);
		snd.Load(def.SOUND_SPIRIT_7, R.raw.spirit_7);
		snd.Load(def.SOUND_SPIRIT_8, R.raw.spirit_8);
		snd.Load(def.SOUND_SPIRIT_9, R.raw.spirit_9);
		snd.Load(def.SOUND_SPIRIT_10, R.raw.spirit_10);
		snd.Load(def.SOUND_SPIRIT_11, R.raw.spirit_11);
		snd.Load(def.SOUND_SPIRIT_12, R.raw.spirit_12);
		snd.Load(def.SOUND_SPIRIT_13, R.raw.spirit_13);
		snd.Load(def.SOUND_SPIRIT_14, R.raw.spirit_14);
		snd.Load(def.SOUND_SPIRIT_15, R.raw.spirit_15);
		
		snd.Load(def.SOUND_BALL_1, R.raw.ball_1);
		snd.Load(def.SOUND_BALL_2, R.raw.ball_2);
		snd.Load(def.SOUND_BALL_3, R.raw.ball_3);

		snd.Load(def.SOUND_CANNON_1, R.raw.cannon_1);
		snd.Load(def.SOUND_CANNON_2, R.raw.cannon_2);
		
		snd.Load(def.SOUND_EAT_GOLD_1, R.raw.eat_gold_1);
		snd.Load(def.SOUND_EAT_GOLD_2, R.raw.eat_gold_2);

		snd.Load(def.SOUND_JUMP_1, R.raw.jump_1);
		snd.Load(def.SOUND_JUMP_2, R.raw.jump_2);
		snd.Load(def.SOUND_JUMP_3, R.raw.jump_3);

		snd.Load(def.SOUND_WARP, R.raw.warp);
		snd.Load(def.SOUND_WARP2, R.raw.warp2);
		snd.Load(def.SOUND_ELEC, R.raw.elec);
		
		snd.Load(def.SOUND_BOX_OPEN, R.raw.box_open);
		snd.Load(def.SOUND_OPEN_BOX, R.raw.open_box);
		snd.Load(def.SOUND_PURCHASE, R.raw.purchase);
		snd.Load(def.SOUND_EAT_KEY, R.raw.key);
	}
		
	public static void LoadSelectPet(){
		// The old pet texture is closed before the new one replaces it, so repeated selections do
		// not leave textures behind. The new path is pet/ followed by the saved pet name,
		// infos.save.select_pet.
		if(select_pet != null) select_pet.Close();
		select_pet=proc_file.LoadTex("pet/"+ infos.save.select_pet);		
	}
	
	public static void Close(){
		// The game info and balance strings are released before any texture.
		info_game.Close();
		bal_str.Close();

		// Each texture is closed only if it was loaded, and then nulled. A second Close, or a
		// Close after a partial Init, therefore skips it.
		if(post!=null) post.Close();
		post=null;
		if(light!=null) light.Close();
		light=null;
		if(warp_block!=null) warp_block.Close();
		warp_block=null;
		if(warp_eff!=null) warp_eff.Close();
		warp_eff=null;
		
		if(select_pet!=null) select_pet.Close();
		select_pet=null;
		if(pets!=null) pets.Close();
		pets=null;
		if(chars!=null) chars.Close();
		chars=null;
		if(item!=null) item.Close();
		item=null;
		if(menu_1!=null) menu_1.Close();
		menu_1=null;
		if(menu_2!=null) menu_2.Close();
		menu_2=null;
        if(menu_3!=null) menu_3.Close();
        menu_3=null;

        if(sale!=null) sale.Close();
		sale=null;
		if(common!=null) common.Close();
		common=null;
        if(popup!=null) popup.Close();
        popup=null;
        if(bround!=null) bround.Close();
        bround=null;
        if(brown!=null) brown.Close();
        brown=null;

        if(fnts!=null) fnts.Close();
		fnts=null;
	}
}
