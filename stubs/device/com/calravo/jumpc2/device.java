package com.calravo.jumpc2;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.PrintStream;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the device under Robolectric, which runs no GL thread: it launches kernel, hands the
 * renderer the GL stand-in at 1280x720, runs one frame per 16 ms of Robolectric's clock and passes
 * the player's input through the real view and activity. It prints what the screen tells the
 * player: the game's log lines, toasts, dialogs and the game mode when it changes.
 */
public class device {
	public static final int WIDTH = 1280, HEIGHT = 720, FRAME = 16;

	public final kernel kn;
	final ClearGLSurfaceView view;
	final GL10 gl = device_gl.create();
	final PrintStream out;
	int mode = -1, toasts, logs;
	AlertDialog dialog;

	public device(PrintStream out) {
		this.out = out;
		// The device's media player takes any music as an hour-long track (a short one, looping,
		// floods the shadow player's queue).
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		kn = Robolectric.buildActivity(kernel.class).setup().get();
		view = (ClearGLSurfaceView) ((ViewGroup) kn.findViewById(android.R.id.content)).getChildAt(0);
		view.kernel.onSurfaceCreated(gl, null);
		view.kernel.onSurfaceChanged(gl, WIDTH, HEIGHT);
		Show();
	}

	// A frame also lets 1 ms of real time pass, so the server's replies keep pace with the game's clock.
	public void Frame() {
		try { Thread.sleep(1); } catch (InterruptedException e) {}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
		view.kernel.onDrawFrame(gl);
		shadowOf(Looper.getMainLooper()).idle();
		Show();
	}

	public void Wait(int ms) {
		for (int t = 0; t < ms; t += FRAME) Frame();
	}

	/** A finger down and up on a point in game units, with a frame between. */
	public void Tap(int x, int y) {
		Touch(MotionEvent.ACTION_DOWN, x, y);
		Frame();
		Touch(MotionEvent.ACTION_UP, x, y);
		Wait(3 * FRAME);
	}

	public void Touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, x * Var.scale_value_x, y * Var.scale_value_y, 0);
		view.dispatchTouchEvent(ev);
		ev.recycle();
	}

	public void Back() {
		kn.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Frame();
	}

	/** Text typed into the open text dialog. */
	public void Type(String text) {
		kn.EdText.setText(text);
	}

	/** OK (true) or Cancel (false) of the open dialog. */
	public void Answer(boolean ok) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		Frame();
	}

	void Show() {
		if (out == null) return;
		java.util.List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag("game");
		for (; logs < l.size(); logs++) out.println(l.get(logs).msg + (l.get(logs).throwable == null ? "" : ": " + l.get(logs).throwable));
		if (gp.now_game_mode != mode) {
			mode = gp.now_game_mode;
			out.println("mode " + mode);
		}
		if (ShadowToast.shownToastCount() != toasts) {
			toasts = ShadowToast.shownToastCount();
			out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d != dialog && d != null) {
			dialog = d;
			out.println("dialog: " + shadowOf(d).getTitle() + " / " + shadowOf(d).getMessage());
		}
	}
}
