/* Stand-in for the listener of the mm.purchasesdk billing SDK, which can't be had: the calls MM's listener takes. */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	
	void onInitFinish(int code);
	
	void onBillingFinish(int code, HashMap orderInfo);
	
	void onQueryFinish(int code, HashMap orderInfo);
	
	void onUnsubscribeFinish(int code);
	
	void onBeforeApply();
	
	void onAfterApply();
	
	void onBeforeDownload();
	
	void onAfterDownload();
}
