/*
 * Runs the stage-select screen: a grid of ten stages per page over five pages, and a preparation
 * view where items are bought and toggled before a stage starts. Init loads the texture and font
 * slots, then Process runs once per frame. It either finishes a pending screen transition, or
 * handles back presses, popups, the tutorial, top-bar buttons and the current mode's input, and
 * then calls Draw. Shared static state (mode, is_popup, type_popup, pop, select_stage,
 * select_item) links the Process, Draw and popup methods. While a popup is open, the mode's input
 * handlers do nothing.
 */
package com.calravo.jumpc2;

import com.calravo.balance.bal_str;
import com.calravo.game_info.infos;
import com.calravo.module.t_popup;
import com.calravo.module.t_tex;
import com.calravo.module.t_util;
import com.calravo.popup.popup_buy_key;
import com.calravo.popup.popup_default;
import com.calravo.popup.popup_event;
import com.calravo.process.proc_file;
import com.calravo.process.proc_network;
import com.calravo.process.proc_server;
import com.calravo.process.proc_trans;
import com.calravo.process.proc_tutorial;

public class mod_world
{
	/**
	 * Texture for the stage cards, buttons, stars and digits. It is loaded in Init, then released
	 * and nulled in Close.
	 */
	public static t_tex		world;
	/**
	 * Popup object last fetched through GetPopup; SetPopup, ProcessPopup and DrawPopup all work on
	 * this one instance.
	 */
	static t_popup		pop;

	static int			type_popup;
	static boolean		is_popup;
	/**
	 * Set by TouchProcess on a back event and consumed once by the next Process call.
	 */
	static boolean		is_back;

	static int			mode;
	public static final int	MODE_WORLD_WORLD	= 0;
	public static final int	MODE_WORLD_READY	= 1;

	/**
	 * Stage index within the current page, 0 to 9; the global stage is info_option.page * 10 plus
	 * this.
	 */
	public static int			select_stage;
	/**
	 * Item slot 0 to 7 chosen in the preparation view; slot 7 gets no use/unuse buttons.
	 */
	public static int			select_item;

	public static final int	TYPE_POPUP_BUY_KEY	= 5;

	public static void Init()
	{
		// Popups left from the previous screen are cleared before this screen starts.
		proc_popup.Clear();
		is_popup = false;
		
		world = proc_file.LoadTex( "menu/world" );
		proc_background.Init();
		proc_top_ui.Init();

		is_back = false;

		select_stage = 0;
		select_item = 0;

		SetMode( MODE_WORLD_WORLD );

		proc_network.IsGift();
		
		proc_tip.Start();
		
		infos.save.Tutorial( 1 );
		
		// Puts the name and two text lines of each of the 8 items into font slots 8–15, 16–23 and
		// 32–39, which DrawItemInfo draws by select_item offset. Slot 0 stays free for
		// notification text. Build must follow the Insert calls.
		for ( int i = 0;i < 8;i++ )
		{
			c_res.fnts.Insert( i + 8,bal_str.str_item[i][0] );
			c_res.fnts.InsertSmall( i + 16,bal_str.str_item[i][1] );
			c_res.fnts.InsertSmall( i + 32,bal_str.str_item[i][2] );
		}
		c_res.fnts.Build();
	}

	public static void Close()
	{
		if ( world != null )
			world.Close();
		// Nulling world lets a repeated Close skip world.Close.
		world = null;
		proc_top_ui.Close();
		proc_background.Close();
	}

	/**
	 * Only the back event is handled, and only as a flag, so Process decides whether back closes a
	 * popup or leaves the screen.
	 */
	static void TouchProcess( int evt,int id,int x,int y )
	{
		if ( evt == def.MENU_BACK_EVT )
		{
			is_back = true;
		}
	}

	/**
	 * Refreshes the cached pop from proc_popup before returning it, so later Process and Draw
	 * calls use the same object.
	 */
	public static t_popup GetPopup()
	{
		pop = proc_popup.GetPopup();
		return pop;
	}

