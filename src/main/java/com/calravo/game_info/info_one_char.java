/*
 * One character record, filled field by field by info_char.Load.
 */
package com.calravo.game_info;

public class info_one_char {
	public float fix_x;
	public float fix_y;
	public float size_body;
	public float size_gravity;
	public float gravity;
	public float jump_power;
}
