package com.calravo.module;
public class t_font_free {
 public void Close(){}
 public void Draw(float x,float y,int align){}
 public void Make(int w,int h,int size,int r,int g,int b,int a,String s){}
}

