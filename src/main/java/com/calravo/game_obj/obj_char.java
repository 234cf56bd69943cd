/*
 * Drives one player character as a state machine keyed by the numeric mode and advanced by elapsed
 * game time. Process adds proc_game.game_add_time to per-mode counters and steps motion or
 * animation in fixed slices; in mode 2, proc_game.CalcForce sets the forces and nearby blocks turn
 * the sprite. A second switch then advances the jump, landing and launch sequences, and a third
 * records this character on the block it occupies. Draw picks a texture frame from the mode, point
 * and time that Process left, and SetMode resets those counters on every transition.
 */
package com.calravo.game_obj;

import com.calravo.game.g_res;
import com.calravo.game.mod_game;
import com.calravo.game.proc_game;
import com.calravo.game_info.info_block;
import com.calravo.game_info.info_char;
import com.calravo.game_info.info_game;
import com.calravo.game_info.infos;
import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.snd;
import com.calravo.module.t_util;
import com.calravo.process.proc_particle;

public class obj_char {

	/**
	 * Written into the occupied block's idx_hero at the end of Process.
	 */
	public int		idx;
	/**
	 * idx_land_block is -1 while no block is held, and NearBlock is only tried in flight in that
	 * case; idx_warp is the destination in modes 9 and 10 and becomes idx_land_block afterward;
	 * time_last_land is the game time of the latest landing, restored when mode 12 finishes.
	 */
	public int		idx_land_block, idx_warp, time_last_land;
	public boolean	is_process;
	public int		mode;
	public int		type;
	public int		point;
	/**
	 * Milliseconds accumulated within the current mode; SetMode clears it.
	 */
	public int		time;
	public float	x, y;
	public float	force_x, force_y;
	public float	dir_rot;
	public int		time_fly;
	/**
	 * Accumulator that turns elapsed time into 5 ms physics steps.
	 */
	public int		time_force;
	public int		time_rot;
	public float	scale;

	public boolean	is_no_gravity;

	public boolean	is_near_block;

	/**
	 * Set at Init when item slot 6 is on, or by SetNoEnemy; while true, Process cycles
	 * point_no_enemy and Draw adds the overlay.
	 */
	boolean			is_no_enemy;
	int				point_no_enemy;
	int				time_frame_no_enemy;

	/**
	 * True from Init until the first entry into mode 3, so the start effect is shown only once.
	 */
	boolean			is_no_land;

	/**
	 * Extra jumps used so far; reset only when a jump starts from mode 0.
	 */
	int				count_jump;


	// + 設定
	public void Init(int new_type, float x, float y) {
		is_process = true;
		is_no_land = true;
		type = new_type;
		mode = 0;
		point = 0;
		time = 0;
		this.x = x;
		this.y = y;
		idx_land_block = -1;
		idx_warp = -1;
		force_x = 0;
		force_y = 0;
		dir_rot = 0;
		// The character starts in flight; this also clears time_fly and time_particle.
		SetMode(2);
		scale = 0.7f;
		is_no_gravity = false;
		if (info_game.item_on[6]) {
			is_no_enemy = true;
		} else {
			is_no_enemy = false;
		}
	}

	public float GetSizeBody() {
		// Collision radius, e.g. a body size of 40 at the default scale 0.7 gives 28.
		return info_char.chars[type].size_body * scale;
	}

	// + 設定
	public void SetMode(int new_mode) {
		mode = new_mode;
		point = 0;
		time = 0;
		time_force = 0;
		time_rot = 0;

		// The first landing after Init shows the start effect and clears is_no_land, so later
		// landings do not repeat it.
		if (mode == 3 && is_no_land) {
			is_no_land = false;
			obj_str_effect.InstallEffect(obj_str_effect.TYPE_STR_EFFECT_START);
		}
		// Mode 5 starts from zero velocity; Process then adds 0.03 gravity per step.
		if (mode == 5) {
			force_x = 0;
			force_y = 0;
		}
		if (mode == 2) {
			time_particle = 0;
			time_fly = 0;
		}
	}

	public void SetNoEnemy() {
		is_no_enemy = true;
		point_no_enemy = 0;
		time_frame_no_enemy = 0;
	}

