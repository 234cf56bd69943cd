package com.calravo.module;
public class t_util {
 public static boolean Crash(int px,int py,int x1,int y1,int x2,int y2){return false;}
 public static boolean CrashTwoBox(float a,float b,float c,float d,float e,float f,float g,float h){return false;}
 public static void DrawButton(t_tex t,float x,float y,float w,float h,int fr){}
 public static void DrawButton(t_tex t,float x,float y,float w,float h,int idle,int push){}
 public static void Except(Exception e){}
 public static void Exit(){}
 public static String GetPhoneInfo(android.content.Context c){return null;}
 public static int GetUnixTime(){return 0;}
 public static void IgnoreClick(){}
 public static void RestoreClick(){}
 public static void Init(){}
 public static boolean IsClick(float x,float y,float w,float h){return false;}
 public static float Length(float a,float b){return 0;}
 public static String MD5(String s){return null;}
 public static void Msg(int what){}
 public static void PopupDark(){}
 public static void Print(String s){}
 public static long get_current_time(){return 0;}
 public static int rand(int n){return 0;}
}

