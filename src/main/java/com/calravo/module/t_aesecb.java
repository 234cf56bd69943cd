package com.calravo.module;
public class t_aesecb {
 public static byte[] decrypt(byte[] d,String key){return null;}
 public static byte[] decrypt(byte[] d,int pos,int len,String key){return null;}
 public static byte[] encrypt(byte[] d,int pos,int len,String key){return null;}
}

