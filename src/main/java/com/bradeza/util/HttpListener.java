package com.bradeza.util;

public interface HttpListener {
	
	/** The answer's body, or null when the request failed. */
	void onResponse(String result);
	
	void onCancelled();
}
