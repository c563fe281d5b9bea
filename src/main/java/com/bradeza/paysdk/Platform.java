/*
 * Base for billing platforms: the constructor loads paysdk.properties from the app's assets and
 * splits the comma-separated product names and prices into parallel arrays, indexed by product
 * index. Subclasses implement doPay and read the app id, key and other settings through the
 * protected getters; pay simply forwards to doPay.
 */
package com.bradeza.paysdk;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public abstract class Platform {
	
	public enum PlatformType {
		MM
	}
	
	public static final boolean DEBUG = false;
	
	private static final String SETTINGS = "paysdk.properties";
	
	protected Activity mAct;
	protected String[] mProductNames;
	protected String[] mProductPrices;
	private Properties mProperties = new Properties();
	
	/**
	 * Returns MM's instance whatever type is passed, as MM is the only type.
	 */
	public static Platform getPlatform(Activity act, PlatformType type) {
		return MM.getInstance(act);
	}
	
	protected Platform(Activity act) {
		mAct = act;
		try {
			InputStream in = act.getAssets().open(SETTINGS);
			mProperties.load(in);
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException(SETTINGS, e);
		}
		mProductNames = getProperty("PRODUCT_NAME").split(",");
		mProductPrices = getProperty("PRODUCT_PRICE").split(",");
	}
	
	public void pay(int productIndex, PaymentCallback callback) {
		doPay(productIndex, callback);
	}
	
	public abstract void doPay(int productIndex, PaymentCallback callback);
	
	protected String getAppId() {
		return getProperty("APP_ID");
	}
	
	protected String getAppKey() {
		return getProperty("APP_KEY");
	}
	
	protected String getProperty(String key) {
		return mProperties.getProperty(key);
	}
}
