/*
 * Loads the event list from a JSON array of objects into the static evts array, one info_event_mgr
 * per element, shared by every user of the class. Parsing fills id, url, is_cash, price and the
 * jagged condition and reward tables, and Close releases each entry.
 */
package com.calravo.balance;

import com.calravo.game_info.info_event_mgr;

import org.json.JSONArray;
import org.json.JSONObject;

public class data_event 
{
	public static info_event_mgr[] evts;
	
	public static void Parsing(String _json_text)
	{
		try 
		{
			JSONArray array_obj = new JSONArray(_json_text);
			
			evts = new info_event_mgr[array_obj.length()];
			
			for(int i=0; i<array_obj.length(); i++)
			{
				JSONObject json = array_obj.getJSONObject(i);		
				evts[i] = new info_event_mgr();

				evts[i].idx = json.getInt("id");
				evts[i].url = json.getString("url");
				
				// optBoolean gives false when is_cash is absent or not a boolean, so such events
				// count as not cash.
				if(json.optBoolean("is_cash") == true)
					evts[i].is_cash = true;
				else
					evts[i].is_cash = false;
				
				evts[i].price = json.getInt("price");
				
				JSONArray array = json.getJSONArray("condition");
				evts[i].conditions = new int[array.length()][];
				for(int j=0; j<array.length(); j++)
				{
					JSONArray array_arr = array.getJSONArray(j);
					evts[i].conditions[j] = new int[array_arr.length()];
					for(int k=0; k<array_arr.length(); k++)
						evts[i].conditions[j][k] = array_arr.getInt(k);
				}
				
				array = json.getJSONArray("reward");
				evts[i].rewards = new int[array.length()][];
				for(int j=0; j<array.length(); j++)
				{
					JSONArray array_arr = array.getJSONArray(j);
					evts[i].rewards[j] = new int[array_arr.length()];
					for(int k=0; k<array_arr.length(); k++)
						evts[i].rewards[j][k] = array_arr.getInt(k);
				}
				
			}
		}
		catch(Exception e)
		{
			// Failures are only printed: evts keeps the entries built before the error, later
			// slots stay null, and the caller gets no signal.
			e.printStackTrace();
		}
	}
	
	/**
	 * Calls Close on each non-null entry and nulls its slot; evts itself keeps its length, so
	 * later readers see an array of nulls.
	 */
	public static void Close()
	{
		if(evts != null)
		{
			for(int i=0; i<evts.length; i++)
			{
				if(evts[i] != null)
				{
					evts[i].Close();
					evts[i] = null;
				}
			}
		}
	}
}
