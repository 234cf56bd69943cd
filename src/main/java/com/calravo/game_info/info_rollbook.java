/*
 * Holds roll book counters and two seven-slot arrays, which Init allocates and Close sets to null.
 */
package com.calravo.game_info;

public class info_rollbook {
	public int roll_book_day_cnt;
	
	public int[] roll_book_types;
	public int[] roll_book_nums;
	
	public int roll_book_time;
	
	public void Init() {
		roll_book_types = new int[7];
		roll_book_nums = new int[7];
	}
	
	public void Close() {
		roll_book_types = null;
		roll_book_nums = null;
	}
}
