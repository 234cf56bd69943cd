/*
 * Times a popup's opening and closing animation: Popup starts the appear phase, Exit stores a
 * result and starts the disappear phase, and Process returns true once disappearing ends.
 */
package com.calravo.module;

import com.calravo.jumpc2.Var;

public class t_popup {
	public static final int MODE_POPUP_APPEAR=0;
	public static final int MODE_POPUP_STAND=1;
	public static final int MODE_POPUP_DISAPPEAR=2;

	public int mode,time;
	public int exit_ret;
	public boolean is_popup;

	public void Init()
	{
		//ポップアップ中か
		is_popup=false;
		mode=MODE_POPUP_STAND;
	}

	public boolean Process()
	{
		boolean ret=false;
		if(mode==MODE_POPUP_STAND)return ret;

		time+=Var.addtime;
		if(time>=200)
		{
			if(mode==MODE_POPUP_DISAPPEAR){ is_popup=false; ret=true; }
			mode=MODE_POPUP_STAND;
		}

		return ret;
	}

	public void Popup()
	{
		is_popup=true;
		mode=MODE_POPUP_APPEAR;
		time=0;
	}

	public void Exit(int ret)
	{
		exit_ret=ret;
		time=0;
		mode=MODE_POPUP_DISAPPEAR;
	}

	//オープン・クローズ用グラフィック表示
	public void Zoom()
	{
		if(mode==MODE_POPUP_STAND){  } //なにもせず
		else
		if(mode==MODE_POPUP_APPEAR)
		{
			// Scale grows linearly from 0.01 to 1 over 200 units; at time 100 it is 0.505.
			t2d.SetZoom(Var.screen_width/2.0f, Var.screen_height/2.0f, 0.01f+time*(1.0f-0.01f)/200.0f);
		}
		else //消える時
		{
			t2d.SetZoom(Var.screen_width/2.0f, Var.screen_height/2.0f, 1.0f-time*(1.0f-0.01f)/200.0f);
		}
	}

	public void Restore() { t2d.RestoreZoom(); }
}
