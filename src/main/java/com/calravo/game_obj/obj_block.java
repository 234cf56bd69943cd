/*
 * Models one stage block: a round body whose behaviour depends on its kind,
 * info_block.blocks[type].type. Each frame Process advances its timers by proc_game.game_add_time
 * and runs that kind's state machine (timed obstacle, cannon, crumbling restore block, pulsing
 * heart, electric shock). It then rotates the block and any character recorded in idx_hero, and
 * pins that character to the surface with LandProcess. ForceProcess is called per character to
 * either land it, which dispatches to MakeLand or a warp, or pull it toward the centre. Draw and
 * DrawGravity skip blocks whose box misses the camera rectangle and choose sprite frames from
 * mode, point and the timers. Init must run first because it loads the per-kind rotation speed and
 * gravity radius.
 */
package com.calravo.game_obj;

import com.calravo.game.g_res;
import com.calravo.game.mod_game;
import com.calravo.game.proc_game;
import com.calravo.game_info.info_block;
import com.calravo.game_info.info_game;
import com.calravo.game_info.infos;
import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.snd;
import com.calravo.module.t_util;

/**
 * ブロックオブジェクトクラス
 */
public class obj_block {

//	// 定数

	// カノンのフレーム切り替え間隔
	public static final int[] cannon_frame_time = {80, 80, 200, 80, 80, 80};

	// ブロックの開始フレーム
	public static final int[] start_frames = {0, 1, 2, 3, 9, 14, 18, 21, 23,
												25, 26, 27};

	// チュートリアル {ステージ番号, ブロック番号, チュートリアル番号}
	public static final int[][] tutorials = {
		{1, 0, 5},
		{1, 7, 7},
		{8, 0, 10},
		{3, 7, 12},
		{11, 0, 13},
		{19, 0, 14},
		{14, 9, 15},
		{14, 27, 16}};

	// モード
	public static final int MODE_BLOCK_STAND	= 0;
	/**
	 * The four modes mean different things per kind; for a restore block CHARGE counts down while
	 * the hero stands, DISCHARGE plays the crumble and RESTORE waits 300 units before STAND.
	 */
	public static final int MODE_BLOCK_CHARGE	= 1;
	public static final int MODE_BLOCK_DISCHARGE= 2;
	public static final int MODE_BLOCK_RESTORE	= 3;

//	// 変数

	public int		idx;		// プロシージャー内インデックス
	/**
	 * When false, Process, Draw and DrawGravity return immediately.
	 */
	public boolean	is_process;	// 存在フラグ

	// 読み込み変数
	public int		type;		// 種類
	/**
	 * World coordinates; drawing adds the camera offset.
	 */
	public float		x, y;		// 座標

	// 作業変数
	public int		mode;		// モード
	/**
	 * Accumulator for rotation steps, consumed 10 time units per step.
	 */
	public int		time;		// 時間
	public int		time_mode;	// 時間
	public int		time_mode2;	// 時間
	public float		scale;		// 表示拡大率
	public float		draw_scale;	// 表示伸縮率
	public float		rot;		// 表示回転角
	/**
	 * Frame offset added to start_frames[type] by Draw; for cannons it also indexes
	 * cannon_frame_time.
	 */
	public int		point;		// 添え字など

	/**
	 * Per-kind parameter: obstacle rest time, restore stand time, shock charge time, or the
	 * pairing key that links two warp blocks.
	 */
	public int		value;

	/**
	 * Launch direction in radians for cannons and springs; 0 points toward smaller y.
	 */
	public float		control_dir;// コントロール角度
	public float		speed_rotate;// 回転速度
	public float		size_gravity;//拡大

	/**
	 * Set when a heart reaches its smallest scale or a shock fires, and cleared once time_act
	 * passes that kind's limit.
	 */
	public boolean	is_act;		// エフェクト表示フラグ
	public int		time_act;	// エフェクト表示時間

