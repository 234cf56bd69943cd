/*
 * Runs a fixed pool of 1000 falling, spinning particles drawn from the effects texture. Install
 * takes the first idle slot. Process moves every live particle in fixed time steps fed by
 * Var.addtime. Draw renders only the particles tagged with the requested order value. Init or
 * Reset must run before Install or Process, because they create the pool.
 */
package com.calravo.process;

import com.calravo.game.g_res;
import com.calravo.jumpc2.Var;

public class proc_particle 
{		
	static final int MAXIMUM_PARTICLE = 1000;
	static final int PROCESS_TIME = 10;
	static final int ALPHA_TIME = 30;
	static final float GRAVITY = 0.1f;
	
	static data_particle[] data;

	public static void Init()
	{
		Reset();
	}
	
	public static void Close()
	{
		if(data != null)
		{
			for(int i=0; i<data.length; i++){data[i] = null;}
			data = null;
		}
	}
	
	public static void Reset()
	{
		int i;
		
		if(data == null)
		{
			data = new data_particle[MAXIMUM_PARTICLE];
			for(i=0; i<data.length; i++){data[i] = new data_particle();}
		}
						
		for(i=0; i<MAXIMUM_PARTICLE; i++){data[i].is_process = false;}
	}
	
	/**
	 * If every slot is busy, the request is dropped.
	 */
	public static void Install(int order, int type, float x, float y, float fx, float fy, float scale, float rot, int alpha)
	{	
		for(int i=0; i<MAXIMUM_PARTICLE; i++)
		{
			if(data[i].is_process){continue;}
			
			data[i].is_process = true;
			data[i].type = type;
			data[i].order = order;
			data[i].alpha = alpha;
			data[i].x = x;
			data[i].y = y;
			data[i].fx = fx;
			data[i].fy = fy;
			data[i].scale = scale;
			data[i].rot = rot;
			data[i].time_alpha = 0;
			data[i].time_proc = 0;
			
			break;
		}
		
	}
		
	public static void Process()
	{
		
		for(int i=0; i<MAXIMUM_PARTICLE; i++)
		{
			if(!data[i].is_process){continue;}
			
			data[i].time_alpha += Var.addtime;
			// alpha counts the fade: it goes up by one for every 30 ms that accumulate, and the
			// particle ends once it passes 255, so a particle that starts at 0 lives about 256 ×
			// 30 = 7680 ms.
			while(data[i].time_alpha >= ALPHA_TIME)
			{
				data[i].time_alpha -= ALPHA_TIME;
				data[i].alpha++;
				if(data[i].alpha > 255){data[i].is_process = false;}
			}

			data[i].time_proc += Var.addtime;
			// Each 10 ms step moves the particle by its velocity, adds gravity to fy, rotates it
			// by 0.2 and divides scale by 1.01; passing y 384 also ends the particle.
			while(data[i].time_proc >= PROCESS_TIME)
			{
				data[i].time_proc -= PROCESS_TIME;
				
				data[i].y += data[i].fy;
				data[i].x += data[i].fx;

				data[i].fy += GRAVITY;		// 낙하
				
				data[i].rot += 0.2f;
				data[i].scale /= 1.01f;
				
				if(data[i].y > 384.0f){data[i].is_process = false;}
			}
		}
	}
	
	public static void Draw(int order, float fix_x, float fix_y)
	{
		g_res.effects.RenderStart();

		for(int i=0; i<MAXIMUM_PARTICLE; i++)
		{
			if(!data[i].is_process){continue;}
			if(data[i].order != order){continue;}
			
			// The drawn alpha is 255 minus the fade count, and the frame index is type + 99.
			g_res.effects.AddLayerModify(data[i].x + fix_x, data[i].y + fix_y, data[i].type + 99, 255 - data[i].alpha, data[i].scale, data[i].rot);
		}
		
		g_res.effects.Rendering();
	}
}
