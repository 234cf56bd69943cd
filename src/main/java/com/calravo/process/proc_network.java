/*
 * Builds binary requests to the game server and sends them over one shared client connection.
 * Process reads the replies and applies them to the game's static state: saves, mail, ranking,
 * sales and chat. Each request is written from offset 0 into the shared pack_send buffer as a
 * two-byte command code, then fixed-width numbers and length-prefixed byte strings, and is sent
 * with exactly the number of bytes written. Process is polled repeatedly; each call checks the
 * link, may send a keep-alive, and handles at most one received packet. Until a login reply sets
 * is_login, only the four auth replies are handled, and after that only user replies are.
 */
package com.calravo.process;

import com.calravo.balance.bal_str;
import com.calravo.game_info.info_option;
import com.calravo.game_info.info_sale;
import com.calravo.game_info.infos;
import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.gp;
import com.calravo.jumpc2.menu_rank;
import com.calravo.jumpc2.mod_title;
import com.calravo.jumpc2.proc_popup;
import com.calravo.module.base64;
import com.calravo.module.t_byte;
import com.calravo.module.t_client;
import com.calravo.module.t_util;
import com.calravo.popup.popup_chatting;
import com.calravo.popup.popup_post;

/**
 * Each request starts with one of these command codes in its first two bytes, and Process matches
 * reply packets by the same codes.
 */
public class proc_network
{
	// auth
	private static final int CMD_AUTH_CHANGE_USER = 4;
	private static final int CMD_AUTH_GUEST_JOIN = 2;
	private static final int CMD_AUTH_USER_JOIN_NE = 5;
	private static final int CMD_AUTH_USER_LOGIN2 = 3;
	
	// system
	private static final int CMD_SYSTEM_STILL_CONNECT = 9999;

	// user
	private static final int CMD_USER_CHATTING = 51;
	private static final int CMD_USER_CHAT_STATUS = 53;
	/**
	 * The user codes are accepted by Process only while is_login is true; while it is false a
	 * packet with one of these codes is closed without being read.
	 */
	private static final int CMD_USER_CHECK_ROLL_BOOK = 20;
	private static final int CMD_USER_EVENT_PURCHASE = 32;
	private static final int CMD_USER_GET_LIST_PRESENT = 60;
	private static final int CMD_USER_IS_GIFT = 64;
	private static final int CMD_USER_MANAGER_NOTICE = 52;
	private static final int CMD_USER_RANK_LIST = 50;
	private static final int CMD_USER_RANK_REGIST = 55;
	private static final int CMD_USER_SALE_LIST = 30;
	private static final int CMD_USER_SALE_PURCHASE = 31;
	private static final int CMD_USER_SAVE = 42;
	private static final int CMD_USER_SEND_PRESENT = 62;
	private static final int CMD_USER_TAKE_ALL_PRESENT = 63;
	private static final int CMD_USER_TAKE_PRESENT = 61;
	private static final int CMD_USER_TALK = 54;

	//=============================================================
	// variables
	//=============================================================
	public static t_client client;

	/**
	 * Wall-clock milliseconds at which Process last dropped the link for a send or receive idle
	 * timeout; Init sets it to 0.
	 */
	public static long disconnect_time;
	public static boolean is_connect;

	/**
	 * Chooses which command set Process dispatches. It is set true only by a successful login
	 * reply and cleared on any detected disconnect.
	 */
	public static boolean is_login;
	/**
	 * Unlike is_login, this is not cleared by Process on disconnect; only Init resets it.
	 */
	public static boolean is_login_success;

	/**
	 * Single outgoing buffer of 10 KiB shared by every sender. Each request overwrites it from
	 * offset 0, so a packet must be sent before the next one is built.
	 */
	public static t_byte pack_send;
	
	final static int server_port = 10006;
	/**
	 * Host comes from the calravo.server system property, with a built-in default when the
	 * property is not set.
	 */
	final static String server_url = System.getProperty("calravo.server", "203.0.113.25");
	
	/**
	 * Stored by Login and GuestLogin when the request is sent, before any reply arrives; Close
	 * sets both to null. GuestLogin sets only the id.
	 */
	public static String success_login_id;
	public static String success_login_pass;
	
	/**
	 * Counts up by Var.addtime on each connected Process call. Any received packet and every
	 * keep-alive reset it to 0.
	 */
	public static int time;

	//=============================================================
	// init / close
	//=============================================================
	public static void Init()
	{
		// Client with 10 KiB buffers; the sizes passed to the constructor match pack_send's
		// capacity.
		client = new t_client(1024 * 10, 1024 * 10);
		pack_send = new t_byte(1024 * 10);

		is_login = false;

		is_connect = false;
		time = 0;

		is_login = false;
		is_login_success = false;

		disconnect_time = 0;
	}

