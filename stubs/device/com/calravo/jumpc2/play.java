package com.calravo.jumpc2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.game_server;

/**
 * The start: the stand-in game server, and the game on the device stand-in played from lines read
 * from standard input or from the file that the system property "play" names:
 * tap X Y, back, type TEXT, ok, cancel, wait MS, notice TEXT (a GM notice from the server), quit.
 */
@RunWith(RobolectricTestRunner.class)
public class play {
	public static void main(String[] a) {
		Result r = JUnitCore.runClasses(play.class);
		r.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws IOException {
		String f = System.getProperty("play");
		Run(new BufferedReader(f == null || f.isEmpty() ? new InputStreamReader(System.in) : new FileReader(f)), System.out);
	}

	/** Plays the lines on a new device while the stand-in server runs; returns the device. */
	public static device Run(BufferedReader in, PrintStream out) throws IOException {
		game_server server = game_server.start(10006);
		try {
			device d = new device(out);
			for (String l; (l = in.readLine()) != null && !l.trim().equals("quit"); ) {
				String[] w = l.trim().split(" ", 2);
				switch (w[0]) {
				case "tap":
					String[] xy = w[1].trim().split(" +");
					d.Tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
					break;
				case "back": d.Back(); break;
				case "type": d.Type(w.length > 1 ? w[1] : ""); break;
				case "ok": d.Answer(true); break;
				case "cancel": d.Answer(false); break;
				case "wait": d.Wait(Integer.parseInt(w[1].trim())); break;
				case "notice": server.notice(w.length > 1 ? w[1] : ""); break;
				}
			}
			return d;
		} finally {
			server.stop();
		}
	}
}
