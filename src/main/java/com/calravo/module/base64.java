package com.calravo.module;

public class base64 {
	// Base64 of the string's bytes, on one line
	public static String encode(String s){
		return android.util.Base64.encodeToString(s.getBytes(), android.util.Base64.NO_WRAP);
	}
}