	/**
	 * Callers in this class first put the message text into font slot 0 and rebuild the fonts.
	 */
	static void Notify( int line )
	{
		is_popup = true;
		type_popup = proc_popup.TYPE_POPUP_NOTIFY;
		popup_default.Set( GetPopup(),line,false );
	}

	/**
	 * Like Notify, but passes true to popup_default.Set and stores the caller's type instead of
	 * the notify type.
	 */
	static void Question( int type,int line )
	{
		is_popup = true;
		type_popup = type;
		popup_default.Set( GetPopup(),line,true );
	}

	/**
	 * Marks a popup as active, fetches the shared popup object and initializes it through
	 * proc_popup or the local buy-key handler. If a popup is already open, it is replaced;
	 * ProcessPopup relies on this to chain into store popups.
	 */
	public static void SetPopup( int t )
	{
		is_popup = true;
		type_popup = t;
		pop = GetPopup();

		// types from 1000 up are handled by proc_popup
		if ( type_popup >= 1000 )
		{
			proc_popup.Init( pop,type_popup );
		}
		else
		{
			switch ( type_popup )
			{
				case TYPE_POPUP_BUY_KEY:
					popup_buy_key.Init( pop );
					break;
			}
		}
	}

	/**
	 * Advances the open popup by one frame. For proc_popup types, result 0 closes the popup and 1,
	 * 2 and 3 switch to the gold, diamond and badge stores; any other value keeps it open. For the
	 * buy-key popup, any result except -1 closes it.
	 */
	static void ProcessPopup()
	{
		if ( is_popup == true )
		{
			if ( type_popup >= 1000 )
			{
				switch ( proc_popup.Process( pop,type_popup ) )
				{
					case 0:
						is_popup = false;
						break;
					case 1:
						SetPopup( proc_popup.TYPE_POPUP_STORE_GOLD );
						break;
					case 2:
						SetPopup( proc_popup.TYPE_POPUP_STORE_DIA );
						break;
					case 3:
						SetPopup( proc_popup.TYPE_POPUP_STORE_BADGE );
						break;
				}
			}
			else
			{
				switch ( type_popup )
				{
					case TYPE_POPUP_BUY_KEY:
						if ( popup_buy_key.Process( pop ) != -1 )
						{
							is_popup = false;
						}
						break;
				}
			}
		}
	}

	/**
	 * Dims the screen, then draws the open popup. Locally handled popups are drawn between
	 * pop.Zoom and pop.Restore, which must stay paired.
	 */
	static void DrawPopup()
	{
		if ( is_popup == true )
		{
			t_util.PopupDark();
			if ( type_popup >= 1000 )
			{
				proc_popup.Draw( pop,type_popup );
			}
			else
			{
				pop.Zoom();

				switch ( type_popup )
				{
					case TYPE_POPUP_BUY_KEY:
						popup_buy_key.Draw();
						break;
				}

				pop.Restore();
			}
		}
	}

	/**
	 * Entering MODE_WORLD_READY also calls infos.save.Tutorial(3).
	 */
	public static void SetMode( int m )
	{
		mode = m;
		
		if ( mode == MODE_WORLD_READY )
		{
			infos.save.Tutorial( 3 );
		}
	}
	
	/**
	 * Clears proc_popup's state as well as the local flag, as Init does on entry.
	 */
	public static void ClosePopup()
	{
		proc_popup.Clear();
		is_popup = false;
	}

	/**
	 * Chosen before the out-transition starts, and read when it ends to pick the next game part.
	 */
	public static int mode_end;
	final public static int MODE_END_MENU = 0;
	final public static int MODE_END_GAME = 1;
	final public static int MODE_END_TITLE = 2;

