package com.calravo.process;
public class multy_touch_data {
 public int mode;
 public int x;
 public int y;
 public int push_x;
 public int push_y;
 public long push_time;
 public long pop_time;
}

