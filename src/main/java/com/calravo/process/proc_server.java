/*
 * Keeps the player's record in one static info_save and routes game actions through it: store
 * purchases, event rewards, unlocks, upgrades, keys, stage start, failure and success. Most
 * actions follow the same order. Load applies the record, the action checks a balance or flag
 * against infos.balance, it changes save fields, and then Save raises the version, encrypts the
 * serialized bytes with a key built from the game id and writes them to external storage. When a
 * check fails, Error runs and nothing is written. Init must run before any other call, because
 * every action dereferences save.
 */
package com.calravo.process;

import android.os.Environment;

import com.calravo.balance.data_event;
import com.calravo.game.mod_game;
import com.calravo.game_info.info_game;
import com.calravo.game_info.info_save;
import com.calravo.game_info.info_stage;
import com.calravo.game_info.info_stages;
import com.calravo.game_info.infos;
import com.calravo.jumpc2.R;
import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.mod_world;
import com.calravo.jumpc2.snd;
import com.calravo.module.t_aesecb;
import com.calravo.module.t_util;
import com.calravo.popup.popup_royalty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class proc_server {

	/**
	 * The shared record that every method reads and changes; it is null before Init and after
	 * Close.
	 */
	public static info_save  save;

	public static void InitBill()
	{
		// Reads index 2 of the appids and appkeys arrays. If GetBillInfo returned null, the
		// resulting exception is caught and printed, and Var is left unchanged.
		JSONObject jobj = GetBillInfo();
		try {
			Var.app_id = jobj.getJSONArray("appids").getString(2);
			Var.app_key = jobj.getJSONArray("appkeys").getString(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static JSONObject GetBillInfo()
	{
		// Decrypts the bundled raw resource and parses it as JSON. When parsing fails, null is
		// returned and callers must handle it.
		byte[] ndata = t_aesecb.decrypt(proc_file.LoadRAW(R.raw.binfo), "PLACEHOLDER_KEY_");
		JSONObject ret = null;
		try {
			ret = new JSONObject(new String(ndata));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static void GetBillInfo(int idx)
	{
		// Records which product is being bought and clears the success flag before it looks up the
		// pay code in bill_code[2][idx]. Message 999 is posted only when that lookup succeeds.
		Var.is_purchase_ok = false;
		Var.purchase_idx   = idx;

		try {
			JSONArray arr2 = GetBillInfo().getJSONArray("bill_code").getJSONArray(2);
			Var.pay_id = arr2.getString(idx);
			t_util.Msg(999);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Amounts that PurchaseReal adds to goods[1], indexed by idx - 2. For example, idx 4 adds
	 * bill_dia[2] = 100.
	 */
	public static final int[] bill_dia = {20, 60, 100, 250, 300};
	public static void PurchaseReal(int idx) {
		Var.is_purchase_ok = true;

		// Indices 0 and 1 only set the success flag and grant nothing here.
		if (idx >= 2) {
			Load();
			save.goods[1] += bill_dia[idx - 2];
			Save();
		}
	}

	public static void EventPurchase(int idx)
	{
		Load();
		// Each reward is a pair of type and amount. Types 0-7 add to item counts, and 8-10 add to
		// goods[0] through goods[2]. Types 11-13 unlock character slots 1-3 and types 14-15 unlock
		// pet slots 1-2 by raising a negative level to 0, ignoring the amount. Types outside 0-15
		// are skipped.
		for (int i = 0; i < data_event.evts[idx].rewards.length; i ++) {
			int type = data_event.evts[idx].rewards[i][0];
			int num  = data_event.evts[idx].rewards[i][1];

			switch (type) {
			case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7:
				save.num_items[type] += num;
				break;
			case 8:
				save.goods[0] += num;
				break;
			case 9:
				save.goods[1] += num;
				break;
			case 10:
				save.goods[2] += num;
				break;
			case 11: case 12: case 13:
				if (save.char_lvs[type - 10] < 0)
					save.char_lvs[type - 10] = 0;
				break;
			case 14: case 15:
				if (save.pet_lvs[type - 13] < 0)
					save.pet_lvs[type - 13] = 0;
				break;
			}
		}
		Save();
	}

	public static void Init() 
	{
		save = new info_save();
		save.Init();
	}

	public static void Close() 
	{
		if (save != null) 
		{
			save.Close();
		}
		save = null;
	}

	/**
	 * Only applies the in-memory record and does not read the file. Reading from storage happens
	 * in SetID, Switch and SetID_by_Data.
	 */
	public static void Load() {
		save.Apply();
	}

	// Builds a 16-byte key from the game id
	public static String CreateKey(String id) {
		// The key starts as a repeating digit pattern. The low seven bits of each id character, up
		// to 16, overwrite it, and then four fixed positions are set to constants whatever the id.
		// An id shorter than 16 characters keeps the seed bytes at the tail.
		byte[] str_key = new byte[16];
		int i;
		for (i = 0; i < str_key.length; i ++) {
			str_key[i] = (byte)((i % 10) + 48);
		}

		for (i = 0; i < id.length(); i ++) {
			if (i >= 16)
				break;
			str_key[i] = (byte)(id.charAt(i) & 0x7f);
		}

		str_key[3] = 55;
		str_key[8] = 58;
		str_key[15] = 54;
		str_key[0] = 99;

		return new String(str_key);
	}

	public static byte[] GetDecryptSave(String id, byte[] data, int pos, int len) {
		return t_aesecb.decrypt(data, pos, len, CreateKey(id));
	}

	public static byte[] GetEncryptSave(String id) {
		// PutBytes serializes the record into the shared buffer info_save.tb and returns the byte
		// count, so only that prefix of the buffer is encrypted.
		int size = save.PutBytes();
		return t_aesecb.encrypt(info_save.tb.GetData(), 0, size, CreateKey(id));
	}

	public static void SaveSD(String name, byte[] data) {
		// The path is the external storage root plus a fixed package folder, and missing parent
		// folders are created first. Nothing is written when storage is unreadable, and write
		// errors are only printed, so callers cannot tell whether the write succeeded.
		String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

		File sdcard = Environment.getExternalStorageDirectory();

		if (sdcard.canRead()) {
			String fn = SDCARD_PATH + "/data/data/com.calravo.jumpc/" + name;
			int last = fn.lastIndexOf('/');
			String folder_name = fn.substring(0, last);
			File folder = new File(folder_name);
			if (folder.exists() == false) {
				folder.mkdirs();
			}

			File fp = new File(fn);
			try {
				FileOutputStream fos = new FileOutputStream(fp);
				fos.write(data);
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static byte[] LoadSD(String name) {

		byte[] ret = null;

		String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

		File sdcard = Environment.getExternalStorageDirectory();

		if (sdcard.canRead()) {
			String fn = SDCARD_PATH + "/data/data/com.calravo.jumpc/" + name;
			File fp = new File(fn);

			if (fp.exists() | fp.isDirectory()) {
				try {
					FileInputStream fin = new FileInputStream(fp);

					// The buffer is sized from available() and then filled by repeated reads,
					// because a single read may return fewer bytes than asked.
					int data_size = fin.available();
					ret = new byte[data_size];

					int current = 0;
					do {
						current += fin.read(ret, current, data_size - current);
					} while (current < data_size);

					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return ret;
	}

	/**
	 * Uses the same path rule as SaveSD and LoadSD and reports false when storage is unreadable.
	 */
	public static boolean HasSD(String name) {
		String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

		File sdcard = Environment.getExternalStorageDirectory();

		if (sdcard.canRead()) {
			String fn = SDCARD_PATH + "/data/data/com.calravo.jumpc/" + name;
			File fp = new File(fn);

			if (fp.exists() | fp.isDirectory()) {
				return true;
			}
		}
		return false;
	}

	public static void DeleteSD(String name) {
		String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

		File sdcard = Environment.getExternalStorageDirectory();

		if (sdcard.canRead()) {
			String fn = SDCARD_PATH + "/data/data/com.calravo.jumpc/" + name;
			File fp = new File(fn);

			if (fp.exists() | fp.isDirectory()) {
				fp.delete();
			}
		}
	}

	public static void Save() {
		// The id and the incremented version are stamped before serializing, so the written file
		// carries both.
		save.game_id = Var.game_id;
		save.version ++;

		byte[] data = GetEncryptSave(Var.game_id);
		// The file name is the MD5 of the id plus .dat, the same name that SetID and Switch read
		// back.
		SaveSD(t_util.MD5(Var.game_id)+".dat", data);

		infos.save.Apply();
	}

	/**
	 * The failure path writes nothing to storage and only re-applies infos.save, the same final
	 * step as Save.
	 */
	private static void Error() {
		infos.save.Apply();
	}

	/**
	 * Loads the file stored under the current id and starts a new game when that file is missing
	 * or holds another id. It then moves the record to new_id, saves it under the new name and
	 * deletes the old file. Var.game_id must change between the read and Save so the data lands in
	 * the new file.
	 */
	public static void Switch(String new_id) {

		String name = t_util.MD5(Var.game_id)+".dat";
		byte[] data = LoadSD(name);

		if (data == null) {
			save.NewGame();
		}
		else {
			byte[] dec = proc_server.GetDecryptSave(Var.game_id, data, 0, data.length);
			info_save.tb.PutBytes(0, dec, 0, dec.length);

			save.GetBytes();

			if (!Var.game_id.equals(save.game_id)) {
				save.NewGame();
			}
		}

		Var.game_id = new_id;

		Save();
		DeleteSD(name);
	}

	/**
	 * Startup path for the current id. It decrypts and deserializes the saved file, starts a new
	 * game when the file is absent or its stored id differs, and always rewrites the file with
	 * Save so the version advances.
	 */
	public static void SetID() {

		String id = Var.game_id;

		String name = t_util.MD5(id)+".dat";
		byte[] data = LoadSD(name);

		if (data == null) {
			t_util.Print("broken data");
			save.NewGame();
		}
		else {
			byte[] dec = GetDecryptSave(id, data, 0, data.length);
			info_save.tb.PutBytes(0, dec, 0, dec.length);

			save.GetBytes();

			if (!id.equals(save.game_id)) {
				t_util.Print("id not match");
				save.NewGame();
			}
		}

		Save();
	}

	/**
	 * Takes an already decrypted record, for example an online copy, and writes it to storage only
	 * when its stored id matches the current one.
	 */
	public static void SetID_by_Data(byte[] dec, int pos, int size) {
		info_save.tb.PutBytes(0, dec, pos, size);
		save.GetBytes();

		if (Var.game_id.equals(save.game_id)) {
			t_util.Print("online save use ok");
			Save();
		}
	}

	public static void Purchase(int idx) {

		Load();
		// Credits goods[1] from the store table with no balance check and plays sound 32.
		save.goods[1] += infos.balance.store_dia_num[idx];
		snd.Play(32);

		Save();
	}

	public static void Tutorial(int idx) {
		Load();
		save.tutorials[idx] = 1;
		Save();
	}

	public static void ToggleUseItem(int idx, boolean on_off) {
		Load();

		if (on_off) {
			save.use_item[idx] = true;
		}
		else {
			save.use_item[idx] = false;
		}

		Save();
	}

	public static void SetSelectCharacter(int idx) {
		Load();
		save.select_char = 	idx;
		Save();
	}

	public static void SetSelectPet(int idx) {
		Load();
		save.select_pet = 	idx;
		Save();
	}

	public static void BuyGold(int idx) {

		Load();

		// A balance equal to the price is enough. Success moves goods[1] into store_gold_num[idx]
		// gold in goods[0].
		int price = infos.balance.store_gold_dia[idx];

		if (save.goods[1] >= price) {
			save.goods[1] -= price;

			save.goods[0] += infos.balance.store_gold_num[idx];
			Save();
		}
		else {
			Error();
		}
	}

	public static void BuyGem(int idx) {

		Load();

		// Same flow as BuyGold, but it credits goods[2] from the badge tables.
		int price = infos.balance.store_badge_dia[idx];

		if (save.goods[1] >= price) {
			save.goods[1] -= price;

			save.goods[2] += infos.balance.store_badge_num[idx];
			Save();
		}
		else {
			Error();
		}
	}

	public static void BuyItem(int idx, int pay_type) {
		Load();

		// pay_type selects the price column. Type 2 charges goods[1] and gives 11 items, type 0
		// charges goods[0] for one item, and any other type charges goods[0] for 11. For example,
		// pay_type 1 at price 500 with 600 in goods[0] leaves 100 and adds 11 items.
		int price = infos.balance.item_prices[idx][pay_type];

		if (pay_type == 2) {
			if (save.goods[1] >= price) {
				save.goods[1] -= price;
				save.num_items[idx] += 11;

				Save();
			}
			else {
				Error();
			}
		}
		else if (save.goods[0] >= price) {
			save.goods[0] -= price;
			if (pay_type == 0) {
				save.num_items[idx]++;
			}
			else {
				save.num_items[idx] += 11;
			}

			Save();
		}
		else {
			Error();
		}


	}

	public static void UnlockChar(int idx) {
		Load();

		// A negative level means locked, and unlocking sets it to 0. An unlock_type of 0 pays with
		// goods[0]; any other value pays with goods[1].
		if (save.char_lvs[idx] >= 0) {
			t_util.Print("error char 1,"+idx);
			Error();
		}
		else {
			int type = 1;
			if (infos.balance.char_unlock_type[idx] == 0) {
				type = 0;
			}
			int price = infos.balance.char_unlock_price[idx];
			if (save.goods[type] >= price) 
			{
				save.goods[type] -= price;
				save.char_lvs[idx] = 0;

				Save();
			} 
			else 
			{
				t_util.Print("error 2");
				Error();
			}
		}
	}

	public static void UnlockPet(int idx) {
		Load();

		// Same rules as UnlockChar, using the pet level and pet price tables.
		if (save.pet_lvs[idx] >= 0) {
			t_util.Print("error pet 1,"+idx);
			Error();
		}
		else {
			int type = 1;
			if (infos.balance.pet_unlock_type[idx] == 0) {
				type = 0;
			}
			int price = infos.balance.pet_unlock_price[idx];
			if (save.goods[type] >= price) 
			{
				save.goods[type] -= price;
				save.pet_lvs[idx] = 0;

				Save();
			} else {
				t_util.Print("error 2");
				Error();
			}
		}
	}

	public static void UpgradeChar(int idx) {
		Load();

		if (save.char_lvs[idx] < 0) {
			Error();
		}
		else {
			// The price depends on the current level. Success raises the level by one and adds
			// royalty points to goods[3], which GetRoyaltyGift spends.
			int price = infos.PriceGoldUpgradeChar(save, idx);
			if (save.goods[0] >= price) 
			{
				save.goods[0] -= price;
				save.char_lvs[idx] ++;
				save.goods[3] += infos.balance.royalty_lv_up_char;

				Save();
			}
			else {
				Error();
			}
		}
	}

	public static void UpgradePet(int idx) {
		// Same flow as UpgradeChar, using the pet price and the pet royalty value.
		if (save.pet_lvs[idx] < 0) {
			Error();
		}
		else 
		{
			int price = infos.PriceGoldUpgradePet(save, idx);
			if (save.goods[0] >= price) 
			{
				save.goods[0] -= price;
				save.pet_lvs[idx] ++;
				save.goods[3] += infos.balance.royalty_lv_up_pet;

				Save();
			} 
			else {
				Error();
			}
		}
	}

	public static void BuyKey(int idx, int num) {

		Load();

		// Each key costs idx + 2 from goods[1], so idx 1 with num 5 costs 15. After the full
		// charge, the count is clamped to 999.
		if (save.goods[1] >= (num * (idx + 2))) {
			save.goods[1] -= (num * (idx + 2));
			save.num_keys[idx] += num;
			if (save.num_keys[idx] > 999) 
				save.num_keys[idx] = 999;

			Save();
		}
		else {
			Error();
		}
	}

	public static void UnlockStage(int stage) {
		Load();
		// The stage must still be locked, and the previous stage must hold its first star. Because
		// stage - 1 indexes stage_star, stage must be at least 1.
		if (save.unlock_stage[stage]) {
			Error();
		}
		else if (!save.stage_star[stage-1][0]) {
			Error();
		}
		else {
			// The key type is the block of ten the stage falls in, with multiples of ten counted
			// in the previous block. Stage 25 uses num_keys[2], stage 20 uses num_keys[1] and
			// stage 9 uses num_keys[0].
			int type_key = stage / 10;
			if (type_key != 0 && (stage % 10) == 0)
				type_key--;
			if (save.num_keys[type_key] < infos.balance.stage_unlock_key[stage]) {
				Error();
			}
			else {
				save.num_keys[type_key] -= infos.balance.stage_unlock_key[stage];
				save.unlock_stage[stage] = true;
				Save();
			}
		}
	}

	public static void GetRoyaltyGift() {
		Load();

		// Spends pick_game_score royalty points on one random prize. A pick other than 8 adds to
		// that item count, and 8 grants gold. Each amount is a base plus a random value drawn from
		// the spread.
		if (save.goods[3] < infos.balance.pick_game_score) {
			Error();
			return;
		}

		save.goods[3] -= infos.balance.pick_game_score;

		int itm = t_util.rand(9);

		if (itm != 8) {
			int num = infos.balance.pick_reward_item[0] + t_util.rand(infos.balance.pick_reward_item[1]);
			save.num_items[itm] += num;
			popup_royalty.Pick(itm, num);
		}
		else {//gold
			int gold = infos.balance.pick_reward_gold[0] + t_util.rand(infos.balance.pick_reward_gold[1]);
			save.goods[0] += gold;
			popup_royalty.Pick(8, gold);
		}

		Save();
	}

	public static void GetEventReward(int idx)
	{
		Load();
		// IsOkEvent decides eligibility and TakeEvent applies the reward; a refused event writes
		// nothing.
		if (!save.IsOkEvent(idx)) {
			Error();
			return;
		}

		save.TakeEvent(idx);
		Save();
	}

	public static void GameStart(int stage) {
		Load();

		// Rejects unknown or locked stages. After ProcessTimeKey runs, it also rejects the start
		// when goods[2] is zero or below.
		if (!info_stages.IsStage(stage)) {
			Error();
			return;
		}
		if (!save.unlock_stage[stage]) {
			Error();
			return;
		}

		save.ProcessTimeKey();
		if (save.goods[2] <= 0) {
			{
				Error();
				return;
			}
		}

		infos.stage = stage;

		// Item flags are rebuilt from use_item, and each enabled item that has stock is consumed
		// by one. Items are checked in the order 0, 4, 2, 3, 1, 5, 6, and item 7 is left to
		// UseRevive.
		for (int i = 0 ; i < 8; i ++) {
			infos.is_use_item[i] = false;
		}

		int itm = 0;
		if (save.use_item[itm] && save.num_items[itm] > 0) {
			infos.is_use_item[itm] = true;
			save.num_items[itm]--;
		}
		itm = 4;
		if (save.use_item[itm] && save.num_items[itm] > 0) {
			infos.is_use_item[itm] = true;
			save.num_items[itm]--;
		}
		itm = 2;
		if (save.use_item[itm] && save.num_items[itm] > 0) {
			infos.is_use_item[itm] = true;
			save.num_items[itm]--;
		}
		itm = 3;
		if (save.use_item[itm] && save.num_items[itm] > 0) {
			infos.is_use_item[itm] = true;
			save.num_items[itm]--;
		}
		itm = 1;
		if (save.use_item[itm] && save.num_items[itm] > 0) {
			infos.is_use_item[itm] = true;
			save.num_items[itm]--;
		}
		itm = 5;
		if (save.use_item[itm] && save.num_items[itm] > 0) {
			infos.is_use_item[itm] = true;
			save.num_items[itm]--;
		}
		itm = 6;
		if (save.use_item[itm] && save.num_items[itm] > 0) {
			infos.is_use_item[itm] = true;
			save.num_items[itm]--;
		}

		info_game.star_spirit = infos.star.spirit[stage];
		info_game.star_time = infos.star.time[stage];

		// Copies the chosen flags into info_game.item_on for the run.
		for (int i = 0 ; i < 8; i ++) {
			if (!infos.is_use_item[i]) {
				info_game.item_on[i] = false;
			}
			else {
				info_game.item_on[i] = true;

				if (i != 7)
					infos.save.num_items[i]--;
			}
		}

		info_game.SetNewGame();

		// The run works on a clone of the stage template rather than on info_stages.stages itself.
		info_stage.stage_data = info_stages.stages[stage].clone();

		save.PlayGame(stage);

		// The write happens before the mode change, so consumed items and the play record are
		// stored even if the run ends early.
		Save();

		mod_world.mode_end = mod_world.MODE_END_GAME;

		if (!proc_trans.IsOut())
			proc_trans.SetMode(proc_trans.MODE_EFFECT_OUT);
	}


	public static void GameFailed() {
		Load();

		// Uses a key and records the death for infos.stage before the transition out starts.
		save.UseKey();
		save.DieGame(infos.stage);
		Save();

		if (!proc_trans.IsOut())
			proc_trans.SetMode(proc_trans.MODE_EFFECT_OUT);
	}

	public static void GameSuccess(int tm) {
		Load();

		int bonus_gold = 0;
		int bonus_spirit = 0;
		int bonus_score = 0;

		// bonus_score starts from the character's base plus a per-level step. For example, base 2,
		// step 1 and level 3 give 5.
		bonus_score += infos.balance.more_fly_char[save.select_char][0] + infos.balance.more_fly_char[save.select_char][1] * save.char_lvs[save.select_char];

		switch (save.select_char) {
		case 1:
			bonus_gold += infos.balance.game_value_char[save.select_char];
			break;
		case 2:
			bonus_score += infos.balance.game_value_char[save.select_char];
			break;
		}

		switch (save.select_pet) {
		case 1:
			bonus_spirit += infos.balance.game_value_pet[save.select_pet];
			break;
		case 2:
			bonus_score += infos.balance.game_value_char[save.select_pet];
			break;
		}

		if (infos.is_use_item[3])
			bonus_score += 100;

		bonus_gold += infos.balance.get_more_gold_pet[save.select_pet][0];
		bonus_gold += infos.balance.get_more_gold_pet[save.select_pet][1]*save.pet_lvs[save.select_pet];

		int n_spirit = 0;
		int n_gold = 0;

		int stage = infos.stage;
		int page = (stage / 10);

		// Eaten items are split by type. Types 0-2 become gold and types 4-7 become spirit, each
		// weighted by game_item_value, while type 3 adds keys of block stage / 10.
		for (int i = 0; i < 8; i ++) {
			switch (i) {
			case 0: case 1: case 2:
				n_gold += info_game.num_eat_items[i] * infos.balance.game_item_value[i];
				break;
			case 3:
				save.num_keys[page] += info_game.num_eat_items[i];
				save.GetKey(info_game.num_eat_items[i]);
				break;
			case 4: case 5: case 6: case 7:
				n_spirit += info_game.num_eat_items[i] * infos.balance.game_item_value[i];
				break;
			}
		}

		// The gold bonus is in thousandths and the spirit bonus in percent. For example, 400 gold
		// with bonus_gold 50 gives 420, and 200 spirit with bonus_spirit 10 gives 220.
		n_gold += n_gold * bonus_gold / 1000;
		save.goods[0] += n_gold;

		n_spirit += n_spirit * bonus_spirit / 100;
		save.GetSpirit(n_spirit);

		boolean star_1 = false;
		boolean star_2 = false;
		boolean star_3 = false;

		// The first star is always earned. The second needs tm below the stage time, and the third
		// needs the boosted spirit to reach the stage target.
		if (n_spirit >= infos.star.spirit[stage]) {
			star_3 = true;
			save.stage_star[stage][2] = true;
		}
		star_1 = true;
		save.stage_star[stage][0] = true;
		if (tm < infos.star.time[stage]) {
			star_2 = true;
			save.stage_star[stage][1] = true;
		}

		// The base score weights every eaten item by game_item_score, and each star earned adds
		// 1000.
		int score = 0;
		for (int i = 0; i < info_game.num_eat_items.length; i ++) {
			score += info_game.num_eat_items[i] * infos.balance.game_item_score[i];
		}

		if (star_1) {
			score += 1000;
			save.GetStar(1);
		}
		if (star_2) {
			score += 1000;
			save.GetStar(1);
		}
		if (star_3) {
			score += 1000;
			save.GetStar(1);
		}

		// The score bonus is in tenths, so 3000 with bonus_score 5 becomes 4500. Only a higher
		// score replaces the stored best for the stage.
		score += score * bonus_score / 10;

		if (save.score_stage[stage] < score) {
			save.score_stage[stage] = score;
		}

		save.goods[3] += infos.balance.royalty_get_vip;

		Save();

		mod_game.SetMode(mod_game.MODE_GAME_RESULT);

		// The rank is sent only when online, and only after the save has been written.
		if (Var.is_online) {
			proc_network.RegistRank(save.select_char, save.CountAllStar(), save.ScoreTotal());
		}
	}

	public static void UseRevive() {
		Load();

		// With no stock of item 7, the transition out starts and Error runs. Otherwise one item is
		// consumed and saved.
		if (save.num_items[7] <= 0) {
			if (!proc_trans.IsOut())
				proc_trans.SetMode(proc_trans.MODE_EFFECT_OUT);
			Error();
		}
		else {
			save.num_items[7]--;
			Save();
		}
	}

}
