package com.priderio.app.smartheadset.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.priderio.app.burninassistant.android.R;

/**
 * Tells how to burn in and what the three sounds are.
 */
public class HelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}

	@Override
	public void onBackPressed() {
		// 跳转至主界面
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		this.finish();
	}
}
