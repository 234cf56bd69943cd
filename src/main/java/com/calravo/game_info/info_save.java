/*
 * Keeps one player's saved progress: character and pet levels, goods, stage stars and scores,
 * three timed events, tutorial flags, play and death counters, and claimed-event flags. It
 * converts this state to and from the shared static buffer tb. Alloc must run before PutBytes or
 * GetBytes, and Init must allocate the arrays before NewGame or any read. PutBytes writes the
 * fields in a fixed order, and GetBytes_1000 reads them back in the same order. GetBytes then
 * credits the gem refill and restarts expired event slots. PlayGame and DieGame add to the
 * counters in proc_server.save, and CheckEvent tests those counters against the condition lists in
 * data_event.
 */
package com.calravo.game_info;

import com.calravo.balance.data_event;
import com.calravo.jumpc2.Var;
import com.calravo.module.t_boolean;
import com.calravo.module.t_byte;
import com.calravo.module.t_util;
import com.calravo.process.proc_server;
import com.calravo.process.proc_tutorial;

public class info_save {
	/*------CONDITION------*/
	public static final int CONDITION_CLEAR_STAGE = 0;
	/**
	 * Condition codes, starting with CONDITION_CLEAR_STAGE above, are matched against
	 * conditions[j][0] in CheckEvent. Only codes 13 and 14 also read a third element, which holds
	 * the required count.
	 */
	public static final int CONDITION_DIE_TOTAL = 1;
	public static final int CONDITION_DIE_UNLOCK_CHAR2 = 2;
	public static final int CONDITION_DIE_UNLOCK_CHAR3 = 3;
	public static final int CONDITION_DIE_UNLOCK_CHAR4 = 4;
	public static final int CONDITION_DIE_UNLOCK_PET2 = 5;
	public static final int CONDITION_DIE_UNLOCK_PET3 = 6;
	public static final int CONDITION_PLAY_TOTAL = 7;
	public static final int CONDITION_PLAY_UNLOCK_CHAR2 = 8;
	public static final int CONDITION_PLAY_UNLOCK_CHAR3 = 9;
	public static final int CONDITION_PLAY_UNLOCK_CHAR4 = 10;
	public static final int CONDITION_PLAY_UNLOCK_PET2 = 11;
	public static final int CONDITION_PLAY_UNLOCK_PET3 = 12;
	public static final int CONDITION_DIE_CLEAR_STAGE = 13;
	public static final int CONDITION_PLAY_CLEAR_STAGE = 14;
	public static final int CONDITION_UNLOCK_CHAR234 = 15;
	public static final int CONDITION_IS_UNLOCK_CHAR = 16;
	public static final int CONDITION_IS_UNLOCK_PET = 17;
	public static final int CONDITION_IS_LOCK_CHAR = 18;
	public static final int CONDITION_IS_LOCK_PET = 19;
	/*---------------------*/

	/*------VALUE------*/
	public static final int NUM_VALUE_EVENT = 220;
	/**
	 * These are indices into num_event, which has NUM_VALUE_EVENT slots. Slots 20 to 119 count
	 * deaths and slots 120 to 219 count plays, one slot per stage index, so stage 3 uses slot 23
	 * for deaths and slot 123 for plays.
	 */
	public static final int VALUE_DIE_TOTAL = 0;
	public static final int VALUE_DIE_UNLOCK_CHAR2 = 1;
	public static final int VALUE_DIE_UNLOCK_CHAR3 = 2;
	public static final int VALUE_DIE_UNLOCK_CHAR4 = 3;
	public static final int VALUE_DIE_UNLOCK_PET2 = 4;
	public static final int VALUE_DIE_UNLOCK_PET3 = 5;
	public static final int VALUE_PLAY_TOTAL = 6;
	public static final int VALUE_PLAY_UNLOCK_CHAR2 = 7;
	public static final int VALUE_PLAY_UNLOCK_CHAR3 = 8;
	public static final int VALUE_PLAY_UNLOCK_CHAR4 = 9;
	public static final int VALUE_PLAY_UNLOCK_PET2 = 10;
	public static final int VALUE_PLAY_UNLOCK_PET3 = 11;
	public static final int VALUE_DIE_CLEAR_STAGE_1 = 20;
	public static final int VALUE_PLAY_CLEAR_STAGE_1 = 120;
	/*-----------------*/

