package com.calravo.module;
public class t_client {
 public boolean is_connect;
 public t_client(int a,int b){}
 public void Clear(){}
 public void Close(){}
 public boolean Connect(String h,int p){return false;}
 public void Disconnect(){}
 public t_byte Receive(){return null;}
 public void Send(byte[] d,int len){}
 public boolean idle_receive(){return false;}
 public boolean idle_send(){return false;}
}