	/**
	 * Ends the session by calling the client's own Disconnect, whereas the Disconnect method below
	 * only calls Clear.
	 */
	public static void GoTitle()
	{
		client.Disconnect();
	}

	/**
	 * After this, client and pack_send are null, so Init must run again before any send or Process
	 * call.
	 */
	public static void Close()
	{
		success_login_id = null;
		success_login_pass = null;
		
		if(pack_send != null)
		{
			pack_send.Close();
			pack_send = null;
		}
		if(client != null)
		{
			client.Close();
			client = null;
		}
	}
	
	// keep-alive packet
	public static void CmdStillConnect()
	{
		// Resetting the counter here stops Process from sending another keep-alive on every call
		// until the time threshold is reached again.
		time = 0;
		
		int pos = 0;
		// The keep-alive is the two-byte code alone, so exactly 2 bytes are sent.
		pack_send.PutShort(pos, CMD_SYSTEM_STILL_CONNECT);
		pos += 2;
		
		client.Send(pack_send.GetData(), pos);
	}

	//=============================================================
	// package function
	//=============================================================
	public static boolean Connect()
	{
		// Returns false when the client cannot connect; is_connect is set to true only on success
		// and is left as it was on failure.
		boolean result = true;

		// clear
		client.Clear();
		if(client.Connect(server_url, server_port))
		{
			is_connect = true;
		}
		else
		{
			result = false;
		}

		return result;
	}

	public static void Disconnect()
	{
		client.Clear();
	}

	/**
	 * Sends a registration request: the id, the MD5 string of the password, and device info from
	 * t_util.GetPhoneInfo encoded as base64. The reply is handled under CMD_AUTH_USER_JOIN_NE in
	 * Process.
	 */
	public static void JoinNe(String id, String pass)
	{
		if(id == null || pass == null)
		{
			return;
		}
		
		String str = t_util.GetPhoneInfo(Var.T_Context);
		
		// The id uses String.getBytes with the platform default charset, not the explicit UTF-8
		// that PostSend and Talk use.
		byte[] b_id = id.getBytes();
		byte[] b_pass = t_util.MD5(pass).getBytes();
		byte[] b_info = base64.encode(str).getBytes();
		
		int pos = 0;
		pack_send.PutShort(pos, CMD_AUTH_USER_JOIN_NE);
		pos += 2;
		// Id and password each carry a one-byte length prefix.
		pack_send.PutByte(pos, b_id.length);
		pos += 1;
		pack_send.PutBytes(pos, b_id, 0, b_id.length);
		pos += b_id.length;
		pack_send.PutByte(pos, b_pass.length);
		pos += 1;
		pack_send.PutBytes(pos, b_pass, 0, b_pass.length);
		pos += b_pass.length;
		// The device info carries a two-byte length, so it can be longer than the
		// one-byte-prefixed fields. For example, id "abc" with a 32-byte password hash and 100
		// bytes of info gives 2+1+3+1+32+2+100 = 141 bytes.
		pack_send.PutShort(pos, b_info.length);
		pos += 2;
		pack_send.PutBytes(pos, b_info, 0, b_info.length);
		pos += b_info.length;
		
		client.Send(pack_send.GetData(), pos);
	}
	
	/**
	 * Sends a login with the id and the MD5 string of the password. For id "abc" the packet is
	 * 2+1+3+1 bytes plus the hash length. Process handles the reply under CMD_AUTH_USER_LOGIN2.
	 */
	public static void Login(String id, String pass)
	{
		if(id == null || pass == null)
		{
			return;
		}
		
		success_login_id = id;
		success_login_pass = pass;
	
		byte[] b_id = id.getBytes();
		byte[] b_pass = t_util.MD5(pass).getBytes();
		
		int pos = 0;
		pack_send.PutShort(pos, CMD_AUTH_USER_LOGIN2);
		pos += 2;
		pack_send.PutByte(pos, b_id.length);
		pos += 1;
		pack_send.PutBytes(pos, b_id, 0, b_id.length);
		pos += b_id.length;
		pack_send.PutByte(pos, b_pass.length);
		pos += 1;
		pack_send.PutBytes(pos, b_pass, 0, b_pass.length);
		pos += b_pass.length;
		
		client.Send(pack_send.GetData(), pos);
	}

	/**
	 * Sends the same login command as Login but uses the MD5 of the id itself as the password
	 * field. Process calls this straight after a successful guest join, with the new guest id.
	 */
	public static void GuestLogin(String id)
	{
		if(id == null)
		{
			return;
		}
		
		success_login_id = id;
		
		byte[] b_id = id.getBytes();
		byte[] b_pass = t_util.MD5(id).getBytes();
		
		int pos = 0;
		pack_send.PutShort(pos, CMD_AUTH_USER_LOGIN2);
		pos += 2;
		pack_send.PutByte(pos, b_id.length);
		pos += 1;
		pack_send.PutBytes(pos, b_id, 0, b_id.length);
		pos += b_id.length;
		pack_send.PutByte(pos, b_pass.length);
		pos += 1;
		pack_send.PutBytes(pos, b_pass, 0, b_pass.length);
		pos += b_pass.length;
		
		client.Send(pack_send.GetData(), pos);
	}
	
