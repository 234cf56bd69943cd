package com.calravo.process;

/**
 * One finger slot of proc_touch, in game units and ms (t_util.get_current_time).
 */
public class multy_touch_data {
	public int mode;			// 0 released, 1 pressed, 2 moving
	public int x;
	public int y;
	public int push_x;			// where the press started
	public int push_y;
	public long push_time;
	public long pop_time;
}
