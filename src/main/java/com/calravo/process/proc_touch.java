/*
 * Tracks up to ten touch pointers from push, release and move events and answers hit and click
 * queries against them. Each pointer slot keeps a mode (0 released, 1 pressed, 2 moved), its
 * current and press-start position, and its push and release times. The IsPush* queries set
 * now_push_texture_finger to the matched slot, and PushClick, PushClickNoRollBack, PushClickX and
 * PushClickY then read that slot, so a successful query must come first. Init must run before
 * events arrive; after Close every method returns its default.
 */
package com.calravo.process;

import com.calravo.jumpc2.Var;
import com.calravo.module.t_util;

/**
 * タッチパネル関連処理
 */
public class proc_touch {
	/**
	 * Time window compared against time differences: a released pointer still counts for this long
	 * after release, and a press shorter than this can be a click.
	 */
	static final int VALID_CLICK_TIME = 300;		// 押して指を離すまでに許可するクリック入力

	
	/**
	 * Indexed by pointer number; every loop here walks indexes 0 to 9, matching the ten slots Init
	 * creates.
	 */
	public static multy_touch_data[] touch_data;				// タッチパネルのデータ
	/**
	 * Slot index found by the last query, or -1 when nothing matched; the click and coordinate
	 * methods read it.
	 */
	public static int now_push_texture_finger;							// 押されたポインタ指定用

	/**
	 * タッチパネル用情報作成
	 */
	public static void Init(){
		touch_data = new multy_touch_data[10];
		for(int a=0;a<10;a++){
			touch_data[a] = new multy_touch_data();
		}
	}
	
	public static void Close(){
		if(touch_data!=null){
			for(int a=0;a<touch_data.length;a++){
				touch_data[a] = null;
			}
			touch_data = null;
		}
	}
	
	
	/**
	 * マルチタッチ押し
	 * @param num タッチデータ配列
	 * @param x 座標
	 * @param y 座標
	 */
	public static void TouchPush(int num,int x,int y,long time){
		// num is used directly as the index, so it must lie in 0..9.
		if(touch_data==null)return;
		touch_data[num].mode = 1;		// 押し状態
		// Press-start position is saved beside the current one so the click test can reject drags.
		touch_data[num].x = touch_data[num].push_x = x;
		touch_data[num].y = touch_data[num].push_y = y;
		touch_data[num].push_time = time;
	}
	
	/**
	 * マルチタッチ離し
	 * @param num タッチデータ配列
	 * @param x 座標
	 * @param y 座標
	 */
	public static void TouchPop(int num,int x,int y,long time){
		if(touch_data==null)return;
		// push_x, push_y and push_time are left alone so the click test can compare this release
		// with its press.
		touch_data[num].mode = 0;		// 離し状態
		touch_data[num].x = x;
		touch_data[num].y = y;
		touch_data[num].pop_time = time;
	}
	
	/**
	 * マルチタッチ移動
	 * @param num タッチデータ配列
	 * @param x 座標
	 * @param y 座標
	 */
	public static void TouchMove(int num,int x,int y){
		if(touch_data==null)return;
		// Mode 2 counts as touching in every query, since they only test for mode 0.
		touch_data[num].mode = 2;		// 移動
		touch_data[num].x = x;
		touch_data[num].y = y;
	}
	

