/*
 * Holds game balance numbers loaded from one JSON text. Parsing reads the top-level object and
 * hands its char, pet, royalty and store sub-objects to the four section parsers. It then fills
 * the remaining arrays and scalars itself. Every parser returns true on error and false on
 * success, and is_loaded is set only when a whole pass succeeds. Close drops the arrays and clears
 * the flag. Copy calls Close and then deep-copies another loaded instance into this one, so no
 * array is shared between instances.
 */
package com.calravo.balance;

import com.calravo.module.t_util;

import org.json.JSONArray;
import org.json.JSONObject;

public class data_balance 
{
	/**
	 * Set true only by a Parsing pass with no errors or by Copy from a loaded source; Copy ignores
	 * sources where it is false.
	 */
	public boolean is_loaded = false;
	
	//- royalty
	public int royalty_appear;
	public int royalty_lv_up_char; 
	public int royalty_lv_up_pet;
	public int royalty_get_vip;
	
	public int pick_game_score;  
	
	//- unlock price
	public int[] char_unlock_type;
	public int[] char_unlock_price;
	public int[] pet_unlock_type;   
	public int[] pet_unlock_price;
	
	//- upgrade goid
	public int[] char_upgrade_start_price_gold;
	public int[] char_upgrade_inc_price_gold;
	public int[] pet_upgrade_start_price_gold; 
	public int[] pet_upgrade_inc_price_gold; 
	
	//- store gold
	public int[] store_gold_num;
	public int[] store_gold_dia;
	public int[] store_badge_num;
	public int[] store_badge_dia;
	public int[] store_dia_num;
	public int[] store_dia_price;
	
	//- game info
	public int[] game_item_value; 
	public int[] game_item_score;   
	public int[] stage_unlock_key;
	public int[] pick_reward_gold;
	public int[] pick_reward_item;
	public int[] game_star_score; 
	public int[] game_fever;
	public int[] game_value_char; 
	public int[] game_value_pet;
	public int gem_free_max;
	public int gem_time; 
	public int[] events;
	public int game_fever_time;
	
	//- get more needed gold info
	public int[][] more_fly_char;
	/**
	 * Like more_fly_char above and item_prices below, a jagged table whose rows keep the lengths
	 * of their own JSON inner arrays, so rows may differ in length.
	 */
	public int[][] get_more_gold_pet;
	
	//- item prices
	public int[][] item_prices;
	
	/**
	 * Reads the char section: unlock_type and unlock_price become arrays of their own JSON
	 * lengths, and the two upgrade arrays from the nested upgrade object are allocated with
	 * unlock_price's length. A missing key or non-integer entry is logged through t_util.Except
	 * and makes the result true; fields assigned before the failure keep their new values.
	 */
	public boolean ParsingCharacter(JSONObject _json)
	{
		boolean is_error = false;

		try
		{
			// upgrade is fetched first, so a section lacking it fails before any char_ array is
			// replaced.
			JSONObject upg = _json.getJSONObject("upgrade");
			JSONArray array = _json.getJSONArray("unlock_type");
			
			char_unlock_type = new int[array.length()];
			for(int i=0; i<array.length(); i++)
				char_unlock_type[i] = array.getInt(i);
			
			array = _json.getJSONArray("unlock_price");
			char_unlock_price = new int[array.length()];
			for(int i=0; i<array.length(); i++)
				char_unlock_price[i] = array.getInt(i);
			
			// Sized by unlock_price, not by the upgrade arrays: with 5 prices and 3 start prices,
			// entries 3 and 4 stay 0; with 6 start prices, index 5 throws and the method returns
			// true.
			char_upgrade_start_price_gold = new int[array.length()];
			char_upgrade_inc_price_gold = new int[array.length()];
			
			array = upg.getJSONArray("start_price_gold");
			for(int i=0; i<array.length(); i++)
				char_upgrade_start_price_gold[i] = array.getInt(i);
			
			array = upg.getJSONArray("inc_price_gold");
			for(int i=0; i<array.length(); i++)
				char_upgrade_inc_price_gold[i] = array.getInt(i);
		}
		catch(Exception e)
		{
			t_util.Except(e);
			is_error = true;
		}

		return is_error;
	}
	
