/*
 * Scrolls the obj_back backdrop left one unit for every 30 units of accumulated Var.addtime,
 * keeping any remainder.
 */
package com.calravo.jumpc2;

import com.calravo.game_obj.obj_back;

public class proc_background 
{
	static float pos_x;
	static int time;
	
	public static void Init()
	{
		obj_back.Load( 0 );
		
		pos_x = 0;
		time = 0;
	}
	
	public static void Close()
	{
		obj_back.Close();
	}
	
	public static void Draw()
	{
		time += Var.addtime;
		
		while ( time >= 30 )
		{
			time -= 30;
			pos_x -= 1;
		}
		
		obj_back.Draw( pos_x,0 );
	}
}
