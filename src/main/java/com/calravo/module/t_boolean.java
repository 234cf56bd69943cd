package com.calravo.module;
public class t_boolean {
 public byte[] data;
 public t_boolean(int bits){}
 public void Clear(){}
 public void Close(){}
 public boolean GetBit(int i){return false;}
 public void SetBit(int i){}
}

