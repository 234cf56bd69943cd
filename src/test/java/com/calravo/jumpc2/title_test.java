package com.calravo.jumpc2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.calravo.balance.bal_str;
import com.calravo.module.t_util;
import com.calravo.process.proc_network;
import com.calravo.process.proc_server;

// Title jobs: id field (660,412), password (660,473), Join (473,567), Login (638,567), Guest (803,567)
public class title_test extends player {
	/** Taps a text field, types into its dialog and OKs it; the dialog's title. */
	CharSequence Enter(int x, int y, String s) {
		d.Tap(x, y);
		CharSequence t = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
		d.Type(s);
		d.Answer(true);
		return t;
	}

	/** Frames until the latest message box shows this text. */
	void Box(String s) {
		assertTrue(s, Until(() -> {
			AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
			return a != null && s.equals("" + shadowOf(a).getMessage());
		}, 3000));
	}

	void Offline() {
		server.stop();
		assertTrue(Until(() -> !Var.is_online, 3000));
	}

	/** The account file in the app's own folder; none is left on shared storage. */
	static String Account() throws Exception {
		assertFalse(proc_server.HasSD("account.dat"));
		return new String(Files.readAllBytes(new File(Var.T_Context.getFilesDir(), "account.dat").toPath()));
	}

	static boolean HasSave(String id) {
		return proc_server.HasSD(t_util.MD5(id) + ".dat");
	}

	// the fields open their text dialogs; OK sets id/password and the title shows them; empty keeps the old
	@Test
	public void entry() {
		assertEquals(0, mod_title.fnts.GetWidth(0), 0);
		assertEquals(bal_str.str_kernel[1][0], Enter(660, 412, "alice"));
		assertEquals(bal_str.str_kernel[2][0], Enter(660, 473, "pw"));
		d.Frame();
		assertTrue(mod_title.fnts.GetWidth(0) > 0 && mod_title.fnts.GetWidth(1) > 0);
		Enter(660, 412, "");
		Enter(660, 473, "");
		assertEquals("alice", Var.game_id);
		assertEquals("pw", Var.game_pass);
	}

	// online: an account made on the stand-in; a wrong password is refused, the right one starts the game;
	// an account file left on shared storage is read, then kept in the app's own folder only
	@Test
	public void login_online() throws Exception {
		proc_server.SaveSD("account.dat", "{\"id\":\"erin\"}".getBytes());
		mod_title.Load();
		assertEquals("erin", Var.game_id);
		proc_network.JoinNe("erin", "pw");
		Box(bal_str.str_network[2][1]);
		Enter(660, 412, "erin");
		Enter(660, 473, "bad");
		d.Tap(638, 567);
		Box(bal_str.str_network[1][2]);
		Enter(660, 473, "pw");
		d.Tap(638, 567);
		assertTrue(Until(() -> gp.now_game_mode == 3, 5000));
		assertEquals(bal_str.str_network[0][0] + "erin", ShadowToast.getTextOfLatestToast());
		assertTrue(proc_network.is_login);
		assertEquals("erin", proc_server.save.game_id);
		assertEquals("{\"id\":\"erin\",\"pass\":\"pw\",\"is_auth\":0}", Account());
	}

	// offline: the stand-in stops at the title; no local save gives notice 1000, with one the game starts
	@Test
	public void login_offline() {
		Offline();
		Enter(660, 412, "carol");
		d.Tap(638, 567);
		d.Wait(500);
		assertTrue(mod_title.is_popup);
		assertEquals(1000, mod_title.type_popup);
		d.Tap(640, 402);
		d.Wait(500);
		assertFalse(mod_title.is_popup);
		proc_server.SetID();
		proc_server.save.goods[0] = 777;
		proc_server.Save();
		proc_server.save.goods[0] = 0;
		d.Tap(638, 567);
		assertTrue(Until(() -> gp.now_game_mode == 3, 5000));
		assertEquals(777, proc_server.save.goods[0]);
		assertFalse(Var.is_online);
	}

