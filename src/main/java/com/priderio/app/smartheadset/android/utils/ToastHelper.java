package com.priderio.app.smartheadset.android.utils;

import android.widget.Toast;

import com.priderio.app.smartheadset.android.activities.MyApplication;

/**
 * Shows short toasts through the application context.
 */
public class ToastHelper {

	public static void showToast(int resId) {
		Toast.makeText(MyApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
	}
}
