/*
 * Keeps the stage files stage/0.dat through stage/49.dat in a static array and writes one on
 * request as a short length followed by its raw bytes. Init must run before IsStage or GetBytes,
 * which index the array directly.
 */
package com.calravo.game_info;

import com.calravo.module.t_byte;
import com.calravo.process.proc_file;

public class info_stages {
	public static byte[][] stages;
	
	public static void Init() {
		stages = new byte[100][];
		
		stages = new byte[50][];
		for (int i = 0; i < stages.length; i++) {
			// A null slot is treated by IsStage and GetBytes as no stage.
			stages[i] = proc_file.Load("stage/" + i + ".dat");
		}
	}
	public static void Close() {
		if (stages != null) {
			for (int i = 0; i < stages.length; i++) {
				stages[i] = null;
			}
		}
		stages = null;
	}
	
	public static boolean IsStage(int stage) {
		return stages[stage] != null;
	}
	/**
	 * Returns the position after what it wrote; e.g. a 300-byte stage at pos 10 returns 312, while
	 * a null stage writes a zero length and returns pos + 2.
	 */
	public static int GetBytes(int stage, t_byte tb, int pos) {
		if (stages[stage] == null) {
			tb.PutShort(pos, 0);
			pos += 2;
		} else {
			tb.PutShort(pos, stages[stage].length);
			pos += 2;
			tb.PutBytes(pos, stages[stage], 0, stages[stage].length);
			pos += stages[stage].length;
		}
		return pos;
	}
}
