/*
 * Lets the user pick one of two player app types, returns it as the int extra "appType" in a
 * RESULT_OK intent, and closes. The intent names MusicActivity but is only passed to setResult and
 * never started.
 */
package com.priderio.app.smartheadset.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.priderio.app.burninassistant.android.R;
import com.priderio.app.smartheadset.android.utils.AudioUtils;

public class ChooseAppActivity extends Activity implements OnClickListener{
	
	/**
	 * Any click other than the two buttons still returns the default, Duomi.
	 */
	private int appType = AudioUtils.APP_TYPE_DUOMI;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_app);
		initView();
	}
	
	private void initView(){
		Button mDuoMiBtn = (Button)findViewById(R.id.app_duomi);
		mDuoMiBtn.setOnClickListener(this);
		Button mSystemBtn = (Button)findViewById(R.id.app_system);
		mSystemBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, MusicActivity.class);
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.app_duomi:
			appType = AudioUtils.APP_TYPE_DUOMI;
			break;

		case R.id.app_system:
			appType = AudioUtils.APP_TYPE_SYSTEM;
			break;
		default:
			break;
		}
		bundle.putInt("appType", appType);
		intent.putExtras(bundle);
		// setResult must come before finish so that the caller receives this intent as the result.
		setResult(RESULT_OK, intent);
		finish();
	}

}
