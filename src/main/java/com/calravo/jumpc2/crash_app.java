package com.calravo.jumpc2;
public class crash_app {
 public static void Report(String s){}
}

