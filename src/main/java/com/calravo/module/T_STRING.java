package com.calravo.module;
public class T_STRING {
 public void Close(){}
 public void RealParsing(String s){}
 public void RealParsingAutoNumber(String s){}
}

