/*
 * Loads a table of display strings from a UTF-8 JSON resource into public static arrays, and
 * releases them again. Load reads the bytes through proc_file, parses one JSON object and copies
 * each named key into a field: five keys hold flat string arrays and the rest hold arrays of
 * string arrays, stored as jagged String[][]. The fields are shared global state that other code
 * reads directly, so Load must run before any of them is indexed. Close drops references by
 * nulling entries and arrays, after which the cleared fields read as null until Load runs again.
 */
package com.calravo.balance;

import com.calravo.process.proc_file;

import org.json.JSONArray;
import org.json.JSONObject;

public class bal_str
{
	/**
	 * Each one-dimensional field is filled from a JSON array of strings whose key is the field
	 * name without the "str_" prefix, for example str_tip from "tip", and indexes follow the order
	 * of the entries in the file.
	 */
	static public String[]		str_popup_post;
	static public String[]		str_menu_event;
	static public String[]		str_get_item;
	static public String[]		str_mode_title;
	static public String[] 		str_tip;
	/**
	 * Two-dimensional fields are jagged: row i has exactly as many entries as the i-th inner JSON
	 * array, so rows may differ in length.
	 */
	static public String[][]	str_world;
	static public String[][]	str_game;
	static public String[][]	str_menu_char;
	static public String[][]	str_menu_pet;
	static public String[][]	str_story_char;
	static public String[][]	str_story_pet;
	static public String[][]	str_char;
	static public String[][]	str_pet;
	static public String[][]	str_item;
	static public String[][]	str_char_upgrade;
	static public String[][]	str_kernel;
	static public String[][]	str_network;
	static public String[][]	str_popup_go_store;
	static public String[][]	str_popup_store;
	static public String[][]	str_popup_royalty;
	
