package com.calravo.module;
class info_t_fnt {
 int add_x;
 int add_y;
 int fr;
 int xlen;
}

