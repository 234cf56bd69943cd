package com.calravo.jumpc2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.calravo.game_info.info_option;
import com.calravo.module.t_util;

/**
 * Effects by id (def.SOUND_*, raw resources) through a SoundPool; music and jingles (assets
 * "<name>.ogg" or a file path) through two MediaPlayers. Honours info_option.is_sound / is_bgm.
 */
public class snd {
	static Context ctx;
	static SoundPool pool;
	static int[] ids = new int[34];		// sound ids 1..33
	static MediaPlayer bgm, once;

	public static void Init(Context c){
		ctx = c;
		pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	}

	public static void Close(){
		StopBGM();
		StopOnce();
		if (pool != null) pool.release();
		pool = null;
	}

	public static void Load(int id, int res){
		ids[id] = pool.load(ctx, res, 1);
	}

	public static void Play(int id){
		if (info_option.is_sound == 1) pool.play(ids[id], 1, 1, 1, 0, 1);
	}

	// Playing and wanted: callers restart the music while this is false, so turning music
	// off stops it (PlayBGM stops and does not start) and turning it on starts it again
	public static boolean IsPlayBGM(){
		return bgm != null && info_option.is_bgm == 1;
	}

	static MediaPlayer Start(String p, boolean asset, boolean loop){
		if (info_option.is_bgm != 1) return null;
		MediaPlayer mp = new MediaPlayer();
		try {
			if (asset) {
				AssetFileDescriptor fd = ctx.getAssets().openFd(p + ".ogg");
				mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				fd.close();
			}
			else mp.setDataSource(p);
			mp.setLooping(loop);
			mp.prepare();
			mp.start();
		} catch (Exception e) {
			t_util.Except(e);
		}
		return mp;
	}

	public static void PlayBGM_assets(String p){ StopBGM(); bgm = Start(p, true, true); }
	public static void PlayBGM_SDCard(String p){ StopBGM(); bgm = Start(p, false, true); }
	public static void PlayBGM_assets_Once(String p){ StopBGM(); bgm = Start(p, true, false); }
	public static void PlayBGM_SDCard_Once(String p){ StopBGM(); bgm = Start(p, false, false); }
	public static void PlayOnce_assets(String p){ StopOnce(); once = Start(p, true, false); }
	public static void PlayOnce_SDCard(String p){ StopOnce(); once = Start(p, false, false); }

	public static void StopBGM(){
		if (bgm != null) bgm.release();
		bgm = null;
	}

	public static void StopOnce(){
		if (once != null) once.release();
		once = null;
	}
}
