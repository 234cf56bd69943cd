/*
 * Keeps a fixed pool of popup state objects and sends each popup's setup, per-frame input handling
 * and drawing to a handler class picked by an integer type code. Init allocates the pool once.
 * GetPopup hands out the first slot whose is_popup flag is false, Clear resets every flag, and
 * Close drops the pool, so Init must run again before GetPopup. Process turns each handler's own
 * result into a shared set of return codes, and Draw wraps the handler's drawing between the
 * popup's Zoom and Restore calls.
 */
package com.calravo.jumpc2;

import com.calravo.module.t_popup;
import com.calravo.popup.popup_chatting;
import com.calravo.popup.popup_default;
import com.calravo.popup.popup_event;
import com.calravo.popup.popup_event_appear;
import com.calravo.popup.popup_go_store_badge;
import com.calravo.popup.popup_go_store_dia;
import com.calravo.popup.popup_go_store_gold;
import com.calravo.popup.popup_option;
import com.calravo.popup.popup_post;
import com.calravo.popup.popup_result;
import com.calravo.popup.popup_revive;
import com.calravo.popup.popup_rollbook;
import com.calravo.popup.popup_store_badge;
import com.calravo.popup.popup_store_dia;
import com.calravo.popup.popup_store_gold;
import com.calravo.popup.popup_store_revive;
import com.calravo.popup.popup_store_sale;

public class proc_popup {

	//popups
	public static t_popup[] popups;
	/**
	 * Size of the pool; once every slot has is_popup set, GetPopup returns null.
	 */
	public final static int MAXIMUM_POPUP = 100; 	
	/**
	 * Type codes taken by Init, Process and Draw; a code outside 1000 to 1016 matches no case, so
	 * Init and Draw do nothing and Process returns -1.
	 */
	public final static int TYPE_POPUP_NOTIFY = 1000;
	public final static int TYPE_POPUP_GO_STORE_GOLD = 1001;
	public final static int TYPE_POPUP_GO_STORE_DIA = 1002;
	/**
	 * This code selects the popup_go_store_badge handler in all three dispatchers.
	 */
	public final static int TYPE_POPUP_GO_STORE_GEM = 1003;
	public final static int TYPE_POPUP_STORE_GOLD = 1004;
	public final static int TYPE_POPUP_STORE_DIA = 1005;
	public final static int TYPE_POPUP_STORE_BADGE = 1006;
	public final static int TYPE_POPUP_OPTION = 1007;
	public final static int TYPE_POPUP_CHATTING = 1008;
	public final static int TYPE_POPUP_POST = 1009;
	public final static int TYPE_POPUP_EVENT_APPEAR = 1010;
	public final static int TYPE_POPUP_STORE_REVIVE = 1011;
	public final static int TYPE_POPUP_RESULT = 1012;
	public final static int TYPE_POPUP_ROLLBOOK = 1013;
	public final static int TYPE_POPUP_STORE_SALE = 1014;
	public final static int TYPE_POPUP_EVENT = 1015;
	public final static int TYPE_POPUP_REVIVE = 1016;	

	public static void Init()
	{
		// Every slot gets an object up front, so later calls only flip is_popup and never
		// allocate.
		popups = new t_popup[MAXIMUM_POPUP];
		for(int i=0;i<popups.length;i++)
		{
			popups[i] = new t_popup();
			popups[i].is_popup = false;
		}
	}
	
	public static void Clear()
	{
		// Before Init or after Close this does nothing; otherwise it frees every slot without
		// reallocating.
		if(popups != null)
		{
			for(int i=0;i<popups.length;i++)
			{
				popups[i].is_popup = false;
			}		
		}
	}
	
	public static void Close()
	{
		if(popups != null)
		{
			for(int i=0;i<popups.length;i++)
			{
				popups[i] = null;
			}	
			// With popups null, GetPopup would fail on popups.length, so Init has to run again
			// first.
			popups = null;
		}
	}
	
