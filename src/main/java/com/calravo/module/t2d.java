package com.calravo.module;
public class t2d {
 public static void ClearScreen(int r,int g,int b,int a){}
 public static javax.microedition.khronos.opengles.GL10 gl;
 public static void Init(javax.microedition.khronos.opengles.GL10 g){gl=g;}
 public static void Close(){}
 public static void DrawBar(int x1,int y1,int x2,int y2,int r,int g,int b,int a){}
 public static void RestoreZoom(){}
 public static void ScreenEffect(int type,int level){}
 public static void SetZoom(float x,float y,float s){}
}

