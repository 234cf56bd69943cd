package com.calravo.module;

/**
 * One glyph of t_fnt: draw offset, frame in t_fnt's texture, advance.
 */
class info_t_fnt {
	int add_x;
	int add_y;
	int fr;
	int xlen;
}
