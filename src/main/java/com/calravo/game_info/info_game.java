/*
 * Keeps the static state of one game run. Init allocates the eight-slot item arrays and must run
 * before SetNewGame, which resets the counters and applies character and pet bonuses. Each Process
 * call advances the clocks and drops fever when no item is eaten within combo_time, while EatItem
 * raises fever, score, gold and spirit.
 */
package com.calravo.game_info;

import com.calravo.game.proc_game;
import com.calravo.game_obj.obj_ui;
import com.calravo.jumpc2.snd;
import com.calravo.process.proc_file;

public class info_game {
	public static boolean is_end;

	public static int score;
	public static int spirit;
	public static int gold;
	public static int fever;
	public static int game_time;
	public static int cur_fever;

	public static boolean possible_revive;
	public static boolean is_no_time;
	public static int num_more_jump;
	public static int last_land;

	public static int[] num_eat_items;
	public static boolean[] item_on;
	public static int num_on_item;

	public static int num_key;

	public static int star_time;
	public static int star_spirit;

	public static int combo_time;
	public static int time_fever;

	public static void Init() {
		num_eat_items = new int[8];
		item_on = new boolean[8];
	}

	public static void SetNewGame() {
		is_end = false;
		score = 0;
		spirit = 0;
		gold = 0;
		fever = 1;
		game_time = 0;
		cur_fever = 0;

		for (int i = 0; i < 8; i++)
			num_eat_items[i] = 0;

		// SetNewGame leaves item_on untouched, so the flags still set from before the run are
		// counted here.
		num_on_item = 0;
		for (int i = 0; i < 8; i++)
			if (item_on[i])
				num_on_item++;

		is_no_time = false;

		combo_time = infos.balance.game_fever_time;

		possible_revive = false;
		// Characters 0, 1 and 3 get one extra jump and character 2 gets two, and only character 3
		// can revive; any other value leaves num_more_jump as it was.
		switch (infos.save.select_char) {
		case 0:
			num_more_jump = 1;
			break;
		case 1:
			num_more_jump = 1;
			break;
		case 2:
			num_more_jump = 2;
			break;
		case 3:
			num_more_jump = 1;

			possible_revive = true;
			break;
		}
		// Pet 0 lengthens the fever window and pet 2 adds jumps, each by its game_value_pet entry;
		// other pets change nothing here.
		switch (infos.save.select_pet) {
		case 0:
			combo_time += infos.balance.game_value_pet[infos.save.select_pet];
			break;

		case 2:
			num_more_jump += infos.balance.game_value_pet[infos.save.select_pet]; // count
			break;
		}
	}

	public static void Close() {
		num_eat_items = null;
		item_on = null;
	}

	public static void CalcScore() {
		score = 0;
		// Rebuilds the score from the item counts; game_item_score must have no more than the
		// eight slots of num_eat_items.
		for (int i = 0; i < infos.balance.game_item_score.length; i++)
			score += num_eat_items[i] * infos.balance.game_item_score[i];
	}

	public static void Process() {
		game_time += proc_game.game_add_time;
		time_fever += proc_game.game_add_time;

		if (time_fever >= combo_time) {
			fever = 1;
			time_fever = 0;
			cur_fever = 0;
		}

		// The warning clears after game_time/1000 passes star_time; before that it fires once,
		// when fewer than 16 remain, e.g. star_time 60 and game_time 45000 give 60-45-16 = -1.
		if (star_time < game_time / 1000) {
			is_no_time = false;
		} else {
			if (is_end || is_no_time)
				return;

			int game_sec = star_time - game_time / 1000 - 16;
			if (game_sec < 0) {
				is_no_time = true;
				snd.StopBGM();
				proc_file.PlayOnce_SDCard("no_time");
			}
		}
	}

	public static boolean IsShield() {
		return item_on[6];
	}

	public static void FeverNow() {
		fever = 4;
		cur_fever = infos.balance.game_fever[2];
		time_fever = 0;
		obj_ui.Effect(obj_ui.TYPE_EFFECT_FEVER_4);
	}

	public static void StopNotime() {
		is_end = true;
		snd.StopOnce();
	}

	public static void EatItem(int index) {
		++cur_fever;
		time_fever = 0;

		int before = fever;
		// Fever becomes level i+2 for each threshold game_fever[i] reached, so thresholds 5, 10
		// and 20 with cur_fever 12 give level 3.
		for (int i = 0; i < 3; i++) {
			if (cur_fever >= infos.balance.game_fever[i])
				fever = i + 2;
		}

		if (before != fever) {
			infos.save.Tutorial(6);

			switch (fever) {
			case 2:
				obj_ui.Effect(obj_ui.TYPE_EFFECT_FEVER_2);
				break;
			case 3:
				obj_ui.Effect(obj_ui.TYPE_EFFECT_FEVER_3);
				break;
			case 4:
				obj_ui.Effect(obj_ui.TYPE_EFFECT_FEVER_4);
				break;
			default:
				break;
			}
		}

		++num_eat_items[index];
		score += infos.balance.game_item_score[index];
		switch (index) {
		case 0:
		case 1:
		case 2:
			gold += infos.balance.game_item_value[index];
			break;
		case 3:
			obj_ui.Effect(obj_ui.TYPE_EFFECT_GET_TRESURE);
			break;
		case 4:
		case 5:
		case 6:
		case 7:
			spirit += infos.balance.game_item_value[index];
			break;
		}

	}

}