	/**
	 * 矩形内操作のどれかを検出
	 * @param x 左座標
	 * @param y 上座標
	 * @param x2 右座標
	 * @param y2 下座標
	 * @return 押されていたらTRUE
	 */
	public static boolean IsPushArea(int x,int y,int x2,int y2) {
		if(touch_data==null)return false;
		// Reset first so a miss leaves -1 for the click methods.
		now_push_texture_finger = -1;
		
		if(touch_data==null)return false;
		for(int a=0;a<10;a++){
			// A released pointer still matches if it was released within VALID_CLICK_TIME of
			// Var.nowtime; release at 1000 matches at nowtime 1250 but is skipped at 1350.
			if(touch_data[a].mode==0){
				if(Var.nowtime - touch_data[a].pop_time > VALID_CLICK_TIME){
					continue;
				}
			}
			// The lowest matching index wins.
			if(t_util.Crash(touch_data[a].x, touch_data[a].y, x, y, x2, y2)){
				now_push_texture_finger = a;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 矩形内操作のどれかを検出
	 * @param x 左座標
	 * @param y 上座標
	 * @param x2 右座標
	 * @param y2 下座標
	 * @return 押されていたらTRUE
	 */
	public static boolean IsPushPush(int x,int y,int x2,int y2) {
		if(touch_data==null)return false;
		now_push_texture_finger = -1;
		
		if(touch_data==null)return false;
		for(int a=0;a<10;a++){
			// Unlike IsPushArea, every released pointer is skipped, so only held or moving ones
			// count.
			if(touch_data[a].mode==0){
				continue;
			}
			if(t_util.Crash(touch_data[a].x, touch_data[a].y, x, y, x2, y2)){
				now_push_texture_finger = a;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 矩形内操作のどれかを検出
	 * @param x 左座標
	 * @param y 上座標
	 * @param x2 右座標
	 * @param y2 下座標
	 * @return 押されていたらTRUE
	 */
	public static boolean IsPushNow(int x,int y,int x2,int y2) {
		if(touch_data==null)return false;
		now_push_texture_finger = -1;
		
		if(touch_data==null)return false;
		for(int a=0;a<10;a++){
			if(touch_data[a].mode==0){
				continue;
			}
			if(t_util.Crash(touch_data[a].x, touch_data[a].y, x, y, x2, y2)){
				now_push_texture_finger = a;
				return true;
			}
		}
		return false;
	}
	/**
	 * タッチがされたか検出
	 * @return 押されていたらTRUE
	 */
	public static boolean IsPush() {
		if(touch_data==null)return false;
		now_push_texture_finger = -1;
		
		if(touch_data==null)return false;
		for(int a=0;a<10;a++){
			// Same time rule as IsPushArea but with no rectangle: any held or recently released
			// pointer matches.
			if(touch_data[a].mode==0){
				if(Var.nowtime - touch_data[a].pop_time > VALID_CLICK_TIME){
					continue;
				}
			}
			
			now_push_texture_finger = a;
			return true;
		}
		return false;
	}
	
	/**
	 * クリックかどうかを調べる
	 * @return クリックならTRUE
	 */
	public static boolean PushClick(){
		if(touch_data==null)return false;
		// A click needs a released pointer held under VALID_CLICK_TIME that moved under 10 on each
		// axis by t_util.Length; push at 1000 and release at 1200 gives 200, under 300.
		if(now_push_texture_finger<0 || now_push_texture_finger>=touch_data.length)return false;
		// クリックか調べる
		if(touch_data[now_push_texture_finger].mode==0 &&
				touch_data[now_push_texture_finger].pop_time - touch_data[now_push_texture_finger].push_time < VALID_CLICK_TIME &&
				t_util.Length(touch_data[now_push_texture_finger].push_x, touch_data[now_push_texture_finger].x)<10 &&
				t_util.Length(touch_data[now_push_texture_finger].push_y, touch_data[now_push_texture_finger].y)<10){
			// クリックしたことを無しに
			touch_data[now_push_texture_finger].push_time -= VALID_CLICK_TIME*2;
			// push_time was moved back by 600 so this release no longer tests as a click: push
			// 1000 becomes 400, and the gap to release 1200 becomes 800.
			return true;
		}
		
		return false;
	}
	
	/**
	 * クリックかどうかを調べる
	 * @return クリックならTRUE
	 */
	public static boolean PushClickNoRollBack(){
		if(touch_data==null)return false;
		if(now_push_texture_finger<0 || now_push_texture_finger>=touch_data.length)return false;
		
		// クリックか調べる
		if(touch_data[now_push_texture_finger].mode==0 &&
				touch_data[now_push_texture_finger].pop_time - touch_data[now_push_texture_finger].push_time < VALID_CLICK_TIME &&
				t_util.Length(touch_data[now_push_texture_finger].push_x, touch_data[now_push_texture_finger].x)<10 &&
				t_util.Length(touch_data[now_push_texture_finger].push_y, touch_data[now_push_texture_finger].y)<10){
			// push_time is not changed, so the same release keeps reporting a click.
			return true;
		}
		
		return false;
	}
	
	public static void ClearPushInfo(){
		if(touch_data==null)return;
		for(int a=0;a<10;a++){
			if(touch_data[a].mode==0){
				// Only push_time moves; pop_time is kept, so IsPushArea and IsPush still see the
				// recent release.
				touch_data[a].push_time -= VALID_CLICK_TIME*2;
			}
		}
	}
	
	
	/**
	 * 押された座標
	 * @return X座標
	 */
	public static int PushClickX(){
		if(touch_data==null)return -100;
		// now_push_texture_finger must hold a slot from a successful query, since it is used as
		// the index.
		return touch_data[now_push_texture_finger].x;
	}
	
	/**
	 * 押された座標
	 * @return Y座標
	 */
	public static int PushClickY(){
		if(touch_data==null)return -100;
		return touch_data[now_push_texture_finger].y;
	}
	
	public static int GetTouchCount(){
		if(touch_data==null)return 0;
		if(touch_data==null)return 0;
		
		int cnt = 0;
		for(int a=0;a<10;a++){
			// Counts held or moving pointers only; recently released ones are left out.
			if(touch_data[a].mode==0){
				continue;
			}
			cnt++;
		}
		return cnt;
	}
}
