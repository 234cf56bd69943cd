/*
 * Shows a logo splash that fades in, holds and fades out for 1000 time units each, counted from
 * Var.addtime. It then waits for the out transition to end, loads shared resources and switches to
 * the title. Process advances the state before calling Draw each frame.
 */
package com.calravo.jumpc2;

import com.calravo.module.t2d;
import com.calravo.module.t_tex;
import com.calravo.process.proc_trans;

public class mod_logo {
	static final int MODE_TRITIUM_APPEAR = 3;
	static final int MODE_TRITIUM_STAND = 4;
	static final int MODE_TRITIUM_DISAPPEAR = 5;
	static final int MODE_TRITIUM_END = 6;
	
	static int time;
	static int mode;
	
	static t_tex tex;
	
	static void Init(){
		tex = new t_tex();
		tex.LoadPng(Var.kn, R.drawable.logo, "raw/logo");
		tex.CreateFrameTable(1);
		tex.SetFrame(0, 0, 0, 511, 255);
		
		SetMode(MODE_TRITIUM_APPEAR);
	}
	
	static void Close(){
		if (tex!=null){
			tex.Close();
			tex = null;
		}
	}
	
	/**
	 * Each state times its own duration, so time restarts at zero on every change.
	 */
	static void SetMode(int new_mode){
		mode = new_mode;
		time = 0;
	}

	static void Process(){
		time += Var.addtime;
		switch(mode){
		case MODE_TRITIUM_APPEAR:
			if (time >= 1000){
				SetMode(MODE_TRITIUM_STAND);
			}	
			break;
		case MODE_TRITIUM_STAND:
			if (time >= 1000){
				SetMode(MODE_TRITIUM_DISAPPEAR);
			}
			break;
		case MODE_TRITIUM_DISAPPEAR:
			if (time >= 1000){
				SetMode(MODE_TRITIUM_END);
				// The out effect is started only if one is not already running.
				if (!proc_trans.IsOut()){
					proc_trans.SetMode(proc_trans.MODE_EFFECT_OUT);
				}
			}
			break;
		case MODE_TRITIUM_END:
			if (proc_trans.IsEndEffect()){
				Close();
				
				c_res.Init();
				
				gp.ChangeGameMode(def.PART_TITLE);
				proc_trans.SetMode(proc_trans.MODE_EFFECT_IN);
				// Returning skips this frame's Draw once the game mode has been switched.
				return;
			}
			break;
		}
		Draw();
	}
	
	static void Draw(){
		t2d.ClearScreen(0, 0, 0, 255);
		
		if (mode == MODE_TRITIUM_END) return;
		
		tex.AddLayerNow((Var.screen_width-512)/2.0f, (Var.screen_height-256)/2.0f, 0, 255);
		
		// A black overlay with alpha level fades the logo: APPEAR runs 255 to 0 (time 500 gives
		// 128) and DISAPPEAR runs 0 to 255, while STAND keeps -1 and draws no overlay.
		int level = -1;
		switch (mode){
		case MODE_TRITIUM_APPEAR:
			level = 255 - time*255/1000;
			break;
		case MODE_TRITIUM_DISAPPEAR:
			level = time*255/1000;
			break;
		}
		if (level != -1){
			t2d.ClearScreen(0, 0, 0, level);
		}
	}
}
