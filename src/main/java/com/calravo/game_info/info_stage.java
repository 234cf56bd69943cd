/*
 * Parses the static stage_data bytes into counts and into arrays of blocks and items. Both
 * stage_data and info_block.blocks must be set before Load. The data starts with three ints,
 * followed by block records whose length depends on the block's kind, then 9-byte item records.
 */
package com.calravo.game_info;

import com.calravo.module.t_byte;

public class info_stage {
	public static int num_bg;
	public static int num_block;
	public static int num_item;
	public static info_stage_block[] blocks;
	public static info_stage_item[] items;
	public static byte[] stage_data;

	public static void Load() {
		t_byte tb = new t_byte(stage_data);
		int pos = 0;
		num_bg = tb.GetInt(pos);
		pos += 4;
		num_block = tb.GetInt(pos);
		pos += 4;
		num_item = tb.GetInt(pos);
		pos += 4;
		blocks = new info_stage_block[num_block];
		items = new info_stage_item[num_item];
		// A record is 21 bytes, plus 4 for speed unless the kind is 1, 2 or 4, plus 4 for value
		// when the kind is 0, 3, 5 or 7. For example, kind 0 takes 29 bytes and kind 1 takes 21.
		for (int i = 0; i < blocks.length; i++) {
			blocks[i] = new info_stage_block();
			blocks[i].type = tb.GetByteReal(pos++);
			blocks[i].x = tb.GetFloat(pos);
			pos += 4;
			blocks[i].y = tb.GetFloat(pos);
			pos += 4;
			blocks[i].scale = tb.GetFloat(pos);
			pos += 4;
			blocks[i].size_gravity = tb.GetFloat(pos);
			pos += 4;
			blocks[i].dir = tb.GetFloat(pos);
			pos += 4;
			// For kind 1 the stored direction is read and then replaced with π/2.
			if (info_block.blocks[blocks[i].type].type == 1) {
				blocks[i].dir = (2 * (float)Math.PI) / 4.f;
			}
			// these block types store no speed
			switch (info_block.blocks[blocks[i].type].type) {
			case 1:
			case 2:
			case 4:
				break;
			default:
				blocks[i].speed = tb.GetFloat(pos);
				pos += 4;
			}
			// these block types store an extra value
			switch (info_block.blocks[blocks[i].type].type) {
			case 0:
			case 3:
			case 5:
			case 7:
				blocks[i].value = tb.GetInt(pos);
				pos += 4;
			}
		}
		for (int i = 0; i < items.length; i++) {
			items[i] = new info_stage_item();
			items[i].type = tb.GetByteReal(pos++);
			items[i].x = tb.GetFloat(pos);
			pos += 4;
			items[i].y = tb.GetFloat(pos);
			pos += 4;
		}
		tb.Close();
	}
}