	/**
	 * Index into proc_game.chars of the character on this block, or -1 when there is none.
	 */
	public int		idx_hero;	// 主人公インデックス

//	// メソッド
	/**
	 * 構築
	 */
	public void Init(int my_type, float my_x, float my_y) {

		is_process = true;	// 存在フラグ
		is_act = false;		// エフェクト表示フラグ

		type = my_type;		// 種類
		x = my_x;			// Ｘ座標
		y = my_y;			// Ｙ座標
		time = 0;			// 時間
		mode = MODE_BLOCK_STAND;// モード
		time_mode = 0;		// モードタイマー
		time_mode2 = 0;		// モードタイマー2
		idx_hero = -1;		// 主人公インデックス
		point = 0;			// ポイント
		scale = 1.0F;		// 表示拡大率
		draw_scale = 1.0F;	// 表示伸縮率
		rot = 0.0F;			// 表示回転角
		control_dir = 0.0F;	// 角度コントロール
		// Copied from the per-kind table so each instance can change them; type must be a valid
		// index into info_block.blocks.
		speed_rotate = info_block.blocks[type].speed_rotate;// 回転速度
		size_gravity = info_block.blocks[type].size_gravity;// 拡大

	}
	/**
	 * まわり幅取得
	 */
	public float GetSizeBlock() {
		// ＨＰ回復ブロックは伸縮率を反映
		if (info_block.blocks[type].type == 6) {
			// The heart's pulse (draw_scale 0.8 to 1.2) also changes its landing radius, so a
			// standing character bobs with it.
			return info_block.blocks[type].size_block * scale * draw_scale;
		} else {
			return info_block.blocks[type].size_block * scale;
		}
	}
	/**
	 * 重力幅取得
	 */
	public float GetSizeGravity() {
		// Gravity reach used by ForceProcess and DrawGravity.
		return size_gravity * scale;
	}

