package com.calravo.module;
public class t_tex {
 public int width;
 public int height;
 public void LoadPng(android.content.Context c,int res,String name){}
 public void LoadPng(byte[] data,String name){}
 public void LoadInfo(byte[] data){}
 public void LoadInfoNinePatch(String s){}
 public void LoadCustomText(T_STRING ts){}
 public void CreateFrameTable(int n){}
 public void SetFrame(int fr,int x1,int y1,int x2,int y2){}
 public float GetWidth(int fr){return 0;}
 public float GetHeight(int fr){return 0;}
 public void Close(){}
 public void RenderStart(){}
 public void Rendering(){}
 public void RenderingOneColor(int r,int g,int b,int a){}
 public void RenderingOverlay(){}
 public void AddLayer(float x,float y,int fr){}
 public void AddLayer(float x,float y,int fr,int alpha){}
 public void AddLayerNow(float x,float y,int fr,int alpha){}
 public void AddLayerDetail(float x,float y,float x2,float y2,int fr,int alpha){}
 public void AddLayerFlipX(float x,float y,int fr,int alpha){}
 public void AddLayerGraph(float x,float y,int fr,int cur,int max){}
 public void AddLayerModify(float x,float y,int fr,int alpha,float scale,float rot){}
 public void AddLayerModifyNow(float x,float y,int fr,int alpha,float scale,float rot){}
 public void AddLayerModifyPos(float x,float y,float fx,float fy,int fr,int alpha,float scale,float rot){}
 public void AddLayerModifyPosFlipX(float x,float y,float fx,float fy,int fr,int alpha,float scale,float rot){}
 public void AddLayerScale(float x,float y,int fr,int alpha,float scale){}
 public void DrawNinePatch(float x,float y,float w,float h,int alpha){}
 public void DrawNum(float x,float y,int align,int modify,int num,int start,int alpha){}
 public void DrawNumComma(float x,float y,int align,int modify,int num,int start,int comma,int alpha){}
}

