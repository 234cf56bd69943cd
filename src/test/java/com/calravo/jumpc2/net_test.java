package com.calravo.jumpc2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.Toast;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.calravo.game_info.info_option;
import com.calravo.game_info.info_sale;
import com.calravo.game_info.infos;
import com.calravo.module.t_byte;
import com.calravo.module.t_client;
import com.calravo.popup.popup_chatting;
import com.calravo.process.proc_event;
import com.calravo.process.proc_network;
import com.calravo.process.proc_server;

// Jobs on the server after login and the replies they rest on
public class net_test extends player {
	Socket o;
	DataInputStream in;

	static ByteBuffer pk(int cmd) {
		return ByteBuffer.allocate(300).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0).putShort((short) cmd);
	}

	static ByteBuffer str(ByteBuffer b, String s) {
		return b.put((byte) s.length()).put(s.getBytes());
	}

	/** The packet as the game's connection hands it out. */
	static t_byte p(ByteBuffer b) {
		return new t_byte(Arrays.copyOfRange(b.array(), 2, b.position()));
	}

	void Out(ByteBuffer b) throws Exception {
		o.getOutputStream().write(b.putShort(0, (short) (b.position() - 2)).array(), 0, b.position());
	}

	ByteBuffer In(int cmd) throws Exception {
		for (;;) {
			byte[] b = new byte[Short.reverseBytes(in.readShort()) & 0xffff];
			in.readFully(b);
			ByteBuffer r = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
			if (r.getShort() == cmd) return r;
		}
	}

	/** Another player on its own connection: the stand-in's next guest, logged in; its id. */
	String Other() throws Exception {
		o = new Socket("127.0.0.1", 10006);
		o.setSoTimeout(5000);
		in = new DataInputStream(o.getInputStream());
		Out(pk(2).putShort((short) 0));
		ByteBuffer r = In(2);
		String id = new String(r.array(), 4, r.get(3));
		Out(str(str(pk(3), id), id));
		In(3);
		return id;
	}

	/** The other player says a line, once the server has had the game's last packet. */
	void Talk(String s) throws Exception {
		Thread.sleep(200);
		Out(str(pk(54), s));
		In(54);
	}

	/** Frames until got gives want (3 s at most), then asserts it. */
	void Is(Object want, Supplier<Object> got) {
		Until(() -> want.equals(got.get()), 3000);
		assertEquals(want, got.get());
	}

	static Object get(Object o, String f) {
		try {
			Field x = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(f);
			x.setAccessible(true);
			return x.get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static String Ranks() {
		String s = "";
		for (int i = 0; i < 4; i++) if (infos.ranks[i].id != null) s += infos.ranks[i].rank + " " + infos.ranks[i].id + " " + infos.ranks[i].score + " " + infos.ranks[i].head + ",";
		return s;
	}

	@Test // a clear is registered; the rank tab shows the players in score order, 4 a page
	public void rank() throws Exception {
		String[] ids = new String[4];
		for (int i = 0; i < 4; i++) {
			ids[i] = Other();
			Out(pk(55).put((byte) 1).putInt(3).putLong(i == 3 ? 1000000 : i + 1));
		}
		Menu();
		d.Tap(994, 581);	// Play, stage 0, Start
		Until(() -> gp.now_game_mode == 4, 3000);
		d.Wait(800);
		Stage0();
		Clear0();
		d.Wait(8000);	// the result's count
		d.Tap(646, 640);	// result's OK, the offer that the clear opens, the world's close
		Until(() -> gp.now_game_mode == 4, 3000);
		d.Wait(800);
		d.Tap(913, 593);
		d.Wait(800);
		d.Tap(1041, 103);
		Until(() -> gp.now_game_mode == 3, 3000);
		d.Wait(800);
		String p0 = "0 " + ids[3] + " 1000000 1,1 " + Var.game_id + " " + proc_server.save.ScoreTotal() + " 0,2 " + ids[2] + " 3 1,3 " + ids[1] + " 2 1,";
		d.Tap(250, 128);
		Is(p0, net_test::Ranks);
		d.Tap(634, 432);
		Is("4 " + ids[0] + " 1 1,", net_test::Ranks);
		d.Tap(64, 432);
		Is(p0, net_test::Ranks);
	}

	@Test // Buy takes price[0] diamonds, short → 1002; More buys package t; sold characters unlock, the rest waits in the post box
	public void sale() throws Exception {
		Menu();
		Is(30, () -> info_sale.price[0]);
		d.Tap(448, 361);
		Is(1002, () -> mod_menu.is_popup ? mod_menu.type_popup : 0);
		d.Back();
		proc_server.Load();
		proc_server.save.goods[1] = 130;
		proc_server.Save();
		d.Tap(448, 361);
		assertEquals(100, proc_server.save.goods[1]);
		d.Back();
		d.Tap(448, 611);
		d.Wait(500);
		d.Tap(476, 579);	// package 1: character 1, gold, items
		assertEquals(0, proc_server.save.goods[1]);
		Is(0, () -> proc_server.save.char_lvs[1]);
		d.Back();
		d.Tap(1185, 30);	// post box, Take all
		d.Wait(500);
		d.Tap(821, 587);
		Is(7500, () -> proc_server.save.goods[0]);
		assertEquals("[3, 3, 3, 0, 0, 0, 0, 0]", Arrays.toString(proc_server.save.num_items));
	}

	@Test // the roll book opens on entering the menu, once a day
	public void roll_book() {
		Guest();
		Is(1013, () -> mod_menu.is_popup ? mod_menu.type_popup : 0);
		assertEquals(1, infos.rollbook.roll_book_day_cnt);
		d.Tap(956, 232);
		d.Wait(800);
		d.Tap(913, 593);
		d.Wait(800);
		Tutorial();
		Until(() -> gp.now_game_mode == 4, 5000);
		d.Wait(800);
		Tutorial();
		d.Tap(1041, 103);
		Until(() -> gp.now_game_mode == 3, 5000);
		d.Wait(800);
		assertFalse(mod_menu.is_popup);
	}

	@Test // take the roll book's gold; a present sent from the Send page reaches another player, and the save keeps the gold and loses the sent count
	public void post() throws Exception {
		String r = Other();
		Menu();
		proc_server.Load();
		proc_server.save.num_items[3] = 5;
		proc_server.Save();
		assertTrue(infos.is_post);
		d.Tap(1185, 30);
		d.Wait(500);
		Is("GM", () -> infos.posts[0].str);
		d.Tap(872, 106);
		d.Tap(815, 148);
		Is(500, () -> proc_server.save.goods[0]);
		d.Tap(444, 585);	// Send page: item 3, receiver, count, Send
		d.Tap(682, 198);
		d.Tap(639, 357);
		d.Type(r);
		d.Answer(true);
		d.Tap(684, 446);
		d.Type("2");
		d.Answer(true);
		d.Tap(641, 538);
		Is(3, () -> proc_server.save.num_items[3]);
		assertEquals(500, proc_server.save.goods[0]);
		Out(pk(63));
		assertEquals(2, In(63).getInt(14));
	}

	@Test // a line typed in the chat comes back; a slow drag scrolls it; the toggle mutes and is saved; closed chat → ticker; GM notice → long toast
	public void chat() throws Exception {
		Menu();
		String r = Other();
		d.Tap(1124, 30);
		d.Wait(500);
		d.Tap(640, 689);
		d.Type("hi");
		d.Answer(true);
		Supplier<Object> log = () -> Arrays.toString(Arrays.copyOf((String[]) get(popup_chatting.class, "chat_data"), 2));
		Is("[" + Var.game_id + " - hi, null]", log);
		d.Tap(235, 689);
		info_option.Load();
		assertEquals(1, info_option.type_talk);
		Talk("muted");
		d.Tap(235, 689);
		Talk("on");
		Is("[" + r + " - on, " + Var.game_id + " - hi]", log);
		for (int i = 0; i < 20; i++) popup_chatting.PutLine("x");
		d.Touch(MotionEvent.ACTION_DOWN, 640, 300);	// a slow drag, 2 units a frame: 1 line each 10 units
		for (int y = 302; y <= 320; y += 2) {
			d.Frame();
			d.Touch(MotionEvent.ACTION_MOVE, 640, y);
		}
		d.Frame();
		d.Touch(MotionEvent.ACTION_UP, 640, 320);
		d.Frame();
		assertEquals(2, get(popup_chatting.class, "scroll"));
		d.Tap(1248, 28);
		d.Wait(500);
		Talk("ticker");
		Is(r + " - ticker", () -> get(get(proc_event.class, "fnt_line"), "str"));
		server.notice("hello");
		Is("GM - hello", ShadowToast::getTextOfLatestToast);
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test // proc_network: a failed ret → "Network Error"; sale unlocks 11..15 only; a failed rank list keeps the old; IS_GIFT 0; keep-alive after 200 s idle
	public void replies() {
		Guest();
		ArrayDeque<t_byte> q = new ArrayDeque<>();
		List<Integer> sent = new ArrayList<>();
		proc_network.client = new t_client(0, 0) {
			{ is_connect = true; }
			public t_byte Receive() { return q.poll(); }
			public void Send(byte[] b, int n) { sent.add(new t_byte(b).GetShort(0)); }
		};
		for (int c : new int[] {31, 54, 61, 62}) {
			q.add(p(pk(c).put((byte) 1)));
			d.Frame();
			var a = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals("Network Error cmd - " + c + ", ret - 1", a.getTitle() + " " + a.getMessage());
		}
		int g = proc_server.save.goods[1];
		q.add(p(pk(31).put((byte) 0).put((byte) 13).put((byte) 15).put((byte) 9).putInt(1).putInt(1).putInt(50)));
		q.add(p(str(pk(50).put((byte) 0).put((byte) 1).putInt(7).put((byte) 2).putInt(9).putLong(99), "x")));
		q.add(p(pk(50).put((byte) 1)));
		q.add(p(pk(64).put((byte) 0)));
		infos.is_post = true;
		d.Wait(100);
		assertEquals(0, proc_server.save.char_lvs[3]);
		assertEquals(0, proc_server.save.pet_lvs[2]);
		assertEquals(g, proc_server.save.goods[1]);
		assertEquals("7 x 99 2,", Ranks());
		assertFalse(infos.is_post);
		proc_network.time = 199000;
		d.Wait(900);
		assertFalse(sent.contains(9999));
		d.Wait(200);
		assertTrue(sent.contains(9999));
	}

	@Test // the connection dies: the game goes offline
	public void offline() {
		Guest();
		server.stop();
		assertTrue(Until(() -> !Var.is_online, 10000));
		assertFalse(proc_network.is_login);
	}
}
