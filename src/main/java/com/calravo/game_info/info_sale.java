/*
 * Holds static sale data: Init allocates fifteen type and count slots and five prices, and Close
 * nulls them.
 */
package com.calravo.game_info;

public class info_sale {
	public static long left_time;
	public static int[] types;
	public static int[] nums;
	public static int[] price;
	
	public static void Init() {
		types = new int[15];
		nums = new int[15];
		price = new int[5];
	}
	
	public static void Close() {
		types = null;
		nums = null;
		price = null;
	}
}
