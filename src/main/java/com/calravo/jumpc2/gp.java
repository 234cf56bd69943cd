/*
 * Routes the game's life cycle through one static state value, now_game_mode. InitGameProcess sets
 * up every subsystem and enters PART_LOGO. After that, each GameProcess tick updates the elapsed
 * time and dispatches to the active mode. ChangeGameMode sets now_game_mode first, so KeyProc,
 * SetPopup, Process and Close all reach the mode's own methods. Pause, Resume and CloseGameProcess
 * come from the activity's life-cycle callbacks.
 */
package com.calravo.jumpc2;

import com.calravo.balance.data_event;
import com.calravo.game.g_res;
import com.calravo.game.mod_game;
import com.calravo.game_info.info_option;
import com.calravo.game_info.info_save;
import com.calravo.game_info.infos;
import com.calravo.module.t2d;
import com.calravo.module.t_util;
import com.calravo.popup.popup_chatting;
import com.calravo.process.proc_event;
import com.calravo.process.proc_file;
import com.calravo.process.proc_network;
import com.calravo.process.proc_server;
import com.calravo.process.proc_touch;
import com.calravo.process.proc_trans;

public class gp {

	//게임의 맨 첫 시작
	static void InitGameProcess(){
		t_util.Print("InitGameProcess");

		//데이터 초기화
		t_util.Init();

		//터치
		proc_touch.Init();

		//사운드 준비
		snd.Init(Var.T_Context);

		//키 사운드
		snd.Load(def.SOUND_CLICK, R.raw.click);

		//파일 준비
		proc_file.Init(0);

		//서버 초기화
		proc_server.Init();

		//네트웍 초기화
		proc_network.Init();

		//이벤트 초기화
		proc_event.Init();

		//채팅 팝업 읽기
		popup_chatting.Load();

		//팝업 초기화
		proc_popup.Init();

		//팁
		proc_tip.Init();

		//정보 읽기
		info_option.Load();

		//세이브 메모리 할당
		info_save.Alloc();

		//각종 정보들 초기화
		infos.Init();

		//첫 게임모드 설정 (로고)
		ChangeGameMode(def.PART_LOGO);

		//화면 전환 설정
		proc_trans.SetMode(proc_trans.MODE_EFFECT_IN);

		//종료 상태 해제 및 시간 초기화
		Var.is_close = false;
		// The clock is reset last, so the first GameProcess tick measures elapsed time from the
		// end of startup.
		Var.nowtime = t_util.get_current_time();
		Var.addtime = 0;
	}


	//화면에서 사라질 때
	static void Pause(){
		Var.is_pause = true;

		// Only PART_GAME is switched into its own pause mode, but the background music below is
		// stopped in every mode.
		switch(now_game_mode){
		case def.PART_GAME:
			mod_game.SetMode(mod_game.MODE_GAME_PAUSE);
			break;
		}

		//BGM 정지
		snd.StopBGM();
	}

	//다시 돌아왔을 때
	static void Resume(){
		// Only the flag is cleared. GameProcess kept nowtime current while paused, so the first
		// active tick does not count the paused span.
		Var.is_pause = false;
	}

	//게임 종료
	static void CloseGameProcess(){
		data_event.Close();
		proc_server.Close();
		proc_tip.Close();
		proc_popup.Close();
		snd.Close();
		popup_chatting.Close();
		proc_event.Close();
		info_save.DeAlloc();
		infos.Close();
		proc_network.Close();
		proc_touch.Close();
		c_res.Close();
		g_res.Close();
		mod_game.Close();

		// The screen module is closed after every other subsystem.
		t_util.Print("CloseGameProcess");

		//화면 스크린 종료
		t2d.Close();
	}

