package com.calravo.process;
class data_particle {
 boolean is_process;
 int type;
 int order;
 int alpha;
 int time_alpha;
 int time_proc;
 float x;
 float y;
 float fx;
 float fy;
 float scale;
 float rot;
}

