/*
 * Holds two integer lists, spirit and time, read from one JSON object, with is_loaded marking a
 * successful parse; Copy deep-copies a loaded instance.
 */
package com.calravo.balance;

import org.json.JSONArray;
import org.json.JSONObject;

public class data_star 
{
	public boolean is_loaded = false;
	
	public int[] spirit;
	public int[] time;
	
	public boolean Parsing(String _json_text)
	{
		boolean is_error = false;
		try 
		{
			JSONObject json = new JSONObject(_json_text);
			
			JSONArray array = json.getJSONArray("spirit");
			spirit = new int[array.length()];
			for(int x=0; x<array.length(); x++)
				spirit[x] = array.getInt(x);
			
			array = json.getJSONArray("time");
			time = new int[array.length()];
			for(int x=0; x<array.length(); x++)
				time[x] = array.getInt(x);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			is_loaded = false;
			return true;
		}
		
		// is_error is never set inside the try, so reaching this point always marks the data
		// loaded and returns false.
		if(is_error == false)
			is_loaded = true;
		else
			is_loaded = false;
		
		return is_error;
	}
	
	/**
	 * Only clears the flag; spirit and time keep their arrays until Parsing or Copy replaces them.
	 */
	public void Close()
	{
		is_loaded = false;
	}
	
	/**
	 * Skips null or unloaded sources; otherwise it clones both arrays, so the two instances share
	 * neither.
	 */
	public void Copy(data_star _bal)
	{
		if(_bal == null)
			return;
		
		if(_bal.is_loaded == false)
			return;
		
		Close();
		
		is_loaded = true;
		
		spirit = _bal.spirit.clone();
		time = _bal.time.clone();
	}

}