	public static void Process()
	{
		// Once the out-transition has ended, the screen is closed and the next part is started,
		// followed by an in-transition. This frame neither reads input nor draws.
		if ( proc_trans.IsEndEffect() )
		{
			Close();

			switch ( mode_end )
			{
				case MODE_END_MENU:
					gp.ChangeGameMode( def.PART_MENU );
					break;
				case MODE_END_GAME:
					snd.StopBGM();
					gp.ChangeGameMode( def.PART_GAME );
					break;
				case MODE_END_TITLE:
					gp.ChangeGameMode( def.PART_TITLE );
					break;
			}
			
			proc_trans.SetMode( proc_trans.MODE_EFFECT_IN );
		}
		else
		{
			// A back press closes an open popup first. With no popup open, it requests the
			// out-transition to the menu; the IsOut check avoids restarting a transition that is
			// already running.
			if ( is_back )
			{
				is_back = false;

				if ( is_popup )
				{
					ClosePopup();
				}
				else
				{
					mode_end = MODE_END_MENU;
					if ( !proc_trans.IsOut() )
						proc_trans.SetMode( proc_trans.MODE_EFFECT_OUT );
				}
			}

			// With a popup open, only the popup and the top bar advance; the tutorial, mode input
			// and event check are skipped.
			if ( is_popup )
			{
				ProcessPopup();
				proc_top_ui.Process();
			}
			else
			{
				// While the tutorial is active it takes all input, so the top bar and mode
				// handlers do not run.
				if ( proc_tutorial.is_process == true )
				{
					proc_tutorial.Process();
				}
				else
				{
					// Top-bar results 0 to 5 open the gold, diamond and badge stores, then post,
					// option and chatting; any other result opens nothing.
					switch ( proc_top_ui.Process() )
					{
						case 0:
							SetPopup( proc_popup.TYPE_POPUP_STORE_GOLD );
							break;
						case 1:
							SetPopup( proc_popup.TYPE_POPUP_STORE_DIA );
							break;
						case 2:
							SetPopup( proc_popup.TYPE_POPUP_STORE_BADGE );
							break;
						case 3:
							SetPopup( proc_popup.TYPE_POPUP_POST );
							break;
						case 4:
							SetPopup( proc_popup.TYPE_POPUP_OPTION );
							break;
						case 5:
							SetPopup( proc_popup.TYPE_POPUP_CHATTING );
							break;
					}

					switch ( mode )
					{
						case MODE_WORLD_WORLD:
							ProcessWorld();
							break;
						case MODE_WORLD_READY:
							ProcessReady();
							break;
					}
				}
				
				// Runs even during the tutorial. A non-negative index opens the event popup for
				// that entry, which then blocks mode input on later frames.
				int event_idx;
				event_idx = infos.save.CheckEvent();
				if ( event_idx >= 0 )
				{
					popup_event.idx = event_idx;
					SetPopup( proc_popup.TYPE_POPUP_EVENT );
				}
			}
			
			if ( snd.IsPlayBGM() == false )
			{
				proc_file.PlayBGM_SDCard( "inter" );
			}
			Draw();
		}
	}

	/**
	 * Draws the background, the current mode's view, the top bar and the tip, then the tutorial
	 * and popup layers, with the popup last. While either overlay is active, the layers beneath
	 * are drawn after t_util.IgnoreClick and the overlay after t_util.RestoreClick.
	 */
	public static void Draw()
	{
		proc_background.Draw();

		if ( is_popup || proc_tutorial.is_process )
			t_util.IgnoreClick();
		switch ( mode )
		{
			case MODE_WORLD_WORLD:
				DrawWorld();
				break;
			case MODE_WORLD_READY:
				DrawReady();
				break;
		}

		proc_top_ui.Draw();
		proc_tip.Draw();
		
		if ( proc_tutorial.is_process )
		{
			t_util.RestoreClick();
			proc_tutorial.Draw();
		}
		
		if ( is_popup )
		{
			t_util.RestoreClick();
			DrawPopup();
		}
	}

