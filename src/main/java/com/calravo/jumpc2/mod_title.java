/*
 * Runs the title screen: three timed logo stages, then a login panel with account, login and guest
 * buttons, plus popups for the exit question and account creation. Process is the per-frame entry
 * point: it advances the mode, sends input to the open popup, rebuilds the masked id and password
 * text when asked, and finishes by calling Draw. Account fields live in the shared Var statics;
 * Load fills them from account.dat as JSON, Save writes them back, and the network calls read
 * them. Init must run before Process, because Draw and MakeFont use tex, login and fnts, which
 * Close sets to null.
 */
package com.calravo.jumpc2;

import com.calravo.balance.bal_str;
import com.calravo.module.t_popup;
import com.calravo.module.t_tex;
import com.calravo.module.t_util;
import com.calravo.popup.popup_default;
import com.calravo.process.proc_file;
import com.calravo.process.proc_font;
import com.calravo.process.proc_network;
import com.calravo.process.proc_server;
import com.calravo.process.proc_trans;
import com.calravo.process.proc_xys;

import org.json.JSONObject;

import android.content.Context;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class mod_title {

	/**
	 * Set by the back-key event in TouchProcess; Process turns it into the exit question and
	 * clears it.
	 */
	public static boolean is_exit;
	public static boolean exit_thread;

	/**
	 * Holds one of the MODE_TITLE_ constants; for the logo modes it also indexes logo_times in
	 * Draw.
	 */
	static int mode;


	static final int MODE_TITLE_LOGO_1 = 0;
	static final int MODE_TITLE_LOGO_2 = 1;
	static final int MODE_TITLE_LOGO_3 = 2;

	static final int MODE_TITLE_LOGIN = 3;

	static final int TYPE_POPUP_IS_EXIT = 0;
	static final int TYPE_POPUP_JOIN = 1;

	/**
	 * Duration of each logo stage, in the units of Var.addtime; indexes 0 to 2 match
	 * MODE_TITLE_LOGO_1 to MODE_TITLE_LOGO_3.
	 */
	static final int[] logo_times = { 500, 500, 300 };
	/**
	 * Top offsets of the input rows inside the join popup; the click areas use them directly and
	 * the text is drawn 14 below each.
	 */
	static final float[] join_ys = {
		105,
		166,
		235,
		296
	};

	static int time;
	static boolean is_play_bgm;

	static boolean is_popup;
	static int type_popup;
	static t_popup pop;

	/**
	 * Set by Join; Process clears it on its next call and closes whatever popup is open.
	 */
	public static boolean ok_join;

	static proc_font fnts;
	/**
	 * ReMake only raises this flag, so the text is rebuilt on the next Process call instead of
	 * inside the caller.
	 */
	static boolean remake_font;

	static t_tex tex;
	static t_tex login;

	public static void ReMake(){
		remake_font = true;
	}

	static void Init(){
		is_popup = false;
		// Releases textures and fonts from any earlier run before new ones are loaded.
		Close();

		login = new t_tex();
		login.LoadPng( Var.T_Context, R.drawable.login, "login" );
		login.LoadInfo( proc_file.LoadRAW(R.raw.login) );

		tex = new t_tex();
		tex.LoadPng( Var.T_Context, R.drawable.title, "title" );
		tex.LoadInfo( proc_file.LoadRAW(R.raw.title) );

		is_exit = false;
		exit_thread = false;
		is_popup = false;

		remake_font = true;

		fnts = new proc_font();
		fnts.Init( 512, 256, 10 );

		SetMode( MODE_TITLE_LOGO_1 );
		proc_xys.Load();

		Var.is_online = false;
		Var.is_online = proc_network.Connect();
	}

	static void Close(){
		pop = null;
		if( fnts != null ){
			fnts.Close();
		}
		fnts = null;
		if( tex != null ){
			tex.Close();
		}
		tex = null;
		if( login != null ){
			login.Close();
		}
		login = null;
	}

	/**
	 * Resets time so each stage's timer and Draw's fade or slide start from zero; entering the
	 * login stage rereads the account from disk and rebuilds the text.
	 */
	static void SetMode( int m ){

		mode = m;
		time = 0;

		if( mode == MODE_TITLE_LOGIN ){
			Load();
			MakeFont();
			ok_join = false;
		}
	}

	/**
	 * Fills slot 0 with the id, and slots 1 and 2 with one asterisk per character of the password
	 * and its confirmation, so "abc12" shows as "*****"; a null field inserts null.
	 */
	static void MakeFont(){

		fnts.Clear();
		fnts.Insert( 0, 255, 255, 255, 255, Var.game_id  );

		StringBuilder sb = new StringBuilder();
		if( Var.game_pass != null ){
			for( int i = 0; i < Var.game_pass.length(); i++ ){
				sb.append( "*" );
			}
			fnts.Insert( 1, 255, 255, 255, 255, sb.toString()  );
		}else{
			fnts.Insert( 1, 255, 255, 255, 255, null  );
		}

		sb = new StringBuilder();
		if( Var.game_pass2 != null ){
			for( int i = 0; i < Var.game_pass2.length(); i++ ){
				sb.append( "*" );
			}
			fnts.Insert( 2, 255, 255, 255, 255, sb.toString()  );
		}else{
			fnts.Insert( 2, 255, 255, 255, 255, null  );
		}

		fnts.Build();
	}

	/**
	 * Clears the guest id, the confirmation and guest_auth before parsing, so keys missing from
	 * the file leave them empty; no data at all also clears id and password.
	 */
	public static void Load(){

		// The account file is kept in the app's own folder; one left on shared storage is still read.
		byte[] data;
		try{
			FileInputStream fis = Var.T_Context.openFileInput( "account.dat" );
			// available() is taken as the whole file size; if readFully then gets fewer bytes it
			// throws and the shared-storage copy is read instead.
			data = new byte[fis.available()];
			new DataInputStream( fis ).readFully( data );
			fis.close();
		}catch( Exception e ){
			data = proc_server.LoadSD( "account.dat" );
		}
		Var.game_guest = null;
		Var.game_pass2 = null;
		Var.guest_auth = 0;

		if( data != null ){
			try{
				JSONObject json = new JSONObject( new String( data ) );
				if( json.has("id") == true ){
					Var.game_id = json.getString("id");
				}else{
					Var.game_id = null;
				}
				if( json.has("pass") == true ){
					Var.game_pass = json.getString("pass");
				}else{
					Var.game_pass = null;
				}
				if( json.has("guest") == true ){
					Var.game_guest = json.getString("guest");
				}
				if( json.has("is_auth") == true ){
					Var.guest_auth = json.getInt("is_auth");
				}else{
					Var.guest_auth = 0;
				}
			}catch( Exception e ){
				t_util.Print( e.getMessage() );
			}
		}else{
			Var.game_id = null;
			Var.game_pass = null;
		}
	}

	/**
	 * In org.json, put with a null value stores no key, so a null id or password is left out and
	 * Load later reads it back as null; the confirmation password is never written.
	 */
	public static void Save(){

		try{
			JSONObject json = new JSONObject();
			json.put( "id", Var.game_id );
			json.put( "pass", Var.game_pass );
			json.put( "is_auth", Var.guest_auth );
			if( Var.game_guest != null ){
				json.put( "guest", Var.game_guest );
			}

			byte[] data = json.toString().getBytes();
			FileOutputStream fos = Var.T_Context.openFileOutput( "account.dat", Context.MODE_PRIVATE );
			fos.write( data );
			fos.close();
			// Runs only after a successful write and close, so the shared copy is removed only
			// once the private file exists.
			proc_server.DeleteSD( "account.dat" );


		}catch( Exception e ){
			t_util.Print( e.getMessage() );
		}
	}

	public static void Join(){
		ok_join = true;
	}

	/**
	 * Keeps the popup in pop so ProcessPopup and DrawPopup work on the same instance.
	 */
	public static t_popup GetPopup(){
		pop = proc_popup.GetPopup();
		return pop;
	}

	static void Notify( int line ){
		is_popup = true;
		type_popup = proc_popup.TYPE_POPUP_NOTIFY;
		popup_default.Set( GetPopup(), line, false );
	}

	static void Question( int type, int line ){
		is_popup = true;
		type_popup = type;
		popup_default.Set( GetPopup(), line, true );
	}

	/**
	 * Types from 1000 go to proc_popup.Init, TYPE_POPUP_JOIN starts pop's own popup, and
	 * TYPE_POPUP_IS_EXIT gets no setup here, since Question prepares it.
	 */
	static void SetPopup( int t ){
		is_popup = true;
		type_popup = t;

		pop = GetPopup();

		// Types from 1000 up are handled by proc_popup
		if( t >= 1000 ){
			proc_popup.Init( pop, t );
		}else if( type_popup == TYPE_POPUP_JOIN ){
			pop.Popup();
		}
	}

	static void ProcessPopup(){
		if( type_popup >= 1000 ){
			switch( proc_popup.Process( pop, type_popup ) ){
			case 0:
				is_popup = false;
				break;
			}
		}else{

			switch( type_popup ){
			case TYPE_POPUP_IS_EXIT:
				// Result 0 exits the app, 1 closes the popup, and any other value keeps it open.
				switch( popup_default.Process( pop ) ){
				case 0:
					t_util.Exit();
					break;
				case 1:
					is_popup = false;
					break;
				}
				break;
			case TYPE_POPUP_JOIN:
				if( pop.Process() == true ){
					is_popup = false;
				}

				// Centers the 512 by 397 panel; a 1280 by 720 screen gives draw_x 384 and draw_y
				// 161.5.
				float draw_x = ( Var.screen_width - 512.0f ) / 2.0f;
				float draw_y = ( Var.screen_height - 397.0f ) / 2.0f;

				if( t_util.IsClick( draw_x + 112, draw_y + join_ys[0], 357, 54 ) ){
					t_util.Msg( 100 );
				}
				if( t_util.IsClick( draw_x + 112, draw_y + join_ys[1], 357, 54 ) ){
					t_util.Msg( 101 );
				}
				if( t_util.IsClick( draw_x + 112, draw_y + join_ys[2], 357, 54 ) ){
					t_util.Msg( 105 );
				}

				// The confirm button sits 322 below the panel top and acts only when the password
				// is non-null and equals the confirmation; the account is saved first, then
				// guest_auth 1 switches the guest account and any other value registers a new one.
				if( t_util.IsClick( draw_x + 63, draw_y + 392 - 70, 155, 63 ) ){
					if( Var.game_pass != null && Var.game_pass.equals(Var.game_pass2) ){
						Save();

						if( Var.guest_auth == 1 ){
							proc_network.GuestSwitch( Var.game_id, Var.game_pass );
						}else{
							proc_network.JoinNe( Var.game_id, Var.game_pass );
						}
					}else{
						Var.popup_title = bal_str.str_mode_title[1];
						Var.popup_contents = bal_str.str_mode_title[2];
						t_util.Msg( 6 );
					}
				}

				// Cancel only asks the popup to exit; is_popup stays true until pop.Process
				// returns true.
				if( t_util.IsClick( draw_x + 303, draw_y +  392 - 70, 155, 63 ) ){
					pop.Exit( 0 );
				}
				break;
			}
		}
	}

	static void DrawPopup(){

		// Types below 1000 are drawn between pop.Zoom and pop.Restore, so they take the popup's
		// zoom.
		t_util.PopupDark();

		if( type_popup >= 1000 ){
			proc_popup.Draw( pop, type_popup );
		}else{
			pop.Zoom();
			switch( type_popup ){
			default:
				popup_default.Draw();
				break;
			case TYPE_POPUP_JOIN:
				float draw_x = ( Var.screen_width - 512.0f ) / 2.0f;
				float draw_y = ( Var.screen_height - 397.0f ) / 2.0f;
				login.AddLayerNow( draw_x, draw_y, 1, 255 );
				t_util.DrawButton( login, draw_x + 63, draw_y + 392 - 70, 155, 63, 4 );
				t_util.DrawButton( login, draw_x + 303, draw_y + 392 - 70, 155, 63, 5 );

				// Draws the id, the masked password and the masked confirmation built by MakeFont.
				for( int i = 0; i < 3; i++ ){
					fnts.DrawNow( draw_x + 298, draw_y + join_ys[i] + 14, 1, i );
				}

				break;
			}
			pop.Restore();
		}
	}

	static void TouchProcess( int evt, int id, int x, int y ){

		// Only the back event is handled, and only as a flag, so the exit question is built inside
		// Process.
		if( evt == def.MENU_BACK_EVT ){
			is_exit = true;
		}
	}

	public static void StartGame(){
		// Starts the out effect only once; Process sees its end, closes this screen and moves on
		// to the menu.
		if( proc_trans.IsOut() == false ) {
			proc_trans.SetMode( proc_trans.MODE_EFFECT_OUT );
		}
	}

	// Guest id: 'g' followed by ten random digits
	public static String MakeGuestID(){
		final int length = 10;

		byte[] tmp_gid = new byte[length + 1];
		tmp_gid[0] = 'g';
		for( int i = 0; i < length; i++ ){
			tmp_gid[i + 1] = ( byte ) ( t_util.rand( 10 ) + '0' );
		}

		return new String( tmp_gid );
	}

	static void Process(){
		// Once the out effect ends, resources are released, the in effect starts, sounds load and
		// the menu part takes over; this frame draws nothing.
		if( proc_trans.IsEndEffect() == true ){
			Close();
			proc_trans.SetMode( proc_trans.MODE_EFFECT_IN );
			c_res.LoadSound();
			gp.ChangeGameMode( def.PART_MENU );
		}else{

			if( is_popup == false ){
				// Stages advance only while no transition effect is running.
				if( proc_trans.IsNoEffect() == true ){
					switch( mode ){
					case MODE_TITLE_LOGO_1:
						time += Var.addtime;
						// Time past the limit is dropped, since SetMode resets time to zero.
						if( time >= logo_times[0] ){
							SetMode( MODE_TITLE_LOGO_2 );
						}
						break;
					case MODE_TITLE_LOGO_2:
						time += Var.addtime;
						if( time >= logo_times[1] ){
							SetMode( MODE_TITLE_LOGO_3 );
						}
						break;
					case MODE_TITLE_LOGO_3:
						time += Var.addtime;
						if( time >= logo_times[2] ){
							SetMode( MODE_TITLE_LOGIN );
						}
						break;
					case MODE_TITLE_LOGIN:
						// The login panel is anchored 450 above the bottom edge, with its buttons
						// at offsets 12, 177 and 342 in a row 266 down, matching Draw.
						float draw_x = ( Var.screen_width - 512.0f ) / 2.0f;
						float draw_y = ( Var.screen_height - 450 );

						// The account button responds only online; Draw shows it faded with alpha
						// 64 when offline.
						if( Var.is_online && t_util.IsClick( draw_x + 12, draw_y +  266, 155, 63 ) ){ 
							SetPopup( TYPE_POPUP_JOIN );
						}

						if( t_util.IsClick( draw_x + 177, draw_y +  266, 155, 63 ) ){
							if( Var.is_online == true ){
								Save();
								proc_network.Login( Var.game_id, Var.game_pass );
							}else{
								// Offline login needs a local save file whose name is the MD5 of
								// the id.
								if( proc_server.HasSD( t_util.MD5( Var.game_id ) + ".dat" ) == true ){
									proc_server.SetID();
									StartGame();
								}else{
									c_res.fnts.Insert( 0, "现在是无网络状态。请使用游客登陆" );
									c_res.fnts.Build();
									Notify( 1 );
								}
							}
						}

						// An existing guest logs in online if authorised, otherwise joins anew, or
						// plays offline under its saved id.
						if( t_util.IsClick( draw_x + 342, draw_y +  266, 155, 63 ) ){
							if( Var.game_guest != null ){
								if( Var.is_online == true ){
									if( Var.guest_auth == 1 ){
										Var.game_id = Var.game_guest;
										proc_network.GuestLogin( Var.game_guest );
									}else{
										proc_network.GuestJoin();
									}
								}else{
									Var.game_id = Var.game_guest;
									Var.is_guest = true;
									proc_server.SetID();
									StartGame();
								}
							}else{
								if( Var.is_online == true ){
									proc_network.GuestJoin();
								}else{
									// Offline with no guest yet: a new id is made, stored as both
									// game_id and game_guest with guest_auth 0, and saved before
									// play starts.
									Var.game_id = MakeGuestID();
									Var.game_guest = Var.game_id;
									Var.guest_auth = 0;
									Var.is_guest = true;
									Save();
									proc_server.SetID();
									StartGame();
								}
							}
						}

						if( t_util.IsClick( draw_x + 98, draw_y +  115, 357, 54 ) ){
							t_util.Msg( 100 );
						}
						if( t_util.IsClick( draw_x + 98, draw_y +  176, 357, 54 ) ){
							t_util.Msg( 101 );
						}
						break;
					}
				}
			}else{
				ProcessPopup();
			}

			// Runs after input, so a ReMake request raised during this frame is shown in the same
			// Draw.
			if( remake_font == true ){
				remake_font = false;
				MakeFont();
			}

			if( ok_join == true ){
				ok_join = false;
				is_popup = false;
			}

			if( is_exit == true ){
				is_exit = false;
				c_res.fnts.Insert( 0, 255, 255, 255, 255, bal_str.str_mode_title[0] );
				c_res.fnts.Build();
				Question( TYPE_POPUP_IS_EXIT, 1 );
			}

			// The background music is restarted on any frame where none is playing.
			if( snd.IsPlayBGM() == false ){
				proc_file.PlayBGM_SDCard( "inter" );
			}

			Draw();
		}
	}

	static void Draw(){
		// Scales the background to screen height; if the scaled width is still narrower than the
		// screen it is stretched to fill, otherwise drawn centered at that scale, e.g. height 768
		// on a 1280 by 720 screen gives 0.9375 and width 960, so it stretches.
		float scale = Var.screen_height / tex.GetHeight( 0 );
		if( tex.GetWidth( 0 ) * scale < Var.screen_width ){
			tex.RenderStart();
			tex.AddLayerDetail( 0, 0, Var.screen_width, Var.screen_height, 0, 255 );
			tex.Rendering();
		}else{
			tex.RenderStart();
			tex.AddLayerModify( Var.screen_width / 2.0f, Var.screen_height / 2.0f, 0, 255, scale, 0 );
			tex.Rendering();
		}


		int alpha = 255;
		float draw_y = ( Var.screen_height - 350 );
		float target = ( Var.screen_height - 465 ) - tex.GetHeight( 1 ) / 2.0f;

		if( mode == MODE_TITLE_LOGO_1 ){
			// Fades the logo in with integer math; at time 250 of 500 alpha is 127.
			alpha = time * 255 / logo_times[mode];
		}

		switch( mode ){
		case MODE_TITLE_LOGO_3:
			// Slides the logo from 350 above the bottom to its target over 300; at time 150 it is
			// halfway.
			draw_y = draw_y + ( target - draw_y ) * time / logo_times[mode];
			break;
		case MODE_TITLE_LOGIN:
			draw_y = target;
			break;
		}

		tex.RenderStart();
		tex.AddLayerModify( Var.screen_width / 2.0f, draw_y, 1, alpha, scale, 0 );
		tex.Rendering();

		float draw_x = ( Var.screen_width - 512.0f ) / 2.0f;

		if( mode == MODE_TITLE_LOGIN ){

			// Same origin as the click areas in Process, so drawn buttons line up with their hit
			// rectangles.
			draw_y = Var.screen_height - 450;
			login.AddLayerNow( draw_x, draw_y, 0, 255 );

			if( Var.is_online ){
				t_util.DrawButton( login, draw_x + 12, draw_y + 266, 155, 63, 3 );
			}else{
				login.AddLayerNow( draw_x + 12, draw_y + 266, 3, 64 );
			}
			t_util.DrawButton( login, draw_x + 177, draw_y + 266, 155, 63, 2 );
			t_util.DrawButton( login, draw_x + 342, draw_y + 266, 155, 63, 6 );
	
			fnts.DrawNow( draw_x + 277, draw_y + 128, 1, 0 );
			fnts.DrawNow( draw_x + 277, draw_y + 192, 1, 1 );
		}

		if( is_popup == true ){
			DrawPopup();
		}
	}

}
