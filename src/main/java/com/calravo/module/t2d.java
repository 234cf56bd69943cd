package com.calravo.module;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import com.calravo.jumpc2.Var;

/**
 * Screen-level drawing in game units (origin top left, y down) through the renderer's GL10.
 * Colours are premultiplied by alpha, as the textures from Bitmaps are.
 */
public class t2d {
	public static GL10 gl;
	static final ArrayList<Integer> dead = new ArrayList<Integer>();	// textures closed, to delete on the GL thread
	static final FloatBuffer[] bufs = new FloatBuffer[3];

	/** Called by the renderer once Var's sizes are set. */
	public static void Init(GL10 g) {
		gl = g;
		g.glViewport(0, 0, Var.real_width, Var.real_height);
		g.glMatrixMode(GL10.GL_PROJECTION);
		g.glLoadIdentity();
		g.glOrthof(0, Var.screen_width, Var.screen_height, 0, -1, 1);
		g.glMatrixMode(GL10.GL_MODELVIEW);
		g.glLoadIdentity();
		g.glDisable(GL10.GL_DEPTH_TEST);
		g.glEnable(GL10.GL_BLEND);
		g.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		g.glEnable(GL10.GL_TEXTURE_2D);
		g.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	}

	/** The whole screen in (r,g,b) at alpha a, over what is drawn. */
	public static void ClearScreen(int r, int g, int b, int a) { DrawBar(0, 0, Var.screen_width, Var.screen_height, r, g, b, a); }

	/** Type 1: black at opacity level. */
	public static void ScreenEffect(int type, int level) { if (type == 1) ClearScreen(0, 0, 0, level); }

	public static void DrawBar(int x1, int y1, int x2, int y2, int r, int g, int b, int a) {
		float f = a / 255f / 255f;
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glColor4f(r * f, g * f, b * f, a / 255f);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, Buf(0, new float[] {x1, y1, x2, y1, x1, y2, x2, y2}, 8));
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}

	/** Scales what follows by s about (x,y), until RestoreZoom. */
	public static void SetZoom(float x, float y, float s) {
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		gl.glScalef(s, s, 1);
		gl.glTranslatef(-x, -y, 0);
	}

	public static void RestoreZoom() { gl.glPopMatrix(); }

	/** Runs on the UI thread; the context ends with the activity, so pending ids are just dropped. */
	public static void Close() { synchronized (dead) { dead.clear(); } }

	static void Free(int id) { synchronized (dead) { dead.add(id); } }

	/** Deletes the closed textures; GL thread. */
	static void Purge() {
		synchronized (dead) {
			int[] a = new int[dead.size()];
			for (int i = 0; i < a.length; i++) a[i] = dead.get(i);
			if (a.length > 0) gl.glDeleteTextures(a.length, a, 0);
			dead.clear();
		}
	}

	/** Shared direct buffer k holding the first n floats of a; GL thread. */
	static FloatBuffer Buf(int k, float[] a, int n) {
		FloatBuffer b = bufs[k];
		if (b == null || b.capacity() < n)
			b = bufs[k] = ByteBuffer.allocateDirect(n * 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
		b.clear();
		b.put(a, 0, n).flip();
		return b;
	}
}
