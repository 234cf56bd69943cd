/*
 * Keeps a fixed pool of 100 one-shot animated effects, where a slot is free while its type is
 * TYPE_EFFECT_NONE. Init must run first, since Install, Process and Draw all index the array it
 * creates. Install fills the first free slot. Process advances each slot's frame at a per-type
 * rate and frees the slot after its last frame. Draw renders the current frame at the camera
 * offset.
 */
package com.calravo.game_obj;

import com.calravo.game.g_res;
import com.calravo.game.proc_game;

/**
 * 
 * ●オブジェクト的なエフェクトの管理。
 * 
 *
 */
public class obj_effect {

	// + 最大数
	public static final int		MAXIMUM_OBJ_EFFECT = 100;

	// + エフェクトなし
	public static final int		TYPE_EFFECT_NONE = -1;
	
	// + 炎
	public static final int		TYPE_EFFECT_FIRE = 0;
	
	// + 魂ゲット
	public static final int		TYPE_EFFECT_GET_SPIRIT = 1;

	// + 星爆発
	public static final int		TYPE_EFFECT_BOMB_STAR = 2;
	
	// + プレゼントゲット
	public static final int		TYPE_EFFECT_GET_TREASURE = 3;


	/**
	 * Slot pool; null until Init.
	 */
	static info_obj_effect[] infos = null;


	/**
	 * 初期化
	 *
	 */
	public static void Init() {
		int i;

		// Each slot gets its object up front, so Install only rewrites fields.
		infos = new info_obj_effect[MAXIMUM_OBJ_EFFECT];

		for (i = 0; i < MAXIMUM_OBJ_EFFECT; i++) {
			infos[i] = new info_obj_effect();
			infos[i].type = TYPE_EFFECT_NONE;
		}
	}

	
	/**
	 * 
	 * エフェクトのインストール
	 * 
	 * @param effect_type
	 * 	種類
	 * @param x
	 * 	X座標
	 * @param y
	 * 	Y座標
	 * @param scale
	 * 	大きさ。1.0f なら原寸大。
	 * @param dir
	 * 	方向
	 */
	public static void Install(int effect_type, float x, float y, float scale, float dir) {
		int i;

		// First-fit search; when all 100 slots are busy, the request is dropped with no other
		// effect.
		for (i = 0; i < MAXIMUM_OBJ_EFFECT; i++) {
			if (infos[i].type == TYPE_EFFECT_NONE) {
				infos[i].type = effect_type;
				infos[i].x = x;
				infos[i].y = y;
				infos[i].dir = dir;
				infos[i].scale = scale;
				infos[i].point = 0;
				infos[i].time = 0;
				break;
			}
		}
	}


	// + 炎
	static final int FPS_EFFECT_FIRE = 20;

	// + 魂ゲット
	static final int FPS_EFFECT_GET_SPIRIT = 50;

	// + 星爆発
	static final int FPS_EFFECT_BOMB_STAR = 50;
	
	// + プレゼントゲット
	static final int FPS_EFFECT_GET_TREASURE = 30;


