/*
 * Runs one game stage frame by frame: Process advances the game, detects falling, flight timeout
 * or clear, drives the revive and result popups and the background music, then calls Draw.
 * TouchProcess only sets flags (is_back, proc_game.is_push) that Process and proc_game.Process
 * consume on the next frame. mode chooses normal, pause or result play. Entering result stops
 * sound and opens the result popup, whose confirmation starts the outgoing transition. When that
 * transition ends, Process closes the stage and switches to the world part. Init must run before
 * Process, because it loads the data, textures and proc_game pools that Process uses.
 */
package com.calravo.game;

import com.calravo.balance.bal_str;
import com.calravo.game_info.info_block;
import com.calravo.game_info.info_char;
import com.calravo.game_info.info_game;
import com.calravo.game_info.infos;
import com.calravo.game_obj.obj_back;
import com.calravo.game_obj.obj_str_effect;
import com.calravo.game_obj.obj_ui;
import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.c_res;
import com.calravo.jumpc2.def;
import com.calravo.jumpc2.gp;
import com.calravo.jumpc2.proc_popup;
import com.calravo.jumpc2.proc_tip;
import com.calravo.jumpc2.snd;
import com.calravo.module.t2d;
import com.calravo.module.t_popup;
import com.calravo.module.t_util;
import com.calravo.popup.popup_default;
import com.calravo.popup.popup_store_revive;
import com.calravo.process.proc_file;
import com.calravo.process.proc_server;
import com.calravo.process.proc_trans;
import com.calravo.process.proc_tutorial;

public class mod_game {
	/**
	 * Popup types below 1000 are processed here through popup_default, while types 1000 and above
	 * are routed to proc_popup.
	 */
	public static final int TYPE_POPUP_IS_REVIVE = 0;

	public static int mode;
	public static final int MODE_GAME_PAUSE = 1;
	public static final int MODE_GAME_RESULT = 2;
	public static final int MODE_GAME_NORMAL = 0;

	public static int type_popup;
	public static t_popup pop;

	public static boolean is_popup;
	public static boolean is_back;
	public static boolean is_clear;
	/**
	 * Set once the outcome has been reported to the server; while it is true, Process stops
	 * checking for failure or clear.
	 */
	public static boolean is_report_end;
	/**
	 * Rotating positions within three sound groups, advanced by SndSpirit, SndJump and SndBall.
	 */
	public static int point_snd_ball;
	public static int point_snd_spirit;
	public static int point_snd_jump;
	public static int idx_bgm;

	public static void Init() {
		proc_popup.Clear();
		is_popup = false;
		is_report_end = false;
		is_back = false;
		point_snd_spirit = 0;
		point_snd_jump = 0;
		point_snd_ball = 0;
		// The switch in Process plays a track for the values 0 to 2.
		idx_bgm = t_util.rand(3);
		info_block.Load();
		info_char.Load();
		g_res.Init();
		obj_ui.Init();
		proc_game.Init();
		obj_str_effect.Init();
		// Booster effects are applied after proc_game.Init, so they change the game info for this
		// run only.
		if (infos.is_use_item[2] == true) {
			info_game.num_eat_items[4] = 200;
		}
		if (infos.is_use_item[4] == true) {
			info_game.star_time += 10;
		}
		SetMode(MODE_GAME_NORMAL);
		proc_tip.End();
	}

	public static void Close() {
		obj_str_effect.Close();
		info_block.Close();
		info_char.Close();
		obj_ui.Close();
		obj_back.Close();

		g_res.Close();
		proc_game.Close();
	}

	public static void SetMode(int m) {
		mode = m;
		// Entering result mode silences music and effects and opens the result popup; closing that
		// popup starts the transition out of the stage.
		if (mode == MODE_GAME_RESULT) {
			snd.StopBGM();
			snd.StopOnce();
			info_game.is_no_time = false;
			// game report popup
			SetPopup(proc_popup.TYPE_POPUP_RESULT);
		}
	}

	public static void TouchProcess(int evt, int id, int x, int y) {
		int xx, yy;
		switch (evt) {
		case 1:
			// touch released: pause button or jump
			xx = Var.screen_width - 73;
			yy = 10;
			// A release inside the top-right rectangle starting at (screen_width - 73, 10) counts
			// as the pause button. Any other release queues a jump for proc_game.Process.
			if (t_util.Crash(x, y, xx, yy, xx + 59, 69)) {
				is_back = true;
				break;
			}
			proc_game.is_push = true;
			break;
		case 3:
			// back key
			is_back = true;
			break;
		}
	}

	public static t_popup GetPopup() {
		pop = proc_popup.GetPopup();
		return pop;
	}

	static void Notify(int line) {
		is_popup = true;
		type_popup = 1000; // This is Notice !
		popup_default.Set(GetPopup(), line, false);
	}

	static void Question(int type, int line) {
		is_popup = true;
		type_popup = type;
		popup_default.Set(GetPopup(), line, true);
	}

