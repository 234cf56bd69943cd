/*
 * Runs the Android activity that hosts the game's OpenGL view and links platform events to gp.
 * Life-cycle callbacks map onto gp's Pause, Resume and CloseGameProcess, and the back and menu
 * keys become gp.KeyProc events. Other code posts numbered messages to Var.handler, and the
 * handler runs them on the thread that built the activity: toasts, a loading dialog, alerts,
 * text-entry dialogs and Buy. Billing uses the Purchase SDK, with this activity as its listener.
 * Its billing result stores the order details in Var and forwards the purchase to proc_server.
 */
package com.calravo.jumpc2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.Toast;

import com.calravo.balance.bal_str;
import com.calravo.module.t_util;
import com.calravo.popup.popup_post;
import com.calravo.process.proc_network;
import com.calravo.process.proc_server;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class kernel extends Activity implements OnPurchaseListener {

	private GLSurfaceView  mGLView;
	/**
	 * Set only by message 30 and dismissed by message 31.
	 */
	prog_dialog loading_dialog;
	private ProgressDialog mProgressDialog;
	EditText EdText;

	@Override
	public void onInitFinish(int code) {
		t_util.Print("onInitFinish - " + code);
	}

	@Override
	public void onBillingFinish(int code, HashMap infos) {
		// Only these three result codes, with a non-null info map, trigger the server call. Every
		// result, including these, is logged below with the SDK's reason text.
		if(code == 102
				|| code == 104
				|| code == 1001)
		{
			if(infos != null){
				// The five SDK result fields are copied into Var before PurchaseReal runs, so that
				// call can read them along with Var.purchase_idx.
				Var.v1 = (String) infos.get("LeftDay");
				Var.v2 = (String) infos.get("OrderId");
				Var.v3 = (String) infos.get("Paycode");
				Var.v4 = (String) infos.get("TradeID");
				Var.v5 = (String) infos.get("OrderType");

				//서버에 던지기
				proc_server.PurchaseReal(Var.purchase_idx);

			}
		}
		t_util.Print("onBillingFinish - " + code + ", " + Purchase.getReason(code));
	}

	@Override
	public void onQueryFinish(int code, HashMap infos) {
	}

	/**
	 * Static SDK instance assigned in InitPurchase and used by Buy, so Buy must not run before
	 * onCreate.
	 */
	public static Purchase purchase;

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onAfterApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onUnsubscribeFinish(int code) {
	}

	/**
	 * Created while the activity is being built and published as Var.handler in onCreate. Posting
	 * a message code here moves UI work onto the activity's thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){

			case 2:
				// Code 2 shows a long toast and code 1 a short one. Both read Var.toast_str when
				// the message is handled, so they show whatever text is set at that moment.
				Toast.makeText(Var.T_Context, Var.toast_str, Toast.LENGTH_LONG).show();
				break;

			//화면에 나타날 텍스트

			case 1:
				Toast.makeText(Var.T_Context, Var.toast_str, Toast.LENGTH_SHORT).show();
				break;

				//로딩..
			case 30:
				loading_dialog = prog_dialog.show(Var.kn, "", "", true, true, null);

				break;
			case 31:
				// Only works after a 30 message, since loading_dialog is set nowhere else.
				loading_dialog.dismiss();

				break;

			case 6:
			{
				// Code 6 shows Var.popup_title and Var.popup_contents with a single button that
				// only closes the dialog.
				AlertDialog.Builder alertDlg=new AlertDialog.Builder(kernel.this);
				alertDlg.setTitle(Var.popup_title);
				alertDlg.setMessage(Var.popup_contents);
				alertDlg.setPositiveButton(bal_str.str_kernel[0][0],new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDlg.show();
			}
				break;

				//////////////////////////////////

			case 100:
			{
				//팝업 텍스트 박스 만들기
				EdText = new EditText(kernel.this);

				if(Var.game_id != null)
				{
					EdText.setText(Var.game_id);
				}

				AlertDialog.Builder alertDlg = new AlertDialog.Builder(kernel.this);
				alertDlg.setView( EdText );

				alertDlg.setTitle(bal_str.str_kernel[1][0]);
				alertDlg.setMessage(bal_str.str_kernel[1][1]);

				alertDlg.setNegativeButton(bal_str.str_kernel[0][1],new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDlg.setPositiveButton(bal_str.str_kernel[0][0],new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String str = EdText.getText().toString();

						if(str != null && str.length() > 0 ){
							Var.game_id = str;

							//다시 설정 하게하기
							mod_title.ReMake();
						}

						dialog.dismiss();
					}
				});

				alertDlg.show();
			}
			break;



			case 101:
			{
				//팝업 텍스트 박스 만들기
				EdText = new EditText(kernel.this);

				if(Var.game_pass != null)
				{
					EdText.setText(Var.game_pass);
				}

				AlertDialog.Builder alertDlg = new AlertDialog.Builder(kernel.this);
				alertDlg.setView( EdText );

				// Codes 101 and 105 share the same title and message strings but write to
				// different password fields.
				alertDlg.setTitle(bal_str.str_kernel[2][0]);
				alertDlg.setMessage(bal_str.str_kernel[2][1]);

				alertDlg.setNegativeButton(bal_str.str_kernel[0][1],new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDlg.setPositiveButton(bal_str.str_kernel[0][0],new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String str = EdText.getText().toString();

						if(str != null && str.length() > 0 ){
							Var.game_pass = str;

							//다시 설정 하게하기
							mod_title.ReMake();
						}

						dialog.dismiss();
					}
				});

				alertDlg.show();
			}
			break;


			case 105:
			{
				//팝업 텍스트 박스 만들기
				EdText = new EditText(kernel.this);

				if(Var.game_pass2 != null)
				{
					EdText.setText(Var.game_pass2);
				}

				AlertDialog.Builder alertDlg = new AlertDialog.Builder(kernel.this);
				alertDlg.setView( EdText );

				alertDlg.setTitle(bal_str.str_kernel[2][0]);
				alertDlg.setMessage(bal_str.str_kernel[2][1]);

				alertDlg.setNegativeButton(bal_str.str_kernel[0][1],new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDlg.setPositiveButton(bal_str.str_kernel[0][0],new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String str = EdText.getText().toString();

						if(str != null && str.length() > 0 ){
							Var.game_pass2 = str;

							//다시 설정 하게하기
							mod_title.ReMake();
						}

						dialog.dismiss();
					}
				});

				alertDlg.show();
			}
			break;


			case 200:
			{
				//팝업 텍스트 박스 만들기
				EdText = new EditText(kernel.this);

				if(Var.recv_id != null)
				{
					EdText.setText(Var.recv_id);
				}

				AlertDialog.Builder alertDlg = new AlertDialog.Builder(kernel.this);
				alertDlg.setView( EdText );

				alertDlg.setTitle(bal_str.str_kernel[5][0]);
				alertDlg.setMessage(bal_str.str_kernel[5][1]);

				alertDlg.setNegativeButton(bal_str.str_kernel[0][1],new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDlg.setPositiveButton(bal_str.str_kernel[0][0],new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String str = EdText.getText().toString();

						if(str != null && str.length() > 0 ){
							Var.recv_id = str;

							//다시 설정 하게하기
							popup_post.Remake();
						}

						dialog.dismiss();
					}
				});

				alertDlg.show();
			}
			break;


			case 201:
			{
				//팝업 텍스트 박스 만들기
				EdText = new EditText(kernel.this);

				AlertDialog.Builder alertDlg = new AlertDialog.Builder(kernel.this);
				alertDlg.setView( EdText );

				alertDlg.setTitle(bal_str.str_kernel[6][0]);
				alertDlg.setMessage(bal_str.str_kernel[6][1]);

				alertDlg.setNegativeButton(bal_str.str_kernel[0][1],new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDlg.setPositiveButton(bal_str.str_kernel[0][0],new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String str = EdText.getText().toString();

						if(str != null && str.length() > 0 ){
							//숫자가 아닌 입력은 무시
							try {
								// For example, "12" sets 12, while "1a" or a value beyond the int
								// range throws and is caught, so nothing is set.
								popup_post.SetRecvNum(Integer.parseInt(str));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}

						dialog.dismiss();
					}
				});

				alertDlg.show();
			}
			break;

			case 99999:
			{
				//팝업 텍스트 박스 만들기
				EdText = new EditText(kernel.this);

				AlertDialog.Builder alertDlg = new AlertDialog.Builder(kernel.this);
				alertDlg.setView( EdText );

				alertDlg.setTitle(bal_str.str_kernel[7][0]);
				alertDlg.setMessage(bal_str.str_kernel[7][1]);

				alertDlg.setNegativeButton(bal_str.str_kernel[0][1],new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDlg.setPositiveButton(bal_str.str_kernel[0][0],new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String str = EdText.getText().toString();

						if(str != null && str.length() > 0 ){
							// Non-empty text is passed straight to the network chat call.
							proc_network.Talk(str);
						}

						dialog.dismiss();
					}
				});

				alertDlg.show();
			}
			break;

			case 999:
				// Code 999 starts a purchase on this thread through Buy.
				Buy();
				break;


			}

		}
	};


	//--------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Var.kn is set even before super.onCreate, because message 30 passes it to the loading
		// dialog.
		Var.kn = kernel.this;

		t_util.Print("onCreate");
		super.onCreate(savedInstanceState);

		Var.T_Context = this;

		// The handler is published before the GL view is created, so code started by the view can
		// already post messages.
		Var.handler = handler;
		mGLView = new ClearGLSurfaceView(this);

		setContentView(mGLView);

		//잠금 방지
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

		StrictMode.ThreadPolicy policy;
		// permitAll lifts every StrictMode thread check on this thread, so blocking disk or
		// network work here is not flagged.
		policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		//풀스크린 ㅋ
		if (Build.VERSION.SDK_INT >= 19) {
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}

		// Billing state on the server side is prepared before the SDK is initialised with this
		// activity as its listener.
		proc_server.InitBill();
		InitPurchase();
	}

	public void InitPurchase(){

		// The flags are reset before the SDK init. Any exception from setAppInfo or init is
		// printed and swallowed, so startup goes on without billing.
		Var.is_purchase_ok = false;
		Var.is_get_pay_info = true;

		purchase = Purchase.getInstance();

		try {
			purchase.setAppInfo(Var.app_id, Var.app_key);
			purchase.init(this, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void Buy(){
		crash_app.Report("Buy - " + Var.app_id + "," + Var.pay_id);
		// Orders a quantity of 1 of Var.pay_id. The result arrives in onBillingFinish because this
		// activity is passed as the listener.
		Var.order_id = purchase.order(this, Var.pay_id, 1, null, false, this);
	}

	@Override
	public void onStart() {
		t_util.Print("onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		t_util.Print("onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		t_util.Print("onDestroy");
		// is_close is raised before teardown, so any GameProcess tick that still runs takes the
		// close branch instead of running mode logic.
		Var.is_close = true;
		gp.CloseGameProcess();
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		t_util.Print("onPause");
		gp.Pause();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		t_util.Print("onResume");
		// The context is refreshed on every resume, so the toasts from messages 1 and 2 use the
		// current activity.
		Var.T_Context = this;
		gp.Resume();
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN) {          
			switch (keyCode) { 

			case KeyEvent.KEYCODE_BACK:
				// Back and menu become gp key events with zero key and coordinates, sent to the
				// current mode.
				gp.KeyProc(def.MENU_BACK_EVT, 0, 0, 0);
				break;

			case KeyEvent.KEYCODE_MENU:
				gp.KeyProc(def.MENU_MENU_EVT, 0, 0, 0);
				break;

				//볼륨 키
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_HOME:
				// Volume and home keys go to the Activity's default handling. Every other key is
				// consumed by returning true.
				return super.onKeyDown(keyCode, event);
			} 
		} 
		return true;
	}


	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (KeyEvent.ACTION_UP == event.getAction()) {          
			switch (keyCode) {  

			// On key release, home and volume keys are handed to the Activity's default key
			// handling, and all other keys are consumed.
			case KeyEvent.KEYCODE_HOME:
				//볼륨 키
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				return super.onKeyDown(keyCode, event);

			default :
				return true;
			} 
		} 

		return true;
	}
}
