package com.calravo.process;

/**
 * One particle slot of proc_particle.
 */
class data_particle {
	boolean is_process;		// slot in use
	int type;				// drawn as effects frame type + 99
	int order;				// draw pass
	int alpha;				// drawn as 255 - alpha
	int time_alpha;			// ms accumulators
	int time_proc;
	float x;
	float y;
	float fx;				// velocity
	float fy;
	float scale;
	float rot;
}
