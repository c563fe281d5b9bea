package com.altelor.FSStreet;

import android.app.Activity;
import android.os.Bundle;

import com.bradeza.util.DeviceInfo;
import com.bradeza.util.SIMCardInfo;

/** The launcher: loads the game engine's native library and sets the pay helper going. */
public class FSStreetActivity extends Activity {
	
	static {
		System.loadLibrary("game");
	}
	
	PayHelper mPayHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DeviceInfo.init(this);
		SIMCardInfo.init(this);
		mPayHelper = new PayHelper(this);
	}
}
