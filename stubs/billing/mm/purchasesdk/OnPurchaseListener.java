package mm.purchasesdk;
public interface OnPurchaseListener {
 void onInitFinish(int code);
 void onBillingFinish(int code, java.util.HashMap info);
 void onQueryFinish(int code, java.util.HashMap info);
 void onBeforeApply();
 void onAfterApply();
 void onBeforeDownload();
 void onAfterDownload();
 void onUnsubscribeFinish(int code);
}

