/*
 * Animates one start or goal gate, and a goal gate puts the first character into mode 11 whenever
 * it comes within 50 px. A gate whose type is TYPE_GATE_NONE is skipped by Process and Draw until
 * Init sets a type.
 */
package com.calravo.game_obj;

import com.calravo.game.g_res;
import com.calravo.game.proc_game;

/**
 * <p>ゲートのデータを管理します。</p>
 * 
 *
 */
public class obj_gate {
	
	// + 該当せず
	public final static int TYPE_GATE_NONE = -1;
	
	// + 開始地点
	public final static int TYPE_GATE_HOME = 0;
	
	// + 終着（ゴール）地点
	public final static int TYPE_GATE_GOAL = 1;
	
	/**
	 * <p>ゲートの種類。</p>
	 * 
	 * <BR>00 - 開始地点
	 * <BR>01 - ゴール地点
	 * <BR>-1 のときは無効。
	 */
	public int type;
	float x, y;
	
	/**
	 * point cycles 0 to 9, one step per 80 ms; Init does not reset it.
	 */
	int point, time_frame;
	
	public obj_gate() {
		type = TYPE_GATE_NONE;
	}
	
	// + 作成・初期化
	public void Init(int type, float x, float y) {
		this.type = type;
		this.x = x;
		this.y = y;
		time_frame = 0;
	}

	public void Process() {
		if (type == TYPE_GATE_NONE) return;

		time_frame += proc_game.game_add_time;
		while (time_frame >= 80) {
			time_frame -= 80;
			if (++point >= 10) {
				point = 0;
			}
		}
		
		if (type == TYPE_GATE_GOAL) {
			obj_char chr = proc_game.chars[0];
			float xl = chr.x - x;
			float yl = chr.y - y;
			// Checked every frame, so SetMode(11) repeats, and restarts the character's counters,
			// while it stays inside.
			if ((float) Math.sqrt(xl * xl + yl * yl) < 50) {
				chr.SetMode(11);
			}
		}
	}

	public void Draw(float camera_x, float camera_y) {
		if (type == TYPE_GATE_NONE)		return;

		float draw_x = x + camera_x;
		float draw_y = y + camera_y;
		
		g_res.gate.RenderStart();
		// Two layers per frame, point and point + 10; the home gate draws its side pieces 18 px
		// further left and unflipped, the goal mirrors them.
		g_res.gate.AddLayerModify(draw_x, draw_y, point,
				255, 3, 0);
		g_res.gate.AddLayerModify(draw_x, draw_y, point + 10,
				255, 3, 0);
		if (type == TYPE_GATE_HOME) {
			g_res.gate.AddLayer(draw_x - 113 - 18, draw_y - 108, 21, 255);
			g_res.gate.AddLayer(draw_x - 113 - 18, draw_y - 253, 20, 255);
		} else {
			g_res.gate.AddLayerFlipX(draw_x - 113, draw_y - 108,
					21, 255);
			g_res.gate.AddLayerFlipX(draw_x - 113, draw_y - 253,
					20, 255);
		}
		g_res.gate.Rendering();
	}
	
}