	/**
	 * アップデート
	 */
	public void Process() {

		// 存在していない場合
		if (!is_process) return;

		// 種類によって処理分岐
		boolean is_rotate = true;
		// The chosen case decides is_rotate, which gates the shared rotation step below.
		switch (info_block.blocks[type].type) {

		// 障害物
		case 0:

			// 値がある場合
			if (value > 0) {

				// モード
				time_mode += proc_game.game_add_time;
				// With value > 0 the obstacle rests for value time units, then rotates for 1000,
				// then repeats.
				if (mode == MODE_BLOCK_STAND) {

					// タイマー
					is_rotate = false;
					if (time_mode >= value) {
						time_mode = 0;
						mode = MODE_BLOCK_CHARGE;
					}

				} else {

					// タイマー
					is_rotate = true;
					if (time_mode >= 1000) {
						time_mode = 0;
						mode = MODE_BLOCK_STAND;
					}

				}

			// 値がない場合
			} else {
				// Without a value the obstacle rotates continuously.
				is_rotate = true;
				mode = MODE_BLOCK_STAND;
				time_mode = 0;
			}
			break;

		// カノン
		case 1:
		case 2:

			// 変数初期化
			rot = control_dir;
			// Cannons face control_dir and never spin.
			is_rotate = false;

			// モードごとの処理
			if (mode == MODE_BLOCK_CHARGE) {

				// 各カウント
				time_mode += proc_game.game_add_time;
				// The while loop lets one long frame advance several animation frames; frames 0 to
				// 4 take 80+80+200+80+80 = 520 units before launch.
				while (time_mode >= cannon_frame_time[point]) {
					time_mode -= cannon_frame_time[point];

					// ポイント
					point++;
					// The launch acts on chars[0], not on idx_hero.
					if (point >= 5) {

						// タイマー
						mode = MODE_BLOCK_STAND;
						time_mode = 0;
						point = 0;

						// キャラクターインスタンス取得
						obj_char chr = proc_game.chars[0];
						chr.SetMode(2);

						// 種類別処理
						if (info_block.blocks[type].type == 2) {

							// 効果音再生
							snd.Play(19);

						} else {

							// クリアーフラグ設定
							proc_game.is_end = true;

							// クリアーエフェクト
							obj_str_effect.InstallEffect(obj_str_effect.TYPE_STR_EFFECT_STAGE_CLEAR);

							// 効果音再生
							snd.Play(20);

						}

						// 主人公動作設定
						chr.idx_land_block = idx;
						chr.dir_rot = control_dir;

						// 力算出
						float cos = (float)Math.cos(control_dir);
						float sin = (float)Math.sin(control_dir);
						float LENTH_LAND = chr.GetSizeBody();
						float pw = 8;
						// Places the character one body radius from the centre along (sin, -cos)
						// and gives it speed 8 the same way; for control_dir 0 that is (x, y - L)
						// with force (0, -8), and gravity is switched off.
						chr.x = x + (-sin) * -LENTH_LAND;
						chr.y = y + (-LENTH_LAND) * cos;
						chr.force_x = (-sin) * (-pw);
						chr.force_y = (-pw) * cos;
						chr.is_no_gravity = true;

						// エフェクト
						obj_effect.Install(obj_effect.TYPE_EFFECT_FIRE, x + 150 * sin, y - 150 * cos, 2, control_dir - (float)Math.PI * 0.5F);

					}

				}

			}
			break;

		// リストア
		case 3:

			// モードごとの処理
			switch (mode){

			// 待機処理中
			case MODE_BLOCK_STAND:

				// プレイヤーが上にいれば
				if (idx_hero != -1) {

					// カウント開始
					mode = MODE_BLOCK_CHARGE;
					time_mode = 0;
					// Restore countdown starts from value; leaving returns to STAND, and stepping
					// back on restarts the full count.
					time_mode2 = value;

				}
				break;

			// プレイヤーがいる場合
			case MODE_BLOCK_CHARGE:

				// プレイヤーが上にいれば
				if (idx_hero != -1) {

					// 残り時間更新
					time_mode2 -= proc_game.game_add_time;
					if (time_mode2 <= 0) {
						mode = MODE_BLOCK_DISCHARGE;
						time_mode = 0;
						point = 0;
					}

				// プレイヤーが上にいなければ
				} else {
					mode = MODE_BLOCK_STAND;
				}
				break;

			// 崩壊アニメーション
			case MODE_BLOCK_DISCHARGE:

				// フレーム更新
				time_mode += proc_game.game_add_time;
				// Three crumble frames of 80 units (240 total); after the third, a character still
				// on top without a shield gets mode 5.
				while (time_mode >= 80) {
					time_mode -= 80;

					// ポイント加算
					point++;
					if (point >= 3) {
						point = 3;
						mode = MODE_BLOCK_RESTORE;
						time_mode = 0;

						// 主人公が上にいてシールドがなければ
						if (idx_hero != -1 &&
							!info_game.IsShield()) {

							// 主人公動作設定
							proc_game.chars[idx_hero].SetMode(5);

						}

					}

				}
				break;

			// 一定時間待ち
			case MODE_BLOCK_RESTORE:

				// タイマー処理
				time_mode += proc_game.game_add_time;
				// After 300 units the block is whole again with point back at frame 0.
				if (time_mode >= 300) {
					mode = MODE_BLOCK_STAND;
					time_mode = 0;
					point = 0;
				}
				break;

			}
			break;

		// スプリング
		case 4:
			// Springs and warps do not spin.
			is_rotate = false;
			break;

		// ワープ
		case 5:
			is_rotate = false;
			break;

		// ＨＰ回復
		case 6:

			// 拡大処理
			time_mode += proc_game.game_add_time;
			// Every 5 units draw_scale steps by 0.007 between 0.8 and 1.2; from 1.0 it reaches 0.8
			// after 29 steps (145 units), and a full 0.8-to-1.2 swing takes 58 steps (290 units).
			while (time_mode >= 5) {
				time_mode -= 5;
				if (mode == MODE_BLOCK_STAND) {

					// モードの切り替え
					draw_scale -= 0.007F;
					if (draw_scale <= 0.8F) {
						draw_scale = 0.8F;
						// The pulse effect fires at the smallest point and lasts 500 units.
						is_act = true;
						time_act = 0;

						mode = MODE_BLOCK_CHARGE;
					}
				} else {

					// モードの切り替え
					draw_scale += 0.007F;
					if (draw_scale >= 1.2F) {
						draw_scale = 1.2F;

						// モードの切り替え
						mode = MODE_BLOCK_STAND;
						time_mode2 = 0;
					}

				}
			}

			// エフェクト
			if (is_act) {

				// タイマー更新
				time_act += proc_game.game_add_time;
				if (time_act > 500) {
					is_act = false;
				}
			}

			break;

		// 電撃
		case 7:

			// モードごとの処理
			switch (mode){

			// 待機処理中
			case MODE_BLOCK_STAND:

				// プレイヤーが上にいれば
				if (idx_hero != -1) {

					// カウント開始
					mode = MODE_BLOCK_CHARGE;
					// Charge lasts value units, then discharge lasts 1000 and restore 2000; the
					// spark effect shows for 420 units after firing.
					time_mode = 0;
				}
				break;

			// チャージ中
			case MODE_BLOCK_CHARGE:

				// モード
				time_mode += proc_game.game_add_time;
				// On firing, a character standing here without a shield gets mode 7.
				if (time_mode > value) {

					time_mode = 0;
					mode = MODE_BLOCK_DISCHARGE;

					// エフェクト設定
					is_act = true;
					time_act = 0;

					// 効果音再生
					snd.Play(29);

					// 主人公が上にいてシールドがなければ
					if (idx_hero != -1 &&
						!info_game.IsShield()) {

						// 主人公動作設定
						proc_game.chars[idx_hero].SetMode(7);

					}

				}
				break;

			// 放電中
			case MODE_BLOCK_DISCHARGE:

				// モード
				time_mode += proc_game.game_add_time;
				if (time_mode > 1000) {
					time_mode = 0;
					mode = MODE_BLOCK_RESTORE;
				}
				break;

			// 一定時間待ち
			case MODE_BLOCK_RESTORE:

				// タイマー処理
				time_mode += proc_game.game_add_time;
				if (time_mode >= 2000) {
					time_mode = 0;
					mode = MODE_BLOCK_STAND;
				}
				break;

			}

			// エフェクト
			if (is_act) {

				// タイマー更新
				time_act += proc_game.game_add_time;
				if (time_act > 420) {
					is_act = false;
				}
			}

			break;
		}

		// 回転処理
		if (is_rotate) {
			// Each 10 units adds speed_rotate to rot and to the standing character's dir_rot, so
			// the character is carried around; both are wrapped into (-2π, 2π).
			float full_turn = 6.2831855F;	// 360度
			time += proc_game.game_add_time;
			while (time >= 10) {
				time -= 10;

				// 回転加算
				rot += speed_rotate;
				while (rot >= full_turn) {
					rot -= full_turn;
				}
				while (rot <= -full_turn) {
					rot += full_turn;
				}
				if (idx_hero != -1) {
					proc_game.chars[idx_hero].dir_rot += speed_rotate;
					while (proc_game.chars[idx_hero].dir_rot >= full_turn) {
						proc_game.chars[idx_hero].dir_rot -= full_turn;
					}
					while (proc_game.chars[idx_hero].dir_rot <= -full_turn) {
						proc_game.chars[idx_hero].dir_rot += full_turn;
					}
				}
			}
		}

		// 主人公処理
		if (idx_hero != -1){
			// Runs after rotation so the character is repositioned with this frame's angle.
			LandProcess(proc_game.chars[idx_hero]);
		}
	}

