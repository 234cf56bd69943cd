/*
 * Holds one rank entry; Close only drops its id string.
 */
package com.calravo.game_info;

public class info_rank {
	public int rank;
	public int score;
	public String id;
	public int head;

	public void Close() {
		id = null;
	}
}