	public static void SetPopup(int t) {
		is_popup = true;
		type_popup = t;
		pop = GetPopup();
		// Only proc_popup types are initialised here; local types such as TYPE_POPUP_IS_REVIVE are
		// filled in by Question through popup_default.Set.
		if (t >= 1000)
			proc_popup.Init(pop, t);
	}

	static void ProcessPopup() {
		int res;

		if (is_popup == false)
			return;
		if (type_popup >= 1000) {
			res = proc_popup.Process(pop, type_popup);
			// A result of 0 closes the popup or moves on to the next one. A result of 10 revives
			// the hero by putting chars[0] into mode 12, the mode also used for the free revive.
			switch (res) {
			case 0:
				switch (type_popup) {
				case proc_popup.TYPE_POPUP_GO_STORE_GOLD:
				case proc_popup.TYPE_POPUP_GO_STORE_DIA:
				case proc_popup.TYPE_POPUP_STORE_GOLD:
				case proc_popup.TYPE_POPUP_STORE_DIA:
					// When a store popup opened from the revive flow is dismissed, the revive
					// store popup is shown again.
					SetPopup(proc_popup.TYPE_POPUP_STORE_REVIVE);
					break;
				case proc_popup.TYPE_POPUP_RESULT:
					is_popup = false;
					if (proc_trans.IsOut() == false)
						proc_trans.SetMode(proc_trans.MODE_EFFECT_OUT);
					break;
				case proc_popup.TYPE_POPUP_REVIVE:
					// not enough revive items
					is_popup = false;
					// Declining the revive popup ends the stage as a failure.
					ExitFailed();
					break;
				default:
					is_popup = false;
					break;
				}
				break;
			case 10:
				is_popup = false;
				proc_game.chars[0].SetMode(12);
				obj_str_effect.InstallEffect(9);
				break;
			}
			return;
		}

		switch (type_popup) {
		case TYPE_POPUP_IS_REVIVE:
			res = popup_default.Process(pop);
			// 0 means the player accepted: the hero revives and the revive item use is reported to
			// the server. 1 means the player declined, which ends the stage as a failure.
			switch (res) {
			case 0:
				is_popup = false;
				proc_game.chars[0].SetMode(12);
				obj_str_effect.InstallEffect(9);
				proc_server.UseRevive();
				break;
			case 1:
				is_popup = false;
				ExitFailed();
				break;
			}
			break;
		}
	}

	static void DrawPopup() {
		if (is_popup == false)
			return;
		t_util.PopupDark();
		if (type_popup >= 1000) {
			if (type_popup == 1011)
				popup_store_revive.DrawTopBar();
			proc_popup.Draw(pop, type_popup);
			return;
		}
		// Local popups are drawn inside pop's zoom transform, which is restored afterwards.
		pop.Zoom();
		switch (type_popup) {
		case TYPE_POPUP_IS_REVIVE:
			popup_default.Draw();
			break;
		}
		pop.Restore();
	}

	public static void EndGame(boolean cleared) {
		is_report_end = true;
		is_clear = cleared;
		if (is_clear) {
			// game_time is divided by 1000 before reporting, so 65400 is sent as 65.
			proc_server.GameSuccess(info_game.game_time / 1000);
		} else {
			proc_server.GameFailed();
		}
	}

	/**
	 * Cycles through sounds 1 to 15. SndJump cycles 23 to 25 and SndBall cycles 16 to 18 in the
	 * same way.
	 */
	public static void SndSpirit() {
		snd.Play(point_snd_spirit + 1);
		point_snd_spirit++;
		if (point_snd_spirit >= 15)
			point_snd_spirit = 0;
	}

	public static void SndJump() {
		snd.Play(point_snd_jump + 23);
		point_snd_jump++;
		if (point_snd_jump >= 3)
			point_snd_jump = 0;
	}

	public static void SndBall() {
		snd.Play(point_snd_ball + 16);
		point_snd_ball++;
		if (point_snd_ball >= 3)
			point_snd_ball = 0;
	}

	public static void ProcessPause() {
		// The resume button and the quit button match the positions drawn by DrawPause; with a
		// screen height of 480 they sit at y = 230 and y = 310.
		float draw_y = 110f + (Var.screen_height - 240) / 2f;

		if (t_util.IsClick((Var.screen_width - 180) / 2f, draw_y, 180f, 40f)) {
			SetMode(MODE_GAME_NORMAL);
		}
		draw_y += 80f;
		if (t_util.IsClick((Var.screen_width - 180) / 2f, draw_y, 180f, 40f)) {
			is_report_end = true;
			// Quitting from pause is reported as a failed game.
			EndGame(false);
		}
	}

	public static void ExitFailed() {
		info_game.StopNotime();
		// Stops updating the hero so nothing changes after the failure is reported.
		proc_game.chars[0].is_process = false;
		EndGame(false);
	}

	public static void ClosePopup() {
		proc_popup.Clear();
		is_popup = false;
	}