	/**
	 * Same steps as ParsingCharacter for the pet section, filling the pet_ arrays, with the
	 * upgrade arrays again sized by unlock_price's length.
	 */
	public boolean ParsingPet(JSONObject _json)
	{
		boolean is_error = false;

		try
		{
			JSONObject upg = _json.getJSONObject("upgrade");
			JSONArray array = _json.getJSONArray("unlock_type");
			
			pet_unlock_type = new int[array.length()];
			for(int i=0; i<array.length(); i++)
				pet_unlock_type[i] = array.getInt(i);
			
			array = _json.getJSONArray("unlock_price");
			pet_unlock_price = new int[array.length()];
			for(int i=0; i<array.length(); i++)
				pet_unlock_price[i] = array.getInt(i);
			
			pet_upgrade_start_price_gold = new int[array.length()];
			pet_upgrade_inc_price_gold = new int[array.length()];
			
			array = upg.getJSONArray("start_price_gold");
			for(int i=0; i<array.length(); i++)
				pet_upgrade_start_price_gold[i] = array.getInt(i);
			
			array = upg.getJSONArray("inc_price_gold");
			for(int i=0; i<array.length(); i++)
				pet_upgrade_inc_price_gold[i] = array.getInt(i);
		}
		catch(Exception e)
		{
			t_util.Except(e);
			is_error = true;
		}

		return is_error;
	}
	
	/**
	 * Copies the four score_ integers of the royalty section into the royalty_ fields; a missing
	 * or non-integer key returns true, leaving the fields read before it updated.
	 */
	public boolean ParsingGift(JSONObject _json)
	{
		boolean is_error = false;

		try
		{
			royalty_appear = _json.getInt("score_appear");
			royalty_lv_up_char= _json.getInt("score_lv_up_char");
			royalty_lv_up_pet = _json.getInt("score_lv_up_pet");  
			royalty_get_vip = _json.getInt("score_get_vip");
		}
		catch(Exception e)
		{
			t_util.Except(e);
			is_error = true;
		}

		return is_error;
	}
	
	/**
	 * Each of the six store arrays takes the length of its own JSON array, so paired arrays such
	 * as gold_num and gold_dia may differ in length.
	 */
	public boolean ParsingStore(JSONObject _json)
	{
		boolean is_error = false;

		try
		{
			JSONArray array = _json.getJSONArray("gold_num");
			store_gold_num = new int[array.length()];
			for(int i=0; i<array.length(); i++)
				store_gold_num[i] = array.getInt(i);
	
			array = _json.getJSONArray("gold_dia");
			store_gold_dia = new int[array.length()];
			for(int i=0; i<array.length(); i++)
				store_gold_dia[i] = array.getInt(i);
	
			array = _json.getJSONArray("badge_num");
			store_badge_num = new int[array.length()];
			for(int i=0; i<array.length(); i++)
				store_badge_num[i] = array.getInt(i);
	
			array = _json.getJSONArray("badge_dia");
			store_badge_dia = new int[array.length()];
			for(int i=0; i<array.length(); i++)
				store_badge_dia[i] = array.getInt(i);
			
			array = _json.getJSONArray("dia_num");
			store_dia_num = new int[array.length()];
			for(int i=0; i<array.length(); i++)
				store_dia_num[i] = array.getInt(i);
	
			array = _json.getJSONArray("dia_price");
			store_dia_price = new int[array.length()];
			for(int i=0; i<array.length(); i++)
				store_dia_price[i] = array.getInt(i);
		}
		catch(Exception e)
		{
			t_util.Except(e);
			is_error = true;
		}

		return is_error;
	}

