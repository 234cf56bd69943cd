package mm.purchasesdk;

import java.util.HashMap;

/**
 * Stand-in for the billing SDK's listener (billing is not rebuilt): the callbacks that kernel
 * overrides.
 */
public interface OnPurchaseListener {
	void onInitFinish(int code);
	void onBillingFinish(int code, HashMap info);
	void onQueryFinish(int code, HashMap info);
	void onBeforeApply();
	void onAfterApply();
	void onBeforeDownload();
	void onAfterDownload();
	void onUnsubscribeFinish(int code);
}
