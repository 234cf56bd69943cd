/*
 * Offers Load and Close entry points whose bodies do nothing.
 */
package com.calravo.process;

public class proc_xys {

	public static void Load(){
	}

	static void Close() {
	}
	
}