	public static final int[][] tutorial_pages = new int[][]{new int[]{0, 5}, new int[]{10, 11}, new int[]{12, 13}, new int[]{14, 16},
															new int[]{17, 25}, new int[]{26, 28}, new int[]{29, 34}, new int[]{35, 36},
															new int[]{37, 39}, new int[]{40, 45}, new int[]{46, 48}, new int[]{49, 51},
															new int[]{52, 55}, new int[]{56, 59}, new int[]{60, 63}, new int[]{64, 67},
															new int[]{68, 71}};

	/**
	 * Sets the size of is_evt and of the bit set. 800 bits fill exactly the 100 bytes that
	 * PutBytes writes for is_evt.
	 */
	public static final int NUM_EVENT = 800;
	/**
	 * Written as the second int of the save. GetBytes_1000 skips it, so the reader never checks
	 * it.
	 */
	public static final int VERSION = 1000;
	public int version;
	public String game_id;
	/**
	 * Holds 30 tutorial flags: 0 means not yet shown and 1 means shown.
	 */
	public byte[] tutorials;
	public int day_gift;
	/**
	 * A value of -1 means locked and any value of 0 or more counts as unlocked in PlayGame,
	 * DieGame and CheckEvent.
	 */
	public int[] char_lvs;
	public int[] pet_lvs;
	/**
	 * goods[2] is the free counter that ProcessTimeKey refills and UseKey spends. TakeEvent
	 * rewards goods[1].
	 */
	public int[] goods;
	public int[] num_items;
	public int[] num_keys;
	/**
	 * Indexed [stage][3]. Element [i][0] is what PlayGame, DieGame and CheckEvent treat as stage i
	 * being cleared.
	 */
	public boolean[][] stage_star;
	public int[] score_stage;
	/**
	 * An event with type 0 is inactive. When active, the type is the slot index plus one, and time
	 * is the moment from which an inactive slot may restart.
	 */
	public info_event[] events;
	public int select_char;
	public int select_pet;
	public boolean[] use_item;
	public boolean[] unlock_stage;
	/**
	 * Holds the base time of the current refill interval, or 0 while goods[2] is at the cap.
	 */
	public int time_key;
	public int[] num_event;
	/**
	 * A value of 1 at an event idx makes CheckEvent skip that event.
	 */
	public byte[] is_evt;
	/**
	 * A static 10 KB buffer shared by every instance, so only one save can be encoded or decoded
	 * at a time.
	 */
	public static t_byte tb;
	/**
	 * Scratch bit set reused for three packed blocks, which is why each block clears it first.
	 */
	private static t_boolean bool;

	public void Reset() {
	}

	/**
	 * Takes a 1-based slot number. If the slot is inactive and its cooldown has passed, the slot
	 * restarts at value 0 and then adds delta. While the cooldown runs, delta is dropped. For
	 * example, GetKey(1) on an inactive events[0] whose time has passed gives type 1 and value 1.
	 */
	public void IncreaseEventValue(int event, int delta) {
		event--;
		if (events[event].type == 0) {
			int cur_time = t_util.GetUnixTime();
			if (events[event].time > cur_time)  {
				return;
			}
			events[event].type = event + 1;
			events[event].value = 0;
		}
		events[event].value += delta;
	}

