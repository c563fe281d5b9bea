/*
 * Stand-in for the mm.purchasesdk billing SDK, which can't be had. It bills nothing: every order
 * answers unpaid, unless a test's own call to setPaid(true) makes it answer paid.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

public class Purchase {
	
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int ORDER_UNPAID = 401;
	
	private static final Purchase INSTANCE = new Purchase();
	private static boolean sPaid;
	
	public static Purchase getInstance() {
		return INSTANCE;
	}
	
	/** Only a test's own call sets this. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}
	
	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "init ok";
		case ORDER_OK:
			return "order paid";
		default:
			return "order not paid";
		}
	}
	
	/** The stand-in bills nothing, so it keeps no app info. */
	public void setAppInfo(String appId, String appKey) {
	}
	
	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}
	
	public String order(Context context, String paycode, int count, String userData, boolean nextCycle,
			OnPurchaseListener listener) {
		String tradeId = UUID.randomUUID().toString();
		if (!sPaid) {
			listener.onBillingFinish(ORDER_UNPAID, null);
			return tradeId;
		}
		HashMap<String, String> orderInfo = new HashMap<String, String>();
		orderInfo.put("OrderId", UUID.randomUUID().toString());
		orderInfo.put("Paycode", paycode);
		orderInfo.put("TradeID", tradeId);
		orderInfo.put("OrderType", "0");
		listener.onBillingFinish(ORDER_OK, orderInfo);
		return tradeId;
	}
}
