/*
 * Runs a timed playback session: it plays a chosen sound through wired headphones, or a fixed
 * sine-wave sound for 48 hours in auto mode, while a 100 ms Timer drives a countdown shown as
 * hours, minutes and seconds beside a circular progress view. The synchronized start, pause,
 * resume and complete methods keep several things in step: the isPlay and isOver flags, the
 * control button label, the audio thread, the progress view and the countdown. Audio-focus changes
 * and headset plug broadcasts go through the same pause and resume paths, so losing focus or
 * unplugging stops the clock as well as the sound. onDestroy stops playback, the countdown and the
 * progress view, then releases focus and the receiver registered in onCreate.
 */
package com.priderio.app.smartheadset.android.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.priderio.app.burninassistant.android.R;
import com.priderio.app.smartheadset.android.utils.AudioUtils;
import com.priderio.app.smartheadset.android.utils.CircleProgress;
import com.priderio.app.smartheadset.android.utils.ToastHelper;

import java.util.Timer;
import java.util.TimerTask;

public class BurningActivity extends Activity implements OnClickListener {
	private final static String TAG = "BurningActivity";
	
	private CircleProgress mCircleProgress;
	private TextView hoursText;
	private TextView minutesText;
	private TextView secondsText;
	private TextView titleText;
	private Button controlBtn;
	private Button exitBtn;
	private Button restartBtn;
	private AudioManager mAudioManager;
	private OnAudioFocusChangeListener mAudioFocusListener;
	private HeadsetPlugReceiver mHeadsetReceiver;

	private int hours;
	private int minutes;
	private int seconds;
	/**
	 * Remaining seconds of the session; the countdown handler decrements it and derives hours,
	 * minutes and seconds from it.
	 */
	private int time;
	private int soundId = AudioUtils.AUDIO_SCAN_150;
	/**
	 * Set only by completePlayAudio; once true, the pause and resume guards ignore focus and
	 * headset events.
	 */
	private boolean isOver = false;
	private boolean isPlay = false;
	private boolean isAuto = false;
	/**
	 * Lets onPause tell a restart apart from the user leaving, so a restart skips the
	 * notification.
	 */
	private boolean isRestart = false;
	
	private int maxVolume;
	
	private NotificationExtend notification = new NotificationExtend(this);
	
	private AudioThreadManager mAudioThreadManager = new AudioThreadManager();
	private CountdownThread countdownThread = new CountdownThread();
	