	/**
	 * Mode selector read by every dispatch method here. It only changes in ChangeGameMode.
	 */
	public static int now_game_mode;
	/**
	 * PART_LOGO has no case, so in the logo mode popup requests are ignored.
	 */
	public static void SetPopup(int num){
		switch(now_game_mode){
			case def.PART_TITLE:
				mod_title.SetPopup(num);
				break;

			case def.PART_GAME:
				mod_game.SetPopup(num);
				break;

			case def.PART_MENU:
				mod_menu.SetPopup(num);
				break;

			case def.PART_WORLD:
				mod_world.SetPopup(num);
				break;
		}
	}

	public static void ChangeGameMode(int num_mode, int sub_mode){
		// The mode is stored before its Init runs, so any dispatch made from inside Init already
		// reaches the new mode. The sub_mode value is not read here.
		now_game_mode = num_mode;

		Var.addtime = 0;

		switch(now_game_mode){
		case def.PART_LOGO:
			mod_logo.Init();
			break;

		case def.PART_TITLE:
			mod_title.Init();
			break;

		case def.PART_GAME:
			mod_game.Init();
			break;

		case def.PART_MENU:
			mod_menu.Init();
			break;

		case def.PART_WORLD:
			mod_world.Init();
			break;
		}
	}

	public static void ChangeGameMode(int num_mode){
		// The one-argument form passes -1 as the sub mode.
		ChangeGameMode(num_mode, -1);
	}
	
	static void KeyProc(int code, int key, int x, int y){
		
		// There is no PART_LOGO case, so keys and touches during the logo are dropped.
		switch(now_game_mode)
		{
		case def.PART_TITLE:
			mod_title.TouchProcess(code, key, x, y);
			break;

		case def.PART_GAME:
			mod_game.TouchProcess(code, key, x, y);
			break;

		case def.PART_MENU:
			mod_menu.TouchProcess(code, key, x, y);
			break;

		case def.PART_WORLD:
			mod_world.TouchProcess(code, key, x, y);
			break;
		}
	}

	//게임의 그리기와 계산을 시작한다.
	private static void Process(){
		switch(now_game_mode)
		{
		case def.PART_LOGO:
			mod_logo.Process();
			break;

		case def.PART_TITLE:
			mod_title.Process();
			break;

		case def.PART_GAME:
			mod_game.Process();
			break;
			
		case def.PART_MENU:
			mod_menu.Process();
			break;
			
		case def.PART_WORLD:
			mod_world.Process();
			break;
		}
	}

	//현재 게임모드 종료
	public static void Close(){
		// Only the current mode is closed, and now_game_mode is left unchanged.
		switch(now_game_mode){
		case def.PART_LOGO:
			mod_logo.Close();
			break;

		case def.PART_TITLE:
			mod_title.Close();
			break;

		case def.PART_GAME:
			mod_game.Close();
			break;
			
		case def.PART_MENU:
			mod_menu.Close();
			break;

		case def.PART_WORLD:
			mod_world.Close();
			break;
		}
	}

	//게임 프로세스
	static void GameProcess(){

		// The exit request takes priority over the pause and close states.
		if(Var.bye_gracefully){
			t2d.ScreenEffect(1, 255);
			t_util.Exit();
		}
		else{
			long tmp_time = t_util.get_current_time();

			// While paused, nowtime keeps following the clock. For example, paused from 1000 to
			// 5000 with ticks updating nowtime, a resumed tick at 5016 gives addtime 16, not 4016.
			if(Var.is_pause){
				t2d.ScreenEffect(1, 255);
				Var.nowtime = tmp_time;
			}
			//종료 프로세스
			else if(Var.is_close){
				t2d.ScreenEffect(1, 255);
			}
			else{
				//경과 시간 계산
				Var.addtime = (int)(tmp_time - Var.nowtime);
				Var.nowtime = tmp_time;

				// Network processing is skipped only during the logo mode. Every other mode polls
				// it before the mode's own logic runs.
				switch(now_game_mode){
				case def.PART_LOGO:
					break;

				default:
					proc_network.Process();
					break;
				}

				// The mode logic runs first, then events, then screen transitions, all using the
				// same addtime.
				Process();
				proc_event.Process();
				proc_trans.Process();
			}
		}
	}
}
