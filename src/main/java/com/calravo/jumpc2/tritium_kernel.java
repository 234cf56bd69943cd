package com.calravo.jumpc2;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.calravo.module.t2d;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer: sizes the game's screen to the surface and runs one game frame per draw.
 */
class tritium_kernel implements GLSurfaceView.Renderer {
	static final int GAME_HEIGHT = 720;

	boolean is_init;

	tritium_kernel(Context context) {
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Var.real_width = width;
		Var.real_height = height;

		// Game units: 720 high, as wide as the aspect ratio gives (1280 at 16:9).
		Var.screen_height = GAME_HEIGHT;
		Var.screen_width = GAME_HEIGHT * width / height;
		Var.scale_value_x = (float) width / Var.screen_width;
		Var.scale_value_y = (float) height / Var.screen_height;

		t2d.Init(gl);

		// The game starts once, on the first surface.
		if (!is_init) {
			is_init = true;
			Var.Init();
			gp.InitGameProcess();
		}
	}

	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gp.GameProcess();
	}
}
