/*
 * Package-private record for one effect: position, type, time, scale, direction and a point value.
 */
package com.calravo.game_obj;

class info_obj_effect {
	float x, y;
	int type;
	int time;
	float scale;
	float dir;
	
	int point;
}
