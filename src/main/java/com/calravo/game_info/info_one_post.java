/*
 * Holds one post entry; Close only drops its text string.
 */
package com.calravo.game_info;

public class info_one_post {
	public long idx;
	public String str;
	public int at;
	public int type;
	public int sender_type;
	public int num;

	public void Close() {
		str = null;
	}
}
