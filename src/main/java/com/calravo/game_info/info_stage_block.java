/*
 * Plain public-field record describing one stage block; it holds no behavior.
 */
package com.calravo.game_info;

public class info_stage_block {
	public byte type;
	public float x, y;
	public float dir;
	public float scale;
	public float speed;
	public float size_gravity;
	
	public int value;
}
