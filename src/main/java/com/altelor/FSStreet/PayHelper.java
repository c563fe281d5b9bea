/*
 * Bridges game purchase requests to the MM payment platform and reports each result back through
 * native methods. pay turns a 1-based product id into the platform's 0-based index. Its callback
 * then shows a toast and calls buyGoldSuccess or buyGoldFailure with the original id. statistics
 * separately posts device, SIM and product details to a billing endpoint, sending them as headers
 * and form parameters. The buy-way and channel strings read in the constructor are reused by every
 * statistics call.
 */
package com.altelor.FSStreet;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.solretix.FSStreetNoNet.R;
import com.bradeza.paysdk.PaymentCallback;
import com.bradeza.paysdk.Platform;
import com.bradeza.paysdk.Product;
import com.bradeza.util.AppInfoUtils;
import com.bradeza.util.DeviceInfo;
import com.bradeza.util.HttpListener;
import com.bradeza.util.HttpTask;
import com.bradeza.util.MrngLogger;
import com.bradeza.util.MrngToast;
import com.bradeza.util.SIMCardInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayHelper {
	
	private static final String TAG = "Java-PayHelper";
	
	private Activity mAct;
	private Platform mPlatform;
	private String mBuyway;
	private String mBuychannel;

    /**
     * Keeps the Activity for later resource lookups, toasts and HTTP tasks.
     */
    public PayHelper(Activity act) {
    	mAct = act;
    	mPlatform = Platform.getPlatform(mAct, Platform.PlatformType.MM);
    	mBuyway = mAct.getString(R.string.buy_buyWay_mm);
    	mBuychannel = mAct.getString(R.string.buy_channel_mm);
    }
    
    /**
     * pid is 1-based, so pid 3 becomes product index 2. The callback captures pid rather than the
     * index, so the native side gets back the same number it passed in.
     */
    public void pay(final int pid, int money, int num) {
    	int productIndex = pid - 1;
    	mPlatform.pay(productIndex, new PaymentCallback() {
			
			@Override
			public void onBuyProductSuccess(Product product, Platform.PlatformType platform) {
				// showToast posts to the UI thread, so this callback may arrive on any thread.
				showToast("\u8d2d\u4e70\u6210\u529f", Toast.LENGTH_SHORT);
    			buyGoldSuccess(pid);
			}
			
			@Override
			public void onBuyProductFailure(String errorCode, String msg, Product product,
					Platform.PlatformType platform) {
				showToast("\u8d2d\u4e70\u5931\u8d25", Toast.LENGTH_SHORT);
    			buyGoldFailure(pid);
			}
		});
    }
    
    /**
     * Device and SIM fields travel as HTTP headers and product fields as form parameters. The POST
     * runs through HttpTask with a listener that only logs the response.
     */
    public void statistics(Product product, Platform.PlatformType platform) {
    	String url = "http://stats.example/gmgdsmng/mobileController/buyGoodsBill.do";
    	DeviceInfo di = DeviceInfo.getInstance();
    	SIMCardInfo sim = SIMCardInfo.getInstance();
    	
    	HashMap<String, String> headerMap = new HashMap<String, String>();
    	headerMap.put("imei", di.getIMEI());
    	headerMap.put("macAddress", di.getMacAddress());
    	headerMap.put("versionRelease", di.getVersionRelease());
    	headerMap.put("deviceId", di.getDeviceId());
    	headerMap.put("device", di.getDevice());
    	headerMap.put("model", di.getModel());
    	headerMap.put("manufacturer", di.getManufacturer());
    	// Numeric values are turned into strings by concatenation, because the header map holds
    	// only strings.
    	headerMap.put("sdkversion", di.getSDKVersion()+"");
    	headerMap.put("heightPixels", di.getHeightPixels()+"");
    	headerMap.put("widthPixels", di.getWidthPixels()+"");
    	headerMap.put("imsi", sim.getIMSI());
    	headerMap.put("nativePhoneNumber", sim.getNativePhoneNumber());
    	headerMap.put("providersName", sim.getProvidersName());
    	headerMap.put("appVersion", AppInfoUtils.getVersionName(mAct));
    	headerMap.put("appChannel", mAct.getString(R.string.app_channel));
    	headerMap.put("gameId", mAct.getString(R.string.gameId));
    	
    	
    	ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
    	// product.index picks the goods id out of the product_ids array, so it must be below that
    	// array's length or this throws ArrayIndexOutOfBoundsException.
    	paramList.add(new BasicNameValuePair("detail.goodsId", mAct.getResources().getStringArray(R.array.product_ids)[product.index]));
    	paramList.add(new BasicNameValuePair("detail.buyWay", mBuyway));
    	paramList.add(new BasicNameValuePair("detail.buyChannel", mBuychannel));
    	paramList.add(new BasicNameValuePair("billBuyDetail.nativePhoneNumber", sim.getNativePhoneNumber()));
    	paramList.add(new BasicNameValuePair("billBuyDetail.goodsName", product.name));
    	paramList.add(new BasicNameValuePair("billBuyDetail.payAmount", product.price));
    	paramList.add(new BasicNameValuePair("billBuyDetail.apkId", mAct.getString(R.string.apkId)));
    	
    	MrngLogger.e(TAG+"...headers", headerMap.toString());
    	MrngLogger.e(TAG+"...params", paramList.toString());
    	HttpTask httpTask = new HttpTask(mAct);
    	httpTask.doPost(new HttpListener() {
			
			@Override
			public void onResponse(String result) {
				Log.e(TAG, " statistics onResponse="+result);
			}
			
			@Override
			public void onCancelled() {
			}
		}, paramList, url, headerMap);
    }
    
    /**
     * Wraps the toast in runOnUiThread so that payment callbacks running on any thread can call
     * it.
     */
    private void showToast (final String content,final int duration){
    	mAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MrngToast.showToast(mAct, content, duration);
			}
		});
    }
    
    /**
     * Both methods receive the 1-based pid that pay was given.
     */
    public native void buyGoldFailure(int pid);
    public native void buyGoldSuccess(int pid);
}
