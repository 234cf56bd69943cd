package com.calravo.module;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.def;
import com.calravo.jumpc2.snd;
import com.calravo.process.proc_touch;

import java.security.MessageDigest;
import java.util.Random;

/**
 * Static helpers: clock, random, log, hashing, rectangle tests and the button click/draw on top
 * of proc_touch.
 */
public class t_util {
	static final String TAG = "game";
	static Random rnd = new Random();
	// Set between IgnoreClick and RestoreClick: no clicks, no pressed buttons
	static boolean is_ignore;

	public static void Init(){
		rnd = new Random();
		is_ignore = false;
	}

	public static void Print(String s){
		Log.d(TAG, s);
	}

	public static void Except(Exception e){
		Log.e(TAG, "exception", e);
	}

	// Game clock in ms; touch stamps and the frame step share it
	public static long get_current_time(){
		return SystemClock.uptimeMillis();
	}

	// Epoch seconds
	public static int GetUnixTime(){
		return (int)(System.currentTimeMillis() / 1000);
	}

	// 0..n-1
	public static int rand(int n){
		return rnd.nextInt(n);
	}

	public static float Length(float a, float b){
		return Math.abs(a - b);
	}

	// Point in rectangle, corners inclusive
	public static boolean Crash(int px, int py, int x1, int y1, int x2, int y2){
		return px >= x1 && px <= x2 && py >= y1 && py <= y2;
	}

	// Overlap of two corner-form rectangles
	public static boolean CrashTwoBox(float ax1, float ay1, float ax2, float ay2, float bx1, float by1, float bx2, float by2){
		return ax1 <= bx2 && bx1 <= ax2 && ay1 <= by2 && by1 <= ay2;
	}

	/**
	 * True once for a completed tap (short, not moved) inside x, y, w, h; the tap is consumed,
	 * so other buttons asked later do not see it.
	 */
	public static boolean IsClick(float x, float y, float w, float h){
		if (is_ignore) return false;
		if (proc_touch.IsPushArea((int)x, (int)y, (int)(x + w) - 1, (int)(y + h) - 1) && proc_touch.PushClick()){
			snd.Play(def.SOUND_CLICK);
			return true;
		}
		return false;
	}

	public static void IgnoreClick(){
		is_ignore = true;
	}

	public static void RestoreClick(){
		is_ignore = false;
	}

	// A finger is down inside the button
	static boolean IsPressed(float x, float y, float w, float h){
		return !is_ignore && proc_touch.IsPushNow((int)x, (int)y, (int)(x + w) - 1, (int)(y + h) - 1);
	}

	// Draws frame fr at x, y; darkened while pressed
	public static void DrawButton(t_tex t, float x, float y, float w, float h, int fr){
		if (IsPressed(x, y, w, h)){
			t.RenderStart();
			t.AddLayer(x, y, fr);
			t.RenderingOneColor(0, 0, 0, 255);
			t.AddLayerNow(x, y, fr, 160);
		}
		else t.AddLayerNow(x, y, fr, 255);
	}

	public static void DrawButton(t_tex t, float x, float y, float w, float h, int idle, int push){
		t.AddLayerNow(x, y, IsPressed(x, y, w, h) ? push : idle, 255);
	}

	// Dims the screen under a popup
	public static void PopupDark(){
		t2d.ClearScreen(0, 0, 0, 160);
	}

	// Posts to the UI thread's handler (kernel)
	public static void Msg(int what){
		Var.handler.sendEmptyMessage(what);
	}

	// Lower-case hex
	public static String MD5(String s){
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : d) sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			Except(e);
			return null;
		}
	}

	public static String GetPhoneInfo(Context c){
		return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
	}

	public static void Exit(){
		Var.kn.finish();
	}
}
