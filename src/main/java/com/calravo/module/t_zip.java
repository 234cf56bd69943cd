package com.calravo.module;
public class t_zip {
 public static void Init(String path){}
 public static boolean HasFile(String n){return false;}
 public static byte[] Load(String n){return null;}
}

