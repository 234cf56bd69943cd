package com.calravo.module;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLUtils;

/**
 * One GL texture with a table of frames (pixel rectangles, inclusive corners) and a sprite batch:
 * RenderStart, then AddLayer* / DrawNum*, then Rendering, RenderingOneColor or RenderingOverlay.
 * The *Now methods and DrawNinePatch draw at once.
 */
public class t_tex {
	public int width;
	public int height;
	int id;
	int[] frs;				// x1,y1,x2,y2 of each frame
	int[] nine;				// nine-patch insets: left, top, right, bottom
	float[] q = new float[13 * 16];	// per sprite: 4 corners (x,y), u1,v1,u2,v2, alpha
	int n;
	static float[] V = new float[0], T = V, C = V;	// vertex scratch, GL thread only
	static final int[] ORD = {0, 1, 2, 0, 2, 3};

	public void LoadPng(Context c, int res, String name) { Load(BitmapFactory.decodeResource(c.getResources(), res, Opt())); }
	public void LoadPng(byte[] data, String name) { Load(BitmapFactory.decodeByteArray(data, 0, data.length, Opt())); }

	static BitmapFactory.Options Opt() {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inScaled = false;
		return o;
	}

	/** Uploads b (then recycled) into this texture on the GL thread. */
	protected void Load(Bitmap b) {
		GL10 gl = t2d.gl;
		t2d.Purge();
		if (id == 0) { int[] a = new int[1]; gl.glGenTextures(1, a, 0); id = a[0]; }
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, b, 0);
		width = b.getWidth();
		height = b.getHeight();
		b.recycle();
	}

	/** Draws one text line (top at y, centred in a line of height lh); returns its width. For the font classes. */
	protected static int Text(Canvas c, String s, float y, int lh, int size, int col, boolean bold) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(col);
		p.setTextSize(size);
		p.setFakeBoldText(bold);
		c.drawText(s, 0, y + (lh - p.descent() - p.ascent()) / 2, p);
		return (int) Math.ceil(p.measureText(s));
	}

	/** Binary little-endian: int n, then n times int x1, y1, x2, y2. */
	public void LoadInfo(byte[] data) {
		t_byte tb = new t_byte(data);
		CreateFrameTable(tb.GetInt(0));
		for (int i = 0; i < frs.length; i++) frs[i] = tb.GetInt(4 + i * 4);
	}

	/** One line "left top right bottom": border insets over the whole image. */
	public void LoadInfoNinePatch(String s) {
		String[] a = s.trim().split("\\s+");
		nine = new int[4];
		for (int i = 0; i < 4; i++) nine[i] = Integer.parseInt(a[i]);
	}

	/** Entry i of the table ("x1 y1 x2 y2") is frame i. */
	public void LoadCustomText(T_STRING ts) {
		CreateFrameTable(ts.rows.length);
		for (int i = 0; i < ts.rows.length; i++) {
			String[] r = ts.rows[i];
			if (r != null && r.length > 3) for (int j = 0; j < 4; j++) frs[i * 4 + j] = Integer.parseInt(r[j]);
		}
	}

	public void CreateFrameTable(int n) { frs = new int[n * 4]; }

	public void SetFrame(int fr, int x1, int y1, int x2, int y2) {
		fr *= 4;
		frs[fr] = x1; frs[fr + 1] = y1; frs[fr + 2] = x2; frs[fr + 3] = y2;
	}

	public float GetWidth(int fr) { return frs[fr * 4 + 2] - frs[fr * 4] + 1; }
	public float GetHeight(int fr) { return frs[fr * 4 + 3] - frs[fr * 4 + 1] + 1; }

	/** May run on the UI thread: the id goes to t2d, which deletes it on the GL thread. */
	public void Close() {
		t2d.Free(id);
		id = 0;
		frs = null;
		nine = null;
	}

	public void RenderStart() { n = 0; }
	public void Rendering() { Flush(1, 1, 1, 1, false); }
	/** Multiplies the batch by the colour: (0,0,0) gives a silhouette, white text takes the colour. */
	public void RenderingOneColor(int r, int g, int b, int a) { Flush(r / 255f, g / 255f, b / 255f, a / 255f, false); }
	/** Additive blend, for lights and effects. */
	public void RenderingOverlay() { Flush(1, 1, 1, 1, true); }

	void Flush(float r, float g, float b, float a, boolean add) {
		GL10 gl = t2d.gl;
		if (V.length < n * 12) { V = new float[n * 24]; T = new float[n * 24]; C = new float[n * 48]; }
		for (int i = 0; i < n; i++) {
			int k = i * 13;
			float al = q[k + 12] / 255f * a;
			for (int j = 0; j < 6; j++) {
				int c = ORD[j], o = i * 6 + j;
				V[o * 2] = q[k + c * 2];
				V[o * 2 + 1] = q[k + c * 2 + 1];
				T[o * 2] = q[k + (c == 1 || c == 2 ? 10 : 8)];
				T[o * 2 + 1] = q[k + (c < 2 ? 9 : 11)];
				C[o * 4] = r * al; C[o * 4 + 1] = g * al; C[o * 4 + 2] = b * al; C[o * 4 + 3] = al;
			}
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, t2d.Buf(0, V, n * 12));
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, t2d.Buf(1, T, n * 12));
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, t2d.Buf(2, C, n * 24));
		if (add) gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, n * 6);
		if (add) gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		n = 0;
	}

	/** Queues uv rect (u1,v1)-(u2,v2) on the rect (x1,y1)-(x2,y2) around pivot (px,py), scaled by s, turned by rot radians. */
	void Put(float px, float py, float x1, float y1, float x2, float y2, float s, float rot,
			float u1, float v1, float u2, float v2, int alpha) {
		if (q.length < (n + 1) * 13) q = Arrays.copyOf(q, q.length * 2);
		float c = (float) Math.cos(rot) * s, sn = (float) Math.sin(rot) * s;
		int k = n++ * 13;
		for (int i = 0; i < 4; i++) {	// corners TL, TR, BR, BL
			float x = i == 0 || i == 3 ? x1 : x2, y = i < 2 ? y1 : y2;
			q[k++] = px + x * c - y * sn;
			q[k++] = py + x * sn + y * c;
		}
		q[k++] = u1; q[k++] = v1; q[k++] = u2; q[k++] = v2; q[k] = alpha;
	}

	/** Queues frame fr (its left part cut to the fraction cut, mirrored if flip) on a rect as Put. */
	void Fr(float px, float py, float x1, float y1, float x2, float y2, float s, float rot, int fr, int alpha, boolean flip, float cut) {
		int k = fr * 4;
		float u1 = frs[k] / (float) width, u2 = (frs[k] + (frs[k + 2] - frs[k] + 1) * cut) / width;
		Put(px, py, x1, y1, x2, y2, s, rot, flip ? u2 : u1, frs[k + 1] / (float) height, flip ? u1 : u2, (frs[k + 3] + 1f) / height, alpha);
	}

	/** Centred on (x,y) plus the offset (fx,fy), both scaled and turned about (x,y). */
	void Mod(float x, float y, float fx, float fy, int fr, int alpha, float s, float rot, boolean flip) {
		float w = GetWidth(fr) / 2, h = GetHeight(fr) / 2;
		Fr(x, y, fx - w, fy - h, fx + w, fy + h, s, rot, fr, alpha, flip, 1);
	}

	/** Top left at (x,y). */
	public void AddLayer(float x, float y, int fr) { AddLayer(x, y, fr, 255); }
	public void AddLayer(float x, float y, int fr, int alpha) { AddLayerScale(x, y, fr, alpha, 1); }

	public void AddLayerNow(float x, float y, int fr, int alpha) {
		RenderStart();
		AddLayer(x, y, fr, alpha);
		Rendering();
	}

	/** Stretched to the corners (x,y)-(x2,y2). */
	public void AddLayerDetail(float x, float y, float x2, float y2, int fr, int alpha) { Fr(0, 0, x, y, x2, y2, 1, 0, fr, alpha, false, 1); }

	public void AddLayerFlipX(float x, float y, int fr, int alpha) { Fr(x, y, 0, 0, GetWidth(fr), GetHeight(fr), 1, 0, fr, alpha, true, 1); }

	/** The frame's left part, cur/max of its width. */
	public void AddLayerGraph(float x, float y, int fr, int cur, int max) {
		float f = max <= 0 ? 0 : Math.min(1f, (float) cur / max);
		Fr(x, y, 0, 0, GetWidth(fr) * f, GetHeight(fr), 1, 0, fr, 255, false, f);
	}

	/** Centred on (x,y). */
	public void AddLayerModify(float x, float y, int fr, int alpha, float scale, float rot) { Mod(x, y, 0, 0, fr, alpha, scale, rot, false); }

	public void AddLayerModifyNow(float x, float y, int fr, int alpha, float scale, float rot) {
		RenderStart();
		AddLayerModify(x, y, fr, alpha, scale, rot);
		Rendering();
	}

	public void AddLayerModifyPos(float x, float y, float fx, float fy, int fr, int alpha, float scale, float rot) { Mod(x, y, fx, fy, fr, alpha, scale, rot, false); }
	public void AddLayerModifyPosFlipX(float x, float y, float fx, float fy, int fr, int alpha, float scale, float rot) { Mod(x, y, -fx, fy, fr, alpha, scale, rot, true); }

	/** Top left at (x,y), scaled about it. */
	public void AddLayerScale(float x, float y, int fr, int alpha, float scale) { Fr(x, y, 0, 0, GetWidth(fr), GetHeight(fr), scale, 0, fr, alpha, false, 1); }

	/** The whole image as a w x h box at (x,y): corners kept, edges and centre stretched. */
	public void DrawNinePatch(float x, float y, float w, float h, int alpha) {
		float[] sx = {0, nine[0], width - nine[2], width}, sy = {0, nine[1], height - nine[3], height};
		float[] dx = {x, x + nine[0], x + w - nine[2], x + w}, dy = {y, y + nine[1], y + h - nine[3], y + h};
		RenderStart();
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				Put(0, 0, dx[j], dy[i], dx[j + 1], dy[i + 1], 1, 0, sx[j] / width, sy[i] / height, sx[j + 1] / width, sy[i + 1] / height, alpha);
		Rendering();
	}

	/** Digits are frames start..start+9; align 0 left, 1 centre, 2 right; modify is added after each digit. */
	public void DrawNum(float x, float y, int align, int modify, int num, int start, int alpha) { DrawNumComma(x, y, align, modify, num, start, -1, alpha); }

	/** DrawNum with frame comma before each group of three digits (none if comma < 0). */
	public void DrawNumComma(float x, float y, int align, int modify, int num, int start, int comma, int alpha) {
		String s = Integer.toString(num);
		int m = s.length(), k = 0;
		int[] f = new int[m * 2];
		for (int i = 0; i < m; i++) {
			if (comma >= 0 && i > 0 && (m - i) % 3 == 0) f[k++] = comma;
			f[k++] = start + s.charAt(i) - '0';
		}
		float w = -modify;
		for (int i = 0; i < k; i++) w += GetWidth(f[i]) + modify;
		x -= align * w / 2;
		for (int i = 0; i < k; i++) {
			AddLayer(x, y, f[i], alpha);
			x += GetWidth(f[i]) + modify;
		}
	}
}
