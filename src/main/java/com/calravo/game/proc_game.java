/*
 * Owns the stage's object pools (1000 blocks, 1000 items, 2 gates and 1 character) along with the
 * camera, zoom and gravity rotation. Init allocates the pools, loads the stage data and places the
 * home gate and hero to the left of the first block. Process runs each frame from
 * mod_game.Process: it lets a jump or game time through only during unpaused play, updates every
 * object, then clamps the camera and computes the visible world rectangle. Draw renders the layers
 * in order under the zoom transform. Pool slots are reused through their is_process flags, not
 * reallocated during play.
 */
package com.calravo.game;

import com.calravo.game_info.info_block;
import com.calravo.game_info.info_game;
import com.calravo.game_info.info_stage;
import com.calravo.game_info.infos;
import com.calravo.game_obj.obj_back;
import com.calravo.game_obj.obj_block;
import com.calravo.game_obj.obj_char;
import com.calravo.game_obj.obj_effect;
import com.calravo.game_obj.obj_gate;
import com.calravo.game_obj.obj_item;
import com.calravo.game_obj.obj_pet;
import com.calravo.jumpc2.Var;
import com.calravo.module.t2d;
import com.calravo.module.t_util;
import com.calravo.process.proc_particle;
import com.calravo.process.proc_tutorial;

public class proc_game {
	public static boolean is_end;
	public static boolean is_push;
	/**
	 * Equal to the frame time during normal play, and 0 while the game is paused, a popup is open
	 * or a tutorial runs.
	 */
	public static int game_add_time;

	public static obj_block[] blocks;
	public static obj_char[] chars;
	public static obj_item[] items;
	public static obj_gate[] gates;
	public static float camera_x, camera_y;
	public static float rot_gravity;
	/**
	 * cx, cy and cx2, cy2 are the corners of the world area visible at the current zoom.
	 */
	public static float cx, cy;
	public static float cx2, cy2;
	public static float zoom;
	public static int time_zoom;

	public static void Init() {
		is_end = false;
		zoom = 1.0f;
		is_push = false;
		// Drops any pools left from a previous stage before allocating new ones.
		Close();
		blocks = new obj_block[1000];
		chars = new obj_char[1];
		items = new obj_item[1000];
		gates = new obj_gate[2];
		int i;
		for (i = 0; i < gates.length; i++) {
			gates[i] = new obj_gate();
			gates[i].type = obj_gate.TYPE_GATE_NONE;
		}
		for (i = 0; i < items.length; i++) {
			items[i] = new obj_item();
			items[i].is_process = false;
		}

		for (i = 0; i < blocks.length; i++) {
			blocks[i] = new obj_block();
			blocks[i].is_process = false;
			blocks[i].idx = i;
		}

		for (i = 0; i < chars.length; i++) {
			chars[i] = new obj_char();
			chars[i].is_process = false;
			chars[i].idx = i;
		}
		obj_pet.is_process = false;
		// The hero is set up once at the origin before the stage loads, then again at the start
		// position after LoadStage.
		chars[0].Init(infos.save.select_char, 0f, 0f);
		chars[0].is_process = false;
		camera_x = 0;
		// -screen_height is also the lowest camera_y that Process allows.
		camera_y = -Var.screen_height;
		rot_gravity = 0;
		obj_effect.Init();
		proc_particle.Init();
		info_stage.Load();
		LoadStage();
		// start gate and hero are placed left of the first block
		gates[0].Init(obj_gate.TYPE_GATE_HOME, blocks[0].x - 1800f, blocks[0].y);
		chars[0]
				.Init(infos.save.select_char,
						blocks[0].x - 1800f,
						blocks[0].y);
		chars[0].SetMode(6);
		Var.nowtime = System.currentTimeMillis();
	}

	public static void Close() {
		int i;
		if (blocks != null) {
			for (i = 0; i < blocks.length; i++)
				blocks[i] = null;
			blocks = null;
		}
		if (chars != null) {
			for (i = 0; i < chars.length; i++)
				chars[i] = null;
			chars = null;
		}
		if (items != null) {
			for (i = 0; i < items.length; i++)
				items[i] = null;
			items = null;
		}
	}

	public static void LoadStage() {
		int i;
		int type;
		obj_back.Load(info_stage.num_bg);
		info_game.num_key = 0;
		// num_block and num_item must not exceed the 1000 pool slots.
		for (i = 0; i < info_stage.num_block; i++) {
			type = info_stage.blocks[i].type;
			// type 0 is replaced by a random block variant
			if (type == 0) {
				// Each of the four variants is equally likely.
				switch (t_util.rand(4)) {
				case 0:
					type = 0;
					break;
				case 1:
					type = 9;
					break;
				case 2:
					type = 10;
					break;
				case 3:
					type = 11;
					break;
				}
			}
			blocks[i].Init(type, info_stage.blocks[i].x + 2000f,
					info_stage.blocks[i].y);
			blocks[i].control_dir = info_stage.blocks[i].dir;
			blocks[i].scale = info_stage.blocks[i].scale;
			blocks[i].size_gravity = info_stage.blocks[i].size_gravity;
			// Rotation speed is copied for every block category except 1, 2 and 4, and value only
			// for categories 0, 3, 5 and 7.
			switch (info_block.blocks[blocks[i].type].type) {
			case 1:
			case 2:
			case 4:
				break;
			default:
				blocks[i].speed_rotate = info_stage.blocks[i].speed;
				break;
			}
			switch (info_block.blocks[blocks[i].type].type) {
			case 0:
			case 3:
			case 5:
			case 7:
				blocks[i].value = info_stage.blocks[i].value;
				break;
			}
		}

		for (i = 0; i < info_stage.num_item; i++) {
			items[i].Init(info_stage.items[i].type,
					info_stage.items[i].x + 2000f,
					info_stage.items[i].y);
			// item type 3 is a key
			if (info_stage.items[i].type == 3)
				info_game.num_key++;
		}
	}