	/**
	 * Returns true on error. A section parser that fails only sets is_error and parsing goes on,
	 * so later fields are still filled. A missing top-level key or bad JSON instead throws out of
	 * the try, which prints the stack trace and returns true at once. Either way is_loaded ends
	 * false, and fields already assigned keep their new values.
	 */
	public boolean Parsing(String _json_text)
	{
		boolean is_error = false;
		try 
		{
			// Text that is not a JSON object throws here, so the method returns true with no field
			// changed.
			JSONObject json = new JSONObject(_json_text);
			
			if(ParsingCharacter(json.getJSONObject("char")) == true)
				is_error = true;
			if(ParsingPet(json.getJSONObject("pet")) == true)
				is_error = true;
			if(ParsingGift(json.getJSONObject("royalty")) == true)
				is_error = true;
			if(ParsingStore(json.getJSONObject("store")) == true)
				is_error = true;
			
			// item_price must be an array of arrays; a non-array element makes getJSONArray throw
			// and ends the pass.
			JSONArray array = json.getJSONArray("item_price");
			item_prices = new int[array.length()][];
			for(int x=0; x<array.length(); x++)
			{
				JSONArray array2 = array.getJSONArray(x);
				item_prices[x] = new int[array2.length()];
				for(int y=0; y<array2.length(); y++)
					item_prices[x][y] = array2.getInt(y);
			}
			
			array = json.getJSONArray("more_fly_char");
			more_fly_char = new int[array.length()][];
			for(int x=0; x<array.length(); x++)
			{
				JSONArray array2 = array.getJSONArray(x);
				more_fly_char[x] = new int[array2.length()];
				for(int y=0; y<array2.length(); y++)
					more_fly_char[x][y] = array2.getInt(y);
			}
			
			array = json.getJSONArray("get_more_gold_pet");
			get_more_gold_pet = new int[array.length()][];
			for(int x=0; x<array.length(); x++)
			{
				JSONArray array2 = array.getJSONArray(x);
				get_more_gold_pet[x] = new int[array2.length()];
				for(int y=0; y<array2.length(); y++)
					get_more_gold_pet[x][y] = array2.getInt(y);
			}
			
			array = json.getJSONArray("event");
			events = new int[array.length()];
			for(int x=0; x<array.length(); x++)
				events[x] = array.getInt(x);
			
			array = json.getJSONArray("game_value_char");
			game_value_char= new int[array.length()];
			for(int x=0; x<array.length(); x++)
				game_value_char[x] = array.getInt(x);
			
			array = json.getJSONArray("game_value_pet");
			game_value_pet= new int[array.length()];
			for(int x=0; x<array.length(); x++)
				game_value_pet[x] = array.getInt(x);
			
			array = json.getJSONArray("stage_unlock_key");
			stage_unlock_key = new int[array.length()];
			for(int i=0; i<array.length(); i++)
				stage_unlock_key[i] = array.getInt(i);
			
			array = json.getJSONArray("game_item_value");
			game_item_value = new int[array.length()];
			for(int i=0; i<array.length(); i++)
				game_item_value[i] = array.getInt(i);
			
			array = json.getJSONArray("game_item_score");
			game_item_score = new int[array.length()];
			for(int i=0; i<array.length(); i++)
				game_item_score[i] = array.getInt(i);
			
			array = json.getJSONArray("pick_reward_gold");
			pick_reward_gold = new int[array.length()];
			for(int i=0; i<array.length(); i++)
				pick_reward_gold[i] = array.getInt(i);	
			
			array = json.getJSONArray("pick_reward_item");
			pick_reward_item= new int[array.length()];
			for(int i=0; i<array.length(); i++)
				pick_reward_item[i] = array.getInt(i);
			
			array = json.getJSONArray("game_star_score");
			game_star_score= new int[array.length()];
			for(int i=0; i<array.length(); i++)
				game_star_score[i] = array.getInt(i);
			
			array = json.getJSONArray("game_fever");
			game_fever= new int[array.length()];
			for(int i=0; i<array.length(); i++)
				game_fever[i] = array.getInt(i);
			
			// Scalars are read last, so a failure in any array above leaves them at their earlier
			// values.
			pick_game_score = json.getInt("pick_game_score");
			
			gem_free_max = json.getInt("gem_free_max");
			gem_time = json.getInt("gem_time");
			
			game_fever_time = json.getInt("game_fever_time");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			is_loaded = false;
			return true;
		}
		
		// is_loaded becomes true only when none of the four section parsers reported an error.
		if(is_error == false)
			is_loaded = true;
		else
			is_loaded = false;
		
		return is_error;
	}
	
