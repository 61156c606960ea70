package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for Umeng's analytics SDK, whose served build fails on the JVM: it records no
 * sessions and sends nothing, and only logs each call.
 */
public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void setDebugMode(boolean debug) {
		Log.d(TAG, "setDebugMode " + debug);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}
}