	private final static int ID_MSG = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.burning);
		
		// Read before initViews, because the auto branch there scales the stream volume from
		// maxVolume.
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		// initViews must run first: it sets time and soundId, and it creates the focus listener
		// that startPlayAudio's focus request hands to the AudioManager.
		initViews();
		startPlayAudio();
		registerHeadsetPlugReceiver();
	}
	
	private void initViews(){
		hoursText = (TextView) findViewById(R.id.hours);
		minutesText = (TextView) findViewById(R.id.minutes);
		secondsText = (TextView) findViewById(R.id.seconds);
		titleText = (TextView)findViewById(R.id.title_burn);
		controlBtn = (Button) findViewById(R.id.btn_control);
		controlBtn.setText(R.string.pause_burn);
		controlBtn.setOnClickListener(this);
		exitBtn = (Button) findViewById(R.id.btn_exit);
		exitBtn.setOnClickListener(this);
		restartBtn = (Button) findViewById(R.id.btn_restart);
		restartBtn.setOnClickListener(this);
		mCircleProgress = (CircleProgress) findViewById(R.id.progressBar);
		
		Intent intent = getIntent();
		isAuto = intent.getBooleanExtra("isAuto", false);
		if(!isAuto){
			titleText.setText(R.string.title_burn);
			// In manual mode the intent supplies the sound and the hours and minutes; seconds
			// always start at 0.
			soundId = intent.getIntExtra("soundId", AudioUtils.AUDIO_SCAN_150);
			hours = intent.getIntExtra("hour", 0);
			minutes = intent.getIntExtra("minute", 0);
			seconds = 0;
		}else{
			titleText.setText(R.string.title_burn_auto);
			soundId = AudioUtils.AUDIO_SINE_WAVE;
			// The volume is maxVolume times the VOLUME_SINE_WAVE fraction, truncated by the int
			// cast.
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,(int)(maxVolume*AudioUtils.VOLUME_SINE_WAVE), 0);
			hours = 48;
			minutes = 0;
			seconds = 0;
		}
		
		Log.i(TAG, "---Hour:" + hours + "--Minute:" + minutes);
		// For example, hour 1 and minute 30 give 3600 + 1800 = 5400 seconds.
		time = hours*3600 + minutes*60 + seconds;
		secondsText.setText(String.format("%02d", seconds));
		minutesText.setText(String.format("%02d", minutes));
		hoursText.setText(String.format("%02d", hours));
		
		mAudioFocusListener = new OnAudioFocusChangeListener() {
			
			// Remembers whether audio was playing when focus was lost, so a later gain resumes
			// only a session that the loss interrupted and not one the user had paused.
			boolean originalPLayState = false;
			
			@Override
			public void onAudioFocusChange(int focusChange) {

				if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
					originalPLayState = isPlay;
					pausePlayAudio();
					Log.i(TAG, "audio focus miss 0");
				} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
					if(originalPLayState){
						resumePlayAudio();
					}
					Log.i(TAG, "audio focus gain 1");
				} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
					// A permanent loss is handled like a transient one: the state is remembered
					// and playback pauses.
					originalPLayState = isPlay;
					pausePlayAudio();
					Log.i(TAG, "audio focus loss -1");
				}
			}
		};

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_control:
			// While the session runs, the same button toggles between pause and resume, chosen by
			// isPlay.
			if(isPlay && !isOver){
				pausePlayAudio();
				break;
			}
			if(!isPlay && !isOver){
				resumePlayAudio();
				break;
			}
			if(isOver){
				overPlayAudio();
				break;
			}
			break;
		case R.id.btn_restart:
			restartBurning();
			break;
		case R.id.btn_exit:
			finish();
			System.exit(0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Starts the progress view and the countdown first, then pauses both again if no headphones
	 * are plugged in or focus is refused. isPlay stays false in that case, so the next click on
	 * the control button goes through resumePlayAudio.
	 */
	private synchronized void startPlayAudio() {
		mCircleProgress.startCartoom(time);
		countdownThread.startCount();
		if (mAudioManager.isWiredHeadsetOn()) {
			boolean isStarted = mAudioThreadManager.startPlay(soundId);
			if(isStarted){
				Log.i(TAG, "Start play audio");
				isPlay = true;
				controlBtn.setText(R.string.pause_burn);
			}else{
				mCircleProgress.pauseCartoom();
				countdownThread.pauseCount();
				isPlay = false;
				ToastHelper.showToast(R.string.get_focus_exception);
				controlBtn.setText(R.string.retry_burn);
			}
		}else{
			// The button keeps the label set in initViews; because isPlay is false, a click still
			// resumes.
			mCircleProgress.pauseCartoom();
			countdownThread.pauseCount();
			isPlay = false;
			Toast toast = Toast.makeText(this, R.string.no_headphone_exception, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 100);
			toast.show();
		}
	}
	
	/**
	 * The guard turns repeated pauses from focus loss, unplugging or a restart into no-ops.
	 */
	private synchronized void pausePlayAudio() {
		if (isPlay && !isOver) {
			Log.i(TAG, "Pause play audio");
			isPlay = false;
			controlBtn.setText(R.string.resume_burn);
			mAudioThreadManager.pausePlay();
			mCircleProgress.pauseCartoom();
			countdownThread.pauseCount();
		}
	}

	/**
	 * Resume requests focus again and starts a new play thread through startPlay. The countdown
	 * and progress view continue only if that succeeds; without headphones only the toast is
	 * shown.
	 */
	private synchronized void resumePlayAudio() {
		if (!isPlay && !isOver) {
			Log.i(TAG, "Resume play audio");
			if (mAudioManager.isWiredHeadsetOn()) {
				boolean isStarted = mAudioThreadManager.resumePlay(soundId);
				if (isStarted) {
					isPlay = true;
					controlBtn.setText(R.string.pause_burn);
					mCircleProgress.resumeCartoom();
					countdownThread.resumeCount();
				} else {
					isPlay = false;
					Toast toast = Toast.makeText(this, R.string.get_focus_exception, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 100);
					toast.show();
					controlBtn.setText(R.string.retry_burn);
				}
			}else{
				Toast toast = Toast.makeText(this, R.string.no_headphone_exception, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 100);
				toast.show();
			}
		}
	}
	
	/**
	 * Reached from the countdown handler once time is 0; it disables the button and stops audio,
	 * countdown and progress together.
	 */
	private synchronized void completePlayAudio() {
		isPlay = false;
		isOver = true;
		controlBtn.setEnabled(false);
		controlBtn.setText(R.string.complete_burn);
		controlBtn.setTextColor(getResources().getColor(R.color.yellow_list));
		mAudioThreadManager.stopPlay();
		countdownThread.stopCount();
		mCircleProgress.completeCartoom();
	}
	
	private synchronized void overPlayAudio() {
		if (isOver) {
			isPlay = false;
			controlBtn.setText(R.string.complete_burn);
			mAudioThreadManager.stopPlay();
			mCircleProgress.stopCartoom();
			countdownThread.stopCount();
		}
	}
	
	/**
	 * isRestart is set before finish so that onPause, which runs as this activity leaves, skips
	 * the notification and clears the flag.
	 */
	private synchronized void restartBurning() {
		pausePlayAudio();
		isRestart = true;
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		finish();
	}
	
	private void registerHeadsetPlugReceiver(){
		mHeadsetReceiver = new HeadsetPlugReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(mHeadsetReceiver, intentFilter);
	}
	
	/**
	 * Back does not finish the activity: it shows the notification and moves the task to the back,
	 * so playback and the countdown keep running.
	 */
	@Override
	public void onBackPressed(){
		notification.showNotification();
		moveTaskToBack(true);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// Leaving by any route other than a restart backgrounds the task with the notification
		// shown.
		if(!isRestart){
			notification.showNotification();
			moveTaskToBack(true);
		}else{
			isRestart = false;
		}
	}

	@Override
	public void onRestart(){
		super.onRestart();
		// Coming back to the activity removes the notification that onPause or onBackPressed
		// showed.
		notification.cancelNotification();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		mAudioThreadManager.stopPlay();
		mCircleProgress.stopCartoom();
		countdownThread.stopCount();
		mAudioManager.abandonAudioFocus(mAudioFocusListener);
		unregisterReceiver(mHeadsetReceiver);
	}
	
	/**
	 * Reacts to the sticky ACTION_HEADSET_PLUG broadcast, so registration delivers the current
	 * state at once. A state of 1 then meets the resume guard and does nothing if already playing.
	 * Broadcasts without a "state" extra are ignored.
	 */
	private class HeadsetPlugReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "Headphone state changed");
			if(intent.hasExtra("state")){
				if(intent.getIntExtra("state", 0) == 0){
					pausePlayAudio();
					Log.e(TAG ,"Headphone did not connected");
					Toast toast = Toast.makeText(context, R.string.no_headphone_exception, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 100);
					toast.show();
				}else if(intent.getIntExtra("state", 0) == 1){
					resumePlayAudio();
					Log.d(TAG, "Headphone connected");
				}
			}
		}
	}
	
	/**
	 * Holds one PlayAudioThread reference; each start requests focus first and pauses the previous
	 * thread before replacing it.
	 */
	private class AudioThreadManager {
		
		private PlayAudioThread mPlayThread;
		
		@SuppressWarnings("deprecation")
		public boolean startPlay(int soundId){
			boolean isStarted = false;
			if (getAudioFocus()) {
				if(mPlayThread != null){
					pausePlay();
				}
				mPlayThread = new PlayAudioThread(soundId);
				mPlayThread.start();
				isStarted = true;
			} 
			return isStarted;
		}
		
		public void pausePlay(){
			if(mPlayThread != null){
				mPlayThread.pausePlay();
			}
		}
		
		/**
		 * Resuming is a fresh startPlay with the same sound, focus request included.
		 */
		public boolean resumePlay(int soundId){
			return startPlay(soundId);
		}
		
		public void stopPlay(){
			pausePlay();
		}
		
		
		private boolean getAudioFocus() {
			Log.i(TAG, "is getting audio focus");
			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int result = mAudioManager.requestAudioFocus(mAudioFocusListener,
					AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
				return true;
			return false;
		}
	}
	
	/**
	 * A Timer posts ID_MSG every 100 ms to a Handler created with the activity on the main thread,
	 * so the view updates run on the UI thread. The Handler drops one second every ten ticks.
	 */
	private class CountdownThread{
		
		private final int mTimerInterval = 100;
		private Handler mHandler;
		private Timer mTimer;
		private TimerTask mTimerTask;
		/**
		 * volatile because the UI thread writes it while the timer thread reads it.
		 */
		private volatile boolean isPause = false;
		
		public CountdownThread(){
			mHandler = new Handler(){
				// Ticks counted in the current second: ten ticks of 100 ms make one decrement of
				// time.
				int count = 0;
				
				@Override
				public void handleMessage(Message msg) {
					switch(msg.what){
					case ID_MSG:
						if(time > 0){
							count++;
							if(count >= 10){
								count = 0;
								time--;
								hours = time/3600;
								// For example, time 3725 gives hours 1, minutes (3725 - 3600) / 60
								// = 2 and seconds 5, shown as 01:02:05.
								minutes = (time - hours*3600)/60;
								seconds = (time - hours*3600- minutes*60);
								secondsText.setText(String.format("%02d", seconds));
								minutesText.setText(String.format("%02d", minutes));
								hoursText.setText(String.format("%02d", hours));
							}
						}else if(time <= 0){
							// The first tick after time reaches 0 completes the session, which
							// stops the count.
							completePlayAudio();
						}
						break;
						default:
							break;
					}
				}
			};
			mTimer = new Timer();
		
		}
		
		/**
		 * Each call schedules a new repeating task on the same Timer; pause, resume and stop act
		 * on the latest task, and stop also ends the Timer.
		 */
		public synchronized void startCount(){
			isPause = false;
			mTimerTask = new TimerTask(){
				@Override
				public void run(){
					try{
						// While paused, the task sleeps here in 10 ms steps instead of posting, so
						// no ticks reach the handler and the display holds still.
						while(isPause){
							Thread.sleep(10);
						}
						Message msg = mHandler.obtainMessage(ID_MSG);
						msg.sendToTarget();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			};
			// The first run comes after 100 ms; later runs follow at a fixed 100 ms delay after
			// each run ends.
			mTimer.schedule(mTimerTask, mTimerInterval, mTimerInterval);
		}
		
		/**
		 * Resume and pause only flip the flag that the running task polls; before any startCount
		 * they have no effect.
		 */
		public synchronized void resumeCount(){
			if(mTimerTask != null){
				isPause = false;
			}
		}
		
		public synchronized void pauseCount(){
			if(mTimerTask != null){
				isPause = true;
			}
		}
		
		public synchronized void stopCount(){
			if (mTimerTask != null) {
				mTimerTask.cancel();
				mTimerTask = null;
			}
			// Frees a task waiting in its pause loop, and ends the timer's thread.
			isPause = false;
			mTimer.cancel();
		}
	}
}
