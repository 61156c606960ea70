package com.priderio.app.smartheadset.android.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends HTTP requests off the main thread and answers the handler on the main thread.
 */
public class HttpUtil {

	private static final String TAG = "HttpUtil";

	public static void SendGetRequest(final String url, final HttpResponseHandler handler) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream input = conn.getInputStream();
						ByteArrayOutputStream output = new ByteArrayOutputStream();
						byte[] buff = new byte[1024];
						int len;
						while ((len = input.read(buff)) >= 0) {
							output.write(buff, 0, len);
						}
						input.close();
						response = output.toString("UTF-8");
					}
					conn.disconnect();
				} catch (Exception e) {
					Log.e(TAG, "GET " + url + " failed: " + e);
				}
				final String body = response;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (body != null) {
							handler.onSuccess(body);
						} else {
							handler.onFailure();
						}
					}
				});
			}
		}).start();
	}
}
