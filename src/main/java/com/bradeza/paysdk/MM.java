/*
 * Implements the MM payment platform as a lazily created singleton around the Purchase SDK.
 * Construction reads the app id, the key, a comma-separated product id list and a notify URL, then
 * starts SDK initialisation, whose callback sets mIsInitOk. doPay builds a Product from an index,
 * places an order and maps the SDK's billing result code onto the caller's PaymentCallback.
 * queryOrder posts the order details to the notify URL and treats the reply as success when the
 * first ReturnCode element reads 0. PurchaseCallback carries the product and caller callback into
 * the SDK listener.
 */
package com.bradeza.paysdk;

import android.app.Activity;
import android.util.Log;
import android.util.Xml;

import com.bradeza.util.HttpListener;
import com.bradeza.util.HttpTask;
import com.bradeza.util.MrngLogger;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class MM extends Platform {
	
	public static final String TAG = "PaySdk-MM";
	
	private String mAppId;
    private String mAppKey;
    private String mNotifiUrl;
    private String[] mProductIds;
    
	private static MM INSTANCE = null;
	private Purchase mPurchase;
	private boolean mIsInitOk;

	/**
	 * Double-checked locking means only the first call's Activity is used. Later calls return the
	 * same instance whatever Activity they pass.
	 */
	protected static MM getInstance(Activity act) {
        if (INSTANCE == null) {
            synchronized (MM.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MM(act);
                }
            }
        }
        return INSTANCE;
    }
	
	private MM(Activity act) {
		super(act);
		init();
	}
	
	
	/**
	 * PRODUCT_ID_MM is split on commas, so position i in that list is the id for product index i.
	 * For example, with "a,b,c" index 1 maps to b.
	 */
	private void init() {
		mAppId = getAppId();
		mAppKey = getAppKey();
		mProductIds = getProperty("PRODUCT_ID_MM").split(",");
		mNotifiUrl = getProperty("NOTIFY_URL_MM");
		
		MrngLogger.e(TAG+"...url", mNotifiUrl+"...");
		
		mPurchase = Purchase.getInstance();
		mPurchase.setAppInfo( mAppId, mAppKey );
		// mIsInitOk is set whenever onInitFinish fires, whatever code it receives.
		mPurchase.init( mAct, new PurchaseCallback(){

	        @Override
	        public void onInitFinish( int code ){
				String msg = Purchase.getReason(code);
				if(DEBUG) {
					String threadName = Thread.currentThread().getName();
					MrngLogger.e(TAG+"---threadName", threadName);
					MrngLogger.e(TAG+"---onInitFinish", "returncode : " + code + ", msg : " + msg);
				}
				mIsInitOk = true;
	        }

	      } );
	}
	
	@Override
	public void doPay(int productIndex, PaymentCallback callback) {
		// The index must be valid for the product id, price and name arrays alike, or an
		// ArrayIndexOutOfBoundsException is thrown before any order is placed.
		Product p = new Product(productIndex);
		p.id = mProductIds[p.index];//obtain the product id
		p.price = mProductPrices[productIndex];
		p.name = mProductNames[productIndex];
		// The order is for quantity 1. The two-argument PurchaseCallback constructor stores p and
		// callback so that onBillingFinish can read them back through getmProduct and
		// getmCallback.
		String tradeId = mPurchase.order(mAct, p.id, 1, "", false, new PurchaseCallback(p, callback) {
			
			@Override
	        public void onBillingFinish( int returncode, HashMap orderInfo ){
				String msg = Purchase.getReason(returncode);
				if(DEBUG) {
					String threadName = Thread.currentThread().getName();
					MrngLogger.e(TAG+"---threadName", threadName);
					MrngLogger.e(TAG+"---onBillingFinish", "returncode : " + returncode + ", msg : " + msg);
					if(orderInfo != null) {
						MrngLogger.e(TAG+"---returnObject", orderInfo.toString());
					}
				}
				
				Product p = getmProduct();
				// Order fields are copied onto the same Product that is handed to the callback, so
				// they stay null when orderInfo is null.
				if(orderInfo != null) {
					String orderID = (String)orderInfo.get("OrderId");
		            String payCode = (String)orderInfo.get("Paycode");
		            String tradeID = (String)orderInfo.get("TradeID");
		            String orderType = (String)orderInfo.get("OrderType");
		            p.order = orderID;
					p.tradeId = tradeID;
					p.orderType = orderType;
				}
				PaymentCallback callback = getmCallback();
				// Only these three return codes count as success. Every other code goes to
				// onBuyProductFailure with the code as a string and the SDK's reason text.
				if (returncode == 102 || returncode == 104 || returncode == 1001) {
					if (callback != null) {
						callback.onBuyProductSuccess(p, Platform.PlatformType.MM);
					}
					MrngLogger.e(TAG+"---queryOrder", "queryOrder");
				}else {
					if (callback != null) {
						callback.onBuyProductFailure(returncode+"", msg, p, Platform.PlatformType.MM);
					}
					MrngLogger.e(TAG+"---queryOrder", "fuck..fuck...fuck");
				}
	        }
		});
		if(DEBUG) {
			MrngLogger.e(TAG+"---orderId---",tradeId+"...");
		}
	}
	
	/**
	 * Sends appID, orderID, tradeID and orderType taken from a Product that onBillingFinish has
	 * filled in. The POST carries no custom headers.
	 */
	public void queryOrder(final Product product, final PaymentCallback callback) {
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
    	paramList.add(new BasicNameValuePair("appID", mAppId));
    	paramList.add(new BasicNameValuePair("orderID", product.order));
    	paramList.add(new BasicNameValuePair("tradeID", product.tradeId));
    	paramList.add(new BasicNameValuePair("orderType", product.orderType));
    	
    	MrngLogger.e(TAG+"...params", paramList.toString());
    	HttpTask httpTask = new HttpTask(mAct);
    	httpTask.doPost(new HttpListener() {
			
			@Override
			public void onResponse(String content) {
				Log.e(TAG, " queryOrder onResponse="+content);
				// errorCode and msg are fixed values; the reply can only change isSuccess.
				String errorCode = "0";
				String msg = "\u652F\u4ED8\u5931\u8D25";
				boolean isSuccess = false;
				// A parse error, a missing ReturnCode or a null content (the NullPointerException
				// is caught here) leaves isSuccess false, so the caller gets a failure.
				try { 
					ByteArrayInputStream stream=new ByteArrayInputStream(content.getBytes("utf-8")); 
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(stream, "utf-8");
					int type = parser.getEventType(); 
					// stop at the first ReturnCode element
					while (type != XmlPullParser.END_DOCUMENT) { 
						if (type == XmlPullParser.START_TAG && "ReturnCode".equals(parser.getName())) {
							String codeStr = parser.nextText();
							// The text is compared exactly, so "0" succeeds while " 0" or "00"
							// fail.
							isSuccess = codeStr.equals("0");
							break; 
						}
						type = parser.next(); 
					}
					stream.close();
				} catch (Exception e) { 
					e.printStackTrace(); 
				} 
				if (callback != null) {
					if (isSuccess) {
						callback.onBuyProductSuccess(product, Platform.PlatformType.MM);
					}else {
						callback.onBuyProductFailure(errorCode, msg, product, Platform.PlatformType.MM);
					}
				}
			}
			
			@Override
			public void onCancelled() {
			}
		}, paramList, mNotifiUrl, null);
	}
	
	/**
	 * Gives every OnPurchaseListener method an empty body, so each use overrides only the methods
	 * it needs.
	 */
	private class PurchaseCallback implements OnPurchaseListener{
		
		private Product mProduct;
		private PaymentCallback mCallback;

		public Product getmProduct() {
			return mProduct;
		}

		public void setmProduct(Product mProduct) {
			this.mProduct = mProduct;
		}
		

		public PaymentCallback getmCallback() {
			return mCallback;
		}

		public void setmCallback(PaymentCallback mCallback) {
			this.mCallback = mCallback;
		}

		public PurchaseCallback() {
			super();
		}
		
		public PurchaseCallback(Product p,PaymentCallback callback) {
			super();
			this.mProduct = p;
			this.mCallback = callback;
		}

		@Override
		public void onAfterApply() {
		}
		
		@Override
		public void onAfterDownload() {
		}
		
		@Override
		public void onBeforeApply() {
		}
		
		@Override
		public void onBeforeDownload() {
		}
		
		@Override
		public void onBillingFinish(int code, HashMap orderInfo) {
		}
		
		@Override
		public void onInitFinish(int code) {
		}
		
		@Override
		public void onQueryFinish(int code, HashMap orderInfo) {
		}
		
		@Override
		public void onUnsubscribeFinish(int code) {
		}
		
	}
}
