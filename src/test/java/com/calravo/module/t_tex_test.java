/*
 * Checks t_tex frame tables and drawing, and proc_font's line drawing, by reading back the vertex
 * and texture-coordinate arrays that device_gl records instead of rendering. Init sets a 1280x720
 * screen, points t2d at a recording device and clears earlier calls; each test loads a blank PNG
 * of the size it needs, fills a frame table, draws, and Quads turns the last recorded array into
 * one bounding box per quad for Same to compare.
 */
package com.calravo.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;

import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.device_gl;
import com.calravo.process.proc_font;

@RunWith(RobolectricTestRunner.class)
public class t_tex_test {
	@Before
	public void Init() {
		Var.real_width = Var.screen_width = 1280;
		Var.real_height = Var.screen_height = 720;
		t2d.Init(device_gl.create());
		// Clearing before recording starts keeps earlier tests' calls out of Calls, so the
		// glDrawArrays counts start at zero.
		device_gl.calls.clear();
		device_gl.record = true;
	}

	/** A texture of w x h pixels loaded from PNG bytes. */
	static t_tex Png(int w, int h) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		t_tex t = new t_tex();
		t.LoadPng(o.toByteArray(), "test");
		return t;
	}

	/** Each quad of the last draw as {x1, y1, x2, y2} (position) or {u1, v1, u2, v2} (uv, scaled by w, h). */
	static float[][] Quads(String call, float w, float h) {
		List<Object[]> l = device_gl.Calls(call);
		// Argument 3 of the recorded call is the float array; each quad is two triangles of six
		// x,y pairs, so 12 floats.
		float[] a = (float[]) l.get(l.size() - 1)[3];
		float[][] r = new float[a.length / 12][];
		for (int i = 0; i < r.length; i++) {
			float[] q = {1e9f, 1e9f, -1e9f, -1e9f};
			for (int j = 0; j < 6; j++) {
				// Texture coordinates are recorded as 0..1, so w and h scale them back to pixels;
				// positions pass 1, 1.
				float x = a[i * 12 + j * 2] * w, y = a[i * 12 + j * 2 + 1] * h;
				q[0] = Math.min(q[0], x); q[1] = Math.min(q[1], y); q[2] = Math.max(q[2], x); q[3] = Math.max(q[3], y);
			}
			r[i] = q;
		}
		return r;
	}

	static void Same(float[][] want, float[][] got) {
		assertEquals(want.length, got.length);
		for (int i = 0; i < want.length; i++) assertArrayEquals("quad " + i, want[i], got[i], 0.01f);
	}

	@Test
	public void binary_frame_table() {
		t_byte tb = new t_byte(36);
		// Count 2, then inclusive x1 y1 x2 y2 per frame: 0..15 by 0..7 gives 16x8, and 16..47 by
		// 8..31 gives 32x24.
		int[] v = {2, 0, 0, 15, 7, 16, 8, 47, 31};
		for (int i = 0; i < v.length; i++) tb.PutInt(i * 4, v[i]);
		t_tex t = Png(64, 32);
		t.LoadInfo(tb.GetData());
		assertEquals(16, t.GetWidth(0), 0);
		assertEquals(8, t.GetHeight(0), 0);
		assertEquals(32, t.GetWidth(1), 0);
		assertEquals(24, t.GetHeight(1), 0);
	}

	@Test
	public void text_frame_table() {
		T_STRING ts = new T_STRING();
		ts.RealParsingAutoNumber("0 0 31 15\r\n32 0 63 31\n");
		t_tex t = Png(64, 32);
		t.LoadCustomText(ts);
		ts.Close();
		assertEquals(32, t.GetWidth(0), 0);
		assertEquals(16, t.GetHeight(0), 0);
		assertEquals(32, t.GetHeight(1), 0);

		// The leading number is the frame index, so listing frame 1 first still makes frame 1 4..9
		// by 4..5, 6x2, and frame 0 2 wide.
		ts.RealParsing("1 4 4 9 5\n0 0 0 1 1");
		t.LoadCustomText(ts);
		assertEquals(2, t.GetWidth(0), 0);
		assertEquals(6, t.GetWidth(1), 0);
		assertEquals(2, t.GetHeight(1), 0);
	}

	@Test
	public void number_with_comma() {
		t_tex t = Png(128, 16);
		t.CreateFrameTable(11);
		for (int i = 0; i < 10; i++) t.SetFrame(i, i * 10, 0, i * 10 + 9, 15);	// digits 10x16
		t.SetFrame(10, 100, 0, 103, 15);	// comma 4x16
		t.RenderStart();
		t.DrawNumComma(200, 50, 2, -1, 1234, 0, 10, 255);
		t.Rendering();
		// "1,234" is 10+4+10+10+10 wide plus 4 x -1 = 40, ending at 200
		Same(new float[][] {{160, 50, 170, 66}, {169, 50, 173, 66}, {172, 50, 182, 66}, {181, 50, 191, 66}, {190, 50, 200, 66}},
				Quads("glVertexPointer", 1, 1));
		// The comma's uv is its own 4-pixel cell at 100..104 even though its screen quad overlaps
		// the digits by 1.
		Same(new float[][] {{10, 0, 20, 16}, {100, 0, 104, 16}, {20, 0, 30, 16}, {30, 0, 40, 16}, {40, 0, 50, 16}},
				Quads("glTexCoordPointer", 128, 16));

		t.RenderStart();
		t.DrawNum(100, 0, 1, 2, 7, 0, 255);
		t.Rendering();
		// One 10-wide digit centred on x 100 gives 95..105.
		Same(new float[][] {{95, 0, 105, 16}}, Quads("glVertexPointer", 1, 1));
	}

	@Test
	public void nine_patch() {
		t_tex t = Png(32, 32);
		t.LoadInfoNinePatch("8 4 6 10\n");
		// Borders of 8 left, 4 top, 6 right and 10 bottom keep their size; only the middle
		// stretches, to 300-8-6 = 286 by 50-4-10 = 36, while its uv stays 8..26 by 4..22.
		t.DrawNinePatch(100, 200, 300, 50, 255);
		Same(new float[][] {
				{100, 200, 108, 204}, {108, 200, 394, 204}, {394, 200, 400, 204},
				{100, 204, 108, 240}, {108, 204, 394, 240}, {394, 204, 400, 240},
				{100, 240, 108, 250}, {108, 240, 394, 250}, {394, 240, 400, 250}},
				Quads("glVertexPointer", 1, 1));
		Same(new float[][] {
				{0, 0, 8, 4}, {8, 0, 26, 4}, {26, 0, 32, 4},
				{0, 4, 8, 22}, {8, 4, 26, 22}, {26, 4, 32, 22},
				{0, 22, 8, 32}, {8, 22, 26, 32}, {26, 22, 32, 32}},
				Quads("glTexCoordPointer", 32, 32));
		// All nine quads go out in one draw call.
		assertEquals(1, device_gl.Calls("glDrawArrays").size());
	}

	@Test
	public void text_line() {
		proc_font f = new proc_font();
		f.Init(512, 256, 8);
		f.Insert(2, "abc 中文");
		f.Build();
		f.DrawNow(300, 40, 1, 2);
		float[] q = Quads("glVertexPointer", 1, 1)[0], uv = Quads("glTexCoordPointer", 512, 256)[0];
		float w = q[2] - q[0];
		assertTrue(w > 0);
		// slot 2 is the strip y 64..95, centred on x
		assertArrayEquals(new float[] {300 - w / 2, 40, 300 + w / 2, 72}, q, 0.01f);
		assertArrayEquals(new float[] {0, 64, w, 96}, uv, 0.01f);
		assertEquals(1, device_gl.Calls("glDrawArrays").size());
	}
}