	public static void CalcForce(obj_char chr) {
		// Gravity adds 0.03 to force_y on each call unless the character ignores gravity. Every
		// active block may then add its own pull.
		if (chr.is_no_gravity == false)
			chr.force_y += 0.03f;
		boolean star_gravity = false;
		for (int i = 0; i < 1000; i++) {
			if (blocks[i].is_process == true) {
				// In mode 0 the method returns before any block pulls, leaving idx_land_block
				// unchanged.
				if (chr.mode == 0)
					return;
				if (blocks[i].ForceProcess(chr) == true) {
					star_gravity = true;
				}
			}
		}
		if (star_gravity == false) {
			// No block claimed the character this call, so it is marked as not landed.
			chr.idx_land_block = -1;
		}
	}

	public static void InsertItem(float x, float y, int type) {
		// Takes the first free slot; when all 1000 are busy the item is silently dropped.
		for (int i = 0; i < items.length; i++) {
			if (items[i].is_process == false) {
				items[i].Init(type, x, y);
				break;
			}
		}
	}

	public static void Process() {
		float width, height, center_x, center_y;
		float w, h;
		int i;
		if (mod_game.mode == mod_game.MODE_GAME_NORMAL
				&& proc_tutorial.is_process == false && mod_game.is_popup == false) {
			game_add_time = Var.addtime;
			if (is_push == true) {
				is_push = false;
				chars[0].Jump();
			}
		} else {
			is_push = false;
			game_add_time = 0;
		}

		float target = 1f;
		// Zoom eases toward 0.7 in modes 3 and 0 and toward 1 otherwise, by 0.001 per 5 time units
		// with the remainder carried over; going from 1.0 to 0.7 takes 300 steps, or 1500 units.
		if (chars[0].mode == 3
				|| chars[0].mode == 0)
			target = 0.7f;
		time_zoom += Var.addtime;
		while (time_zoom >= 5) {
			time_zoom -= 5;
			if (zoom < target) {
				zoom += 0.001f;
				if (zoom >= target)
					zoom = target;
			} else if (zoom > target) {
				zoom -= 0.001f;
				if (zoom <= target)
					zoom = target;
			}
		}
		// idx_hero is cleared before items, characters and blocks update, so this frame's updates
		// set it fresh.
		for (i = 0; i < blocks.length; i++)
			blocks[i].idx_hero = -1;
		for (i = 0; i < items.length; i++)
			items[i].Process();
		for (i = 0; i < chars.length; i++)
			chars[i].Process();
		for (i = 0; i < blocks.length; i++)
			blocks[i].Process();

		obj_pet.Process();
		obj_effect.Process();
		for (i = 0; i < gates.length; i++)
			gates[i].Process();
		proc_particle.Process();
		rot_gravity += Var.addtime * 0.01f;
		// Keeps the angle within [0, 2π).
		while (rot_gravity >= 6.2831855f)
			rot_gravity -= 6.2831855f;
		width = Var.screen_width / 2f;
		height = Var.screen_height / 2f;
		if (chars[0].is_process == true) {
			camera_x = chars[0].x - width;
			camera_y = chars[0].y - height;
		}
		// The camera never scrolls left of x = 0 or below y = -screen_height; with a height of
		// 480, a hero at y = -100 gives -340, which is clamped to -480.
		if (camera_x < 0)
			camera_x = 0;
		if (camera_y > -Var.screen_height)
			camera_y = -Var.screen_height;
		center_x = width + camera_x;
		center_y = height + camera_y;
		// Zooming out enlarges the visible half-size: width 400 at zoom 0.7 gives w ≈ 571.4.
		w = width / zoom;
		h = height / zoom;
		cx = center_x - w;
		cy = center_y - h;
		cx2 = center_x + w;
		cy2 = center_y + h;
	}

	public static void Draw() {
		int i;
		// The background is drawn before the zoom is set, so it does not scale.
		obj_back.Draw(-camera_x, Var.screen_height + camera_y);
		t2d.SetZoom(Var.screen_width / 2f, Var.screen_height / 2f, zoom);
		// All gravity fields are drawn in a separate pass first, so they lie beneath every block.
		for (i = 0; i < 1000; i++) {
			if (blocks[i].is_process == true) {
				blocks[i].DrawGravity(-camera_x, -camera_y, rot_gravity);
			}
		}
		for (i = 0; i < 1000; i++) {
			if (blocks[i].is_process == true)
				blocks[i].Draw(-camera_x, -camera_y);
		}
		for (i = 0; i < gates.length; i++) {
			gates[i].Draw(-camera_x, -camera_y);
		}
		chars[0].Draw(-camera_x, -camera_y);
		obj_pet.Draw(-camera_x, -camera_y);
		for (i = 0; i < 1000; i++)
			items[i].Draw(-camera_x, -camera_y);
		obj_effect.Draw(-camera_x, -camera_y);
		proc_particle.Draw(0, -camera_x, -camera_y);
		t2d.RestoreZoom();
	}
}