	/**
	 * Asks the server for a new guest account, sending only base64 device info behind a two-byte
	 * length. The reply carries the new id.
	 */
	public static void GuestJoin()
	{
		String str = t_util.GetPhoneInfo(Var.T_Context);
		byte[] b_info = base64.encode(str).getBytes();
		
		int pos = 0;
		pack_send.PutShort(pos, CMD_AUTH_GUEST_JOIN);
		pos += 2;
		pack_send.PutShort(pos, b_info.length);
		pos += 2;
		pack_send.PutBytes(pos, b_info, 0, b_info.length);
		pos += b_info.length;
		
		client.Send(pack_send.GetData(), pos);
	}
	
	/**
	 * Sends a request to turn the stored guest account (Var.game_guest) into a registered one: new
	 * id, password hash, then the guest id, each with a one-byte length.
	 */
	public static void GuestSwitch(String id, String pass)
	{
		if(id == null || pass == null)
		{
			return;
		}
		
		byte[] b_id = id.getBytes();
		byte[] b_pass = t_util.MD5(pass).getBytes();
		byte[] b_guest = Var.game_guest.getBytes();
		
		int pos = 0;
		pack_send.PutShort(pos, CMD_AUTH_CHANGE_USER);
		pos += 2;
		pack_send.PutByte(pos, b_id.length);
		pos += 1;
		pack_send.PutBytes(pos, b_id, 0, b_id.length);
		pos += b_id.length;
		pack_send.PutByte(pos, b_pass.length);
		pos += 1;
		pack_send.PutBytes(pos, b_pass, 0, b_pass.length);
		pos += b_pass.length;
		pack_send.PutByte(pos, b_guest.length);
		pos += 1;
		pack_send.PutBytes(pos, b_guest, 0, b_guest.length);
		pos += b_guest.length;
		
		client.Send(pack_send.GetData(), pos);
	}
	
	/**
	 * The request is 10 bytes: code, page as int, and a page size fixed at 4. Process stores at
	 * most 4 rank entries from the reply.
	 */
	public static void RankList(int page)
	{
		int pos = 0;
		pack_send.PutShort(pos, CMD_USER_RANK_LIST);
		pos += 2;
		
		pack_send.PutInt(pos, page);
		pos += 4;
		
		// entries per page
		pack_send.PutInt(pos, 4);
		pos += 4;
		
		client.Send(pack_send.GetData(), pos);
	}
	
	public static void PostList()
	{
		int pos = 0;
		pack_send.PutShort(pos, CMD_USER_GET_LIST_PRESENT);
		pos += 2;
		
		client.Send(pack_send.GetData(), pos);
	}
	