	/**
	 * Replaces the fields one key at a time, in the order written below, so a failure partway
	 * leaves a mix of new and previously held arrays.
	 */
	static public void Load()
	{
		byte[]	json;
		JSONObject	data;
		
		// The path is relative and is resolved by proc_file; decoding happens inside the try
		// below, so failures there are caught by the same handler as parse errors.
		json = proc_file.Load("balance/bal_str.jsn");
		
		try
		{
			int i, j;
			JSONArray	arr;

			// The String constructor taking a charset name declares the checked
			// UnsupportedEncodingException, which the catch below also absorbs.
			data		= new JSONObject(new String(json, "utf-8"));
			
			// getJSONArray throws when the key is absent or its value is not an array, which ends
			// the load at this step and leaves every later field untouched.
			arr = data.getJSONArray("get_item");
			// The array is sized from the JSON, so an empty JSON array gives a zero-length array
			// rather than null.
			str_get_item	= new String[arr.length()];
			for (i=0; i<arr.length(); i++)
				str_get_item[i] = arr.getString(i);

			arr = data.getJSONArray("mode_title");
			str_mode_title	= new String[arr.length()];
			for (i=0; i<arr.length(); i++)
				str_mode_title[i] = arr.getString(i);			

			arr = data.getJSONArray("tip");
			str_tip	= new String[arr.length()];
			for (i=0; i<arr.length(); i++)
				str_tip[i] = arr.getString(i);	
			
			arr = data.getJSONArray("menu_event");
			str_menu_event	= new String[arr.length()];
			for (i=0; i<arr.length(); i++)
				str_menu_event[i] = arr.getString(i);

			arr = data.getJSONArray("popup_post");
			str_popup_post	= new String[arr.length()];
			for (i=0; i<arr.length(); i++)
				str_popup_post[i] = arr.getString(i);
			
			arr = data.getJSONArray("popup_royalty");
			// New String[n][] leaves every row null until the loop fills it; for example
			// [["a","b"],["c"]] gives a length of 2 with rows of lengths 2 and 1.
			str_popup_royalty	= new String[arr.length()][];
			for (i=0; i<arr.length(); i++)
			{
				// Every element of an outer array must itself be an array; a plain string element
				// makes getJSONArray throw and stops the load here.
				JSONArray	arr2 = arr.getJSONArray(i);
				
				str_popup_royalty[i] = new String[arr2.length()];
				for (j=0; j<arr2.length(); j++)
					str_popup_royalty[i][j] = arr2.getString(j);				
			}

			arr = data.getJSONArray("world");
			str_world	= new String[arr.length()][];
			for (i=0; i<arr.length(); i++)
			{
				JSONArray	arr2 = arr.getJSONArray(i);
				
				str_world[i] = new String[arr2.length()];
				for (j=0; j<arr2.length(); j++)
					str_world[i][j] = arr2.getString(j);				
			}

			arr = data.getJSONArray("game");
			str_game	= new String[arr.length()][];
			for (i=0; i<arr.length(); i++)
			{
				JSONArray	arr2 = arr.getJSONArray(i);
				
				str_game[i] = new String[arr2.length()];
				for (j=0; j<arr2.length(); j++)
					str_game[i][j] = arr2.getString(j);				
			}
			
			arr = data.getJSONArray("story_char");
			str_story_char	= new String[arr.length()][];
			for (i=0; i<arr.length(); i++)
			{
				JSONArray	arr2 = arr.getJSONArray(i);
				
				str_story_char[i] = new String[arr2.length()];
				for (j=0; j<arr2.length(); j++)
					str_story_char[i][j] = arr2.getString(j);				
			}

			arr = data.getJSONArray("story_pet");
			str_story_pet	= new String[arr.length()][];
			for (i=0; i<arr.length(); i++)
			{
				JSONArray	arr2 = arr.getJSONArray(i);
				
				str_story_pet[i] = new String[arr2.length()];
				for (j=0; j<arr2.length(); j++)
					str_story_pet[i][j] = arr2.getString(j);				
			}

			arr = data.getJSONArray("menu_char");
			str_menu_char	= new String[arr.length()][];
			for (i=0; i<arr.length(); i++)
			{
				JSONArray	arr2 = arr.getJSONArray(i);
				
				str_menu_char[i] = new String[arr2.length()];
				for (j=0; j<arr2.length(); j++)
					str_menu_char[i][j] = arr2.getString(j);				
			}

			arr = data.getJSONArray("menu_pet");
			str_menu_pet	= new String[arr.length()][];
			for (i=0; i<arr.length(); i++)
			{
				JSONArray	arr2 = arr.getJSONArray(i);
				
				str_menu_pet[i] = new String[arr2.length()];
				for (j=0; j<arr2.length(); j++)
					str_menu_pet[i][j] = arr2.getString(j);				
			}

			arr = data.getJSONArray("kernel");
			str_kernel	= new String[arr.length()][];
			for (i=0; i<arr.length(); i++)
			{
				JSONArray	arr2 = arr.getJSONArray(i);
				
				str_kernel[i] = new String[arr2.length()];
				for (j=0; j<arr2.length(); j++)
					str_kernel[i][j] = arr2.getString(j);				
			}

			arr = data.getJSONArray("network");
			str_network	= new String[arr.length()][];
			for (i=0; i<arr.length(); i++)
			{
				JSONArray	arr2 = arr.getJSONArray(i);
				
				str_network[i] = new String[arr2.length()];
				for (j=0; j<arr2.length(); j++)
					str_network[i][j] = arr2.getString(j);				
			}

			arr = data.getJSONArray("popup_go_store");
			str_popup_go_store	= new String[arr.length()][];
			for (i=0; i<arr.length(); i++)
			{
				JSONArray	arr2 = arr.getJSONArray(i);
				
				str_popup_go_store[i] = new String[arr2.length()];
				for (j=0; j<arr2.length(); j++)
					str_popup_go_store[i][j] = arr2.getString(j);				
			}

			arr = data.getJSONArray("popup_store");
			str_popup_store	= new String[arr.length()][];
			for (i=0; i<arr.length(); i++)
			{
				JSONArray	arr2 = arr.getJSONArray(i);
				
				str_popup_store[i] = new String[arr2.length()];
				for (j=0; j<arr2.length(); j++)
					str_popup_store[i][j] = arr2.getString(j);				
			}

			// Same nested pattern as the keys above; the field name maps to the JSON key "char".
			arr = data.getJSONArray("char");
			str_char	= new String[arr.length()][];
			for (i=0; i<arr.length(); i++)
			{
				JSONArray	arr2 = arr.getJSONArray(i);
				
				str_char[i] = new String[arr2.length()];
				for (j=0; j<arr2.length(); j++)
					str_char[i][j] = arr2.getString(j);
			}

			arr = data.getJSONArray("pet");
			str_pet	= new String[arr.length()][];
			for (i=0; i<arr.length(); i++)
			{
				JSONArray	arr2 = arr.getJSONArray(i);
				
				str_pet[i] = new String[arr2.length()];
				for (j=0; j<arr2.length(); j++)
					str_pet[i][j] = arr2.getString(j);				
			}

			arr = data.getJSONArray("char_upgrade");
			str_char_upgrade	= new String[arr.length()][];
			for (i=0; i<arr.length(); i++)
			{
				JSONArray	arr2 = arr.getJSONArray(i);
				
				str_char_upgrade[i] = new String[arr2.length()];
				for (j=0; j<arr2.length(); j++)
					str_char_upgrade[i][j] = arr2.getString(j);				
			}
			
			// The last key read, so reaching its loop means every earlier field already holds the
			// new data.
			arr = data.getJSONArray("item");
			str_item	= new String[arr.length()][];
			for (i=0; i<arr.length(); i++)
			{
				JSONArray	arr2 = arr.getJSONArray(i);
				
				str_item[i] = new String[arr2.length()];
				for (j=0; j<arr2.length(); j++)
					str_item[i][j] = arr2.getString(j);				
			}
		}
		catch(Exception e)
		{
			// The exception is only printed and Load returns normally; fields assigned before the
			// failing step hold the new data, while the remaining ones keep their earlier values.
			e.printStackTrace();
		}				
	}
	
