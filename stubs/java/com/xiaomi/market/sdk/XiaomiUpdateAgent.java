package com.xiaomi.market.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the Xiaomi market's update SDK, which is not served: the app-store update
 * check asks no store and always finds no update.
 */
public class XiaomiUpdateAgent {

	public static void update(Context context) {
		Log.d("XiaomiUpdateAgent", "no update for " + context.getPackageName());
	}
}