	public static void Process() {
		// The outgoing transition has finished, so the stage is torn down and the world part takes
		// over with an incoming transition.
		if (proc_trans.IsEndEffect() == true) {
			snd.StopBGM();
			snd.StopOnce();
			Close();
			gp.ChangeGameMode(def.PART_WORLD);
			proc_trans.SetMode(proc_trans.MODE_EFFECT_IN);
			return;
		}
		switch (mode) {
		case MODE_GAME_PAUSE:
			ProcessPause();
			break;
		}
		// Back, whether the key or the pause button, toggles between normal and pause; it is
		// ignored in result mode.
		if (is_back == true) {
			is_back = false;
			switch (mode) {
			case MODE_GAME_NORMAL:
				SetMode(MODE_GAME_PAUSE);
				break;
			case MODE_GAME_PAUSE:
				SetMode(MODE_GAME_NORMAL);
				break;
			}
		}
		obj_str_effect.Process();
		proc_game.Process();
		info_game.Process();
		obj_ui.Process();
		// A running tutorial takes priority over popups, music and the end checks for this frame.
		if (proc_tutorial.is_process == true) {
			proc_tutorial.Process();
		} else {
			if (is_popup == true) {
				ProcessPopup();
			} else {
				boolean is_no_time = info_game.is_no_time;
				// Once elapsed seconds pass star_time, the no-time flag no longer blocks music;
				// for example, star_time 30 with game_time 31000 gives 31 > 30.
				if (info_game.star_time < info_game.game_time / 1000)
					is_no_time = false;
				if (mode == MODE_GAME_RESULT)
					is_no_time = true;
				if (is_no_time == false && snd.IsPlayBGM() == false) {
					switch (idx_bgm) {
					case 0:
						proc_file.PlayBGM_SDCard("bgm_1");
						break;
					case 1:
						proc_file.PlayBGM_SDCard("bgm_2");
						break;
					case 2:
						proc_file.PlayBGM_SDCard("bgm_3");
						break;
					}
				}
				if (is_report_end == false) {
					boolean is_failed = false;
					// The hero fails by falling to y >= 64, or by staying in mode 2 with time_fly
					// of at least 5000.
					if (proc_game.chars[0].y >= 64f) {
						is_failed = true;
					} else if (proc_game.chars[0].mode == 2
							&& proc_game.chars[0].time_fly >= 5000) {
						is_failed = true;
					}
					if (is_failed == true) {
						// A hero already in revive mode 12 is not failed again while it recovers.
						if (proc_game.chars[0].mode != 12) {
							// The first failure uses the one free revive. After that, the player
							// is asked to spend a revive item, or is sent to the revive store
							// popup if they have none.
							if (info_game.possible_revive == true) {
								info_game.possible_revive = false;
								proc_game.chars[0]
										.SetMode(12);
							} else {
								if (infos.save.num_items[7] > 0) {
									// Builds the two question lines into font slots 0 and 1 before
									// Question shows a two-line popup.
									c_res.fnts.Insert(
											0,
											String.format(
													bal_str.str_game[0][0],
													infos.save.num_items[7]));
									c_res.fnts.Insert(1,
											bal_str.str_game[0][1]);
									c_res.fnts.Build();

									Question(
											TYPE_POPUP_IS_REVIVE,
											2);
								} else {
									SetPopup(proc_popup.TYPE_POPUP_REVIVE);
								}
							}
						}
					} else if (proc_game.chars[0].mode == 11) {
						EndGame(true);
					}
				}
			}
		}
		Draw();
	}

	public static void DrawPause() {
		float draw_y;
		t2d.ClearScreen(0, 0, 0, 196);
		draw_y = (Var.screen_height - 240) / 2f;
		obj_ui.tex.AddLayerNow((Var.screen_width - 200) / 2f, draw_y,
				62, 255);
		draw_y += 110f;
		t_util.DrawButton(obj_ui.tex, (Var.screen_width - 180) / 2f, draw_y, 180f,
				40f, 63);
		draw_y += 80f;
		t_util.DrawButton(obj_ui.tex, (Var.screen_width - 180) / 2f, draw_y, 180f,
				40f, 64);
	}

	public static void Draw() {
		// Clicks are ignored while the game and UI are drawn under a popup or tutorial, and
		// restored before the popup and tutorial are drawn, so only those react.
		if (is_popup == true || proc_tutorial.is_process == true) {
			t_util.IgnoreClick();
		}

		proc_game.Draw();
		obj_ui.Draw();
		obj_str_effect.Draw();

		t_util.RestoreClick();
		if (is_popup == true) {
			t_util.PopupDark();
			DrawPopup();
		}
		if (proc_tutorial.is_process == true) {
			proc_tutorial.Draw();
		}
		// The pause overlay is drawn last so that it covers everything else.
		switch (mode) {
		case MODE_GAME_PAUSE:
			DrawPause();
			break;
		}
	}
}
