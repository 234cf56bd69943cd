package com.calravo.module;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * One bold line of text in a 512x32 texture: InsertBold, Build, then Draw.
 */
public class t_font_line extends t_tex {
	String str;
	int col;

	public void InsertBold(int r, int g, int b, int a, String s) {
		str = s;
		col = Color.argb(a, r, g, b);
	}

	public void Build() {
		Bitmap b = Bitmap.createBitmap(512, 32, Bitmap.Config.ARGB_8888);
		int w = Text(new Canvas(b), str, 0, 32, 24, col, true);
		Load(b);
		CreateFrameTable(1);
		SetFrame(0, 0, 0, Math.min(w, 512) - 1, 31);
	}

	/** Top left at (x,y). */
	public void Draw(float x, float y, int alpha) { AddLayerNow(x, y, 0, alpha); }
}
