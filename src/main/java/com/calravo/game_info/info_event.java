/*
 * Holds one event's type, value and time; Make resets all three to zero.
 */
package com.calravo.game_info;

public class info_event {
	public int type;
	public int value;
	public int time;

	public void Make() {
		type = 0;
		value = 0;
		time = 0;
	}
}
