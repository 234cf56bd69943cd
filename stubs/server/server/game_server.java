// A plain stand-in for the game server. It listens on loopback, frames
// every packet like t_client (u16 LE length first) and answers the client's commands from what the
// clients sent it: accounts, saves, ranks, chat, presents, roll book, sale, GM notices. All held in memory.
package server;

import com.calravo.module.t_byte;
import com.calravo.process.proc_server;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class game_server
{
	// roll book reward per day; sale packages of 3 items (types 11..15 unlock on the client) and prices
	static final int[] roll_types = {8, 0, 8, 1, 8, 2, 9}, roll_nums = {500, 1, 1000, 1, 1500, 1, 10};
	static final int[] sale_types = {8, 0, 1, 11, 8, 2, 14, 3, 4, 12, 8, 5, 15, 6, 7};
	static final int[] sale_nums = {5000, 3, 3, 1, 2000, 3, 1, 3, 3, 1, 3000, 5, 1, 5, 5};
	static final int[] sale_prices = {30, 100, 120, 150, 200};

	static class account
	{
		String id, pass;	// pass: the MD5 text the client sends; a guest's is set by its first login
		boolean guest, ranked;
		byte[] save;	// the client's AES blob
		int[] sent = new int[11];	// sent as presents since the last upload, by type
		int head, star, roll_cnt;
		long score, roll_day = -1;
		List<present> posts = new ArrayList<>();
	}
	static class present { long idx; int at, sender_type, type, num; String from; }

	ServerSocket ss;
	List<session> sessions = new CopyOnWriteArrayList<>();
	Map<String, account> accounts = new HashMap<>();
	long next_idx = 1;
	int guests;

	public static game_server start(int port) throws IOException
	{
		game_server s = new game_server();
		s.ss = new ServerSocket();
		s.ss.setReuseAddress(true);
		s.ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		daemon(() -> { try { while(true) s.new session(s.ss.accept()); } catch(IOException e){} });
		return s;
	}

	static void daemon(Runnable r){ Thread t = new Thread(r); t.setDaemon(true); t.start(); }

	public void stop()
	{
		try { ss.close(); } catch(IOException e){}
		for(session c : sessions) c.close();
	}

	// GM notice (CMD 52) to every logged-in player
	public synchronized void notice(String text)
	{
		for(session c : sessions) if(c.acc != null) c.send(new pk(52).str(text));
	}

	static int now(){ return (int)(System.currentTimeMillis() / 1000); }
	static byte[] raw(t_byte p, int pos){ return Arrays.copyOfRange(p.GetData(), pos + 1, pos + 1 + p.GetByte(pos)); }
	static String str(t_byte p, int pos){ return new String(raw(p, pos), StandardCharsets.UTF_8); }

	void gift(account a, int sender_type, String from, int type, int num)
	{
		present x = new present();
		x.idx = next_idx++; x.at = now(); x.sender_type = sender_type; x.from = from; x.type = type; x.num = num;
		a.posts.add(x);
	}

	// items 0..7 and goods 0..2 of the uploaded save, less what was sent since; null without a save
	static int[] totals(account a)
	{
		byte[] d = a.save == null ? null : proc_server.GetDecryptSave(a.id, a.save, 0, a.save.length);
		if(d == null) return null;
		t_byte t = new t_byte(d);
		int[] v = new int[11];
		for(int i = 0; i < 11; i++) v[i] = t.GetInt(i < 8 ? 54 + i * 4 : 34 + (i - 8) * 4) - a.sent[i];
		return v;
	}

	class session
	{
		Socket sock;
		OutputStream out;
		account acc;	// set by login
		int talk;	// 1 = chat off

		session(Socket s) throws IOException
		{
			sock = s; out = s.getOutputStream();
			sessions.add(this);
			daemon(this::run);
		}

		void run()
		{
			try
			{
				DataInputStream in = new DataInputStream(sock.getInputStream());
				while(true)
				{
					byte[] b = new byte[in.readUnsignedByte() | in.readUnsignedByte() << 8];
					in.readFully(b);
					// a packet that is short or malformed is dropped
					synchronized(game_server.this){ try { handle(new t_byte(b)); } catch(RuntimeException e){} }
				}
			}
			catch(IOException e){}
			close();
		}

		synchronized void send(pk p){ try { out.write(p.frame()); } catch(IOException e){} }

		void close(){ sessions.remove(this); try { sock.close(); } catch(IOException e){} }

		List<present> posts()
		{
			acc.posts.removeIf(x -> x.at + 259200 <= now());
			return acc.posts;
		}

		void handle(t_byte p)
		{
			int cmd = p.GetShort(0);
			if(cmd == 9999){ send(new pk(9999)); return; }
			if(cmd >= 2 && cmd <= 5){ auth(cmd, p); return; }
			if(acc == null) return;
			switch(cmd)
			{
			case 20 -> {
				long today = LocalDate.now().toEpochDay();
				if(acc.roll_day == today){ send(new pk(20).b(1)); return; }
				acc.roll_day = today;
				acc.roll_cnt = acc.roll_cnt % 7 + 1;
				gift(acc, 1, "GM", roll_types[acc.roll_cnt - 1], roll_nums[acc.roll_cnt - 1]);
				pk o = new pk(20).b(0).b(acc.roll_cnt).i(now());
				for(int t : roll_types) o.b(t);
				for(int n : roll_nums) o.i(n);
				send(o);
			}
			case 30 -> {
				pk o = new pk(30);
				for(int t : sale_types) o.b(t);
				for(int n : sale_nums) o.i(n);
				for(int n : sale_prices) o.i(n);
				send(o.l(Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atStartOfDay()).toMillis()));
			}
			case 31 -> {
				// the client has already paid the diamonds; items 0..10 go to the mailbox
				int idx = p.GetByte(2);
				if(idx > 4){ send(new pk(31).b(1)); return; }
				pk o = new pk(31).b(0);
				for(int k = 0; k < 3; k++)
				{
					int t = sale_types[idx * 3 + k];
					if(t <= 10) gift(acc, 1, "GM", t, sale_nums[idx * 3 + k]);
					o.b(t);
				}
				for(int k = 0; k < 3; k++) o.i(sale_nums[idx * 3 + k]);
				send(o);
			}
			case 42 -> {
				byte[] sv = new byte[p.GetInt(2)];
				p.GetBytes(6, sv, 0, sv.length);
				acc.save = sv;
				acc.sent = new int[11];
			}
			case 50 -> {
				int page = p.GetInt(2), per = p.GetInt(6);
				List<account> r = new ArrayList<>();
				for(account x : accounts.values()) if(x.ranked) r.add(x);
				r.sort((x, y) -> Long.compare(y.score, x.score));
				int from = page * per, n = Math.max(0, Math.min(per, r.size() - from));
				pk o = new pk(50).b(0).b(n);
				for(int i = from; i < from + n; i++)
				{
					account x = r.get(i);
					o.i(i).b(x.head).i(x.star).l(x.score).str(x.id);
				}
				send(o);
			}
			case 53 -> talk = p.GetByte(2);
			case 54 -> {
				byte[] text = raw(p, 2);
				send(new pk(54).b(0));
				for(session c : sessions) if(c.acc != null && c.talk == 0) c.send(new pk(51).str(acc.id).str(text));
			}
			case 55 -> {
				acc.head = p.GetByte(2); acc.star = p.GetInt(3); acc.score = p.GetLong(7);
				acc.ranked = true;
			}
			case 60 -> {
				List<present> l = posts();
				pk o = new pk(60).b(Math.min(5, l.size()));
				for(present x : l.subList(0, Math.min(5, l.size()))) o.l(x.idx).i(x.at).b(x.sender_type).b(x.type).i(x.num).str(x.from);
				send(o);
			}
			case 61 -> {
				long idx = p.GetLong(2);
				for(present x : posts()) if(x.idx == idx)
				{
					acc.posts.remove(x);
					send(new pk(61).b(0).b(x.type).i(x.num));
					return;
				}
				send(new pk(61).b(1));
			}
			case 62 -> {
				// ret 1 unknown receiver, 2 no uploaded save, 3 not that much of the item
				int type = p.GetByte(2), num = p.GetInt(3);
				account r = accounts.get(str(p, 7));
				int[] has = totals(acc);
				int ret = r == null ? 1 : has == null ? 2 : type > 10 || num <= 0 || has[type] < num ? 3 : 0;
				pk o = new pk(62).b(ret);
				if(ret == 0)
				{
					acc.sent[type] += num;
					has[type] -= num;
					gift(r, 0, acc.id, type, num);
					for(int v : has) o.i(v);
				}
				send(o);
			}
			case 63 -> {
				int[] sum = new int[11];
				for(present x : posts()) sum[x.type] += x.num;
				acc.posts.clear();
				pk o = new pk(63);
				for(int v : sum) o.i(v);
				send(o);
			}
			case 64 -> send(new pk(64).b(posts().isEmpty() ? 0 : 1));
			}
		}

		// 2 guest join, 3 login, 4 guest to user, 5 join; ret 1 unknown id or id taken, 2 wrong password or bad request
		void auth(int cmd, t_byte p)
		{
			if(cmd == 2)
			{
				String id;
				do id = String.format("g%010d", ++guests); while(accounts.containsKey(id));
				account g = new account();
				g.id = id; g.guest = true;
				accounts.put(id, g);
				send(new pk(2).b(0).str(id));
				return;
			}
			int pos = 3 + p.GetByte(2);
			String id = str(p, 2), pass = str(p, pos);
			account u = accounts.get(id);
			if(cmd == 3)
			{
				if(u == null || u.pass != null && !u.pass.equals(pass)){ send(new pk(3).b(u == null ? 1 : 2)); return; }
				if(u.pass == null) u.pass = pass;
				acc = u;
				byte[] sv = u.save == null ? new byte[0] : u.save;
				pk o = new pk(3).b(0).b(u.guest ? 1 : 0).i(sv.length);
				o.writeBytes(sv);
				send(o);
				return;
			}
			account g = cmd == 4 ? accounts.get(str(p, pos + 1 + p.GetByte(pos))) : null;
			int ret = u != null ? 1 : id.isEmpty() || pass.isEmpty() || cmd == 4 && (g == null || !g.guest) ? 2 : 0;
			if(ret == 0)
			{
				// a guest becomes the user; its save was keyed to the guest id, so it is dropped
				if(g != null) accounts.remove(g.id);
				else g = new account();
				g.id = id; g.pass = pass; g.guest = false; g.save = null; g.sent = new int[11];
				accounts.put(id, g);
			}
			send(new pk(cmd).b(ret));
		}
	}

	// a packet being built: room for the length, the command, then the body
	static class pk extends ByteArrayOutputStream
	{
		pk(int cmd){ s(0).s(cmd); }
		pk b(int v){ write(v); return this; }
		pk s(int v){ return b(v).b(v >> 8); }
		pk i(int v){ return s(v).s(v >> 16); }
		pk l(long v){ return i((int)v).i((int)(v >> 32)); }
		pk str(byte[] d){ b(d.length); write(d, 0, d.length); return this; }
		pk str(String v){ return str(v.getBytes(StandardCharsets.UTF_8)); }
		byte[] frame(){ byte[] d = toByteArray(); d[0] = (byte)(count - 2); d[1] = (byte)((count - 2) >> 8); return d; }
	}
}
