/*
 * Collects a run duration from hour and minute wheels, a sound from SetSoundActivity, and the
 * media volume from a seek bar, then starts BurningActivity with them. The fields hour, minute and
 * soundId hold the current choices; the wheel listeners and onActivityResult update them, and the
 * Next handler reads them. Next proceeds only with a nonzero duration and a wired headset plugged
 * in. The volume bar writes straight to STREAM_MUSIC, and a shared warning toast appears when the
 * level exceeds 65% of the maximum. Back returns to MainActivity and cancels that toast.
 */
package com.priderio.app.smartheadset.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Toast;

import com.priderio.app.burninassistant.android.R;
import com.priderio.app.smartheadset.android.utils.AudioUtils;
import com.priderio.app.smartheadset.android.utils.NumericWheelAdapter;
import com.priderio.app.smartheadset.android.utils.OnWheelChangedListener;
import com.priderio.app.smartheadset.android.utils.OnWheelScrollListener;
import com.priderio.app.smartheadset.android.utils.WheelView;

public class SettingsActivity extends Activity implements View.OnClickListener {
	private Button btn_setSound;
	public AudioManager mAudiomanage;
	public SeekBar soundBar;
	/**
	 * True while a wheel is being dragged. Per-step changes are then ignored, and both wheels are
	 * read once scrolling finishes.
	 */
	private boolean timeScrolled = false;
	/**
	 * Start at initHours and initMinutes, so Next works as a one-hour run without touching the
	 * wheels.
	 */
	private int hour = 1;
	private int minute = 0;
	private int soundId = AudioUtils.AUDIO_SINE_WAVE;
	private static final int initHours = 1;
	private static final int initMinutes = 0;
	private int currentVolume, maxVolume;
	/**
	 * One toast reused for every volume warning. It is cancelled on back so it does not linger
	 * over the main screen.
	 */
	private Toast tipsToast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tipsToast = null;
		setContentView(R.layout.settings);
		initViews();
		onTimeChangeListener();
		onSeekBarChangeListener();
	}

	private void initViews() {
		Button btn_back = (Button) findViewById(R.id.back);
		btn_back.setOnClickListener(this);

		Button btn_next = (Button) findViewById(R.id.next);
		btn_next.setOnClickListener(this);

		btn_setSound = (Button) findViewById(R.id.btn_setSound);
		btn_setSound.setOnClickListener(this);
		btn_setSound.setText("  选择音频(正弦波)");

		soundBar = (SeekBar) findViewById(R.id.sound);
	}

	@Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.next:
			// A zero duration (0 h 0 min) makes Next do nothing, with no message.
			if(hour > 0 || minute > 0){
                mAudiomanage = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
			    if (mAudiomanage.isWiredHeadsetOn()){
				    Intent intent = new Intent(this, BurningActivity.class);
				    intent.putExtra("soundId", soundId);
                    intent.putExtra("hour", hour);
                    intent.putExtra("minute", minute);
                    startActivity(intent);
				    // Finishing here removes the settings screen, so leaving BurningActivity does
				    // not return to it.
				    this.finish();
                }else {
                    Toast toast = Toast.makeText(getApplicationContext(), R.string.no_headphone_exception, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
                    toast.show();
                }
			}
			break;
		case R.id.btn_setSound:
			Intent intent = new Intent(this, SetSoundActivity.class);
			// Request code 0 is not checked; onActivityResult looks only at the result code.
			startActivityForResult(intent,0);
			break;
		}
	}


	/**
	 * Adds changing listener for wheel that updates the wheel label
	 * 
	 * @param wheel
	 *            the wheel
	 * @param label
	 *            the label to show
	 */
	private void addChangingListener(final WheelView wheel, final String label) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				wheel.setLabel(newValue != 1 ? label : label);
			}
		});
	}

	/**
	 * 实现监听滚轮改变事件，及界面设置
	 */
	private void onTimeChangeListener() {
		/** hour */
		final WheelView hoursWheel = (WheelView) findViewById(R.id.hour);
		// Hours run 0 to 99 in two-digit form. Minutes run 0 to 59 and are cyclic, so scrolling
		// past 59 wraps to 00.
		hoursWheel.setAdapter(new NumericWheelAdapter(0, 99, "%02d"));
		hoursWheel.setLabel("时");

		/** mins */
		final WheelView minsWheel = (WheelView) findViewById(R.id.mins);
		minsWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		minsWheel.setLabel("分");
		minsWheel.setCyclic(true);

		// set current time
		hoursWheel.setCurrentItem(initHours);
		minsWheel.setCurrentItem(initMinutes);

		addChangingListener(minsWheel, "分");
		addChangingListener(hoursWheel, "时");

		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Changes that do not come from a drag are copied to hour and minute at once.
				if (!timeScrolled) {
					hour = hoursWheel.getCurrentItem();
					minute = minsWheel.getCurrentItem();

				}
			}
		};
		hoursWheel.addChangingListener(wheelListener);
		minsWheel.addChangingListener(wheelListener);

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}
			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				hour = hoursWheel.getCurrentItem();
				minute = minsWheel.getCurrentItem();
			}
		};

		hoursWheel.addScrollingListener(scrollListener);
		minsWheel.addScrollingListener(scrollListener);
	}

	/**
	 * 实现对调节音量的seekBar设置及监听
	 */
	private void onSeekBarChangeListener() {
		// The bar's range is 0 to the stream's maximum, so progress is a direct volume index. The
		// warning shows at start if the volume is already high.
		mAudiomanage = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = mAudiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = mAudiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundBar.setMax(maxVolume);
		soundBar.setProgress(currentVolume);
        showTipsToast(currentVolume, maxVolume, R.string.volume_exception);
		soundBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// After writing the new level, the stream volume is read back and set on the bar,
				// so the bar shows the level the system applied.
				mAudiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				currentVolume = mAudiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
				soundBar.setProgress(currentVolume);
			}
			public void onStartTrackingTouch(SeekBar seekBar) {}
			// The warning is checked only when the drag ends, not on every step.
			public void onStopTrackingTouch(SeekBar seekBar) {
                showTipsToast(currentVolume, maxVolume, R.string.volume_exception);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
        if (tipsToast != null){
            tipsToast.cancel();
        }
		// 跳转至主界面
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Cancelling the picker leaves soundId and the button label
		// unchanged.
		switch (resultCode) {
		case RESULT_OK:
			Bundle extras = data.getExtras();
			soundId = extras.getInt("soundId");
			if(soundId==AudioUtils.AUDIO_PINK_NOISE){
				btn_setSound.setText(" 选择音频(粉红噪音)");
			}else{
                if(soundId==AudioUtils.AUDIO_SINE_WAVE){
                    btn_setSound.setText(" 选择音频(正弦波)");
                }else {
                    btn_setSound.setText(" 选择音频(白噪音)");
                }
            }
			break;

		default:
			break;
		}
	}

    private void showTipsToast(int curVolume, int maxVolume, int id){
        // Uses integer percent of the current volume. With a maximum of 15, volume 10 gives 66 and
        // shows the toast, while volume 9 gives 60 and does not.
        if(currentVolume * 100 / maxVolume > 65){
            // Reusing the existing toast through setText replaces the message instead of queueing
            // another toast.
            if(tipsToast != null)
                tipsToast.setText(id);
            else {
                tipsToast = Toast.makeText(getApplicationContext(), id, Toast.LENGTH_LONG);
                tipsToast.setGravity(Gravity.BOTTOM, 0, 0);
            }
            tipsToast.show();
        }
    }
}
