package com.calravo.process;
public class proc_font {
 public void Init(int w,int h,int n){}
 public void Clear(){}
 public void Close(){}
 public void Build(){}
 public void Insert(int i,String s){}
 public void Insert(int i,int r,int g,int b,int a,String s){}
 public void InsertSmall(int i,String s){}
 public void Draw(float x,float y,int align,int i){}
 public void DrawNow(float x,float y,int align,int i){}
 public void RenderStart(){}
 public void Rendering(){}
 public void RenderingOneColor(int r,int g,int b,int a){}
}

