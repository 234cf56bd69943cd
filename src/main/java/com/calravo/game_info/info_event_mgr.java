/*
 * Holds an event entry's condition and reward tables, price and url; Close nulls each table row,
 * then the tables, skipping null tables.
 */
package com.calravo.game_info;

public class info_event_mgr {
	public int idx;
	public int[][] conditions;
	public int[][] rewards;
	public boolean is_cash;
	public int price;
	public String url;

	public void Close() {
		url = null;
		if (conditions != null) {
			for (int i = 0; i < conditions.length; i++)
				conditions[i] = null;
			conditions = null;
		}
		if (rewards != null) {
			for (int i = 0; i < rewards.length; i++)
				rewards[i] = null;
			rewards = null;
		}
	}
}
