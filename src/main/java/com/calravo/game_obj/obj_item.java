/*
 * Represents one collectible that can be pulled toward the first character and is consumed within
 * 80 px of it. Process moves the item in 5 ms steps. On pickup it reports to info_game.EatItem,
 * spawns an effect and a sound, then clears is_process so later Process and Draw calls return
 * early. Draw skips items outside the camera rectangle.
 */
package com.calravo.game_obj;

import com.calravo.game.g_res;
import com.calravo.game.mod_game;
import com.calravo.game.proc_game;
import com.calravo.game_info.info_game;
import com.calravo.jumpc2.snd;
import com.calravo.module.t_util;

/**
 * アイテムのデータを管理します。
 * 
 *
 */
public class obj_item {

	public int		type;
	public int		point;
	public boolean	is_process;
	public int		time;
	public float	x, y;
	public float	fx, fy;
	public int		time_force;

	// + アイテムの開始フレームの ID です。
	final static int[] start_frames = {
		0,		// 0
		1,		// 1
		2,		// 2
		3,		// 3
		9,		// 4
		15,		// 5
		21,		// 6
	};


	/**
	 * アイテムをインストールします。
	 * 
	 * @param type
	 * アイテムの種類
	 * 
	 * @param x
	 * X座標
	 * 
	 * @param y
	 * Y座標
	 */
	public void Init(int type, float x, float y) {
		is_process = true;
		this.type = type;
		this.x = x;
		this.y = y;
		time = 0;
		point = 0;
		fx = 0;
		fy = 0;
		time_force = 0;
	}
	
	
	/**
	 * アイテムの処理です。
	 */
	public void Process() {
		if (!is_process)		return;

		// + 近づいてくるアイテム
		float xl = proc_game.chars[0].x - x;
		float yl = proc_game.chars[0].y - y;
		float len = (float)Math.sqrt(xl * xl + yl * yl);
		// With item slot 0 on, items within 360 px get velocity 3 toward the character; fx, fy
		// keep their last value outside that range.
		if (info_game.item_on[0]) {
			if (len < 120 * 3) {
				float power = 3;
				fx = xl / len * power;
				fy = yl / len * power;
			}
		}

		// + アイテムの移動
		time_force += proc_game.game_add_time;
		while (time_force >= 5) {
			time_force -= 5;
			x += fx;
			y += fy;
		}

		// len is measured before this tick's movement.
		if (len < 80) {
			
			/*
			 * アイテム効果を起動する。
			 */
			if (type >= 4) {

				// + 魂資源の場合
				info_game.EatItem(info_game.fever + 3);
			} else {
				info_game.EatItem(type);
			}

			// + 削除に加える
			is_process = false;
			
			// + エフェクト：取得
			switch (type) {
			case 0:
			case 1:
			case 2:
			case 4:
			case 5:
			case 6:
			case 7:
				obj_effect.Install(obj_effect.TYPE_EFFECT_GET_SPIRIT, x, y, 1, 0);
				break;

			case 3:
				obj_effect.Install(obj_effect.TYPE_EFFECT_GET_TREASURE, x, y, 5.0f, 0);
				break;
			}
			
			switch (type) {
			case 0:
				snd.Play(21);
				break;
			case 1:
			case 2:
				snd.Play(22);
				break;
			case 3:
				snd.Play(33);
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				mod_game.SndSpirit();
				break;
			}
			
			return;
		}
		
		// + 魂資源のアニメーション
		if (type >= 4) {
			// Types 4 and above cycle six 80 ms frames, which Draw adds to start_frames[2 +
			// fever].
			time += proc_game.game_add_time;
			while (time >= 80) {
				time -= 80;
				if (++point >= 6) {
					point = 0;
				}
			}
		}
	}

	private boolean IsOut(float x, float y) {
		float		len;
		// True when the 200 px square around the point fails t_util.CrashTwoBox against the camera
		// box from cx, cy to cx2, cy2.
		len = 100;
		
		return !t_util.CrashTwoBox(
				proc_game.cx, proc_game.cy, proc_game.cx2, proc_game.cy2,
				x - len, y - len,
				x + len, y + len);
	}
	
	
	/**
	 * アイテムを画面に描画します。
	 * 
	 * @param x
	 * カメラのX座標
	 * @param y
	 * カメラのY座標
	 */
	public void Draw(float x, float y) {
		if (!is_process)	return;
		if (IsOut(this.x, this.y))				return;
		
		x += this.x;
		y += this.y;
		float fix_x = 0;
		float fix_y = 0;
		float scale = 1;
		switch (type) {
		case 0:
		case 1:
		case 2:
			g_res.items.RenderStart();
			g_res.items.AddLayerModifyPos(x, y, fix_x, fix_y, start_frames[type], 255, scale, 0);
			g_res.items.Rendering();
			break;

		case 3:				// カギ
			g_res.key.RenderStart();
			g_res.key.AddLayerModify(x, y, point,
					255, scale * 0.7f, 0);
			g_res.key.Rendering();
			break;
			
			
		// + 魂資源
		case 4:
		case 5:
		case 6:
		case 7:
			fix_y = -16;
			scale = 0.7f;

			g_res.items.RenderStart();
			// The base frame follows the current fever level, not the type, so types 4 to 7 look
			// alike at a given fever.
			g_res.items.AddLayerModifyPos(x, y, fix_x, fix_y, start_frames[2 + info_game.fever] + point,
					255, scale, 0);
			g_res.items.Rendering();
			break;
		}
	}
}
