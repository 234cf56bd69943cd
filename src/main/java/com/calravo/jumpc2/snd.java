package com.calravo.jumpc2;
public class snd {
 public static void Init(android.content.Context c){}
 public static void Close(){}
 public static boolean IsPlayBGM(){return false;}
 public static void Load(int id,int res){}
 public static void Play(int id){}
 public static void PlayBGM_SDCard(String p){}
 public static void PlayBGM_SDCard_Once(String p){}
 public static void PlayBGM_assets(String p){}
 public static void PlayBGM_assets_Once(String p){}
 public static void PlayOnce_SDCard(String p){}
 public static void PlayOnce_assets(String p){}
 public static void StopBGM(){}
 public static void StopOnce(){}
}

