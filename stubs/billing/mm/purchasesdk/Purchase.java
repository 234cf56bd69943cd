package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the billing SDK (billing is not rebuilt). init reports success; every order is
 * answered on the main thread as unpaid, with no order map, so nothing is ever granted. Only a
 * test's own call to Answer makes the next orders answer otherwise.
 */
public class Purchase {
	public static final int INIT_OK = 100;
	public static final int NOT_PAID = 401;

	static Purchase instance;
	static int answer_code = NOT_PAID;
	static HashMap answer_info;

	/** The pay code of the last order. */
	public String paycode;

	public static Purchase getInstance() {
		if (instance == null) instance = new Purchase();
		return instance;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK: return "init ok";
		case 102: case 104: case 1001: return "paid";
		default: return "not paid";
		}
	}

	/** For tests only: how the next orders are answered. */
	public static void Answer(int code, HashMap info) {
		answer_code = code;
		answer_info = info;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context ctx, final OnPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinish(INIT_OK));
	}

	public String order(Context ctx, String payCode, int count, String userData, boolean flag, final OnPurchaseListener listener) {
		paycode = payCode;
		final int code = answer_code;
		final HashMap info = answer_info;
		new Handler(Looper.getMainLooper()).post(() -> listener.onBillingFinish(code, info));
		return info == null ? null : (String) info.get("OrderId");
	}
}
