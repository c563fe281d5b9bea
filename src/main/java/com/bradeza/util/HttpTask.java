/*
 * Sends one URL-encoded form POST through HttpURLConnection on AsyncTask's background thread and
 * passes the response body, or null on any IOException, to the listener's onResponse on the main
 * thread. doPost stores the listener, params, URL and headers in fields that doInBackground then
 * reads, so they must be set before execute; as with any AsyncTask, an instance runs once, so each
 * request needs a new HttpTask.
 */
package com.bradeza.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/** Posts form params off the main thread and hands the answer's body to the listener on the main thread. */
public class HttpTask extends AsyncTask<Void, Void, String> {
	
	private static final String TAG = "HttpTask";
	
	private HttpListener mListener;
	private List<? extends NameValuePair> mParams;
	private String mUrl;
	private Map<String, String> mHeaders;
	
	public HttpTask(Context context) {
	}
	
	/** headers may be null; a header whose value is null is left out, as on Android. */
	public void doPost(HttpListener listener, List<? extends NameValuePair> params, String url, Map<String, String> headers) {
		mListener = listener;
		mParams = params;
		mUrl = url;
		mHeaders = headers;
		execute();
	}
	
	@Override
	protected String doInBackground(Void... unused) {
		try {
			// Joins name=value pairs with '&', each part UTF-8 URL-encoded; a null value yields
			// just 'name=', e.g. a=1 and b null give a=1&b=.
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : mParams) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				if (pair.getValue() != null) {
					form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Set before the caller's headers, so a Content-Type entry in mHeaders replaces it.
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			if (mHeaders != null) {
				for (Map.Entry<String, String> header : mHeaders.entrySet()) {
					if (header.getValue() != null) {
						conn.setRequestProperty(header.getKey(), header.getValue());
					}
				}
			}
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies the body in 4096-byte chunks until read returns -1.
			for (int n; (n = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			conn.disconnect();
			return body.toString("UTF-8");
		} catch (IOException e) {
			MrngLogger.e(TAG, mUrl + ": " + e);
			return null;
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		mListener.onResponse(result);
	}
	
	@Override
	protected void onCancelled() {
		mListener.onCancelled();
	}
}
