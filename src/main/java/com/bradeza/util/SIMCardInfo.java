/*
 * Keeps a TelephonyManager from the application Context in a static singleton and reads the SIM's
 * subscriber id, line number and operator name from it.
 */
package com.bradeza.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMCardInfo {
	
	/**
	 * Null until init runs, so getInstance must follow init.
	 */
	private static SIMCardInfo INSTANCE;
	private final TelephonyManager mTelephonyManager;
	
	private SIMCardInfo(Context context) {
		mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	/** Hands the singleton its Context; the app calls it where it starts. */
	public static void init(Context context) {
		INSTANCE = new SIMCardInfo(context.getApplicationContext());
	}
	
	public static SIMCardInfo getInstance() {
		return INSTANCE;
	}
	
	public String getIMSI() {
		return mTelephonyManager.getSubscriberId();
	}
	
	public String getNativePhoneNumber() {
		return mTelephonyManager.getLine1Number();
	}
	
	public String getProvidersName() {
		return mTelephonyManager.getSimOperatorName();
	}
}
