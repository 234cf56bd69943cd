package com.calravo.jumpc2;

import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import org.junit.Test;

import com.calravo.balance.bal_str;
import com.calravo.module.t_byte;
import com.calravo.module.t_client;
import com.calravo.module.t_util;
import com.calravo.process.proc_network;
import com.calravo.process.proc_server;

// Rules under the title's jobs: proc_network's auth replies and proc_server's save errors.
// No frames run: proc_network.Process is called directly, on the stand-in's replies or a fed packet.
public class auth_test extends player {
	/** Handles the stand-in's replies until the condition holds (10 s at most). */
	static void Reply(BooleanSupplier c) throws Exception {
		for (int i = 0; i < 2000 && !c.getAsBoolean(); i++) {
			Thread.sleep(5);
			proc_network.Process();
		}
		assertTrue(c.getAsBoolean());
	}

	static void Reply(String contents) throws Exception {
		Reply(() -> contents.equals(Var.popup_contents));
	}

	static void Login(String id, String pass) throws Exception {
		proc_network.is_login = false;
		Var.game_id = id;
		proc_network.Login(id, pass);
		Reply(() -> proc_network.is_login);
	}

	/** A packet the stand-in never sends, through a client whose Receive hands it over once. */
	static void Feed(int... b) {
		byte[] p = new byte[b.length];
		for (int i = 0; i < p.length; i++) p[i] = (byte) b[i];
		t_client c = proc_network.client;
		proc_network.client = new t_client(0, 0) {
			{ is_connect = true; }
			public t_byte Receive() { return new t_byte(p); }
		};
		proc_network.Process();
		proc_network.client = c;
	}

	// LOGIN2: without a server save a new local game; a server save replaces the local one only if its version is higher; the guest flag follows the account
	@Test
	public void login_save() throws Exception {
		proc_network.JoinNe("erin", "pw");
		Reply(bal_str.str_network[2][1]);
		Login("erin", "pw");
		assertFalse(Var.is_guest);
		assertEquals("erin", proc_server.save.game_id);
		assertEquals(1, proc_server.save.version);
		proc_server.Load();
		proc_server.save.goods[0] = 777;
		proc_server.Save();
		proc_network.SaveOnline();	// version 2 on the stand-in
		proc_server.save.goods[0] = 5;
		proc_server.Save();
		proc_network.is_login = false;
		proc_network.GuestJoin();
		Reply(() -> Var.is_guest);
		Login("erin", "pw");
		assertFalse(Var.is_guest);
		assertEquals(5, proc_server.save.goods[0]);
		proc_server.DeleteSD(t_util.MD5("erin") + ".dat");
		Login("erin", "pw");
		assertEquals(777, proc_server.save.goods[0]);
	}

	// Refusals: LOGIN2 1 (unknown id) and 2 (wrong password) from the stand-in, 3 and 5 fed; GUEST_JOIN 1 and 2 fed
	@Test
	public void refused() throws Exception {
		proc_network.JoinNe("erin", "pw");
		Reply(bal_str.str_network[2][1]);
		proc_network.Login("nobody", "pw");
		Reply(bal_str.str_network[1][1]);
		proc_network.Login("erin", "bad");
		Reply(bal_str.str_network[1][2]);
		Feed(3, 0, 3);
		assertEquals(bal_str.str_network[1][3], Var.popup_contents);
		Feed(3, 0, 5);
		assertEquals(bal_str.str_network[1][4], Var.popup_contents);
		assertEquals(bal_str.str_network[1][0], Var.popup_title);
		assertFalse(proc_network.is_login);
		Feed(2, 0, 1);
		assertEquals(bal_str.str_network[2][2], Var.popup_contents);
		Feed(2, 0, 2);
		assertEquals(bal_str.str_network[2][3], Var.popup_contents);
		assertEquals(bal_str.str_network[2][0], Var.popup_title);
		assertNull(Var.game_guest);
	}

	// proc_server.SetID: a missing save, or one holding another id, gives a new game
	@Test
	public void new_game() {
		Var.game_id = "b";
		proc_server.SetID();
		proc_server.save.goods[0] = 777;
		proc_server.SaveSD(t_util.MD5("a") + ".dat", proc_server.GetEncryptSave("a"));	// b's save under a's name and key
		Var.game_id = "a";
		proc_server.SetID();
		assertEquals(0, proc_server.save.goods[0]);
		assertEquals("a", proc_server.save.game_id);
		proc_server.save.goods[0] = 777;
		Var.game_id = "c";
		proc_server.SetID();
		assertEquals(0, proc_server.save.goods[0]);
	}
}
