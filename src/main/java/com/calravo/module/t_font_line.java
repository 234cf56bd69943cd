package com.calravo.module;
public class t_font_line {
 public void Build(){}
 public void Close(){}
 public void Draw(float x,float y,int alpha){}
 public void InsertBold(int r,int g,int b,int a,String s){}
}

