/*
 * Runs a full-screen fade: level rises from 0 to 255 by one step per TIME_OF_FADE units of
 * Var.addtime, and Process passes it to t2d.ScreenEffect, inverted for fade-in. Fade-in switches
 * itself to no-effect at 255; fade-out holds at 255 until IsEndEffect resets it. All state is
 * static, shared by every caller.
 */
package com.calravo.process;

import com.calravo.jumpc2.Var;
import com.calravo.module.t2d;
import com.calravo.module.t_util;

public class proc_trans {
	static int mode ;		// エフェクトモード

	public static final int TIME_OF_FADE = 2;
	public static final int MODE_EFFECT_NONE = 1;
	public static final int MODE_EFFECT_IN = 0;
	public static final int MODE_EFFECT_OUT = 2;

	
	public static int level = 0;
	static long time = 0;
	static boolean no_process;
	static int type;
	
	public proc_trans(){
		mode = MODE_EFFECT_IN;
		level = 0;
		time = 0;
	}
	
	/** モード変更 **/
	public static void SetMode(int mode_new){
		// Asking for the current mode again is ignored, so a running fade is not restarted.
		if(mode==mode_new)
			return;
		Var.nowtime = t_util.get_current_time();
		mode = mode_new;
		level = 0;
		time = 0;
		no_process = false;
	}
	
	
	public static void Process(){
		if(no_process){
			no_process = false;
			return;
		}
		
		if(mode == MODE_EFFECT_NONE){
			return;
		}

		time += Var.addtime;
		// One call may run several steps; addtime 5 gives two steps and leaves 1.
		while(time >= TIME_OF_FADE){
			time -= TIME_OF_FADE;
			
			switch(mode){
				case MODE_EFFECT_IN:
					level ++;
					if(level > 255)level = 255;
					if(level == 255){
						SetMode(MODE_EFFECT_NONE);
					}
					break;
					
				case MODE_EFFECT_OUT:
					level ++;
					if(level > 255)level = 255;
					break;
					
				default:
					break;
			}
		}
		
		switch(mode){
			case MODE_EFFECT_IN:
				// Fade-in passes 255-level, so the value falls from 255 to 0.
				t2d.ScreenEffect(1, 255-level);
				break;
				
			case MODE_EFFECT_OUT:
				t2d.ScreenEffect(1, level);
				break;

			default:
				break;
		}
	}
	
	/** フェードアウト処理中か **/
	public static boolean IsOut(){
		return(mode==MODE_EFFECT_OUT);
	}
	
	/** フェードアウト終了ならエフェクト無しモードに戻す **/
	public static boolean IsEndEffect(){
		boolean ret = false;
		if(mode == MODE_EFFECT_OUT && level == 255){
			SetMode(MODE_EFFECT_NONE);
			ret = true;
		}
		return ret;
	}

	/** エフェクト無しモードか **/
	public static boolean IsNoEffect(){
		return(mode==MODE_EFFECT_NONE);
	}
}