	/**
	 * 画面外判定を行う
	 */
	private boolean IsOut(float lx, float ly) {

		// The test box half-size is 1.5 times the block radius, times 10 more for cannons and
		// springs (radius 40 gives 60, or 600); the result is true when the box misses the camera
		// rectangle.
		float len = GetSizeBlock();
		len *= 1.5F;

		switch (info_block.blocks[type].type) {
		case 1:
		case 2:
		case 4:
			len *= 5 * 2;
			break;
		}

		return !t_util.CrashTwoBox(proc_game.cx, proc_game.cy,
									proc_game.cx2, proc_game.cy2,
									lx - len, ly - len,
									lx + len, ly + len);
	}

	/**
	 * 描画処理
	 */
	public void Draw(float camera_x, float camera_y) {

		if (!is_process) return;

		// 画面外にいれば
		if (IsOut(x, y)) return;

		// 座標算出
		float draw_x = camera_x + x;
		float draw_y = camera_y + y;

		// 種類別処理
		switch (info_block.blocks[type].type) {
		case 5:	// ワープ

			// ワープ
			DrawWarp(draw_x, draw_y);
			break;
		case 6:	// HP回復

			// HP回復
			DrawHeart(draw_x, draw_y);
			break;

		case 7:	// 電撃

			// 電撃
			DrawEshock(draw_x, draw_y);
			break;

		default:

			// 描画処理
			g_res.blocks.RenderStart();
			g_res.blocks.AddLayerModify(
				draw_x,
				draw_y,
				start_frames[type] + point,
				255,
				scale,
				rot);
			g_res.blocks.Rendering();

			break;
		}
	}

