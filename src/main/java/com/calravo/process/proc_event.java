/*
 * Queues short text notices and shows them one at a time as a banner near the top right of the
 * screen. Event stores a line in the first free slot of a ten-slot queue. Process runs each frame:
 * it either advances the timer of the notice on screen and draws it, or, when idle, calls
 * RealEvent to move the front line into the font line. Init must run first because it creates the
 * queue.
 */
package com.calravo.process;

import com.calravo.jumpc2.R;
import com.calravo.jumpc2.Var;
import com.calravo.module.T_STRING;
import com.calravo.module.t_font_line;
import com.calravo.module.t_tex;

public class proc_event 
{
	static boolean is_process;

	static int time;
	static final int EVENT_TIME = 5000;
	static final int NUM_STR_LINE = 10;
	static t_tex tex;
	static String[] strs;
	static t_font_line fnt_line;

	public static void Init()
	{
		is_process = false;

		strs = new String[NUM_STR_LINE];

		tex = new t_tex();
		tex.LoadPng(Var.kn, R.drawable.evt, "evt");
		T_STRING ts = new T_STRING();
		ts.RealParsingAutoNumber(proc_file.LoadStringRAW(R.raw.evt));
		tex.LoadCustomText(ts);
		ts.Close();

		fnt_line = new t_font_line();
	}	
	
	public static void Close()
	{
		if(fnt_line != null){fnt_line.Close();fnt_line = null;}		
		if(tex != null){tex.Close();tex = null;}
		if(strs != null)
		{
			for(int i=0; i<strs.length; i++){strs[i] = null;}
			strs = null;
		}
	}
	
	public static void Event(String str)
	{
		// When all ten slots are full, the new line is dropped without notice.
		for(int i=0; i<strs.length; i++)
		{
			if(strs[i] != null){continue;}
			
			strs[i] = str;
			return;
		}
	}
	
	public static void RealEvent()
	{
		if(strs[0] == null){return;}
		
		is_process = true;
		fnt_line.InsertBold(255, 255, 255, 255, strs[0]);
		fnt_line.Build();
		time = 0;
		
		// Moves every queued line forward one slot, so the next notice is at index 0 and the last
		// slot is free again.
		for(int i=0; i<strs.length - 1; i++)
		{
			strs[i] = strs[i+1];
		}
		strs[strs.length - 1] = null;
	}
	
	public static void Process()
	{
		if(is_process)
		{
			time += Var.addtime;
			if(time >= EVENT_TIME)
			{
				is_process = false;
			}
			else
			{
				Draw();
			}
		}
		else
		{
			RealEvent();
		}
	}
	
	public static void Draw()
	{
		if(!is_process){return;}
		
		float x, y;
		int alpha;
		
		x = Var.screen_width - 480;
		y = 64;
		alpha = 255;
		
		// Fades out over the last 255 ms of the notice; at time 4900, alpha is 5000 - 4900 = 100.
		if(time >= (EVENT_TIME - 255)){alpha = EVENT_TIME - time;}
		
		tex.RenderStart();
		tex.AddLayer(x - 16, y - 1, 0, alpha);
		// 480 / 32 gives 15 extra tiles, each placed 32 pixels right of the one before, after the
		// leading layer 0.
		for(int i=0; i<(480 / 32); i++)
		{
			tex.AddLayer((x - 16) + (32 * (i + 1)), y - 1, 1, alpha);
		}
		tex.Rendering();

		fnt_line.Draw(x, y, alpha);
		
	}
}
