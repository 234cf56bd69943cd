/*
 * Loads five character records from char.dat into the static chars array, and Close drops them,
 * leaving chars null until the next Load.
 */
package com.calravo.game_info;

import com.calravo.module.t_byte;
import com.calravo.process.proc_file;

public class info_char {
	public static info_one_char[] chars;

	public static void Load() {
		chars = new info_one_char[5];
		byte[] data = proc_file.Load("char.dat");

		int offset = 0;
		t_byte temp_byte = new t_byte(data);
		// Each record is six consecutive floats, or 24 bytes, so character i starts at byte 24*i,
		// e.g. character 2 at byte 48.
		for (int i = 0; i < 5; i++) {
			chars[i] = new info_one_char();

			chars[i].fix_x = temp_byte.GetFloat(offset);
			offset += 4;
			chars[i].fix_y = temp_byte.GetFloat(offset);
			offset += 4;
			chars[i].size_body = temp_byte.GetFloat(offset);
			offset += 4;
			chars[i].size_gravity = temp_byte.GetFloat(offset);
			offset += 4;
			chars[i].gravity = temp_byte.GetFloat(offset);
			offset += 4;
			chars[i].jump_power = temp_byte.GetFloat(offset);
			offset += 4;
		}
		temp_byte.Close();
	}

	public static void Close() {
		if (chars != null) {
			for (int i = 0; i < chars.length; i++)
				chars[i] = null;
			chars = null;
		}
	}
}