	// online: an offline-made guest's save moves to the stand-in's new guest id, who is logged in
	@Test
	public void guest_online() throws Exception {
		Var.game_id = Var.game_guest = "g5555555555";
		proc_server.SetID();
		proc_server.save.goods[0] = 777;
		proc_server.Save();
		Guest();
		String g = "g0000000001";
		assertEquals(g, Var.game_id);
		assertTrue(proc_network.is_login);
		assertEquals(777, proc_server.save.goods[0]);
		assertFalse(HasSave("g5555555555"));
		assertEquals("{\"id\":\"" + g + "\",\"is_auth\":1,\"guest\":\"" + g + "\"}", Account());
	}

	// offline: a new guest 'g'+10 digits plays on a local save
	@Test
	public void guest_offline() {
		Offline();
		d.Tap(803, 567);
		assertTrue(Until(() -> gp.now_game_mode == 3, 5000));
		assertTrue(Var.game_id.matches("g\\d{10}"));
		assertEquals(Var.game_id, Var.game_guest);
		assertTrue(Var.is_guest);
		assertEquals(0, Var.guest_auth);
		assertTrue(HasSave(Var.game_id));
	}

	/** Join popup: id (674,293), password (674,354), confirm (674,423); then OK (524,514). */
	void Join(String id, String pass, String pass2) {
		d.Tap(473, 567);
		d.Wait(500);
		assertEquals(1, mod_title.type_popup);
		Enter(674, 293, id);
		Enter(674, 354, pass);
		Enter(674, 423, pass2);
		d.Tap(524, 514);
	}

	// the join popup makes the account on the stand-in (confirm must match), then Login with it
	@Test
	public void join() {
		Join("dave", "pw", "px");
		Box(bal_str.str_mode_title[2]);
		assertTrue(mod_title.is_popup);
		Enter(674, 423, "pw");
		d.Tap(524, 514);
		Box(bal_str.str_network[2][1]);
		assertFalse(mod_title.is_popup);
		d.Wait(500);
		d.Tap(638, 567);	// then Login with the new account
		assertTrue(Until(() -> gp.now_game_mode == 3, 5000));
		assertEquals("dave", proc_server.save.game_id);
	}

	// guest switch: a stand-in guest, back at the title after a restart, binds an id; its save moves there
	@Test
	public void guest_switch() {
		Guest();
		proc_server.Load();
		proc_server.save.goods[0] = 777;
		proc_server.Save();
		d = new device(null);
		Until(() -> gp.now_game_mode == 1 && mod_title.mode == mod_title.MODE_TITLE_LOGIN, 12000);
		assertEquals(1, Var.guest_auth);
		Join("frank", "pw", "pw");
		Box(bal_str.str_network[2][1]);
		assertFalse(mod_title.is_popup);
		assertNull(Var.game_guest);
		assertEquals(0, Var.guest_auth);
		assertFalse(HasSave("g0000000001"));
		assertEquals("frank", proc_server.save.game_id);
		assertEquals(777, proc_server.save.goods[0]);
	}

	/** Back asks (popup at once), No (784,402) closes, Back and Yes (528,402) finish the activity. */
	void Exit(BooleanSupplier popup) {
		d.Back();
		assertTrue(popup.getAsBoolean());
		d.Wait(500);
		d.Tap(784, 402);
		d.Wait(500);
		assertFalse(popup.getAsBoolean());
		d.Back();
		d.Wait(500);
		d.Tap(528, 402);
		d.Wait(500);
		assertTrue(d.kn.isFinishing());
	}

	// from the title
	@Test
	public void exit_title() {
		Exit(() -> mod_title.is_popup && mod_title.type_popup == 0);
	}

	// from the menu (roll book and event offer closed first)
	@Test
	public void exit_menu() {
		Guest();
		d.Tap(956, 232);
		d.Wait(800);
		d.Tap(913, 593);
		d.Wait(800);
		Exit(() -> mod_menu.is_popup && mod_menu.type_popup == 5);
	}
}