	/**
	 * Takes a 0-based slot index, unlike IncreaseEventValue. The target is
	 * infos.balance.events[type], so slot 0 (type 1) uses balance entry 1; entry 0 is the cooldown
	 * used by TakeEvent.
	 */
	public boolean IsOkEvent(int event) {
		if (events[event].type == 0) {
			return false;
		}
		else if (events[event].value >= infos.balance.events[events[event].type]) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Claims the reward: one goods[1] is added, the slot goes inactive, and it may restart only
	 * after balance.events[0] has been added to the current time.
	 */
	public void TakeEvent(int event) {
		goods[1]++;
		events[event].type = 0;
		events[event].time = t_util.GetUnixTime() + infos.balance.events[0];
	}

	/**
	 * Stars feed slot 2 (events[1]), spirits feed slot 3 and keys feed slot 1.
	 */
	public void GetStar(int delta) {this.IncreaseEventValue(2, delta);}
	public void GetSpirit(int delta) {this.IncreaseEventValue(3, delta);}
	public void GetKey(int delta) {this.IncreaseEventValue(1, delta);}

	/**
	 * Restarts each inactive slot whose cooldown has ended, the same way IncreaseEventValue does,
	 * but without adding any value.
	 */
	public void MakeEvent() {
		int cur_time = t_util.GetUnixTime();
		for (int i = 0; i < 3; i++) {
			if ((events[i].type == 0) && (events[i].time <= cur_time)) {
				events[i].type = i + 1;
				events[i].value = 0;
			}
		}
	}

	/**
	 * Must be called before PutBytes or GetBytes. The buffer holds 10240 bytes, well above the
	 * roughly 1600 bytes a save needs.
	 */
	public static void Alloc() {
		bool = new t_boolean(NUM_EVENT);
		tb = new t_byte(10 * 1024);
	}

	public static void DeAlloc() {
		if (tb != null) {
			tb.Close();
		}
		tb = null;

		if (bool != null) {
			bool.Close();
		}
		bool = null;
	}

	/**
	 * The array sizes fix the save layout. Changing any length shifts every later offset in both
	 * PutBytes and GetBytes_1000.
	 */
	public void Init() {
		char_lvs = new int[10];
		pet_lvs = new int[10];
		goods = new int[5];
		num_items = new int[8];
		num_keys = new int[10];
		use_item = new boolean[8];
		stage_star = new boolean[100][3];
		score_stage = new int[100];
		unlock_stage = new boolean[100];
		events = new info_event[3];
		tutorials = new byte[30];

		for (int i = 0; i < 3; i++) {
			events[i] = new info_event();
		}
		num_event = new int[NUM_VALUE_EVENT];
		is_evt = new byte[NUM_EVENT];
	}

	/**
	 * Needs Init first. Only character 0, pet 0 and stage 0 start unlocked, and goods[2] starts at
	 * 5 with the refill timer idle.
	 */
	public void NewGame() {
		for (int i = 0; i < tutorials.length; i++) {
			tutorials[i] = 0;
		}
		for (int i = 0; i < char_lvs.length; i++) {
			char_lvs[i] = -1;
		}
		for (int i = 0; i < pet_lvs.length; i++) {
			pet_lvs[i] = -1;
		}
		for (int i = 0; i < goods.length; i++) {
			goods[i] = 0;
		}
		for (int i = 0; i < use_item.length; i++) {
			use_item[i] = false;
		}
		for (int i = 0; i < score_stage.length; i++) {
			score_stage[i] = 0;
		}
		for (int i = 0; i < stage_star.length; i++) {
			for (int j = 0; j < stage_star[i].length; j++) {
				stage_star[i][j] = false;
			}
		}
		for (int i = 0; i < unlock_stage.length; i++) {
			unlock_stage[i] = false;
		}
		for (int i = 0; i < num_items.length; i++) {
			num_items[i] = 0;
		}
		for (int i = 0; i < num_keys.length; i++) {
			num_keys[i] = 0;
		}
		for (int i = 0; i < num_event.length; i++) {
			num_event[i] = 0;
		}
		for (int i = 0; i < is_evt.length; i++) {
			is_evt[i] = 0;
		}
		unlock_stage[0] = true;
		char_lvs[0] = 0;
		pet_lvs[0] = 0;
		select_char = 0;
		select_pet = 0;
		time_key = 0;
		goods[1] = 0;
		goods[0] = 0;
		goods[2] = 5;
		goods[4] = 0;
		// Records the current time in day_gift.
		day_gift = t_util.GetUnixTime();
		version = 0;

		t_util.Print("new game");
	}

	/**
	 * Drops every array. The instance needs Init again before any other call.
	 */
	public void Close() {
		num_event = null;
		is_evt = null;
		tutorials = null;
		score_stage = null;
		char_lvs = null;
		pet_lvs = null;
		goods = null;
		num_items = null;
		num_keys = null;
		use_item = null;
		unlock_stage = null;
		if (stage_star != null) {
			for (int i = 0; i < stage_star.length; i++) {
				stage_star[i] = null;
			}
			stage_star = null;
		}
		if (events != null) {
			for (int i = 0; i < events.length; i++) {
				events[i] = null;
			}
			events = null;
		}
	}

	/**
	 * Does nothing until balance data is loaded. Each whole gem_time interval since time_key adds
	 * one to goods[2] up to gem_free_max. time_key advances by whole intervals so partial progress
	 * carries over. For example, with gem_time 600, time_key 1000, now 2300, count 3 and cap 5:
	 * the first pass gives time_key 1600 and count 4, the second gives 2200 and 5, then the cap
	 * stops the loop and time_key becomes 0.
	 */
	public void ProcessTimeKey() {
		if (infos.balance.is_loaded) {
			int cur_time = t_util.GetUnixTime();

			while ((goods[2] < infos.balance.gem_free_max) &&
					(cur_time - time_key >= infos.balance.gem_time)) {
				time_key += infos.balance.gem_time;
				goods[2]++;
			}
			if ((goods[2] >= infos.balance.gem_free_max)) {
				time_key = 0;
			}
		}
	}

	/**
	 * Restarts the refill timer from now whenever the count is below the cap after spending.
	 */
	public void UseKey() {
		goods[2]--;
		if (goods[2] < infos.balance.gem_free_max) {
			time_key = t_util.GetUnixTime();
		}
	}

	/**
	 * Counts every set star, at most 100 × 3 = 300.
	 */
	public int CountAllStar() {
		int count = 0;
		for (int i = 0; i < stage_star.length; i++) {
			for (int j = 0; j < stage_star[i].length; j++) {
				if (stage_star[i][j]) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Sums into a long so that 100 int scores cannot overflow the total.
	 */
	public long ScoreTotal() {
		long score = 0;
		for (int i = 0; i < score_stage.length; i++) {
			score += score_stage[i];
		}
		return score;
	}

	/**
	 * Returns the number of bytes written. The fixed part ends at offset 1598: 506 bytes of
	 * scalars and arrays, 1 use_item byte, 50 stage bits, 4 for day_gift, 27 for events, 30
	 * tutorials, 880 for counters and 100 is_evt bytes. After that come a length byte and the id
	 * bytes. GetBytes_1000 must read the fields in exactly this order.
	 */
	public int PutBytes() {
		int pos = 0;

		tb.PutInt(pos, this.version);
		pos += 4;
		tb.PutInt(pos, VERSION);
		pos += 4;
		tb.PutInt(pos, this.time_key);
		pos += 4;
		tb.PutByte(pos++, this.select_char);
		tb.PutByte(pos++, this.select_pet);
		for (int i = 0; i < this.char_lvs.length; i++) {
			tb.PutByte(pos++, this.char_lvs[i]);
		}
		for (int i = 0; i < this.pet_lvs.length; i++) {
			tb.PutByte(pos++, this.pet_lvs[i]);
		}
		for (int i = 0; i < this.goods.length; i++) {
			tb.PutInt(pos, this.goods[i]);
			pos += 4;
		}
		for (int i = 0; i < this.num_items.length; i++) {
			tb.PutInt(pos, this.num_items[i]);
			pos += 4;
		}
		for (int i = 0; i < this.num_keys.length; i++) {
			// Each key count takes two bytes.
			tb.PutShort(pos, this.num_keys[i]);
			pos += 2;
		}
		for (int i = 0; i < this.score_stage.length; i++) {
			tb.PutInt(pos, this.score_stage[i]);
			pos += 4;
		}

		int k = 0;
		// The eight use_item flags go out as the first byte of the bit set.
		bool.Clear();
		for (int i = 0; i < this.use_item.length; i++) {
			if (this.use_item[i]) {
				bool.SetBit(i);
			}
		}
		tb.PutByte(pos++, bool.data[0]);
		// Unlock flags fill bits 0 to 99, and stage i star j goes to bit 100 + 3i + j. For
		// example, stage 2 star 1 is bit 107, and 400 bits fill the 50 bytes copied.
		bool.Clear();
		k = 0;
		for (int i = 0; i < this.unlock_stage.length; i++) {
			if (this.unlock_stage[i]) {
				bool.SetBit(k);
			}
			k++;
		}
		for (int i = 0; i < this.stage_star.length; i++) {
			for (int j = 0; j < this.stage_star[i].length; j++) {
				if (this.stage_star[i][j]) {
					bool.SetBit(k);
				}
				k++;
			}
		}
		tb.PutBytes(pos, bool.data, 0, 50);
		pos += 50;

		tb.PutInt(pos, this.day_gift);
		pos += 4;
		// Each event takes 9 bytes: a type byte, then value and time as ints.
		for (int i = 0; i < this.events.length; i++) {
			tb.PutByte(pos, this.events[i].type);
			pos += 1;
			tb.PutInt(pos, this.events[i].value);
			pos += 4;
			tb.PutInt(pos, this.events[i].time);
			pos += 4;
		}
		for (int i = 0; i < this.tutorials.length; i++) {
			tb.PutByte(pos++, this.tutorials[i]);
		}
		for (int i = 0; i < this.num_event.length; i++) {
			tb.PutInt(pos, this.num_event[i]);
			pos += 4;
		}
		// Only a value of exactly 1 sets a bit, and 800 flags pack into 100 bytes.
		bool.Clear();
		for (int i = 0; i < this.is_evt.length; i++) {
			if (this.is_evt[i] == 1) {
				bool.SetBit(i);
			}
		}
		tb.PutBytes(pos, bool.data, 0, 100);
		pos += 100;

		// Writes Var.game_id, not this.game_id. If the encoding throws, including when Var.game_id
		// is null, a zero length byte is written and no id follows.
		byte[] tmp = null;
		try {
			tmp = Var.game_id.getBytes("utf-8");
		}catch (Exception e){
			e.printStackTrace();
		}
		if (tmp == null) {
			tb.PutByte(pos, 0);
			pos += 1;
		}
		else {
			tb.PutByte(pos, tmp.length);
			pos++;
			tb.PutBytes(pos, tmp, 0, tmp.length);
			pos += tmp.length;
		}
		return pos;
	}

	/**
	 * Reads the layout PutBytes writes, starting at offset 0 of tb, so the save bytes must already
	 * be in tb. Returns the number of bytes consumed.
	 */
	private int GetBytes_1000() {
		int pos = 0;

		this.version = tb.GetInt(pos);
		pos += 4;
		// save format version, not read back
		pos += 4;
		this.time_key = tb.GetInt(pos);
		pos+= 4;
		this.select_char = tb.GetByteReal(pos++);
		this.select_pet = tb.GetByteReal(pos++);
		for (int i = 0; i < this.char_lvs.length; i++) {
			this.char_lvs[i] = tb.GetByteReal(pos++);
		}
		for (int i = 0; i < this.pet_lvs.length; i++) {
			this.pet_lvs[i] = tb.GetByteReal(pos++);
		}
		for (int i = 0; i < this.goods.length; i++) {
			this.goods[i] = tb.GetInt(pos);
			pos += 4;
		}
		for (int i = 0; i < this.num_items.length; i++) {
			this.num_items[i] = tb.GetInt(pos);
			pos += 4;
		}
		for (int i = 0; i < this.num_keys.length; i++) {
			this.num_keys[i] = tb.GetShort(pos);
			pos += 2;
		}
		for (int i = 0; i < this.score_stage.length; i++) {
			this.score_stage[i] = tb.GetInt(pos);
			pos += 4;
		}

		int k = 0;
		// use_item must be decoded from this byte before the 50-byte read below overwrites
		// bool.data from index 0.
		bool.data[0] = (byte)(0xFF & tb.GetByte(pos++));
		for (int i = 0; i < this.use_item.length; i++) {
			if (bool.GetBit(i)) {
				this.use_item[i] = true;
			} else {
				this.use_item[i] = false;
			}
		}
		tb.GetBytes(pos, bool.data, 0, 50);
		pos += 50;
		k = 0;
		for (int i = 0; i < this.unlock_stage.length; i++) {
			if (bool.GetBit(k)) {
				this.unlock_stage[i] = true;
			} else {
				this.unlock_stage[i] = false;
			}
			k++;
		}
		for (int i = 0; i < this.stage_star.length; i++) {
			for (int j = 0; j < this.stage_star[i].length; j++) {
				if (bool.GetBit(k)) {
					this.stage_star[i][j] = true;
				} else {
					this.stage_star[i][j] = false;
				}
				k++;
			}
		}
		this.day_gift = tb.GetInt(pos);
		pos += 4;
		// Events are read as 9 bytes each, matching the order PutBytes writes.
		for (int i = 0; i < this.events.length; i++) {
			this.events[i].type = tb.GetByte(pos);
			pos += 1;
			this.events[i].value = tb.GetInt(pos);
			pos += 4;
			this.events[i].time = tb.GetInt(pos);
			pos += 4;
		}

		for (int i = 0; i < this.tutorials.length; i++) {
			this.tutorials[i] = (byte) tb.GetByte(pos++);
		}
		for (int i = 0; i < this.num_event.length; i++) {
			this.num_event[i] = tb.GetInt(pos);
			pos += 4;
		}
		// Replaces the bit set with the 100 is_evt bytes, so the stage bits decoded above must
		// already be copied out.
		tb.GetBytes(pos, bool.data, 0, 100);
		pos += 100;
		for (int i = 0; i < this.is_evt.length; i++) {
			if (bool.GetBit(i)) {
				this.is_evt[i] = 1;
			}
			else {
				this.is_evt[i] = 0;
			}
		}
		// A length of 0 leaves game_id null.
		int len = tb.GetByte(pos);
		pos += 1;
		this.game_id = null;
		if (len > 0) {
			try {
				// Decodes straight from the buffer's backing array at the current offset.
				this.game_id = new String(tb.GetData(), pos, len, "utf-8");
			}catch (Exception e) {
				e.printStackTrace();
			}
			pos += len;
		}
		return pos;
	}

	/**
	 * After decoding, the refill earned since the save is credited and slots whose cooldown has
	 * expired restart.
	 */
	public int GetBytes() {
		int pos = GetBytes_1000();

		ProcessTimeKey();
		MakeEvent();
		return pos;
	}

	public void Apply() {
		GetBytes();
	}

	/**
	 * Shows a tutorial only the first time. index must be below 17, the number of page ranges; for
	 * example, index 4 shows pages 17 to 25 and also reports to proc_server.
	 */
	public void Tutorial(int index) {
		if (this.tutorials[index] == 0) {
			this.tutorials[index] = 1;
			proc_tutorial.Set(index, tutorial_pages[index][0], tutorial_pages[index][1]);
			proc_server.Tutorial(index);
		}
	}

	/**
	 * Counters go to proc_server.save, while unlock and clear state comes from this instance.
	 * Every cleared stage gets its play slot raised, not just the stage played: if stages 0 and 1
	 * are cleared, slots 120 and 121 both go up.
	 */
	public void PlayGame(int stage) {
		proc_server.save.num_event[info_save.VALUE_PLAY_TOTAL]++;
		if (this.char_lvs[1] >= 0) {
			proc_server.save.num_event[info_save.VALUE_PLAY_UNLOCK_CHAR2]++;
		}
		if (this.char_lvs[2] >= 0) {
			proc_server.save.num_event[info_save.VALUE_PLAY_UNLOCK_CHAR3]++;
		}
		if (this.char_lvs[3] >= 0) {
			proc_server.save.num_event[info_save.VALUE_PLAY_UNLOCK_CHAR4]++;
		}
		if (this.pet_lvs[1] >= 0) {
			proc_server.save.num_event[info_save.VALUE_PLAY_UNLOCK_PET2]++;
		}
		if (this.pet_lvs[2] >= 0) {
			proc_server.save.num_event[info_save.VALUE_PLAY_UNLOCK_PET3]++;
		}
		// 220 − 120 = 100 stage slots, one per stage_star row.
		for (int i = 0; i < info_save.NUM_VALUE_EVENT-info_save.VALUE_PLAY_CLEAR_STAGE_1; i++) {
			if (this.stage_star[i][0]) {
				proc_server.save.num_event[info_save.VALUE_PLAY_CLEAR_STAGE_1+i]++;
			}
		}
	}

	/**
	 * Follows the same rules as PlayGame but uses the death slots; 120 − 20 = 100 stages map to
	 * slots 20 to 119.
	 */
	public void DieGame(int stage) {
		proc_server.save.num_event[info_save.VALUE_DIE_TOTAL]++;
		if (this.char_lvs[1] >= 0) {
			proc_server.save.num_event[info_save.VALUE_DIE_UNLOCK_CHAR2]++;
		}
		if (this.char_lvs[2] >= 0) {
			proc_server.save.num_event[info_save.VALUE_DIE_UNLOCK_CHAR3]++;
		}
		if (this.char_lvs[3] >= 0) {
			proc_server.save.num_event[info_save.VALUE_DIE_UNLOCK_CHAR4]++;
		}
		if (this.pet_lvs[1] >= 0) {
			proc_server.save.num_event[info_save.VALUE_DIE_UNLOCK_PET2]++;
		}
		if (this.pet_lvs[2] >= 0) {
			proc_server.save.num_event[info_save.VALUE_DIE_UNLOCK_PET3]++;
		}
		for (int i = 0; i < info_save.VALUE_PLAY_CLEAR_STAGE_1-info_save.VALUE_DIE_CLEAR_STAGE_1; i++) {
			if (this.stage_star[i][0]) {
				proc_server.save.num_event[info_save.VALUE_DIE_CLEAR_STAGE_1+i]++;
			}
		}
	}

	/**
	 * Returns the position in data_event.evts of the first event whose idx is unclaimed and whose
	 * conditions all hold, or -1 if there is none. Codes not listed always pass, and this method
	 * does not set is_evt.
	 */
	public int CheckEvent() {
		for (int i = 0; i < data_event.evts.length; i++) {
			if (is_evt[data_event.evts[i].idx] == 1) {
				continue;
			}
			boolean is_ok = true;
			for (int j = 0; j < data_event.evts[i].conditions.length; j++) {
				int value = data_event.evts[i].conditions[j][1];
				switch (data_event.evts[i].conditions[j][0]) {
				// Here value is a stage index.
				case CONDITION_CLEAR_STAGE:
					if (!this.stage_star[value][0]) {
						is_ok = false;
					}
					break;
				case CONDITION_DIE_TOTAL:
					if (this.num_event[info_save.VALUE_DIE_TOTAL] < value) {
						is_ok = false;
					}
					break;
				case CONDITION_DIE_UNLOCK_CHAR2:
					if (this.num_event[info_save.VALUE_DIE_UNLOCK_CHAR2] < value) {
						is_ok = false;
					}
					break;
				case CONDITION_DIE_UNLOCK_CHAR3:
					if (this.num_event[info_save.VALUE_DIE_UNLOCK_CHAR3] < value) {
						is_ok = false;
					}
					break;
				case CONDITION_DIE_UNLOCK_CHAR4:
					if (this.num_event[info_save.VALUE_DIE_UNLOCK_CHAR4] < value) {
						is_ok = false;
					}
					break;
				case CONDITION_DIE_UNLOCK_PET2:
					if (this.num_event[info_save.VALUE_DIE_UNLOCK_PET2] < value) {
						is_ok = false;
					}
					break;
				case CONDITION_DIE_UNLOCK_PET3:
					if (this.num_event[info_save.VALUE_DIE_UNLOCK_PET3] < value) {
						is_ok = false;
					}
					break;
				case CONDITION_PLAY_TOTAL:
					if (this.num_event[info_save.VALUE_PLAY_TOTAL] < value) {
						is_ok = false;
					}
					break;
				case CONDITION_PLAY_UNLOCK_CHAR2:
					if (this.num_event[info_save.VALUE_PLAY_UNLOCK_CHAR2] < value) {
						is_ok = false;
					}
					break;
				case CONDITION_PLAY_UNLOCK_CHAR3:
					if (this.num_event[info_save.VALUE_PLAY_UNLOCK_CHAR3] < value) {
						is_ok = false;
					}
					break;
				case CONDITION_PLAY_UNLOCK_CHAR4:
					if (this.num_event[info_save.VALUE_PLAY_UNLOCK_CHAR4] < value) {
						is_ok = false;
					}
					break;
				case CONDITION_PLAY_UNLOCK_PET2:
					if (this.num_event[info_save.VALUE_PLAY_UNLOCK_PET2] < value) {
						is_ok = false;
					}
					break;
				case CONDITION_PLAY_UNLOCK_PET3:
					if (this.num_event[info_save.VALUE_PLAY_UNLOCK_PET3] < value) {
						is_ok = false;
					}
					break;
				// value is a stage index and element 2 is the count required. For example, {13, 4,
				// 3} needs num_event[24] to be at least 3.
				case CONDITION_DIE_CLEAR_STAGE:
					if (this.num_event[info_save.VALUE_DIE_CLEAR_STAGE_1+value] < data_event.evts[i].conditions[j][2]) {
						is_ok = false;
					}
					break;
				case CONDITION_PLAY_CLEAR_STAGE:
					if (this.num_event[info_save.VALUE_PLAY_CLEAR_STAGE_1+value] < data_event.evts[i].conditions[j][2]) {
						is_ok = false;
					}
					break;
				// Fails only when characters 1, 2 and 3 are all locked.
				case CONDITION_UNLOCK_CHAR234:
					if ((this.char_lvs[1] < 0) && (this.char_lvs[2] < 0) && (this.char_lvs[3] < 0)) {
						is_ok = false;
					}
					break;
				case CONDITION_IS_UNLOCK_CHAR:
					if (this.char_lvs[value] < 0) {
						is_ok = false;
					}
					break;
				case CONDITION_IS_UNLOCK_PET:
					if (this.pet_lvs[value] < 0) {
						is_ok = false;
					}
					break;
				case CONDITION_IS_LOCK_CHAR:
					if (this.char_lvs[value] >= 0) {
						is_ok = false;
					}
					break;
				case CONDITION_IS_LOCK_PET:
					if (this.pet_lvs[value] >= 0) {
						is_ok = false;
					}
					break;
				}
			}
			if (is_ok) {
				return i;
			}
		}
		return -1;
	}
}