	// ワープ
	public void DrawWarp(float draw_x, float draw_y) {

		// 描画処理
		int add_frm = 0;
		// Once the warp leaves STAND, both swirl layers use frames 15 further on.
		if (mode != MODE_BLOCK_STAND) {
			add_frm = 15;
		}

		// 基本ベース描画
		g_res.blocks.RenderStart();
		g_res.blocks.AddLayerModify(
			draw_x,
			draw_y,
			start_frames[type],
			255,
			scale,
			rot);
		g_res.blocks.Rendering();

		// 回転エフェクト
		g_res.effects.RenderStart();
		// (nowtime % 1200) / 80 loops over 15 frames every 1200 ms; the second swirl uses frames
		// 30 higher and is drawn 12 lower.
		g_res.effects.AddLayerModify(
			draw_x,
			draw_y,
			add_frm + 139 + (int)(Var.nowtime % 1200) / 80,
			255,
			3.5F,
			0);
		g_res.effects.Rendering();

		// 基本ベース描画
		g_res.blocks.RenderStart();
		g_res.blocks.AddLayerModify(
			draw_x,
			draw_y,
			start_frames[type] + 1,
			255,
			scale,
			rot);
		g_res.blocks.Rendering();

		// 回転エフェクト
		g_res.effects.RenderStart();
		g_res.effects.AddLayerModify(
			draw_x,
			draw_y + 12,
			add_frm + 139 + 30 + (int)(Var.nowtime % 1200) / 80,
			255,
			4.3F,
			0);
		g_res.effects.Rendering();

	}

	// 電撃
	public void DrawEshock(float draw_x, float draw_y) {

		// 基本ベース描画
		g_res.blocks.RenderStart();
		// The base layer stays unrotated while the top layer uses rot.
		g_res.blocks.AddLayerModify(
			draw_x,
			draw_y,
			start_frames[type],
			255,
			scale,
			0);
		g_res.blocks.AddLayerModify(
			draw_x,
			draw_y,
			start_frames[type] + 1,
			255,
			scale,
			rot);
		g_res.blocks.Rendering();

		// 回転エフェクト
		int frm = 12;

		// 状況別代入
		switch (mode) {
		// While more than 120 units remain, frm = time_mode*5/(value-120) - 1 in integer steps,
		// with -1 shown as 12; for value 1000 and time_mode 440 that is 2200/880 - 1 = 1. In the
		// last 120 units frames go 4, 5, 6. Discharge shows frame 7, and restore counts 4 -
		// time_mode*5/2000 down from 4 to 0.
		case MODE_BLOCK_CHARGE:

			// 残り時間
			if (value - time_mode > 120){
				frm = (time_mode * 5) / (value - 120) - 1;
				if (frm < 0) {
					frm = 12;
				}
			} else {
				frm = (time_mode - (value - 120)) / 40 + 4;
			}

			break;

		case MODE_BLOCK_DISCHARGE:

			frm = 7;

			break;

		case MODE_BLOCK_RESTORE:

			// 待ち時間
			frm = 4 - (time_mode * 5) / (2000);

			break;
		}

		// レンダリング
		g_res.effects.RenderStart();
		g_res.effects.AddLayerModify(
			draw_x,
			draw_y,
			frm,
			255,
			scale,
			0);
		g_res.effects.Rendering();

		// エフェクト
		if (is_act) {
			// 回転エフェクト
			g_res.effects.RenderStart();
			// The burst plays frames 24 + time_act/30, about 24 to 38 over its 420 units.
			g_res.effects.AddLayerModify(
				draw_x,
				draw_y,
				24 + (time_act / 30),
				255,
				scale * 2,
				0);
			g_res.effects.Rendering();
		}

	}

	// HP回復
	public void DrawHeart(float draw_x, float draw_y) {

		// 基本ベース描画
		g_res.blocks.RenderStart();
		// The inner layer scales opposite to the base (0.8 + (1.2 - draw_scale)), so one grows
		// while the other shrinks.
		g_res.blocks.AddLayerModify(
			draw_x,
			draw_y,
			start_frames[type],
			255,
			scale * draw_scale,
			rot);
		g_res.blocks.AddLayerModify(
			draw_x,
			draw_y,
			start_frames[type] + 1,
			255,
			scale * (0.8F + (1.2F - draw_scale)),
			0);
		g_res.blocks.Rendering();

		// エフェクト
		if (is_act) {
			// 基本ベース描画
			g_res.blocks.RenderStart();
			// Over the 500-unit effect, alpha falls from 255 to about 43 and scale grows from 1.2
			// to about 2.87.
			g_res.blocks.AddLayerModify(
				draw_x,
				draw_y,
				start_frames[type] + 2,
				255 - (int)(time_act * 255 / 600.0F),
				scale * (1.2F + (time_act / 300.0F)),
				0);
			g_res.blocks.Rendering();
		}
	}

