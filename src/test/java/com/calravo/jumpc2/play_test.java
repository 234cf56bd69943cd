package com.calravo.jumpc2;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The README's start: logo, title, then a tap on Guest reaches the menu through the stand-in server, where a GM notice shows
@RunWith(RobolectricTestRunner.class)
public class play_test {
	@Test
	public void guest_reaches_menu() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		play.Run(new BufferedReader(new StringReader("wait 8000\ntap 803 567\nwait 3000\nnotice hello\nwait 500\nquit\n")), new PrintStream(out, true));
		String s = out.toString();
		assertTrue(s, s.matches("(?s).*mode 0\n.*mode 1\n.*mode 3\n.*toast: GM - hello\n.*"));
	}
}