	public static t_popup GetPopup()
	{
		t_popup result;
		// Scans in index order: with slots 0 and 1 busy and slot 2 free, slot 2 is returned. The
		// slot is not marked here, so is_popup stays false until the caller sets it.
		for(int i=0;i<popups.length;i++)
		{
			if(popups[i].is_popup == false)
			{
				result = popups[i];
				return result;
			}
		}
		// All MAXIMUM_POPUP slots are in use, so callers must handle null.
		result = null;
		return result;
	}
	
	//popup initialize
	public static void Init(t_popup pop, int type_popup)
	{
		//each popup initialize
		switch(type_popup)
		{
		// The notify type has no setup step; its Process and Draw go to popup_default.
		case TYPE_POPUP_NOTIFY :
			break;
		case TYPE_POPUP_GO_STORE_GOLD :
			popup_go_store_gold.Init(pop);
			break;
		case TYPE_POPUP_GO_STORE_DIA :
			popup_go_store_dia.Init(pop);
			break;
		case TYPE_POPUP_GO_STORE_GEM :
			popup_go_store_badge.Init(pop);
			break;
		case TYPE_POPUP_STORE_GOLD :
			popup_store_gold.Init(pop);
			break;
		case TYPE_POPUP_STORE_DIA :
			popup_store_dia.Init(pop);
			break;
		case TYPE_POPUP_STORE_BADGE :
			popup_store_badge.Init(pop);
			break;
		case TYPE_POPUP_OPTION :
			popup_option.Init(pop);
			break;
		case TYPE_POPUP_CHATTING :
			popup_chatting.Init(pop);
			break;
		case TYPE_POPUP_POST :
			popup_post.Init(pop);
			break;
		case TYPE_POPUP_EVENT_APPEAR :
			popup_event_appear.Init(pop);
			break;
		case TYPE_POPUP_STORE_REVIVE :
			popup_store_revive.Init(pop);
			break;
		case TYPE_POPUP_EVENT :
			popup_event.Init(pop);
			break;
		case TYPE_POPUP_ROLLBOOK :
			popup_rollbook.Init(pop);
			break;
		case TYPE_POPUP_RESULT :
			popup_result.Init(pop);
			break;
		case TYPE_POPUP_STORE_SALE :
			popup_store_sale.Init(pop);
			break;
		case TYPE_POPUP_REVIVE :
			popup_revive.Init(pop);
			break;
		}
	}
	
	
	//popup process
	public static int Process(t_popup pop, int type_popup)
	{
		//each popup process
		switch(type_popup)
		{
		// For most types, any handler result other than -1 becomes 0; a -1 falls through to the
		// final return -1.
		case TYPE_POPUP_NOTIFY :
			if(popup_default.Process(pop) != -1)
				return 0;
			break;
		case TYPE_POPUP_GO_STORE_GOLD :
			// The store-shortcut, store, sale and revive types map a handler result of 1 to a code
			// for the caller: 1, 2 or 3 here, or 10 for revive. Any result other than 0 or 1 ends
			// as -1.
			switch(popup_go_store_gold.Process(pop))
			{
			case 0 :
				return 0;
			case 1 :
				return 1;
			}
			break;
		case TYPE_POPUP_GO_STORE_DIA :
			switch(popup_go_store_dia.Process(pop))
			{
			case 0 :
				return 0;
			case 1 :
				return 2;
			}
			break;
		case TYPE_POPUP_GO_STORE_GEM :
			switch(popup_go_store_badge.Process(pop))
			{
			case 0 :
				return 0;
			case 1 :
				return 3;
			}
			break;
		case TYPE_POPUP_STORE_GOLD :
			switch(popup_store_gold.Process(pop))
			{
			case 0 :
				return 0;
			case 1 :
				return 2;
			}
			break;
		case TYPE_POPUP_STORE_DIA :
			if(popup_store_dia.Process(pop) != -1)
				return 0;
			break;		
		case TYPE_POPUP_STORE_BADGE :
			switch(popup_store_badge.Process(pop))
			{
			case 0 :
				return 0;
			case 1 :
				return 2;
			}
			break;
		case TYPE_POPUP_OPTION :
			if(popup_option.Process(pop) != -1)
				return 0;
			break;
		case TYPE_POPUP_CHATTING :
			if(popup_chatting.Process(pop) != -1)
				return 0;
			break;
		case TYPE_POPUP_POST :
			if(popup_post.Process(pop) != -1)
				return 0;
			break;
		case TYPE_POPUP_EVENT_APPEAR :
			if(popup_event_appear.Process(pop) != -1)
				return 0;
			break;
		case TYPE_POPUP_STORE_REVIVE :
			// The store revive handler's result is passed through unchanged unless it is -1, so
			// its own codes reach the caller.
			int result = popup_store_revive.Process(pop);
			
			if(result == -1)
			{				
			}
			else
				return result;
			break;
		case TYPE_POPUP_RESULT :
			if(popup_result.Process(pop) != -1)
				return 0;
			break;
		case TYPE_POPUP_EVENT :
			if(popup_event.Process(pop) != -1)
				return 0;
			break;
		case TYPE_POPUP_ROLLBOOK :
			if(popup_rollbook.Process(pop) != -1)
				return 0;
			break;
		case TYPE_POPUP_STORE_SALE :
			switch(popup_store_sale.Process(pop))
			{
			case 0 :
				return 0;
			case 1 :
				return 2;
			}
			break;		
		case TYPE_POPUP_REVIVE :
			switch(popup_revive.Process(pop))
			{
			case 0 :
				return 0;
			case 1 :
				return 10;
			}
			break;		
		}
	
		// Returned when the handler gave -1, when a mapped switch got an unlisted value, or when
		// the type code is unknown.
		return -1;
	}
	