	/**
	 * Packet layout is code(2), item byte, count int, then the UTF-8 receiver name with a one-byte
	 * length. For receiver "bob" that is 2+1+4+1+3 = 11 bytes.
	 */
	public static void PostSend(int itm, int num, String receiver)
	{
		if(receiver == null)
		{
			return;
		}
		
		int pos = 0;
		pack_send.PutShort(pos, CMD_USER_SEND_PRESENT);
		pos += 2;
		pack_send.PutByte(pos, itm);
		pos += 1;
		pack_send.PutInt(pos, num);
		pos += 4;
		
		byte[] data = null;
		try
		{
			data = receiver.getBytes("utf-8");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			
		pack_send.PutByte(pos, data.length);
		pos += 1;
		pack_send.PutBytes(pos, data, 0, data.length);
		pos += data.length;
		
		client.Send(pack_send.GetData(), pos);
	}
	
	/**
	 * Asks for one mail item by its 8-byte index, as read into infos.posts[i].idx from the list
	 * reply, giving 10 bytes in all.
	 */
	public static void PostRecv(long idx)
	{
		int pos = 0;
		pack_send.PutShort(pos, CMD_USER_TAKE_PRESENT);
		pos += 2;
		pack_send.PutLong(pos, idx);
		pos += 8;
		
		client.Send(pack_send.GetData(), pos);
	}
	/**
	 * The reply adds all received items into the save and then asks for the list again.
	 */
	public static void PostRecvAll()
	{
		int pos = 0;
		pack_send.PutShort(pos, CMD_USER_TAKE_ALL_PRESENT);
		pos += 2;
		
		client.Send(pack_send.GetData(), pos);
	}
	
	public static void IsGift()
	{
		int pos = 0;
		pack_send.PutShort(pos, CMD_USER_IS_GIFT);
		pos += 2;
		
		client.Send(pack_send.GetData(), pos);
	}
	
	/**
	 * Sends the current talk option from info_option.type_talk as one byte, followed by an int
	 * that is always 0, giving 7 bytes.
	 */
	public static void SetChatting()
	{
		int pos = 0;
		pack_send.PutShort(pos, CMD_USER_CHAT_STATUS);
		pos += 2;
		
		pack_send.PutByte(pos, info_option.type_talk);
		pos += 1;
		
		pack_send.PutInt(pos, 0);
		pos += 4;
		
		client.Send(pack_send.GetData(), pos);
	}
	
	/**
	 * Sends chat text as UTF-8 behind a one-byte length. The reply is checked only for a failure
	 * code.
	 */
	public static void Talk(String str)
	{
		int pos = 0;
		pack_send.PutShort(pos, CMD_USER_TALK);
		pos += 2;
		
		byte[] data = null;
		try
		{
			data = str.getBytes("utf-8");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			
		pack_send.PutByte(pos, data.length);
		pos += 1;
		pack_send.PutBytes(pos, data, 0, data.length);
		pos += data.length;
		
		client.Send(pack_send.GetData(), pos);
	}
	
	/**
	 * Layout is head byte, star int and score long after the code, 15 bytes in all.
	 */
	public static void RegistRank(int head, int star, long score)
	{
		int pos = 0;
		pack_send.PutShort(pos, CMD_USER_RANK_REGIST);
		pos += 2;
		
		pack_send.PutByte(pos, head);
		pos += 1;
		
		pack_send.PutInt(pos, star);
		pos += 4;
		
		pack_send.PutLong(pos, score);
		pos += 8;
		
		client.Send(pack_send.GetData(), pos);
	}
	
	public static void CheckRollBook()
	{
		int pos = 0;
		pack_send.PutShort(pos, CMD_USER_CHECK_ROLL_BOOK);
		pos += 2;
		
		client.Send(pack_send.GetData(), pos);
	}
	
	public static void SaleList()
	{
		int pos = 0;
		pack_send.PutShort(pos, CMD_USER_SALE_LIST);
		pos += 2;
		
		client.Send(pack_send.GetData(), pos);
	}
	
	/**
	 * The sale index goes in one byte, so the request is 3 bytes.
	 */
	public static void SalePurchase(int idx)
	{
		int pos = 0;
		pack_send.PutShort(pos, CMD_USER_SALE_PURCHASE);
		pos += 2;
		pack_send.PutByte(pos, idx);
		pos += 1;
		
		client.Send(pack_send.GetData(), pos);
	}
	
	/**
	 * Uploads the encrypted save for Var.game_id with a four-byte length, unlike the one-byte
	 * lengths used for strings.
	 */
	public static void SaveOnline()
	{
		int pos = 0;
		pack_send.PutShort(pos, CMD_USER_SAVE);
		pos += 2;
		
		byte[] data = proc_server.GetEncryptSave(Var.game_id);
		pack_send.PutInt(pos, data.length);
		pos += 4;
		pack_send.PutBytes(pos, data, 0, data.length);
		pos += data.length;
		
		client.Send(pack_send.GetData(), pos);
	}
	
	//=============================================================
	// process function
	//=============================================================
	public static void Process()
	{
		// The client has already dropped the link, so all three flags are cleared, including
		// Var.is_online, which the idle timeout branches below leave alone.
		if(client.is_connect == false)
		{
			is_connect = false;
			is_login = false;
			Var.is_online = false;
		}
		else
		{
			time += Var.addtime;
			
			// An idle timeout on either direction is treated as a disconnect. The flags are
			// cleared and the time is recorded, and nothing is read on this call.
			if(client.idle_receive() == true)
			{
				is_connect = false;
				is_login = false;
				t_util.Print("Disconnect r");
				disconnect_time = System.currentTimeMillis();
			}
			else if(client.idle_send() == true)
			{
				is_connect = false;
				is_login = false;
				t_util.Print("Disconnect s");
				disconnect_time = System.currentTimeMillis();
			}
			else
			{
				// The keep-alive is sent before the receive check on the same call. For example,
				// if Var.addtime is 20, it fires after 10000 calls with no incoming packet.
				if(time >= 200 * 1000)
				{
					CmdStillConnect();
				}
				
				// At most one packet is taken per call, and each packet is closed after dispatch,
				// including on early returns.
				t_byte pack_recv = client.Receive();
				if(pack_recv != null)
				{
					// get cmd
					int pos = 0;
					// Every reply starts with its two-byte command code; pos then walks through
					// the fields in the exact order the server wrote them.
					int cmd = pack_recv.GetShort(pos);
					pos += 2;
					t_util.Print("recv cmd - "+cmd+", size - "+pack_recv.GetSize());
					
					// Any received packet counts as activity and postpones the next keep-alive.
					time = 0;
					
					// check login
					if(is_login == false)
					{
						// process
						switch(cmd)
						{
						case CMD_AUTH_GUEST_JOIN:
							{
								// Reply layout is a ret byte, and on success a one-byte length and
								// the new guest id, decoded with the platform default charset.
								int ret = pack_recv.GetByte(pos);
								pos += 1;
								
								if(ret == 0) // success
								{
									int len = pack_recv.GetByte(pos);
									pos += 1;
									
									String new_id = null;
									try
									{
										new_id = new String(pack_recv.GetData(), pos, len);
									}
									catch(Exception e)
									{
										e.printStackTrace();
									}
									
									// switch save
									if(Var.game_guest != null && Var.guest_auth == 0)
									{
										Var.game_id = Var.game_guest;
										proc_server.Switch(new_id);
									}
									
									Var.game_guest = new_id;
									Var.game_id = new_id;
									Var.guest_auth = 1;
									
									// Persists the new guest id and guest_auth = 1 before the
									// automatic login, so the next GuestLogin call reads the
									// updated Var.game_guest.
									mod_title.Save();
									
									GuestLogin(Var.game_guest);
								}
								else
								{
									Var.popup_title = bal_str.str_network[2][0];
									// Only codes 1 and 2 pick a message; any other code leaves
									// Var.popup_contents as it was and still shows the popup.
									switch(ret)
									{
									case 1:
										Var.popup_contents = bal_str.str_network[2][2];
										break;
									case 2:
										Var.popup_contents = bal_str.str_network[2][3];
										break;
									}	
									t_util.Msg(6);
								}
							}
							break;
						case CMD_AUTH_USER_LOGIN2:
							{
								// Success layout: ret(0), a guest flag byte (0 means a registered
								// user), an int save size, then that many bytes of encrypted save.
								int ret = pack_recv.GetByte(pos);
								pos += 1;
								
								if(ret == 0)
								{
									// check guest
									if(pack_recv.GetByte(pos) == 0)
									{
										Var.is_guest = false;
									}
									else
									{
										Var.is_guest = true;
									}
									pos += 1;
									
									// SetID runs before the online save is decrypted with
									// Var.game_id, so the id used for decryption is the one in
									// place after SetID.
									proc_server.SetID();
									
									// get save data
									int size = pack_recv.GetInt(pos);
									pos += 4;
									
									// A size of 0 skips the save comparison entirely and the game
									// starts with local data.
									if(size > 0)
									{
										byte[] tmp = proc_server.GetDecryptSave(Var.game_id, pack_recv.GetData(), pos, size);
										if(tmp != null)
										{
											// compare local/online save
											int ver = new t_byte(tmp).GetInt(0);
											
											t_util.Print("local("+infos.save.version+",server("+ver+")");
											
											if(ver > infos.save.version)
											{
												// replace online data
												proc_server.SetID_by_Data(tmp, 0, tmp.length);
												
												t_util.Print("use server data");
											}
											else
											{
												t_util.Print("use local data");
											}
										}										
										else
										{
											t_util.Print("online - no data");
										}
									}
									
									// Both flags are set before StartGame, so from the next
									// Process call onward user replies are dispatched.
									is_login = true;
									is_login_success = true;
									
									// start game
									Var.toast_str = bal_str.str_network[0][0]+Var.game_id;
									t_util.Msg(1);
									
									mod_title.StartGame();
								}
								else
								{
									// Codes 1, 2, 3 and 5 map to message rows 1 to 4; any other
									// code keeps the previous Var.popup_contents. The packet is
									// closed here because the method returns before the common
									// Close.
									switch(ret)
									{
									case 1:
										Var.popup_contents = bal_str.str_network[1][1];
										break;
									case 2:
										Var.popup_contents = bal_str.str_network[1][2];
										break;
									case 3:
										Var.popup_contents = bal_str.str_network[1][3];
										break;
									case 5:
										Var.popup_contents = bal_str.str_network[1][4];
										break;
									}	
									Var.popup_title = bal_str.str_network[1][0];
									t_util.Msg(6);
									pack_recv.Close();
									return;
								}
							}
							break;
						case CMD_AUTH_CHANGE_USER:
							{
								// The popup is shown for every ret value; only ret 0 also switches
								// the save data.
								int ret = pack_recv.GetByte(pos);
								pos += 1;
								
								Var.popup_title = bal_str.str_network[2][0];
								switch(ret)
								{
								case 0:
									Var.popup_contents = bal_str.str_network[2][1];
									
									t_util.Print("guest - "+Var.game_guest);
									t_util.Print("id - "+Var.game_id);
									
									// switch
									String new_id = Var.game_id;
									Var.game_id = Var.game_guest;
									proc_server.Switch(new_id);
									
									Var.game_id = new_id;
									Var.guest_auth = 0;
									Var.game_guest = null;
									
									mod_title.Join();
									break;
								case 1:
									Var.popup_contents = bal_str.str_network[2][2];
									break;
								case 2:
									Var.popup_contents = bal_str.str_network[2][3];
									break;
								}
								t_util.Msg(6);
							}
							break;
						case CMD_AUTH_USER_JOIN_NE:
							{
								int ret = pack_recv.GetByte(pos);
								pos += 1;
								
								Var.popup_title = bal_str.str_network[2][0];
								switch(ret)
								{
								case 0:
									Var.popup_contents = bal_str.str_network[2][1];
									
									// check guest
									if(Var.guest_auth == 0 && Var.game_guest != null)
									{
										// switch data
										String new_id = Var.game_id;
										Var.game_id = Var.game_guest;
										proc_server.Switch(new_id);
										
										Var.game_id = new_id;
										Var.guest_auth = 0;
										Var.game_guest = null;
										
										mod_title.Save();
									}
									
									mod_title.Join();
									break;
								case 1:
									Var.popup_contents = bal_str.str_network[2][2];
									break;
								case 2:
									Var.popup_contents = bal_str.str_network[2][3];
									break;
								}
								t_util.Msg(6);
							}
							break;
						}
						pack_recv.Close();
					}
					else
					{
						// process
						switch(cmd)
						{
						case CMD_USER_CHECK_ROLL_BOOK:
							{
								// RET
								int ret = pack_recv.GetByte(pos);
								pos += 1;
								
								if(ret == 0) // success
								{
									infos.rollbook.roll_book_day_cnt = pack_recv.GetByte(pos);
									pos += 1;
									
									infos.rollbook.roll_book_time = pack_recv.GetInt(pos);
									pos += 4;
									
									for(int i = 0; i < 7; ++i)
									{
										infos.rollbook.roll_book_types[i] = pack_recv.GetByte(pos);
										pos += 1;
									}
									
									for(int i = 0; i < 7; ++i)
									{
										infos.rollbook.roll_book_nums[i] = pack_recv.GetInt(pos);
										pos += 4;
									}
									
									// call popup
									gp.SetPopup(proc_popup.TYPE_POPUP_ROLLBOOK);
								}
							}
							break;
						case CMD_USER_SALE_LIST:
							{
								// GET DATA
								for(int i = 0; i < 15; ++i)
								{
									info_sale.types[i] = pack_recv.GetByte(pos);
									pos += 1;
								}
								for(int i = 0; i < 15; ++i)
								{
									info_sale.nums[i] = pack_recv.GetInt(pos);
									pos += 4;
								}
								for(int i = 0; i < 5; ++i)
								{
									info_sale.price[i] = pack_recv.GetInt(pos);
									pos += 4;
								}
								
								info_sale.left_time = pack_recv.GetLong(pos);
								pos += 8;
							}
							break;
						
						case CMD_USER_SALE_PURCHASE:
							{
								int ret = pack_recv.GetByte(pos);
								pos += 1;
								
								// Any positive code shows a generic error popup with the command
								// and code, and returns after closing the packet.
								if(ret > 0)
								{
									Var.popup_title = "Network Error";
									Var.popup_contents = "cmd - "+cmd+", ret - "+ret;
									t_util.Msg(6);
									pack_recv.Close();
									return;
								}
								
								// get data
								int[] types;
								int[] nums;
								
								types = new int[3];
								nums = new int[3];
								
								// The reply always holds three purchased slots, each with a type
								// byte followed by the three count ints.
								for(int i = 0; i < 3; ++i)
								{
									types[i] = pack_recv.GetByte(pos);
									pos += 1;
								}
								for(int i = 0; i < 3; ++i)
								{
									nums[i] = pack_recv.GetInt(pos);
									pos += 4;
								}
								
								// post logic
								for(int i = 0; i < 3; ++i)
								{
									// Only types 11 and above touch the save. Each such slot loads
									// and saves once, so a purchase with three of them does three
									// load/save rounds.
									if(types[i] >= 11)
									{
										proc_server.Load();
										
										// check over data
										switch(types[i])
										{
										case 11:
										case 12:
										case 13:
											// Types 11 to 13 map to char_lvs indexes 1 to 3 (type
											// 12 gives index 2), and types 14 and 15 map to
											// pet_lvs indexes 1 and 2. A negative level there is
											// raised to 0.
											if(proc_server.save.char_lvs[types[i] - 10] < 0)
											{
												proc_server.save.char_lvs[types[i] - 10] = 0;
											}
											break;
										case 14:
										case 15:
											if(proc_server.save.pet_lvs[types[i] - 13] < 0)
											{
												proc_server.save.pet_lvs[types[i] - 13] = 0;
											}
											break;
										}
										
										proc_server.Save();
									}
								}
							}
							break;
							
						case CMD_USER_EVENT_PURCHASE:
							{
								// Same handling as the sale purchase, except the item count comes
								// from the first byte instead of being fixed at 3, and there is no
								// ret byte. A count of 0 allocates empty arrays and changes
								// nothing.
								int num_item = pack_recv.GetByte(pos);
								pos += 1;
								
								// post logic
								int[] types = new int[num_item];
								int[] nums = new int[num_item];
								
								// GET DATA
								for(int i = 0; i < num_item; ++i)
								{
									types[i] = pack_recv.GetByte(pos);
									pos += 1;
								}
								for(int i = 0; i < num_item; ++i)
								{
									nums[i] = pack_recv.GetInt(pos);
									pos += 4;
								}
								
								// post logic
								for(int i = 0; i < num_item; ++i)
								{
									if(types[i] >= 11)
									{
										proc_server.Load();
										
										// check over data
										switch(types[i])
										{
										case 11:
										case 12:
										case 13:
											if(proc_server.save.char_lvs[types[i] - 10] < 0)
											{
												proc_server.save.char_lvs[types[i] - 10] = 0;
											}
											break;
										case 14:
										case 15:
											if(proc_server.save.pet_lvs[types[i] - 13] < 0)
											{
												proc_server.save.pet_lvs[types[i] - 13] = 0;
											}
											break;
										}
										
										proc_server.Save();
									}
								}
							}
							break;
							
						case CMD_USER_SEND_PRESENT:
							{
								int ret = pack_recv.GetByte(pos);
								pos += 1;
								
								if(ret > 0) // fail
								{
									Var.popup_title = "Network Error";
									Var.popup_contents = "cmd - "+cmd+", ret - "+ret;
									t_util.Msg(6);
									pack_recv.Close();
									return;
								}
								else // success
								{
									// change item set
									proc_server.Load();
									for(int i = 0; i < 8; ++i)
									{
										proc_server.save.num_items[i] = pack_recv.GetInt(pos);
										pos += 4;
									}
									
									proc_server.save.goods[0] = pack_recv.GetInt(pos);
									pos += 4;
									
									proc_server.save.goods[1] = pack_recv.GetInt(pos);
									pos += 4;
									
									proc_server.save.goods[2] = pack_recv.GetInt(pos);
									pos += 4;
									proc_server.Save();
								
									// refresh
									// post send ok
									popup_post.SendOK();
								}
							}
							break;
							
						case CMD_USER_TAKE_ALL_PRESENT:
							{
								// Layout is 8 item ints then 3 goods ints, all added to the saved
								// values. There is no ret byte, so the reply is applied as a
								// success.
								proc_server.Load();
								
								// add received items
								for(int i = 0; i < 8; ++i)
								{
									proc_server.save.num_items[i] +=
										pack_recv.GetInt(pos);
									pos += 4;
								}
								
								proc_server.save.goods[0] +=
									pack_recv.GetInt(pos);
								pos += 4;
								
								proc_server.save.goods[1] +=
									pack_recv.GetInt(pos);
								pos += 4;
								
								proc_server.save.goods[2] +=
									pack_recv.GetInt(pos);
								pos += 4;
	
								proc_server.Save();
								
								// refresh
								PostList();
							}
							break;
							
						case CMD_USER_TAKE_PRESENT:
							{
								int ret = pack_recv.GetByte(pos);
								pos += 1;
								
								if(ret > 0) // fail
								{
									Var.popup_title = "Network Error";
									Var.popup_contents = "cmd - "+cmd+", ret - "+ret;
									t_util.Msg(6);
									pack_recv.Close();
									return;
								}
								else // success
								{
									// Type 0 to 7 adds to num_items[type], and 8 to 10 add to
									// goods[0] to goods[2]. Any other type still loads and saves
									// the unchanged save. The count is the last field, so pos is
									// not advanced.
									int type = pack_recv.GetByte(pos);
									pos += 1;
									
									int num = pack_recv.GetInt(pos);
									
									proc_server.Load();
									switch(type)
									{
									case 0:
									case 1:
									case 2:
									case 3:
									case 4:
									case 5:
									case 6:
									case 7:
										proc_server.save.num_items[type] += num;
										break;
									case 8:
										proc_server.save.goods[0] += num;
										break;
									case 9:
										proc_server.save.goods[1] += num;
										break;
									case 10:
										proc_server.save.goods[2] += num;
										break;
									}									
									proc_server.Save();
									
									// refresh
									PostList();
								}
							}
							break;
							
						case CMD_USER_GET_LIST_PRESENT:
							{
								// slot init
								for(int i = 0; i < infos.posts.length; ++i)
								{
									infos.posts[i].str = null;
								}
								
								// length
								int count = pack_recv.GetByte(pos);
								pos += 1;
								
								// read entries
								for(int i = 0; i < count && i < infos.posts.length; ++i)
								{
									infos.posts[i].idx = pack_recv.GetLong(pos);
									pos += 8;
									
									infos.posts[i].at = pack_recv.GetInt(pos);
									pos += 4;
									
									infos.posts[i].sender_type = pack_recv.GetByte(pos);
									pos += 1;
									
									infos.posts[i].type = pack_recv.GetByte(pos);
									pos += 1;
									
									infos.posts[i].num = pack_recv.GetInt(pos);
									pos += 4;
									
									int len = pack_recv.GetByte(pos);
									pos += 1;
									
									try
									{
										infos.posts[i].str = new String(pack_recv.GetData(), pos, len);
									}
									catch(Exception e)
									{
										e.printStackTrace();
									}
									pos += len;
								}
							
								// font
								popup_post.MakeFont();
							}
							break;
							
						case CMD_USER_TALK:
							{
								int ret = pack_recv.GetByte(pos);
								pos += 1;
								
								if(ret > 0) // fail
								{
									Var.popup_title = "Network Error";
									Var.popup_contents = "cmd - "+cmd+", ret - "+ret;
									t_util.Msg(6);
									pack_recv.Close();
									return;
								}
							}
							break;
							
						case CMD_USER_MANAGER_NOTICE:
							{
								// get content
								String str = null;
								
								// One length-prefixed string, decoded with the platform default
								// charset and shown as a toast prefixed with "GM - ".
								int len = pack_recv.GetByte(pos);
								pos += 1;
								
								try
								{
									str = new String(pack_recv.GetData(), pos, len);
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}
								pos += len;
								
								// post toast
								Var.toast_str = "GM - "+str;
								t_util.Msg(2);
							}
							break;
							
						case CMD_USER_CHATTING:
							{
								// GET NAME/CONTENT
								String id = null;
								String str = null;
								
								// Two length-prefixed strings follow the code: sender id, then
								// message. They are joined as "id - message".
								int len = pack_recv.GetByte(pos);
								pos += 1;
								
								try
								{
									id = new String(pack_recv.GetData(), pos, len);
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}
								
								pos += len;
								
								len = pack_recv.GetByte(pos);
								pos += 1;
								
								try
								{
									str = new String(pack_recv.GetData(), pos, len);
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}
								
								pos += len;
								
								String add_line = id+" - "+str;
								
								popup_chatting.PutLine(add_line);
								
								// When the chat popup is not running, the line is also passed to
								// proc_event.Event.
								if(popup_chatting.IsProcess() == false)
								{
									proc_event.Event(add_line);
								}
							}
							break;
						case CMD_USER_RANK_LIST:
							{
								// get data
								int ret = pack_recv.GetByte(pos);
								pos += 1;
								
								// A nonzero code leaves the previous rank data untouched.
								if(ret != 0) // fail
								{
									pack_recv.Close();
									return;
								}
								
								int num_list = pack_recv.GetByte(pos);
								pos += 1;
								
								// reset rank data
								for(int i = 0; i < infos.ranks.length; ++i)
								{
									infos.ranks[i].id = null;
								}
							
								// Capped at 4 entries, the page size RankList requests. Each entry
								// is rank int, head byte, 4 bytes skipped, score long, then a
								// UTF-8 id with a one-byte length; id "ab" makes an entry
								// 4+1+4+8+1+2 = 20 bytes.
								for(int i = 0; i < num_list && i < 4; ++i)
								{
									// rank
									infos.ranks[i].rank = pack_recv.GetInt(pos);
									pos += 4;
									
									// head
									infos.ranks[i].head = pack_recv.GetByte(pos);
									pos += 1;
									
									// skip 4 bytes
									pos += 4;
									
									// score
									infos.ranks[i].score = (int)pack_recv.GetLong(pos);
									pos += 8;
									
									int len = pack_recv.GetByte(pos);
									pos += 1;
									
									try
									{
										infos.ranks[i].id =
											new String(pack_recv.GetData(), pos, len, "utf-8");
									}
									catch(Exception e)
									{
										e.printStackTrace();
									}
									pos += len;
								}
								
								// make font
								menu_rank.MakeFont();
							}
							break;
							
						case CMD_USER_IS_GIFT:
							{
								int ret = pack_recv.GetByte(pos);
								pos += 1;
								
								// Only a value of exactly 1 marks mail as waiting; any other value
								// clears the flag.
								if(ret == 1) infos.is_post = true;
								else infos.is_post = false;
							}
							break;
							
						}
						
						pack_recv.Close();
					}
				}
			}
		}
	}
}
