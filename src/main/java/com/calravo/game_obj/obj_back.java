/*
 * Draws a scrolling background from one texture whose five layers are drawn back to front with
 * parallax. Load must run before Draw, since it loads the texture and scales the shared width and
 * every layer's height so layer 0 fills the screen height. Each layer scrolls horizontally by
 * camera_x divided by its own factor, and most layers also shift vertically by camera_y divided by
 * a scales entry.
 */
package com.calravo.game_obj;

import com.calravo.jumpc2.Var;
import com.calravo.module.t_tex;
import com.calravo.process.proc_file;

public class obj_back {
	private static t_tex bg;
	private static int type;
	private static float width;
	private static float[] heights;
	
	private static int[] scales = new int[]{ 20, 15, 10, 5 };
	
	public static void Load(int idx) {
		type = idx;
		bg = proc_file.LoadTex("bg/" + idx);
		heights = new float[5];
		// Keeps layer 0's aspect ratio at full screen height; e.g. a 1024x512 layer on a 720-pixel
		// screen gives 1440.
		width = bg.GetWidth(0) * Var.screen_height / bg.GetHeight(0);
		
		heights[0] = Var.screen_height;
		for (int i = 0; i < 4; i++)
			heights[i + 1] = bg.GetHeight(i + 1) * Var.screen_height / bg.GetHeight(0);
	}
	public static void Close() {
		if (bg != null)
			bg.Close();
		bg = null;
		heights = null;
	}
	
	/**
	 * Adds one width at a time until the result is no less than -width; values already at or above
	 * -width are returned unchanged.
	 */
	private static float GetDrawX(float camera_x, float scale) {
		float start_x = camera_x / scale;
		do {
			if (start_x < -width)
				start_x += width;
		} while (start_x < -width);
		return start_x;
	}
	private static void DrawParts(float camera_x, float camera_y, int idx, float scale, float height_scale) {
		float draw_x = GetDrawX(camera_x, scale);
		float draw_y = 0;
		
		// A height_scale of 0 pins the layer to the top with no vertical scroll and skips the
		// division.
		if (height_scale > 0)
			draw_y = Var.screen_height - heights[idx] - (camera_y / height_scale);
		
		bg.RenderStart();
		// Draws two copies side by side, the second starting where the first ends.
		for (int i = 0; i < 2; i++) {
			bg.AddLayerDetail(draw_x, draw_y, draw_x + width, draw_y + heights[idx], idx, 255);
			draw_x += width;
		}		
		// Background type 2 draws its front layer with overlay rendering.
		if (type == 2 && idx == 4)
			bg.RenderingOverlay();
		else
			bg.Rendering();
	}
	
	
	public static void Draw(float camera_x, float camera_y) {
		DrawParts(camera_x, camera_y, 0, 5, 0);
		DrawParts(camera_x, camera_y, 1, 4, scales[0]);
		DrawParts(camera_x, camera_y, 2, 3, scales[1]);
		DrawParts(camera_x, camera_y, 3, 2, scales[2]);
		// Types 1 and 2 keep the front layer fixed vertically.
		if (type == 1 || type == 2)
			DrawParts(camera_x, camera_y, 4, 1, 0);
		else
			DrawParts(camera_x, camera_y, 4, 1, scales[3]);
	}
}
