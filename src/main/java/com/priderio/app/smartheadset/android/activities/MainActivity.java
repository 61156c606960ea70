/*
 * Top-level tab screen: it stores a screen-height scale factor in the "Message" preferences,
 * builds three tabs hosting GuidanceActivity, MusicActivity and HelpActivity, and shows a tips
 * toast on each resume. The radio buttons do not switch tabs in place: checking one starts another
 * activity and finishes this one. MobclickAgent session calls in onResume and onPause bracket the
 * time the screen is visible.
 */
package com.priderio.app.smartheadset.android.activities;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.priderio.app.burninassistant.android.R;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

public class MainActivity extends TabActivity implements OnCheckedChangeListener {
	
	private TabHost mTabHost;
	private Intent mAIntent;
	private Intent mBIntent;
	private Intent mCIntent;
	private int screenHeight = 0;
	private SharedPreferences preferences;
	private double scale = 0;
	private SharedPreferences.Editor editor;
	private Toast tipsToast = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//小米商店更新
		XiaomiUpdateAgent.update(this);
		//umeng测试模式，测试会话时间
		MobclickAgent.setDebugMode(true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		
		WindowManager manage = getWindowManager();
		Display display = manage.getDefaultDisplay();
		screenHeight = display.getHeight();
		// Scales layout offsets against a 1280-pixel-high reference; for example, a 1920-pixel
		// screen gives 1.5 and an 800-pixel screen gives 0.625.
		scale = (double)screenHeight/1280;
		preferences = getSharedPreferences("Message", MODE_PRIVATE);
		editor = preferences.edit();
		editor.putFloat("scale", (float)scale);
		// commit writes synchronously, so the scale is stored before any later screen reads it.
		editor.commit();

		mAIntent = new Intent(this, GuidanceActivity.class);
		mBIntent = new Intent(this, MusicActivity.class);
		mCIntent = new Intent(this, HelpActivity.class);

		((RadioButton) findViewById(R.id.radio_burn))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_music))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_help))
				.setOnCheckedChangeListener(this);

		// Must run after the three intents are assigned, because each tab spec captures its intent
		// as content.
		setupIntent();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking events are ignored, so only the newly checked button acts.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_burn:
				// Switches to the first tab before this activity is replaced; the help branch
				// makes no tab change.
				mTabHost.setCurrentTabByTag("A_TAB");
				Intent intent = new Intent(this, SettingsActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.radio_music:
				mTabHost.setCurrentTabByTag("A_TAB");
				Intent music = new Intent(this, MusicActivity.class);
				startActivity(music);
				finish();
				break;
			case R.id.radio_help:
				Intent help = new Intent(this, HelpActivity.class);
				startActivity(help);
				finish();
				break;
			}
		}
	}

	private void setupIntent() {
		mTabHost = getTabHost();

		mTabHost.addTab(buildTabSpec("A_TAB", R.string.main_burn,
				R.drawable.icon_burn, mAIntent));
		mTabHost.addTab(buildTabSpec("B_TAB", R.string.main_music,
				R.drawable.icon_music, mBIntent));
		mTabHost.addTab(buildTabSpec("C_TAB", R.string.main_help,
				R.drawable.icon_help, mCIntent));
	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		// Each tab shows a label and an icon, and hosts the given activity intent as its content.
		return this.mTabHost
				.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon))
				.setContent(content);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		showToast();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause(){
		super.onPause();
		cancelToast();
		MobclickAgent.onPause(this);
	}
	
	private void showToast(){
		int top = 200;
		// The base offset of 200 is scaled with the screen; a scale of 1.5 places the toast 300
		// pixels below center.
		top = (int)(top*scale);
		LayoutInflater inflater = getLayoutInflater();
		View toastRoot = inflater.inflate(R.layout.toast, null);
		((TextView)toastRoot.findViewById(R.id.message)).setText(R.string.tips_auto);
		tipsToast = new Toast(this);
		tipsToast.setGravity(Gravity.CENTER, 0, top);
		tipsToast.setDuration(Toast.LENGTH_SHORT);
		tipsToast.setView(toastRoot);
		tipsToast.show();
	}
	private void cancelToast(){
		if(tipsToast != null){
			// Cancelled on pause so that a tip from this screen does not stay over the next one.
			tipsToast.cancel();
		}
	}
	 
}
