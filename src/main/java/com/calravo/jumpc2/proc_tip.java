/*
 * Shows a rotating tip in a dark translucent bar at the bottom of the screen. Each tip holds still
 * for 10 seconds, then a 1-second slide brings in a new tip chosen at random. Start arms it, Draw
 * advances the timer and switches phases each frame, and End only stops Draw from running.
 */
package com.calravo.jumpc2;

import com.calravo.balance.bal_str;
import com.calravo.module.t2d;
import com.calravo.module.t_util;
import com.calravo.process.proc_font;

public class proc_tip {

	//process
	private static boolean is_process = false;
	
	//msg types / 0 :present, 1 : next
	private static int[] types = null;
	
	//display
	private static proc_font fnt = null;
	private static int time;
	private static int mode;
	private final static int TIME_STAND = 10000; //10sec
	private final static int TIME_MOVE = 1000;
	private final static int MODE_NORMAL = 0;
	private final static int MODE_MOVE = 1;
	
	public static void Init()
	{
		types = new int[2];
		
		fnt = new proc_font();
		fnt.Init(1024, 64, 2);
		
		is_process = false;
	}
	
	public static void Close()
	{
		if(fnt != null)
			fnt.Close();
		fnt = null;
	}
	
	public static void Start()
	{
		if(is_process == false)
		{
			is_process = true;
			
			// Both slots start empty, so the first slide moves a blank line out and the first tip
			// in.
			for(int i=0;i<types.length;i++)
				types[i] = -1;
			
			mode = MODE_MOVE;
			
			NewFont();
		}
	}
	
	public static void End()
	{
		is_process = false;
	}
	
	public static void NewFont()
	{
		int next_tip = -1;
		
		// Picks again until the tip differs from the one on screen; at Start types[0] is -1, so
		// the first pick is kept.
		while(true)
		{
			next_tip = t_util.rand(bal_str.str_tip.length);
			if(next_tip != types[0])
				break;
		}
		types[1] = next_tip;
		
		MakeFont();
	}
	
	public static void MakeFont()
	{
		time = 0;
		
		for(int i=0;i<2;i++)
		{
			if(types[i] == -1)
				fnt.Insert(i, null);
			else
				fnt.Insert(i, bal_str.str_tip[types[i]]);
		}
		fnt.Build();
	}
	
	public static void RealDraw()
	{
		//bar
		t2d.DrawBar(0, Var.screen_height - 32, Var.screen_width, Var.screen_height, 0, 0, 0, 128);
		
		if(mode == MODE_NORMAL)
		{
			fnt.DrawNow(Var.screen_width / 2.0f, Var.screen_height - 28, 1, 0);
		}
		else
		{
			// Slides left by one screen width over TIME_MOVE: with width 1280 and time 500, slot 0
			// is drawn at 0 and slot 1 at 1280.
			float startx = Var.screen_width / 2.0f - Var.screen_width * time / TIME_MOVE;
			for(int i=0;i<2;i++)
			{
				fnt.DrawNow(startx, Var.screen_height - 28, 1, i);
				startx += Var.screen_width;
			}
		}
	}
	
	public static void Draw()
	{
		if(is_process == false)
			return;
		
		time += Var.addtime;
		if(mode == MODE_NORMAL)
		{
			if(time >= TIME_STAND)
			{
				mode = MODE_MOVE;
				NewFont();
			}
		}
		else
		{
			if(time >= TIME_MOVE)
			{
				mode = MODE_NORMAL;
				// The incoming tip becomes the current one, and MakeFont resets time for the still
				// phase.
				types[0] = types[1];
				types[1] = -1;
				MakeFont();
			}
		}
		RealDraw();
	}
}