	//popup draw
	public static void Draw(t_popup pop, int type_popup)
	{		
		// Zoom runs before the handler draws and Restore after it, so the pair stays balanced even
		// for an unknown type code.
		pop.Zoom();
		//each popup draw
		switch(type_popup)
		{
		case TYPE_POPUP_NOTIFY :
			popup_default.Draw();
			break;
		case TYPE_POPUP_GO_STORE_GOLD :
			popup_go_store_gold.Draw();
			break;
		case TYPE_POPUP_GO_STORE_DIA :
			popup_go_store_dia.Draw();
			break;
		case TYPE_POPUP_GO_STORE_GEM :
			popup_go_store_badge.Draw();
			break;
		case TYPE_POPUP_STORE_GOLD :
			popup_store_gold.Draw();
			break;
		case TYPE_POPUP_STORE_DIA :
			popup_store_dia.Draw();
			break;			
		case TYPE_POPUP_STORE_BADGE :
			popup_store_badge.Draw();
			break;
		case TYPE_POPUP_OPTION :
			popup_option.Draw();
			break;
		case TYPE_POPUP_CHATTING :
			popup_chatting.Draw();
			break;
		case TYPE_POPUP_POST :
			popup_post.Draw();
			break;
		case TYPE_POPUP_EVENT_APPEAR :
			popup_event_appear.Draw();
			break;
		case TYPE_POPUP_STORE_REVIVE :
			popup_store_revive.Draw();
			break;
		case TYPE_POPUP_RESULT :
			popup_result.Draw();
			break;
		case TYPE_POPUP_EVENT :
			popup_event.Draw();
			break;
		case TYPE_POPUP_REVIVE :
			popup_revive.Draw();
			break;
		case TYPE_POPUP_ROLLBOOK :		
			popup_rollbook.Draw();
			break;
		case TYPE_POPUP_STORE_SALE :					
			popup_store_sale.Draw();
			break;
		}
	
		pop.Restore();
	}
}