	/**
	 * 重力範囲を描画する(angleは表示回転角)
	 */
	public void DrawGravity(float camera_x, float camera_y, float angle) {

		// 存在していない場合
		if (!is_process) return;

		// 画面外にいれば
		if (IsOut(x, y)) return;

		// 座標算出
		float draw_x = camera_x + x;
		float draw_y = camera_y + y;

		// 重力範囲描画
		g_res.effects.RenderStart();

		// The gravity ring is scaled by its radius over 128; a radius of 256 draws it at 2×.
		g_res.effects.AddLayerModify(
			draw_x,
			draw_y,
			78,
			255,
			(size_gravity * scale) / 128,
			angle);

		g_res.effects.Rendering();
	}

	/**
	 * 着地させる
	 */
	public void MakeLand(obj_char chr){

		// 種類別処理
		switch (info_block.blocks[type].type) {
		// Cannon: the character snaps to the centre in mode 4, and CHARGE starts the launch
		// animation in Process.
		case 1:
		case 2:

			// キャラクター処理
			chr.idx_land_block = idx;
			chr.x = x;
			chr.y = y;
			chr.SetMode(4);

			// タイマー
			time_mode = 0;
			mode = MODE_BLOCK_CHARGE;
			point = 0;
			float rad = 0;

			// スタート時はゴールを生成
			if (info_block.blocks[type].type == 1) {

				// A kind-1 cannon also places the goal gate 4000 to the right. It fills x+500 up
				// to x+3500 with item columns every 60 units: two rows 64 apart on a sine wave of
				// amplitude 32. Even columns hold two kind-0 items; odd columns alternate which
				// row gets kind 1 (pnt 1: bottom, pnt 3: top).
				info_game.StopNotime();
				float pos_goal = x + 4000;
				proc_game.gates[1].Init(
					obj_gate.TYPE_GATE_GOAL,
					pos_goal,
					y);
				int pnt = 0;
				for (float xx = x + 500; xx < pos_goal - 500; xx += 60){
					float tmp = 32 * (float)Math.sin(rad);
					rad += 0.1F;
					if (pnt % 2 == 0) {
						proc_game.InsertItem(xx, y - 24 + tmp, 0);
						proc_game.InsertItem(xx, y + 40 + tmp, 0);
					} else if ((pnt / 2) % 2 == 0){
						proc_game.InsertItem(xx, y - 24 + tmp, 0);
						proc_game.InsertItem(xx, y + 40 + tmp, 1);
					} else {
						proc_game.InsertItem(xx, y - 24 + tmp, 1);
						proc_game.InsertItem(xx, y + 40 + tmp, 0);
					}
					pnt++;
				}
			}

			break;
		case 3:

			// Restore blocks arm their countdown, then fall through to the normal landing.
			time_mode2 = value;
			// 継続

		default:

			// モード設定
			chr.SetMode(3);

			// キャラクター処理
			chr.idx_land_block = idx;
			info_game.last_land = idx;

			// 回転角設定
			float dir = (float)Math.atan2(chr.x - x, y - chr.y);
			chr.dir_rot = dir;

			// 着地位置算出
			float cos = (float)Math.cos(dir);
			float sin = (float)Math.sin(dir);
			float LENTH_LAND = GetSizeBlock() + chr.GetSizeBody();
			chr.x = x + (-sin) * -LENTH_LAND;
			chr.y = y + (-LENTH_LAND) * cos;

			// エフェクト設定
			obj_effect.Install(obj_effect.TYPE_EFFECT_BOMB_STAR, x, y, GetSizeBlock() / 40, 0);

			break;
		// Springs bounce at once along control_dir with force 8, without changing the character's
		// mode.
		case 4:	// スプリング

			// キャラクター処理
			chr.idx_land_block = idx;

			// 回転角設定
			chr.dir_rot = control_dir;

			// 着地位置算出
			cos = (float)Math.cos(control_dir);
			sin = (float)Math.sin(control_dir);
			LENTH_LAND = chr.GetSizeBody();
			float pw = 8;
			chr.x = x + (-sin) * -LENTH_LAND;
			chr.y = y + (-LENTH_LAND) * cos;
			chr.force_x = (-sin) * (-pw);
			chr.force_y = (-pw) * cos;
			chr.is_no_gravity = true;

			// 効果音再生
			mod_game.SndBall();

			break;
		}

	}

