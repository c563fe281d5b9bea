/*
 * Receives each purchase's outcome: the product, its billing platform, and any error.
 */
package com.bradeza.paysdk;

public interface PaymentCallback {
	
	void onBuyProductSuccess(Product product, Platform.PlatformType platform);
	
	void onBuyProductFailure(String errorCode, String msg, Product product, Platform.PlatformType platform);
}
