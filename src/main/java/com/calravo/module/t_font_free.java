package com.calravo.module;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A block of text wrapped to the texture width (line breaks kept): Make, then Draw.
 */
public class t_font_free extends t_tex {
	@SuppressWarnings("deprecation")
	public void Make(int w, int h, int size, int r, int g, int b, int a, String s) {
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		TextPaint p = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		p.setColor(Color.argb(a, r, g, b));
		p.setTextSize(size);
		StaticLayout l = new StaticLayout(s, p, w, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		l.draw(new Canvas(bm));
		float lw = 0;
		for (int i = 0; i < l.getLineCount(); i++) lw = Math.max(lw, l.getLineWidth(i));
		Load(bm);
		CreateFrameTable(1);
		SetFrame(0, 0, 0, Math.min((int) Math.ceil(lw), w) - 1, Math.min(l.getHeight(), h) - 1);
	}

	/** Top at y; align 0 left, 1 centre, 2 right of x. */
	public void Draw(float x, float y, int align) { AddLayerNow(x - align * GetWidth(0) / 2, y, 0, 255); }
}