	// + ジャンプ
	public void Jump() {
		if (proc_game.is_end) {

			//	 + 終了中のジャンプは無効
			return;
		}
		
		is_no_gravity = false;
		switch (mode) {
		case 0:
			count_jump = 0;

			// + ジャンプ開始
			SetMode(1);
			break;

		case 2:
			if (count_jump < info_game.num_more_jump) {
				count_jump++;

				// + 強制ジャンプ(飛んでいる途中でも)
				force_y = -2;
				mod_game.SndJump();
			}
			break;
		}
	}

	
	// + 近接する足場発見
	public boolean NearBlock() {
		int i, idx;
		idx = -1;
		
		float	len;
		// Large start value so the first active block always becomes the nearest.
		len = 10000000;

		for (i = 0; i < 1000; i++) {
			if (!proc_game.blocks[i].is_process) continue;

			// + 種類 4 の足場は除く
			if (info_block.blocks[proc_game.blocks[i].type].type == 4) continue;

			float xl = proc_game.blocks[i].x - x;
			float yl = proc_game.blocks[i].y - y;
			float len2 = (float) Math.sqrt(xl * xl + yl * yl);
			if (len > len2) {
				len = len2;
				idx = i;
			}
		}

		if (len <= info_block.blocks[proc_game.blocks[idx].type].size_gravity + GetSizeBody()) {
			if (force_x < 0) {
				dir_rot -= 0.15f;
			} else {
				dir_rot += 0.15f;
			}
			return true;
		}

		return false;
	}
	

	public void DrawNoEnemy(float x, float y) {
		g_res.effects.RenderStart();
		// point_no_enemy runs 0 to 14, so this layer cycles 15 frames while the next one cycles 5,
		// both at scale 2.
		g_res.effects.AddLayerModifyPos(x, y, 0, 0, point_no_enemy + 0x4f, 255, 2.0f, 0f);
		g_res.effects.AddLayerModifyPos(x, y, 0, 0, (point_no_enemy % 5) + 0x5e, 255, 2.0f, 0f);
		g_res.effects.RenderingOverlay();
	}
	public void ProcessNoEnemy() {
		time_frame_no_enemy += proc_game.game_add_time;
		// One frame per 80 ms, wrapping at 15; a 200 ms tick advances two frames and keeps 40.
		while (time_frame_no_enemy >= 80) {
			time_frame_no_enemy -= 80;
			if (++point_no_enemy >= 15) {
				point_no_enemy = 0;
			}
		}
	}

	
	
	
	/**
	 * Milliseconds per frame in modes 1 and 3.
	 */
	static final int TIME_FRAME_CHAR = 60;
	/**
	 * Indexed by point in mode 3; point never reaches 3 here because SetMode(0) resets it.
	 */
	static final int[] frame_landing = {
			3, 4, 6,
	};

