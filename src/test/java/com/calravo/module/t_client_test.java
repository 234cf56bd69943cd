package com.calravo.module;

import static org.junit.Assert.*;

import org.junit.Test;

import server.game_server;

// t_client against the stand-in server: framing, non-blocking Receive, silent Send offline, dead link
public class t_client_test
{
	static final int PORT = 10116;

	static t_byte Wait(t_client c) throws InterruptedException
	{
		for(int i = 0; i < 500; i++)
		{
			t_byte b = c.Receive();
			if(b != null) return b;
			Thread.sleep(10);
		}
		return null;
	}

	@Test
	public void send_receive_and_loss() throws Exception
	{
		t_client c = new t_client(10240, 10240);
		byte[] buf = {0x0F, 0x27};	// keep-alive 9999

		// not connected: Send does nothing and Receive has nothing
		c.Send(buf, 2);
		assertFalse(c.is_connect);
		assertNull(c.Receive());

		game_server s = game_server.start(PORT);
		try
		{
			assertTrue(c.Connect("127.0.0.1", PORT));
			assertTrue(c.is_connect);
			assertNull(c.Receive());

			// the bytes are taken before Send returns
			c.Send(buf, 2);
			buf[0] = 0;
			t_byte b = Wait(c);
			assertEquals(9999, b.GetShort(0));
			assertEquals(2, b.GetSize());
			assertNull(c.Receive());
			assertFalse(c.idle_receive());
			assertFalse(c.idle_send());
		}
		finally
		{
			s.stop();
		}

		boolean lost = false;
		for(int i = 0; i < 500 && !lost; i++)
		{
			lost = c.idle_receive();
			Thread.sleep(10);
		}
		assertTrue(lost);
		assertFalse(c.is_connect);
		c.Close();
	}
}
