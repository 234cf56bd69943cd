/*
 * Plain public-field record holding an item's type byte and x, y position.
 */
package com.calravo.game_info;

public class info_stage_item {
	public byte type;
	public float x, y;
}
