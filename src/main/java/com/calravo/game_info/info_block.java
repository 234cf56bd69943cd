/*
 * Loads 20 block records from block.dat into the static blocks array; Close sets it back to null,
 * so Load must run before blocks is read.
 */
package com.calravo.game_info;

import com.calravo.module.t_byte;
import com.calravo.process.proc_file;

public class info_block {
	public static info_one_block[] blocks = null;

	public static void Load() {
		byte[] loaded_data = proc_file.Load("block.dat");

		blocks = new info_one_block[20];

		int offset = 0;
		t_byte tb = new t_byte(loaded_data);
		// Each record is 20 bytes, one int then four floats, so record i starts at byte 20*i, e.g.
		// record 3 at byte 60.
		for (int i = 0; i < 20; i++) {
			blocks[i] = new info_one_block();

			blocks[i].type = tb.GetInt(offset);
			offset += 4;
			blocks[i].speed_rotate = tb.GetFloat(offset);
			offset += 4;
			blocks[i].size_block = tb.GetFloat(offset);
			offset += 4;
			blocks[i].size_gravity = tb.GetFloat(offset);
			offset += 4;
			blocks[i].power = tb.GetFloat(offset);
			offset += 4;
		}
		tb.Close();
	}

	public static void Close() {
		if (blocks != null) {
			for (int i = 0; i < blocks.length; i++) {
				blocks[i] = null;
			}
			blocks = null;
		}
	}
}