	/**
	 * Drops every array reference and clears is_loaded, but leaves the int scalars (royalty, pick,
	 * gem and fever values) at their last values. Each row of a jagged table is nulled before the
	 * outer reference.
	 */
	public void Close()
	{
		is_loaded = false;
		char_unlock_type = null;
		char_unlock_price = null;
		pet_unlock_type = null;	
		pet_unlock_price = null;
		char_upgrade_start_price_gold = null;
		char_upgrade_inc_price_gold = null;
		pet_upgrade_start_price_gold = null; 
		pet_upgrade_inc_price_gold = null; 
	
		store_gold_num = null;
		store_gold_dia = null;
		store_badge_num = null;
		store_badge_dia = null;
		store_dia_num = null;
		store_dia_price = null;
		
		game_item_value = null; 
		game_item_score = null;   
		stage_unlock_key = null;
		
		pick_reward_gold = null;
		pick_reward_item = null;
		game_star_score = null; 
		game_fever = null;
		
		game_value_char = null; 
		game_value_pet = null;
		
		events = null;
		
		// The null checks matter because Close can run before any Parsing, for example from Copy
		// on a fresh instance, and the row loop would then dereference null.
		if(more_fly_char != null)
		{
			for(int i=0; i<more_fly_char.length; i++)
				more_fly_char[i] = null;
			
			more_fly_char = null;
		}
		
		if(get_more_gold_pet != null)
		{
			for(int i=0; i<get_more_gold_pet.length; i++)
				get_more_gold_pet[i] = null;
			
			get_more_gold_pet = null;
		}
		
		if(item_prices != null)
		{
			for(int i=0; i<item_prices.length; i++)
				item_prices[i] = null;
			
			item_prices = null;
		}
	}
	
	/**
	 * Replaces this instance's data with a deep copy of a loaded source; a null or unloaded source
	 * leaves this instance untouched. Each one-dimensional array is cloned, and each jagged table
	 * is rebuilt row by row with cloned rows, so later edits to either instance do not reach the
	 * other.
	 */
	public void Copy(data_balance _bal)
	{
		if(_bal == null)
			return;
		
		// A loaded source is expected to have every array filled, since each array below is
		// dereferenced without a null check.
		if(_bal.is_loaded == false)
			return;
		
		Close();
		
		is_loaded = true;

			//- royalty
		royalty_appear = _bal.royalty_appear;
		royalty_lv_up_char = _bal.royalty_lv_up_char; 
		royalty_lv_up_pet = _bal.royalty_lv_up_pet;
		royalty_get_vip = _bal.royalty_get_vip;
		
		pick_game_score = _bal.pick_game_score;
		
			//- day free max, get time
		gem_free_max = _bal.gem_free_max;
		gem_time = _bal.gem_time; 
		
		game_fever_time = _bal.game_fever_time;

		char_unlock_type = _bal.char_unlock_type.clone();
		char_unlock_price = _bal.char_unlock_price.clone();
		pet_unlock_type = _bal.pet_unlock_type.clone();
		pet_unlock_price = _bal.pet_unlock_price.clone();
		char_upgrade_start_price_gold = _bal.char_upgrade_start_price_gold.clone();
		char_upgrade_inc_price_gold = _bal.char_upgrade_inc_price_gold.clone();
		pet_upgrade_start_price_gold = _bal.pet_upgrade_start_price_gold.clone(); 
		pet_upgrade_inc_price_gold = _bal.pet_upgrade_inc_price_gold.clone();
		
		store_gold_num = _bal.store_gold_num.clone();
		store_gold_dia = _bal.store_gold_dia.clone();
		store_badge_num = _bal.store_badge_num.clone();
		store_badge_dia = _bal.store_badge_dia.clone();
		store_dia_num = _bal.store_dia_num.clone();
		store_dia_price = _bal.store_dia_price.clone();
		
		game_item_value = _bal.game_item_value.clone(); 
		game_item_score = _bal.game_item_score.clone();   
		pick_reward_gold = _bal.pick_reward_gold.clone();
		pick_reward_item = _bal.pick_reward_item.clone();
		game_star_score = _bal.game_star_score.clone(); 
		game_fever = _bal.game_fever.clone();
		game_value_char = _bal.game_value_char.clone(); 
		game_value_pet = _bal.game_value_pet.clone();
		stage_unlock_key = _bal.stage_unlock_key.clone();
		
		events = _bal.events.clone();
		
		// Cloning only the outer array would share the inner rows, so a new outer array is made
		// and each row is cloned separately.
		more_fly_char = new int[_bal.more_fly_char.length][];
		for(int i=0; i<more_fly_char.length; i++)
			more_fly_char[i] = _bal.more_fly_char[i].clone();
		
		get_more_gold_pet = new int[_bal.get_more_gold_pet.length][];
		for(int i=0; i<get_more_gold_pet.length; i++)
			get_more_gold_pet[i] = _bal.get_more_gold_pet[i].clone();
	
		item_prices = new int[_bal.item_prices.length][];
		for(int i=0; i<item_prices.length; i++)
			item_prices[i] = _bal.item_prices[i].clone();
	}
}
