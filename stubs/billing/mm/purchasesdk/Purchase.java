package mm.purchasesdk;
public class Purchase {
 public static Purchase getInstance(){return null;}
 public static String getReason(int c){return null;}
 public void setAppInfo(String id,String key){}
 public void init(android.content.Context c,OnPurchaseListener l){}
 public String order(android.content.Context c,String paycode,int n,String userData,boolean needPassword,OnPurchaseListener l){return null;}
}

