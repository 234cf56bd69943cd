package com.calravo.process;

import java.util.Arrays;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.calravo.module.t_tex;

/**
 * Numbered text slots drawn into one texture, one horizontal strip per slot; slot i is frame i,
 * drawn in t_tex's batch (RenderStart, Draw..., Rendering or RenderingOneColor).
 */
public class proc_font extends t_tex {
	int tw, th, sh;		// texture size, slot height
	String[] strs;
	int[] cols, sizes;

	public void Init(int w, int h, int n) {
		tw = w;
		th = h;
		sh = h / n;
		strs = new String[n];
		cols = new int[n];
		sizes = new int[n];
		Build();
	}

	public void Clear() { Arrays.fill(strs, null); }

	/** White text; null leaves the slot empty. */
	public void Insert(int i, String s) { Insert(i, 255, 255, 255, 255, s); }
	public void Insert(int i, int r, int g, int b, int a, String s) { Set(i, Color.argb(a, r, g, b), sh * 5 / 6, s); }
	public void InsertSmall(int i, String s) { Set(i, Color.WHITE, sh * 2 / 3, s); }

	void Set(int i, int col, int size, String s) {
		strs[i] = s;
		cols[i] = col;
		sizes[i] = size;
	}

	/** Draws every slot into the texture; slot i becomes frame i, as wide as its text. */
	public void Build() {
		Bitmap b = Bitmap.createBitmap(tw, th, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		int[] w = new int[strs.length];
		for (int i = 0; i < strs.length; i++)
			if (strs[i] != null) w[i] = Math.min(tw, Text(c, strs[i], i * sh, sh, sizes[i], cols[i], false));
		Load(b);
		CreateFrameTable(strs.length);
		for (int i = 0; i < strs.length; i++) SetFrame(i, 0, i * sh, w[i] - 1, i * sh + sh - 1);
	}

	/** Top at y; align 0 left, 1 centre, 2 right of x. */
	public void Draw(float x, float y, int align, int i) { AddLayer(x - align * GetWidth(i) / 2, y, i, 255); }

	public void DrawNow(float x, float y, int align, int i) {
		RenderStart();
		Draw(x, y, align, i);
		Rendering();
	}
}
