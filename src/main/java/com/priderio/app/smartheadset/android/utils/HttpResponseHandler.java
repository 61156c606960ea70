/*
 * Callback pair for an HTTP request: the response text on success, or a bare failure signal.
 */
package com.priderio.app.smartheadset.android.utils;

/**
 * Http's response callback
 */
public interface HttpResponseHandler {
	void onSuccess(String response);
	void onFailure();
}
