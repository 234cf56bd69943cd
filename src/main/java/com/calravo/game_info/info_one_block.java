/*
 * One block record, filled field by field by info_block.Load.
 */
package com.calravo.game_info;

public class info_one_block {
	public int type;
	public float speed_rotate;
	public float size_block;
	public float size_gravity;
	public float power;
}
