/*
 * Holds the application Context in a static singleton and reads device identifiers, build values
 * and screen size from Android's system services on each call.
 */
package com.bradeza.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfo {
	
	/**
	 * Null until init runs, so getInstance before that returns null; a later init replaces it.
	 */
	private static DeviceInfo INSTANCE;
	private final Context mContext;
	
	private DeviceInfo(Context context) {
		mContext = context;
	}
	
	/** Hands the singleton its Context; the app calls it where it starts. */
	public static void init(Context context) {
		// Keeps the application Context rather than the caller's, so the singleton does not hold
		// an Activity alive.
		INSTANCE = new DeviceInfo(context.getApplicationContext());
	}
	
	public static DeviceInfo getInstance() {
		return INSTANCE;
	}
	
	public String getIMEI() {
		return ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}
	
	public String getMacAddress() {
		// Reads the MAC address of the current Wi-Fi connection through WifiManager.
		return ((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
	}
	
	public String getDeviceId() {
		return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public String getVersionRelease() {
		return Build.VERSION.RELEASE;
	}
	
	public String getDevice() {
		return Build.DEVICE;
	}
	
	public String getModel() {
		return Build.MODEL;
	}
	
	public String getManufacturer() {
		return Build.MANUFACTURER;
	}
	
	public int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	public int getHeightPixels() {
		return mContext.getResources().getDisplayMetrics().heightPixels;
	}
	
	public int getWidthPixels() {
		return mContext.getResources().getDisplayMetrics().widthPixels;
	}
}
