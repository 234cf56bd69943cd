/*
 * Holds app-wide state in static fields that other classes read and write directly, with no
 * locking. This covers the context, handler and kernel references, login and purchase flags, popup
 * text, and screen size and scaling. Init clears a subset of the flags. Close drops the context,
 * kernel, handler, texts and login strings.
 */
package com.calravo.jumpc2;

import android.content.Context;
import android.os.Handler;

public class Var {
	public static int mem_leak;
	public static boolean bye_gracefully;

    public static kernel kn;
	public static Context T_Context;
	public static Handler handler;
	
	public static boolean is_auth;
	public static boolean is_guest;
	public static int guest_auth;
	
	public static boolean is_pause;
    public static boolean is_close;
	public static boolean is_download_event;
	
	public static String toast_str;
	public static String popup_title;
	public static String popup_contents;
	public static int addtime;
	
	public static String order_id;
	public static boolean is_purchase_ok;
	public static boolean is_get_pay_info;
	
	public static int purchase_idx;
	
	public static boolean is_online;
	public static long nowtime;
	
	/**
	 * These are the divisors ClearGLSurfaceView applies to every touch coordinate, so they must be
	 * set before the first touch arrives.
	 */
	public static float scale_value_x;
	public static float scale_value_y;
	public static int screen_width;
	public static int screen_height;
	public static int real_width;
	public static int real_height;
	public static int max_size;
    public static int cur_size;

	
	public static String game_id;
	public static String game_pass;
	public static String game_pass2;
	
	public static String game_guest;
	
	public static String v1;
	public static String v2;
	public static String v3;
	public static String v4;
	public static String v5;
	
	public static String app_id;
	public static String app_key;
	public static String recv_id;
	public static String pay_id;
	
	public static int index_product;
	
	/**
	 * The fields for screen, guest, online state, app and payment ids are left alone here and keep
	 * whatever was last assigned.
	 */
	public static void Init(){
		is_auth=false;
		is_pause=false;
        is_close=false;
		is_download_event=false;
		mem_leak=0;
		bye_gracefully=false;
		is_get_pay_info=false;
		is_purchase_ok=false;
	}
	
	/**
	 * Only references are nulled here. Flags and sizes survive until the next Init or assignment.
	 */
	public static void Close(){
		T_Context=null;
		
		kn=null;
		handler=null;
		
		toast_str=null;
		
		popup_title=null;
		popup_contents=null;
		
		game_id=null;
		game_pass=null;
		game_pass2=null;
	}
}