	/**
	 * 
	 * ●エフェクトの処理。
	 * 
	 *
	 */
	public static void Process() {
		int i;

		for (i = 0; i < MAXIMUM_OBJ_EFFECT; i++) {
			if (infos[i].type == TYPE_EFFECT_NONE) continue;

			switch (infos[i].type) {

			case TYPE_EFFECT_FIRE:
				// + 炎
				infos[i].time += proc_game.game_add_time;
				// One frame per 20 ms; freed after 18 frames (360 ms); break leaves the catch-up
				// loop and the time is zeroed.
				while (infos[i].time >= FPS_EFFECT_FIRE) {
					infos[i].time -= FPS_EFFECT_FIRE;

					if (++infos[i].point >= 18) {
						infos[i].type = TYPE_EFFECT_NONE;
						infos[i].time = 0;
						break;
					}
				}
				break;

			case TYPE_EFFECT_GET_SPIRIT:
				// + 魂ゲット
				infos[i].time += proc_game.game_add_time;
				while (infos[i].time >= FPS_EFFECT_GET_SPIRIT) {
					infos[i].time -= FPS_EFFECT_GET_SPIRIT;

					// 7 frames at 50 ms, 350 ms in total.
					if (++infos[i].point >= 7) {
						infos[i].type = TYPE_EFFECT_NONE;
						infos[i].time = 0;
						break;
					}
				}
				break;

			case TYPE_EFFECT_BOMB_STAR:
				infos[i].time += proc_game.game_add_time;
				while (infos[i].time >= FPS_EFFECT_BOMB_STAR) {
					infos[i].time -= FPS_EFFECT_BOMB_STAR;

					// 11 frames at 50 ms, 550 ms in total.
					if (++infos[i].point >= 11) {
						infos[i].type = TYPE_EFFECT_NONE;
						infos[i].time = 0;
						break;
					}
				}
				break;

			case TYPE_EFFECT_GET_TREASURE:
				infos[i].time += proc_game.game_add_time;
				while (infos[i].time >= FPS_EFFECT_GET_TREASURE) {
					infos[i].time -= FPS_EFFECT_GET_TREASURE;

					// 20 frames at 30 ms, 600 ms in total.
					if (++infos[i].point >= 20) {
						infos[i].type = TYPE_EFFECT_NONE;
						infos[i].time = 0;
						break;
					}
				}
				break;
			}

		}
	}


	/**
	 * 
	 * ●エフェクトの描画
	 * 
	 * @param x
	 * 	カメラのX座標
	 * @param y
	 * 	カメラのY座標
	 */
	public static void Draw(float x, float y) {
		int i;

		for (i = 0; i < MAXIMUM_OBJ_EFFECT; i++) {
			if (infos[i].type == TYPE_EFFECT_NONE) continue;

			switch (infos[i].type) {

			// + 炎
			case TYPE_EFFECT_FIRE:
				{
					// Screen position is world plus camera; the frame is this type's fixed base
					// plus point, with the slot's scale and dir.
					float draw_x = x + infos[i].x;
					float draw_y = y + infos[i].y;

					g_res.effects.RenderStart();
					g_res.effects.AddLayerModifyPos(draw_x, draw_y, 0, 0,
							infos[i].point + 0x35, 255, infos[i].scale, infos[i].dir);
					g_res.effects.Rendering();
				}
				break;

			// + 魂ゲット
			case TYPE_EFFECT_GET_SPIRIT:
				{
					float draw_x = x + infos[i].x;
					float draw_y = y + infos[i].y;

					g_res.effects.RenderStart();
					g_res.effects.AddLayerModifyPos(draw_x, draw_y, 0, 0,
							infos[i].point + 71, 255, infos[i].scale, infos[i].dir);
					g_res.effects.Rendering();
				}
				break;

			// + 星爆発
			case TYPE_EFFECT_BOMB_STAR:
				{
					float draw_x = x + infos[i].x;
					float draw_y = y + infos[i].y;
					
					g_res.effects.RenderStart();
					g_res.effects.AddLayerModifyPos(draw_x, draw_y, 0, 0,
							infos[i].point + 0x0d, 255, infos[i].scale, infos[i].dir);
					// Only the star burst goes through RenderingOverlay instead of Rendering.
					g_res.effects.RenderingOverlay();
				}
				break;

			case TYPE_EFFECT_GET_TREASURE:
				{
					float draw_x = x + infos[i].x;
					float draw_y = y + infos[i].y;

					g_res.effects.RenderStart();
					g_res.effects.AddLayerModifyPos(draw_x, draw_y, 0, 0,
							infos[i].point + 119, 255, infos[i].scale, infos[i].dir);
					g_res.effects.Rendering();
				}
				break;
			}
		}
	}
}
