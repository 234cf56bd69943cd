/*
 * Holds the game's shared state as static fields and builds and tears it down as one unit. Init
 * creates the save, rollbook, four rank slots and five post slots, starts info_sale, parses the
 * balance and star JSON files and loads the stages. Close releases the same objects and nulls each
 * field. The price helpers read balance, so they depend on Init having run.
 */
package com.calravo.game_info;

import com.calravo.balance.data_balance;
import com.calravo.balance.data_star;
import com.calravo.process.proc_file;

public class infos {
	public static boolean[] is_use_item;
	public static int stage;
	public static info_save save;
	public static boolean is_post;
	public static data_star star;
	public static data_balance balance;
	public static info_rollbook rollbook;
	public static info_rank[] ranks;
	public static info_one_post[] posts;
	public static String[] notice;
	
	public static void Init() {
		is_use_item = new boolean[8];
		save = new info_save();		
		save.Init();
		is_post = false;
		star = new data_star();
		balance = new data_balance();
		
		rollbook = new info_rollbook();
		rollbook.Init();
		
		ranks = new info_rank[4];
		for (int i = 0; i < 4; i++) {
			ranks[i] = new info_rank();
			ranks[i].id = null;
		}
		
		posts = new info_one_post[5];
		for (int i = 0; i < posts.length; i++) {
			posts[i] = new info_one_post();
			posts[i].str = null;
		}
		
		info_sale.Init();
		
		// new String decodes the file bytes with the platform default charset before parsing.
		balance.Parsing(new String(proc_file.Load("balance/balance.jsn")));
		star.Parsing(new String(proc_file.Load("balance/star.jsn")));
		info_stages.Init();
	}
	public static void Close() {
		info_sale.Close();
		info_stages.Close();
		
		if (rollbook != null)
			rollbook.Close();
		rollbook = null;
		
		if (balance != null)
			balance.Close();
		balance = null;
		
		if (star != null)
			star.Close();
		star = null;
		
		is_use_item = null;
		
		// Each entry is closed only when non-null, but its slot is cleared either way.
		if (ranks != null) {
			for (int i = 0; i < ranks.length; i++) {
				if (ranks[i] != null)
					ranks[i].Close();
				ranks[i] = null;
			}
		}
		ranks = null;
		
		if (posts != null) {
			for (int i = 0; i < posts.length; i++) {
				if (posts[i] != null)
					posts[i].Close();
				posts[i] = null;
			}
		}
		posts = null;
		
		if (save != null)
			save.Close();
		save = null;
	}
	
	/**
	 * Counts every true flag across all rows of the save's stage_star grid; rows may differ in
	 * length.
	 */
	public static int CountStar(info_save sv) {
		int ret = 0;
		for (int i = 0; i < sv.stage_star.length; i++) {
			for (int j = 0; j < sv.stage_star[i].length; j++) {
				if (sv.stage_star[i][j])
					ret++;
			}
		}
		return ret;
	}
	
	/**
	 * Price rises linearly with level, start + level * increment; e.g. start 100, increment 50,
	 * level 3 gives 250.
	 */
	public static int PriceGoldUpgradeChar(info_save sv, int idx) {
		return balance.char_upgrade_start_price_gold[idx] + (sv.char_lvs[idx] * balance.char_upgrade_inc_price_gold[idx]);
	}
	public static int PriceGoldUpgradePet(info_save sv, int idx) {
		return balance.pet_upgrade_start_price_gold[idx] + (sv.pet_lvs[idx] * balance.pet_upgrade_inc_price_gold[idx]);
	}
}
