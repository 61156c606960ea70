/*
 * Shows an animated button that starts BurningActivity in auto mode, but only while wired
 * headphones are plugged in. This screen is closed after the start; without headphones a toast is
 * shown near the top instead.
 */
package com.priderio.app.smartheadset.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.priderio.app.burninassistant.android.R;

public class GuidanceActivity extends Activity {
	
	@SuppressWarnings("unused")
	private static final String TAG = "GuidanceActivity";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto);
		ImageView mAutoBtn = (ImageView) findViewById(R.id.auto);
		mAutoBtn.setBackgroundResource(R.drawable.anim_auto);
		Drawable mDrawable = mAutoBtn.getBackground();
		// The animation is looked for in the background first and then in the image drawable; a
		// drawable of any other type stays still.
		if (mDrawable instanceof AnimationDrawable) {
			AnimationDrawable animationDrawable = (AnimationDrawable) mDrawable;
			animationDrawable.start();
		} else {
		    mDrawable = mAutoBtn.getDrawable();
		    if (mDrawable instanceof AnimationDrawable) {
		    	AnimationDrawable animationDrawable = (AnimationDrawable) mDrawable;
		         animationDrawable.start();
		    }
		}
		
		mAutoBtn.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {	
				AudioManager mAudioManager = 
						(AudioManager) getSystemService(Context.AUDIO_SERVICE);
				if(mAudioManager.isWiredHeadsetOn()){
					Intent intent = new Intent(GuidanceActivity.this, BurningActivity.class);
		    		// isAuto makes BurningActivity ignore the sound and duration extras and use
		    		// the sine-wave sound for 48 hours.
		    		intent.putExtra("isAuto", true);
		    		startActivity(intent);
					// Finishing here means that leaving the burning screen does not return to this
					// one.
					finish();
				}else{
					Toast toast = Toast.makeText(getApplicationContext() , R.string.no_headphone_exception,Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 100);
					toast.show();
				}
			}
		});
	}
}
