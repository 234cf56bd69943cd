package com.calravo.jumpc2;

import com.calravo.module.t_util;

/**
 * Crash-report breadcrumbs; here they only go to the log.
 */
public class crash_app {
	public static void Report(String s){
		t_util.Print("crash_app: " + s);
	}
}
