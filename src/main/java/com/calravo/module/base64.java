package com.calravo.module;
public class base64 {
 public static String encode(String s){return null;}
}

