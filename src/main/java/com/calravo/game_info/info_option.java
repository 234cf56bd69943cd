/*
 * Keeps the static user options and stores each one as a single byte in option.dat under the app's
 * files directory. Load reads that file and, when the file is missing or reading fails, falls back
 * to the Init defaults and writes them; Save writes the bytes in the same order.
 */
package com.calravo.game_info;

import com.calravo.jumpc2.Var;
import com.calravo.module.t_byte;
import com.calravo.module.t_util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class info_option {
	public static int is_sound;
	public static int is_vibrate;
	public static int is_bgm;
	public static int type_control;
	public static int type_talk;
	public static boolean is_silent;
	public static int page;

	public static void Init() {
		is_sound = 1;
		is_vibrate = 1;
		is_bgm = 1;
		type_control = 0;
		type_talk = 0;
		is_silent = false;
		page = 0;
	}

	public static void Load() {
		File main_file = new File(Var.T_Context.getFilesDir().getPath()
				+ "/option.dat");

		try {
			FileInputStream fis = new FileInputStream(main_file);
			int file_size = fis.available();

			t_byte file_temp = new t_byte(file_size);
			fis.read(file_temp.GetData(), 0, file_size);
			fis.close();

			int pos = 0;

			// The byte order is sound, bgm, vibrate, control and talk, then an optional page byte,
			// matching Save.
			is_sound = file_temp.GetByte(pos++);
			is_bgm = file_temp.GetByte(pos++);
			is_vibrate = file_temp.GetByte(pos++);
			type_control = file_temp.GetByte(pos++);
			type_talk = file_temp.GetByte(pos++);

			// A file holding only the first five bytes still loads, with page set to 0.
			if (file_size > pos)
				page = file_temp.GetByte(pos++);
			else
				page = 0;

			file_temp.Close();
		} catch (final IOException e) {
			Init();
			Save();
		}

	}

	public static void Save() {
		File option_file = new File(Var.T_Context.getFilesDir().getPath()
				+ "/option.dat");

		try {
			// Ten bytes are allocated, but only the six written, as counted by pos, reach the
			// file.
			t_byte option = new t_byte(10);

			int pos = 0;
			option.PutByte(pos++, is_sound);
			option.PutByte(pos++, is_bgm);
			option.PutByte(pos++, is_vibrate);
			option.PutByte(pos++, type_control);
			option.PutByte(pos++, type_talk);
			option.PutByte(pos++, page);

			FileOutputStream fos = new FileOutputStream(option_file);
			fos.write(option.GetData(), 0, pos);
			fos.flush();
			fos.close();

			option.Close();
		} catch (final IOException e) {
			t_util.Print(e.getMessage());
		}
	}
}