	/**
	 * Every block checks for null first, so this can run before Load, after a partial Load, or
	 * repeatedly without error.
	 */
	static public void Close()
	{
		int	i, j;
		
		// Entries are set to null before the array reference itself, which matters only if some
		// other holder still keeps a reference to the same array.
		if (str_popup_post != null)
		{
			for (i=0; i<str_popup_post.length; i++)
				str_popup_post[i] = null;
			str_popup_post = null;
		}

		if (str_menu_event != null)
		{
			for (i=0; i<str_menu_event.length; i++)
				str_menu_event[i] = null;
			str_menu_event = null;
		}
		if (str_get_item != null)
		{
			for (i=0; i<str_get_item.length; i++)
				str_get_item[i] = null;
			str_get_item = null;
		}
		if (str_mode_title != null)
		{
			for (i=0; i<str_mode_title.length; i++)
				str_mode_title[i] = null;
			str_mode_title = null;
		}
		
		if (str_world != null)
		{
			for (i=0; i<str_world.length; i++)
			{
				// A row can still be null here when Load stopped while filling this field, since
				// rows after the failing one were never assigned.
				if (str_world[i] != null)
				{
					for (j=0; j<str_world[i].length; j++)
						str_world[i][j] = null;
					str_world[i] = null;
				}
			}
			// Setting the field itself to null is what later readers observe; they must call Load
			// again before indexing it.
			str_world = null;
		}

		if (str_game != null)
		{
			for (i=0; i<str_game.length; i++)
			{
				if (str_game[i] != null)
				{
					for (j=0; j<str_game[i].length; j++)
						str_game[i][j] = null;
					str_game[i] = null;
				}
			}
			str_game = null;
		}
		
		if (str_menu_char != null)
		{
			for (i=0; i<str_menu_char.length; i++)
			{
				if (str_menu_char[i] != null)
				{
					for (j=0; j<str_menu_char[i].length; j++)
						str_menu_char[i][j] = null;
					str_menu_char[i] = null;
				}
			}
			str_menu_char = null;
		}

		if (str_menu_pet != null)
		{
			for (i=0; i<str_menu_pet.length; i++)
			{
				if (str_menu_pet[i] != null)
				{
					for (j=0; j<str_menu_pet[i].length; j++)
						str_menu_pet[i][j] = null;
					str_menu_pet[i] = null;
				}
			}
			str_menu_pet = null;
		}

		if (str_network != null)
		{
			for (i=0; i<str_network.length; i++)
			{
				if (str_network[i] != null)
				{
					for (j=0; j<str_network[i].length; j++)
						str_network[i][j] = null;
					str_network[i] = null;
				}
			}
			str_network = null;
		}

		if (str_popup_go_store != null)
		{
			for (i=0; i<str_popup_go_store.length; i++)
			{
				if (str_popup_go_store[i] != null)
				{
					for (j=0; j<str_popup_go_store[i].length; j++)
						str_popup_go_store[i][j] = null;
					str_popup_go_store[i] = null;
				}
			}
			str_popup_go_store = null;
		}

		if (str_popup_store != null)
		{
			for (i=0; i<str_popup_store.length; i++)
			{
				if (str_popup_store[i] != null)
				{
					for (j=0; j<str_popup_store[i].length; j++)
						str_popup_store[i][j] = null;
					str_popup_store[i] = null;
				}
			}
			str_popup_store = null;
		}

		if (str_story_char != null)
		{
			for (i=0; i<str_story_char.length; i++)
			{
				if (str_story_char[i] != null)
				{
					for (j=0; j<str_story_char[i].length; j++)
						str_story_char[i][j] = null;
					str_story_char[i] = null;
				}
			}
			str_story_char = null;
		}

		if (str_story_pet != null)
		{
			for (i=0; i<str_story_pet.length; i++)
			{
				if (str_story_pet[i] != null)
				{
					for (j=0; j<str_story_pet[i].length; j++)
						str_story_pet[i][j] = null;
					str_story_pet[i] = null;
				}
			}
			str_story_pet = null;
		}

		if (str_char != null)
		{
			for (i=0; i<str_char.length; i++)
			{
				if (str_char[i] != null)
				{
					for (j=0; j<str_char[i].length; j++)
						str_char[i][j] = null;
					str_char[i] = null;
				}
			}
			str_char = null;
		}

		if (str_pet != null)
		{
			for (i=0; i<str_pet.length; i++)
			{
				if (str_pet[i] != null)
				{
					for (j=0; j<str_pet[i].length; j++)
						str_pet[i][j] = null;
					str_pet[i] = null;
				}
			}
			str_pet = null;
		}

		if (str_char_upgrade != null)
		{
			for (i=0; i<str_char_upgrade.length; i++)
			{
				if (str_char_upgrade[i] != null)
				{
					for (j=0; j<str_char_upgrade[i].length; j++)
						str_char_upgrade[i][j] = null;
					str_char_upgrade[i] = null;
				}
			}
			str_char_upgrade = null;
		}

		if (str_item != null)
		{
			for (i=0; i<str_item.length; i++)
			{
				if (str_item[i] != null)
				{
					for (j=0; j<str_item[i].length; j++)
						str_item[i][j] = null;
					str_item[i] = null;
				}
			}
			str_item = null;
		}

		// Cleared last though loaded first; the order has no effect because the arrays do not
		// refer to one another.
		if (str_popup_royalty != null)
		{
			for (i=0; i<str_popup_royalty.length; i++)
			{
				if (str_popup_royalty[i] != null)
				{
					for (j=0; j<str_popup_royalty[i].length; j++)
						str_popup_royalty[i][j] = null;
					str_popup_royalty[i] = null;
				}
			}
			str_popup_royalty = null;
		}
	}
}