	/**
	 * Handles clicks on the stage grid: the key-shop button, the page arrows (page kept within
	 * 0..4 and saved on each change), the close button and the ten cards. An unlocked card selects
	 * its stage and switches to READY; a locked card's unlock button checks the previous stage and
	 * the key balance.
	 */
	public static void ProcessWorld()
	{
		if ( is_popup == false )
		{
			// The 939x584 panel is centred on screen. For a 1280x720 screen, draw_x = (1280-939)/2
			// = 170.5 and draw_y = 720-584-68 = 68. Every hit box below is an offset from this
			// corner and must match DrawWorld.
			float xl = 939.0f;
			float yl = 584.0f;
			float draw_x = ( Var.screen_width - xl ) / 2.0f;
			float draw_y = Var.screen_height - yl - ( Var.screen_height - yl ) / 2.0f;

			if ( t_util.IsClick( draw_x + 228.0f - 32.0f,draw_y + 12.0f,44.0f,44.0f ) )
			{
				SetPopup( TYPE_POPUP_BUY_KEY );
			}

			if ( t_util.IsClick( draw_x - 55.0f,draw_y + 264.0f,79.0f,81.0f ) && com.calravo.game_info.info_option.page > 0 )
			{
				com.calravo.game_info.info_option.page--;
				com.calravo.game_info.info_option.Save();
			}
			if ( t_util.IsClick( draw_x + 920.0f,draw_y + 264.0f,79.0f,81.0f ) && com.calravo.game_info.info_option.page < 4 )
			{
				com.calravo.game_info.info_option.page++;
				com.calravo.game_info.info_option.Save();
			}

			if ( t_util.IsClick( draw_x + 843.0f,draw_y + 7.0f,57.0f,57.0f ) )
			{
				mode_end = MODE_END_MENU;
				if ( !proc_trans.IsOut() )
					proc_trans.SetMode( proc_trans.MODE_EFFECT_OUT );
			}

			int i,j;
			float x,y;
			// Cards form 5 columns by 2 rows, 177 and 260 pixels apart. Card (i, j) has index
			// j*5+i, so on page 2 the card at i=3, j=1 is index 8, global stage 28.
			for ( i = 0;i < 5;i++ )
			{
				for ( j = 0;j < 2;j++ )
				{
					x = draw_x + 32.0f + i * 177;
					y = draw_y + 75.0f + j * 260;

					if ( infos.save.unlock_stage[com.calravo.game_info.info_option.page * 10 + j * 5 + i] )
					{
						if ( t_util.IsClick( x,y,170.0f,237.0f ) )
						{
							select_stage = j * 5 + i;
							SetMode( MODE_WORLD_READY );
						}
					}
					else
					{
						if ( t_util.IsClick( x + 11.0f,y + 172.0f,147.0f,54.0f ) )
						{
							boolean is_ok = true;
							// A stage can be unlocked only if the stage before it is unlocked and
							// has stage_star[prev][0] set. DrawStage uses the same test to choose
							// its look.
							int prev = com.calravo.game_info.info_option.page * 10 + j * 5 + i - 1;

							if ( infos.save.unlock_stage[prev] == false )
							{
								is_ok = false;
							}
							else if( infos.save.stage_star[prev][0] == false )
							{
								is_ok = false;
							}

							if ( is_ok == true )
							{
								// Example: page 3 card 0 spends num_keys[2], page 3 card 4 spends
								// num_keys[3], and page 0 cards always spend num_keys[0].
								int type_key = com.calravo.game_info.info_option.page;
								if ( com.calravo.game_info.info_option.page != 0 && j * 5 + i == 0 )
								{
									type_key--;
								}
								// The cost is looked up per global stage. The keys are deducted
								// and the unlock is recorded locally as well as sent to
								// proc_server.
								if ( infos.save.num_keys[type_key] >= infos.balance.stage_unlock_key[com.calravo.game_info.info_option.page * 10 + j * 5 + i]  )
								{
									infos.save.num_keys[type_key] -= infos.balance.stage_unlock_key[com.calravo.game_info.info_option.page * 10 + j * 5 + i];

									proc_server.UnlockStage( com.calravo.game_info.info_option.page * 10 + j * 5 + i );
									
									//UNLOCK STAGE
									infos.save.unlock_stage[com.calravo.game_info.info_option.page * 10 + j * 5 + i] = true;
								}
								else
								{
									// Not enough keys: the message goes into font slot 0, which
									// the Notify popup shows.
									c_res.fnts.Insert( 0,bal_str.str_world[0][2] );
									c_res.fnts.Build();
									Notify( 1 );
								}
							}
							else
							{
								// The previous stage is locked or lacks its first star, so a
								// different message goes into slot 0.
								c_res.fnts.Insert( 0,bal_str.str_world[0][0] );
								c_res.fnts.Build();
								Notify( 1 );
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Draws card idx (0..9) of the current page at (x, y). Unlocked cards show a button, the stage
	 * number, a frame chosen by star count and three star slots. Locked cards show an image and an
	 * unlock button whose look follows ProcessWorld's checks, plus the key icon and the cost.
	 */
	public static void DrawStage( float x,float y,int idx )
	{
		if ( infos.save.unlock_stage[com.calravo.game_info.info_option.page * 10 + idx] )
		{
			t_util.DrawButton( world,x,y,170.0f,237.0f,3 );
		}
		else
		{
			world.AddLayerNow( x,y,3,0xff );
		}

		world.RenderStart();
		// Shows the global stage number plus one, so page 1 card 0 reads 11.
		world.DrawNum( x + 120.0f,y + 20.0f,1,2,com.calravo.game_info.info_option.page * 10 + idx + 1,8,0xff );
		world.Rendering();

		if ( infos.save.unlock_stage[com.calravo.game_info.info_option.page * 10 + idx] )
		{
			int i,cnt_star = 0;
			for ( i = 0;i < 3;i++ )
			{
				if ( infos.save.stage_star[com.calravo.game_info.info_option.page * 10 + idx][i] == true )
				{
					cnt_star++;
				}
			}

			// Frame 41 is used for zero stars, otherwise 97 plus the star count: 98, 99 or 100 for
			// one to three stars.
			int fr = 41;
			if ( cnt_star > 0 )
			{
				fr = cnt_star + 97;
			}
			world.RenderStart();
			world.AddLayer( x + 30.0f,y + 71.0f,fr );

			for ( i = 0;i < 3;i++ )
			{
				if ( infos.save.stage_star[com.calravo.game_info.info_option.page * 10 + idx][i] == true )
				{
					world.AddLayer( x + 33.0f + i * 37,y + 191.0f,5 );
				}
				else
				{
					world.AddLayer( x + 33.0f + i * 37,y + 191.0f,4 );
				}
			}

			world.Rendering();
		}
		else
		{
			boolean is_ok = true;
			int cur = com.calravo.game_info.info_option.page * 10 + idx;
			int prev = cur - 1;

			if ( infos.save.unlock_stage[prev] == false )
			{
				is_ok = false;
			}

			if ( is_ok == true && infos.save.stage_star[prev][0]	 == false )
			{
				is_ok = false;
			}

			// the first stage of a page is unlocked with the previous page's keys
			int type_key = com.calravo.game_info.info_option.page;
			if ( com.calravo.game_info.info_option.page != 0 && idx == 0 )
			{
				type_key--;
			}
			// Uses the same key type and cost as the unlock click, so the highlighted look appears
			// exactly when that click would spend keys.
			if ( is_ok == true && infos.save.num_keys[type_key] < infos.balance.stage_unlock_key[cur] )
			{
				is_ok = false;
			}

			if ( is_ok == true )
			{
				world.AddLayerNow( x + 46.0f,y + 70.0f,7,0xff );
				t_util.DrawButton( world,x + 11.0f,y + 172.0f,147.0f,54.0f,21 );
			}
			else
			{
				world.AddLayerNow( x + 46.0f,y + 70.0f,6,0xff );
				t_util.DrawButton( world,x + 11.0f,y + 172.0f,147.0f,54.0f,20 );
			}

			world.RenderStart();
			// The key icon frame is page + 106, minus one on the first card of pages 1 to 4,
			// matching the key type that card spends.
			if ( com.calravo.game_info.info_option.page != 0 && idx == 0 )
			{
				world.AddLayer( x + 24.0f,y + 176.0f,com.calravo.game_info.info_option.page + 106 - 1 );
			}
			else
			{
				world.AddLayer( x + 24.0f,y + 176.0f,com.calravo.game_info.info_option.page + 106 );
			}
			world.AddLayer( x + 69.0f,y + 191.0f,65 );

			world.DrawNum( x + 110.0f,y + 190.0f,1,-2,infos.balance.stage_unlock_key[cur],88,0xff );
			world.Rendering();
		}
	}

	/**
	 * Draws the grid panel, its header, the current page's key icon and key count, and the ten
	 * cards. The buttons are drawn in the same rectangles that ProcessWorld tests.
	 */
	public static void DrawWorld()
	{
		float xl = 939.0f;
		float yl = 584.0f;
		float draw_x = ( Var.screen_width - xl ) / 2.0f;
		float draw_y = Var.screen_height - yl - ( Var.screen_height - yl ) / 2.0f;

		c_res.menu_1.RenderStart();
		c_res.menu_1.AddLayerDetail( draw_x,draw_y,draw_x + xl,draw_y + yl,36,0xff );
		c_res.menu_1.Rendering();

		world.RenderStart();
		world.AddLayer( draw_x + 268.0f,draw_y + 19.0f,103 );
		world.AddLayer( draw_x + 112.0f - 32.0f,draw_y + 16.0f,104 );
		world.AddLayer( draw_x + 93.0f - 32.0f,draw_y + 11.0f,com.calravo.game_info.info_option.page + 106 );
		world.Rendering();

		c_res.menu_1.RenderStart();
		// Shows only the count for the current page's key type.
		c_res.menu_1.DrawNumComma( draw_x + 180.0f - 32.0f,draw_y + 24.0f,1,-1,infos.save.num_keys[com.calravo.game_info.info_option.page],12,22,0xff );
		c_res.menu_1.Rendering();

		int i,j;
		for ( i = 0;i < 5;i++ )
		{
			for ( j = 0;j < 2;j++ )
			{
				DrawStage( draw_x + 32.0f + i * 177,draw_y + 75.0f + j * 260,j * 5 + i );
			}
		}

		t_util.DrawButton( c_res.menu_1,draw_x + 228.0f - 32.0f,draw_y + 12.0f,44.0f,44.0f,8 );
		t_util.DrawButton( c_res.common,draw_x - 55.0f,draw_y + 264.0f,79.0f,81.0f,19 );
		t_util.DrawButton( c_res.common,draw_x + 920.0f,draw_y + 264.0f,79.0f,81.0f,20 );
		t_util.DrawButton( c_res.common,draw_x + 843.0f,draw_y + 7.0f,57.0f,57.0f,9 );
	}

	/**
	 * Draws one item slot: frame 19 when the item is marked for use, frame 66 otherwise, then the
	 * icon and the owned count.
	 */
	static void DrawItemBar( float x,float y,int idx )
	{
		int ind = 66;
		if ( infos.save.use_item[idx] )
			ind = 19;

		t_util.DrawButton( world,x,y,95.0f,95.0f,ind );
		c_res.item.AddLayerNow( x + 9.0f,y + 11.0f,idx,0xff );
		world.RenderStart();
		world.DrawNum( x + 85.0f,y + 68.0f,2,-2,infos.save.num_items[idx],55,0xff );
		world.Rendering();
	}

	/**
	 * Lays out items 0 to 7 in 4 columns by 2 rows, 100 and 120 pixels apart, indexed j*4+i;
	 * ProcessReady tests the same rectangles.
	 */
	public static void DrawItems( float xx,float yy )
	{
		c_res.brown.DrawNinePatch( xx,yy,440.0f,250.0f,0xff );
		
		int i,j;
		for ( i = 0;i < 4;i++ )
		{
			for ( j = 0;j < 2;j++ )
			{
				DrawItemBar( xx + 22.0f + i * 100,yy + 20.0f + j * 120,j * 4 + i );
			}
		}
	}

	/**
	 * Shows the selected item's icon and the three text slots Init filled, offset by select_item.
	 */
	public static void DrawItemInfo( float xx,float yy )
	{
		c_res.brown.DrawNinePatch( xx,yy,420.0f,113.0f,0xff );
		world.AddLayerNow( xx + 16.0f,yy + 5.0f,66,0xff );
		c_res.item.AddLayerNow( xx + 25.0f,yy + 16.0f,select_item,0xff );

		c_res.fnts.RenderStart();
		c_res.fnts.Draw( xx + 140.0f,yy + 4.0f,0,select_item + 8 );
		c_res.fnts.Draw( xx + 270.0f,yy + 48.0f,1,select_item + 16 );
		c_res.fnts.Draw( xx + 270.0f,yy + 70.0f,1,select_item + 32 );
		c_res.fnts.Rendering();
	}

	/**
	 * The use and unuse buttons are drawn only for items 0 to 6; ProcessReady likewise skips their
	 * clicks for item 7.
	 */
	public static void DrawItemUse( float xx,float yy )
	{
		if ( select_item != 7 )
		{
			c_res.brown.DrawNinePatch( xx,yy,380.0f,113.0f,0xff );
			t_util.DrawButton( world,xx + 10.0f,yy + 9.0f,170.0f,94.0f,30 );
			t_util.DrawButton( world,xx + 195.0f,yy + 9.0f,170.0f,94.0f,31 );
		}
	}

	public static void DrawReady()
	{
		float xl = 939.0f;
		float yl = 584.0f;
		float draw_x = ( Var.screen_width - xl ) / 2.0f;
		// Simplifies to the same value as DrawWorld's draw_y: (screen height - 584) / 2.
		float draw_y = ( Var.screen_height - yl ) / 2.0f;

		c_res.menu_1.RenderStart();
		c_res.menu_1.AddLayerDetail( draw_x,draw_y,draw_x + xl,draw_y + yl,36,0xff );
		c_res.menu_1.Rendering();

		DrawItems( draw_x + 470.0f,draw_y + 120.0f );
		DrawItemInfo( draw_x + 32.0f,draw_y + 120.0f );
		DrawItemUse( draw_x + 52.0f,draw_y + 260.0f );
		
		// Shared offset for the price row and the buy buttons; ProcessReady repeats the same mx
		// and my for its hit boxes.
		float mx = 0 - 16.0f;
		float my = 0 - 36.0f;
		
		world.RenderStart();
		world.AddLayer( draw_x + 268.0f,draw_y + 19.0f,2,0xff );
		world.AddLayer( draw_x + 229.0f + mx,draw_y + 425.0f + my - 1,32,0xff );
		world.AddLayer( draw_x + 323.0f + mx,draw_y + 425.0f + my - 1,33,0xff );
		world.AddLayer( draw_x + 56.0f + mx,draw_y + 454.0f + my,34,0xff );
		world.AddLayer( draw_x + 197.0f + mx,draw_y + 454.0f + my,34,0xff );
		world.AddLayer( draw_x + 342.0f + mx,draw_y + 454.0f + my + 5.0f,35,0xff );
		
		world.DrawNum( draw_x + 180.0f + mx,draw_y + 476.0f + my,2,-2,infos.balance.item_prices[select_item][0],55,0xff );
		world.DrawNum( draw_x + 325.0f + mx,draw_y + 476.0f + my,2,-2,infos.balance.item_prices[select_item][1],55,0xff );
		world.DrawNum( draw_x + 467.0f + mx,draw_y + 476.0f + my,2,-2,infos.balance.item_prices[select_item][2],55,0xff );
		world.Rendering();
		
		t_util.DrawButton( world,draw_x + 60.0f + mx,draw_y + 509.0f + my,134.0f,65.0f,36 );
		t_util.DrawButton( world,draw_x + 201.0f + mx,draw_y + 509.0f + my,134.0f,65.0f,37 );
		t_util.DrawButton( world,draw_x + 346.0f + mx,draw_y + 509.0f + my,134.0f,65.0f,37 );
		t_util.DrawButton( c_res.common,draw_x + 843.0f,draw_y + 7.0f,57.0f,57.0f,9 );
		
		// Start button; ProcessReady tests this same rectangle.
		t_util.DrawButton( world,draw_x + 500.0f,draw_y + 410.0f,383.0f,114.0f,38 );
	}

	/**
	 * Passes the global stage index, page * 10 + select_stage.
	 */
	public static void StartStage()
	{
		proc_server.GameStart( com.calravo.game_info.info_option.page * 10 + select_stage );
	}

	/**
	 * Handles the preparation view's clicks. Close returns to the grid, and start begins the stage
	 * only while goods[2] is positive, otherwise opening a store popup. Item slots set
	 * select_item, and use/unuse toggle the item both locally and through proc_server.
	 */
	public static void ProcessReady()
	{
		if ( is_popup == false )
		{
			float xl = 939.0f;
			float yl = 584.0f;
			float draw_x = ( Var.screen_width - xl ) / 2.0f;
			float draw_y = ( Var.screen_height - yl ) / 2.0f;

			if ( t_util.IsClick( draw_x + 843.0f,draw_y + 7.0f,57.0f,57.0f ) )
			{
				SetMode( MODE_WORLD_WORLD );
			}
	
			if ( t_util.IsClick( draw_x + 500.0f,draw_y + 410.0f,383.0f,114.0f ) )
			{
				if ( infos.save.goods[2] > 0 )
					StartStage();
				else
					SetPopup( proc_popup.TYPE_POPUP_GO_STORE_GEM );
			}

			int i,j;
			float xx = draw_x + 470.0f;
			float yy = draw_y + 120.0f;
			for ( i = 0;i < 4;i++ )
			{
				for ( j = 0;j < 2;j++ )
				{
					if ( t_util.IsClick( xx + 22.0f + i * 100,yy + 20.0f + j * 120,95.0f,95.0f ) )
						select_item = j * 4 + i;
				}
			}

			xx = draw_x + 52.0f;
			yy = draw_y + 260.0f;
			if ( select_item != 7 )
			{
				if ( t_util.IsClick( xx + 10.0f,yy + 9.0f,170.0f,94.0f ) )
				{
					infos.save.use_item[select_item] = true;
					proc_server.ToggleUseItem( select_item,true );
				}
				if ( t_util.IsClick( xx + 195.0f,yy + 9.0f,170.0f,94.0f ) )
				{
					infos.save.use_item[select_item] = false;
					proc_server.ToggleUseItem( select_item,false );
				}
			}

			float mx = 0 - 16.0f;
			float my = 0 - 36.0f;
			// First buy option: takes item_prices[..][0] from goods[0] for one item; if goods[0]
			// is short, it opens the gold-store popup instead.
			if ( t_util.IsClick( draw_x + 60.0f + mx,draw_y + 509.0f + my,134.0f,65.0f ) )
			{
				if ( infos.save.goods[0] < infos.balance.item_prices[select_item][0] )
				{
					SetPopup( proc_popup.TYPE_POPUP_GO_STORE_GOLD );
				}
				else
				{
					infos.save.goods[0] -= infos.balance.item_prices[select_item][0];
					infos.save.num_items[select_item]++;
					proc_server.BuyItem( select_item,0 );
				}
			}
			// Second option: takes item_prices[..][1] from goods[0] for 11 items.
			if ( t_util.IsClick( draw_x + 201.0f + mx,draw_y + 509.0f + my,134.0f,65.0f ) )
			{
				if ( infos.save.goods[0] < infos.balance.item_prices[select_item][1] )
				{
					SetPopup( proc_popup.TYPE_POPUP_GO_STORE_GOLD );
				}
				else
				{
					infos.save.goods[0] -= infos.balance.item_prices[select_item][1];
					infos.save.num_items[select_item] += 11;
					proc_server.BuyItem( select_item,1 );
				}
			}
			// Third option: takes item_prices[..][2] from goods[1] for 11 items; if goods[1] is
			// short, it opens the diamond-store popup.
			if ( t_util.IsClick( draw_x + 346.0f + mx,draw_y + 509.0f + my,134.0f,65.0f ) )
			{
				if ( infos.save.goods[1] < infos.balance.item_prices[select_item][2] )
				{
					SetPopup( proc_popup.TYPE_POPUP_GO_STORE_DIA );
				}
				else
				{
					infos.save.goods[1] -= infos.balance.item_prices[select_item][2];
					infos.save.num_items[select_item] += 11;
					proc_server.BuyItem( select_item,2 );
				}
			}
		}
	}
}