	/**
	 * 着地状態処理を行う
	 */
	public void LandProcess(obj_char chr) {

		// 着地位置算出
		float LENTH_LAND = GetSizeBlock() + chr.GetSizeBody();
		// Keeps the character exactly block radius + body radius from the centre along dir_rot.
		float cos = (float)Math.cos(chr.dir_rot);
		float sin = (float)Math.sin(chr.dir_rot);
		chr.x = x + (-sin) * -LENTH_LAND;
		chr.y = y + (-LENTH_LAND) * cos;

	}

	/**
	 * 重力・着地判定処理
	 */
	public boolean ForceProcess(obj_char chr) {


		// Returns true when this block lands, warps or pulls the character.
		boolean result = false;

		// A warp's target block is skipped, so a character arriving there is not sent back at
		// once.
		if (chr.idx_warp == idx) return false;

		float xl = chr.x - x;
		float yl = chr.y - y;
		float len = (float)Math.sqrt(xl * xl + yl * yl);

		// 計算
		float LENGTH_BLOCK_GRAVITY = GetSizeGravity() + chr.GetSizeBody();
		float LENTH_LAND = GetSizeBlock() + chr.GetSizeBody();

		// 着地中のブロックなら
		if (chr.idx_land_block == idx) {
			// 重力判定を持つ場合
			if (len <= LENGTH_BLOCK_GRAVITY) {
				// On its own block the character only checks that it is still within gravity
				// reach.
				result = true;
			}

		// 着地判定を持つ場合
		} else if (len <= LENTH_LAND) {

			// 種類別処理
			if (info_block.blocks[type].type == 5) {	// ワープ

				// Warp: the character is centred here in mode 8. idx_warp is then moved to the
				// first other warp block among indices 0 to 999 with the same value; i = 1000 ends
				// the scan. Other kinds clear idx_warp, land via MakeLand and show any tutorial
				// matching this stage and block index.
				if (chr.idx_warp != idx) {

					// アクションの変更
					chr.SetMode(8);

					// 効果音再生
					snd.Play(26);

					// 位置調節
					chr.x = x;
					chr.y = y;
					chr.idx_land_block = idx;
					chr.idx_warp = idx;
					mode = MODE_BLOCK_CHARGE;

					// 他のワープブロックをチェック
					for (int i = 0; i < 1000; i ++) {

						if (idx != i &&
							info_block.blocks[proc_game.blocks[i].type].type == 5 &&
							value == proc_game.blocks[i].value) {

							chr.idx_warp = i;
							i = 1000;

						}
					}
				}
			} else {
				// 他のワープ中ならワープ番号リセット
				chr.idx_warp = -1;

				// 着地処理
				MakeLand(chr);

				// チュートリアルチェック
				for (int i = 0; i < tutorials.length; i++) {

					// Stage numbers in tutorials start at 1 while infos.stage starts at 0.
					if (infos.stage + 1 == tutorials[i][0] &&
						tutorials[i][1] == idx) {

						// チュートリアル呼び出し
						infos.save.Tutorial(tutorials[i][2]);
					}
				}

			}
			result = true;

		// ふつうに重力判定を持つ場合
		} else if (info_block.blocks[type].type != 5 &&
			len <= LENGTH_BLOCK_GRAVITY) {

			// 重力加速
			float power = 0.08F;
			// Pull strength is 0.08 per call, doubled to 0.16 when item_on[1] is set; warp blocks
			// never pull.
			if (info_game.item_on[1]) {
				power *= 2;
			}
			// Subtracting the unit vector from centre to character accelerates the character
			// toward the centre.
			chr.force_x -= (xl / len) * power;
			chr.force_y -= (yl / len) * power;

			result = true;
		}

		// 戻り値を返す
		return result;
	}

}