	public void Process() {
		if (!is_process) return;

		// Cleared each call; only a NearBlock hit during this call's mode 2 steps sets it again.
		is_near_block = false;

		if (is_no_enemy) {
			ProcessNoEnemy();
		}
		
		switch (mode) {
		case 5:
			time_force += proc_game.game_add_time;
			// Ballistic 5 ms steps: move, then add 0.03 to force_y and spin 0.3 rad.
			while (time_force >= 5) {
				time_force -= 5;
				x += force_x;
				y += force_y;
				force_y += 0.03f;
				dir_rot += 0.3f;
			}
			break;

		case 4:
		case 11:		// ゴール到着
			break;

		case 7:
			time += proc_game.game_add_time;
			if (time >= 1000) {
				SetMode(0);
			}
			break;

		case 8:			// 穴に吸い込まれ中
			time += proc_game.game_add_time;
			while (time >= 50) {
				time -= 50;
				// Nine 50 ms frames (450 ms), after which the block that was landed on returns to
				// MODE_BLOCK_STAND and travel toward idx_warp begins.
				if (++point >= 9) {
					proc_game.blocks[idx_land_block].mode = obj_block.MODE_BLOCK_STAND;
					SetMode(9);
				}
			}
			break;

		case 9:			// 穴の移動中
			{
				float tx = proc_game.blocks[idx_warp].x;
				float ty = proc_game.blocks[idx_warp].y;

				time += proc_game.game_add_time;
				while (time >= 30) {
					time -= 30;
					// Each 30 ms step halves the gap, so the approach eases out: a 300 px gap
					// drops below 3 after 7 steps (210 ms).
					x = (x + tx) / 2;
					y = (y + ty) / 2;
				}
	
				// Arrival needs both axes within 3; rotation becomes pi with a slight downward
				// force, and mode 10 plays the emerge frames.
				if (t_util.Length(tx, x) < 3 && t_util.Length(ty, y) < 3) {
					dir_rot = 3.1415926535f;
					force_x = 0;
					force_y = 0.05f;
					SetMode(10);

					// + 効果音を再生
					snd.Play(27);					
				}
			}
			break;

		case 10:		// 穴から出てくる中
			time += proc_game.game_add_time;
			while (time >= 50) {
				time -= 50;
				// After nine 50 ms frames the character flies again and treats the destination as
				// its landed block, so NearBlock is skipped while that index stays set.
				if (++point >= 9) {
					is_no_gravity = false;
					SetMode(2);
					idx_land_block = idx_warp;
				}
			}
			break;
			
		case 12:		// 最後に着地した足場へ移動中
			{
				// Target is the last landed block's x, and its y less GetSizeBlock() and a further
				// 100.
				float tx = proc_game.blocks[info_game.last_land].x;
				float ty = proc_game.blocks[info_game.last_land].y - proc_game.blocks[info_game.last_land].GetSizeBlock() - 100;

				time += proc_game.game_add_time;
				while (time >= 30) {
					time -= 30;
					x = (x + tx) / 2;
					y = (y + ty) / 2;
				}

				if (t_util.Length(tx, x) < 3 && t_util.Length(ty, y) < 3) {
					dir_rot = 3.1415926535f;
					force_x = 0;
					force_y = 0.05f;
					info_game.game_time = time_last_land;
					SetMode(10);

					// + 効果音を再生
					snd.Play(27);					
				}
			}
			break;

		case 2:
			// time_fly only counts while gravity is on.
			if (!is_no_gravity) {
				time_fly += proc_game.game_add_time;
			}
			time += proc_game.game_add_time;
			time_force += proc_game.game_add_time;
			while (time_force >= 5) {
				time_force -= 5;

				proc_game.CalcForce(this);
				x += force_x;
				y += force_y;
				
				// Rotation handling is skipped once mode has become 3; otherwise a nearby block
				// turns the sprite, or it faces along the velocity, e.g. (0, -4) gives atan2 0.
				if (mode != 3) {
					if (idx_land_block == -1) {
						if (NearBlock()) {
							is_near_block = true;
						}
					}
					if (!is_near_block) {
						dir_rot = (float)Math.atan2(force_x, -force_y);
					}
				}
			}

			// Trail particles every 20 ms, only if still in mode 2 after the steps above.
			if (mode == 2) {
				time_particle += proc_game.game_add_time;
				while (time_particle >= 20) {
					time_particle -= 20;

					// Spawn angle is dir_rot plus pi, shifted by -0.5 and a random fraction, at
					// roughly the body radius; each particle moves at speed 5 along a second
					// random angle.
					float dd = dir_rot + 3.1415926535f - 0.5f + t_util.rand(1000) / 1000.0f;
					float pos_x = x - (float)Math.sin(dd) * -(GetSizeBody() - 5 + t_util.rand(10));
					float pos_y = y + (float)Math.cos(dd) * -(GetSizeBody() - 5 + t_util.rand(10));

					dd = dir_rot + 3.1415926535f - 0.5f + t_util.rand(1000) / 1000.0f;
					float fx = -(float)Math.sin(dd) * -5; 
					float fy = (float)Math.cos(dd) * -5;
					proc_particle.Install(0, 3, pos_x, pos_y, fx, fy,
							(Var.nowtime % 200 + 100) / 1000.0f, 6.28f, t_util.rand(128));
				}
			}
			break;

		default:
			// Modes 0, 1, 3 and 6 only accumulate time_rot in this switch.
			time_rot += proc_game.game_add_time;
			break;
		}


		// + ジャンプ・着地・開始の処理
		switch (mode) {
		case 1:
			time += proc_game.game_add_time;
			// One 60 ms frame, then launch at speed 4 along dir_rot: force = (4·sin, -4·cos), so
			// dir_rot 0 gives (0, -4).
			while (time >= TIME_FRAME_CHAR) {
				time -= TIME_FRAME_CHAR;
				if (++point >= 1) {
					SetMode(2);

					mod_game.SndJump();

					float m = 4.0f;
					float cos = (float)Math.cos(dir_rot);
					force_x = -m * -(float)Math.sin(dir_rot);
					force_y = -m * cos;
				}
			}
			break;

		case 3:
			time += proc_game.game_add_time;
			while (time >= TIME_FRAME_CHAR) {
				time -= TIME_FRAME_CHAR;
				// Three 60 ms landing frames, then mode 0; the saved time is what mode 12
				// restores.
				if (++point >= 3) {
					// + 着地時刻を記録
					time_last_land = info_game.game_time;
					SetMode(0);
				}
			}
			break;

		case 6:
			// + 2 秒後に飛び出す
			time += proc_game.game_add_time;
			// After 2000 ms, launch horizontally at force_x 10 with gravity off; each active item
			// slot i shows string effect i + 2, and the pet starts at this position.
			if (time >= 2000) {
				SetMode(2);
				is_no_gravity = true;
				force_x = 10;
				force_y = 0;

				for (int i = 0; i < info_game.item_on.length; i++) {
					if (info_game.item_on[i]) {
						obj_str_effect.InstallEffect(i + 2);
					}
				}

				obj_pet.Init(infos.save.select_pet, x, y);
				
				obj_effect.Install(obj_effect.TYPE_EFFECT_FIRE, x, y, 5.0f, 0);
				obj_effect.Install(obj_effect.TYPE_EFFECT_BOMB_STAR, x, y, 5.0f, 0);
				snd.Play(20);

				// + フィーバー発動
				if (info_game.item_on[5]) {
					info_game.FeverNow();
				}
			}
			break;
		}

		// Modes that keep the character on a block record it on that block each frame, so
		// idx_land_block must be valid in them.
		switch (mode) {
		case 0:
		case 1:
		case 3:
		case 4:
		case 7:
			proc_game.blocks[idx_land_block].idx_hero = idx;
			break;
		}
	}

	
	/**
	 * Previews a launch from the current position at mode 1's speed 4 along dir_rot: 15 dots, each
	 * 15 steps apart (75 ms), with gravity only and no CalcForce.
	 */
	public void AfterPoints(float x, float y) {
		int i, j;

		float tmp_x = this.x;
		float tmp_y = this.y;
		float tmp_fx = -4.0f * -(float)Math.sin(dir_rot);
		float tmp_fy = -4.0f * (float)Math.cos(dir_rot);

		// + 種類 6 の足場なら、拡大率で力を変える
		if (info_block.blocks[proc_game.blocks[idx_land_block].type].type == 6) {
			// Speed is scaled by draw_scale pushed away from 1, which both branches reduce to
			// 2·draw_scale − 1, e.g. 1.2 gives 1.4 and 0.8 gives 0.6.
			float pw = proc_game.blocks[idx_land_block].draw_scale;
			if (proc_game.blocks[idx_land_block].draw_scale < 1) {
				pw -= 1 - proc_game.blocks[idx_land_block].draw_scale;
			} else {
				pw += proc_game.blocks[idx_land_block].draw_scale - 1;
			}
			tmp_fx *= pw;
			tmp_fy *= pw;
		}

		g_res.circle.RenderStart();

		for (i = 0; i < 15; i++) {
			for (j = 0; j < 15; j++) {
				tmp_fy += 0.03f;
				tmp_x += tmp_fx;
				tmp_y += tmp_fy;
			}

			g_res.circle.AddLayerModify(x + tmp_x, y + tmp_y, 0, 128, 0.02f, 0);
		}

		g_res.circle.Rendering();
	}

	
	/**
	 * x, y are the camera offset added to the world position.
	 */
	public void Draw(float x, float y) {
		if (!is_process) return;

		float draw_x = x + this.x;
		float draw_y = y + this.y;

		// A standing character also gets the trajectory preview, drawn before the sprite.
		switch (mode) {
		case 0:
			// + The after point
			AfterPoints(x, y);
			break;
		}

		switch (mode) {
			case 4:
			case 6:
			case 9:			// 穴の移動中
			case 11:		// ゴール到着
			case 12:		// 最後に着地した足場へ移動中
				// These modes draw nothing for the character, not even the overlay.
				return;

			case 8:			// 穴に吸い込まれる
				g_res.tex_warp_char.RenderStart();
				// Warp frames run from 8 down to 0 while being drawn in, and from 0 up to 8 when
				// coming out.
				g_res.tex_warp_char.AddLayerModify(draw_x, draw_y, 8 - point, 255, scale * 1.2f, 0);
				g_res.tex_warp_char.Rendering();
				return;
			case 10:		// 穴から出てくる
				g_res.tex_warp_char.RenderStart();
				g_res.tex_warp_char.AddLayerModify(draw_x, draw_y, point, 255, scale * 1.2f, 0);
				g_res.tex_warp_char.Rendering();
				return;
		}

		int frm = 0;
		if (is_near_block) {
			// Near a block the sprite cycles frames 6 to 8 every 80 ms and is drawn without
			// rotation.
			frm = (time / 80) % 3 + 6;

			g_res.tex_char.RenderStart();
			g_res.tex_char.AddLayerModifyPos(draw_x, draw_y, info_char.chars[type].fix_x, info_char.chars[type].fix_y,
					frm, 255, scale, 0);
			g_res.tex_char.Rendering();
		} else {
			switch (mode) {
			case 0:		frm = 0;							break;
			case 1:		frm = 1;							break;
			case 2:		frm = 2;							break;
			case 3:		frm = frame_landing[point];			break;
			case 5:		frm = 5;							break;
			case 7:
				// Alternates frames 9 and 10 every 30 ms.
				frm = (time % 60) / 30 + 9;
				break;
			}

			g_res.tex_char.RenderStart();
			g_res.tex_char.AddLayerModifyPos(draw_x, draw_y, info_char.chars[type].fix_x, info_char.chars[type].fix_y,
					frm, 255, scale, dir_rot);
			g_res.tex_char.Rendering();
		}

		if (is_no_enemy) {
			DrawNoEnemy(draw_x, draw_y);
		}
	}

	/**
	 * Trail particle accumulator for mode 2; SetMode(2) clears it.
	 */
	int			time_particle;
}
