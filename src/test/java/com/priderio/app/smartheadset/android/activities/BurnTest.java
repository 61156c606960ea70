package com.priderio.app.smartheadset.android.activities;

import static com.priderio.app.smartheadset.android.activities.MainTest.nextScreen;
import static com.priderio.app.smartheadset.android.activities.MusicTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priderio.app.burninassistant.android.R;
import com.priderio.app.smartheadset.android.utils.CircleProgressBar;
import com.priderio.app.smartheadset.android.utils.WheelView;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BurnTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	private final List<byte[]> written = Collections.synchronizedList(new ArrayList<byte[]>());
	private final ShadowAudioTrack.OnAudioDataWrittenListener recorder = (track, data, format) -> written.add(data);
	private ActivityController<BurningActivity> burning;

	@Before
	public void plugIn() {
		audio.setWiredHeadsetOn(true);
		ShadowAudioTrack.addAudioDataListener(recorder);
	}

	@After
	public void stopSound() {
		if (burning != null) {
			plug(false);
		}
		ShadowAudioTrack.removeAudioDataListener(recorder);
	}

	private static void waitMillis(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void plug(boolean in) {
		audio.setWiredHeadsetOn(in);
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", in ? 1 : 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String clock(Activity activity) {
		return text(activity, R.id.hours) + ":" + text(activity, R.id.minutes) + ":" + text(activity, R.id.seconds);
	}

	private BurningActivity burn(Intent intent) {
		burning = Robolectric.buildActivity(BurningActivity.class, intent).setup();
		return burning.get();
	}

	private BurningActivity burn(int hour, int minute) {
		return burn(new Intent(app, BurningActivity.class).putExtra("soundId", 4)
				.putExtra("hour", hour).putExtra("minute", minute));
	}

	private static int ring(BurningActivity burning) {
		try {
			Field progress = CircleProgressBar.class.getDeclaredField("curProgress");
			progress.setAccessible(true);
			return progress.getInt(burning.findViewById(R.id.progressBar));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void drag(WheelView wheel, float dy) {
		long now = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
	}

	@Test
	public void wheelsSetTheTimeThatNextSendsToTheBurnScreen() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		WheelView hours = settings.findViewById(R.id.hour);
		WheelView mins = settings.findViewById(R.id.mins);
		assertEquals(1, hours.getCurrentItem());
		assertEquals(0, mins.getCurrentItem());
		drag(hours, -100);
		drag(mins, 50);
		assertTrue(hours.getCurrentItem() > 1);
		assertTrue("minutes wrap round", mins.getCurrentItem() > 50);
		settings.findViewById(R.id.next).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(BurningActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(hours.getCurrentItem(), intent.getIntExtra("hour", -1));
		assertEquals(mins.getCurrentItem(), intent.getIntExtra("minute", -1));
		assertEquals(4, intent.getIntExtra("soundId", -1));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void nextNeedsATimeAndAHeadsetAndBackReturnsToMain() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		((WheelView) settings.findViewById(R.id.hour)).setCurrentItem(0);
		settings.findViewById(R.id.next).performClick();
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
		((WheelView) settings.findViewById(R.id.mins)).setCurrentItem(5);
		audio.setWiredHeadsetOn(false);
		settings.findViewById(R.id.next).performClick();
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertEquals(app.getString(R.string.no_headphone_exception), ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.back).performClick();
		assertEquals(MainActivity.class.getName(), nextScreen(settings));
	}

	@Test
	public void volumeBarSetsMusicVolumeAndWarnsAbove65Percent() {
		assertEquals(15, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		SeekBar bar = settings.findViewById(R.id.sound);
		assertEquals(9, bar.getProgress());
		assertNull("60 % does not warn", ShadowToast.getLatestToast());
		bar.setProgress(10);
		assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(app.getString(R.string.volume_exception), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void soundChoiceReturnsItsIdAndTheButtonFollows() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.btn_setSound).performClick();
		Intent pick = shadowOf(settings).getNextStartedActivity();
		String[] names = {"正弦波", "粉红噪音", "白噪音"};
		int[] ids = {4, 0, 5};
		for (int i = 0; i < ids.length; i++) {
			SetSoundActivity sound = Robolectric.buildActivity(SetSoundActivity.class, pick).setup().get();
			ListView list = sound.findViewById(R.id.soundList);
			assertEquals(names[i], list.getAdapter().getItem(i));
			list.performItemClick(null, i, i);
			assertEquals(ids[i], shadowOf(sound).getResultIntent().getIntExtra("soundId", -1));
			shadowOf(settings).receiveResult(pick, shadowOf(sound).getResultCode(), shadowOf(sound).getResultIntent());
			assertTrue(((Button) settings.findViewById(R.id.btn_setSound)).getText().toString().contains(names[i]));
		}
	}

	@Test
	public void burnCountsDownFillsTheRingAndPlaysTheSound() throws Exception {
		BurningActivity burning = burn(0, 1);
		assertEquals(app.getString(R.string.title_burn), text(burning, R.id.title_burn));
		assertEquals("00:01:00", clock(burning));
		waitFor(() -> !clock(burning).equals("00:01:00") && ring(burning) > 0);
		assertEquals("00:00:59", clock(burning));
		assertEquals(1, ring(burning));
		assertArrayEquals(new PlayAudioThread(4).writeSineWave(600), written.get(0));
	}

	@Test
	public void eachSoundIdPlaysItsOwnSignal() throws Exception {
		short[][] signals = new short[6][];
		for (int id = 0; id < 6; id++) {
			written.clear();
			PlayAudioThread thread = new PlayAudioThread(id);
			thread.start();
			for (int i = 0; i < 100 && written.isEmpty(); i++) {
				Thread.sleep(20);
			}
			thread.stopPlay();
			thread.join(2000);
			ShortBuffer samples = ByteBuffer.wrap(written.get(0)).order(ByteOrder.nativeOrder()).asShortBuffer();
			signals[id] = new short[samples.remaining()];
			samples.get(signals[id]);
		}
		// Square waves of duty 0.2 at +-25000: 100 Hz opens the sweeps, 150 Hz is the fixed one.
		assertEquals(88, lowRun(signals[1]));
		assertEquals(88, lowRun(signals[3]));
		assertEquals(58, lowRun(signals[2]));
		assertTrue("pink noise is smooth", correlation(signals[0]) > 0.5);
		assertTrue("white noise is not", Math.abs(correlation(signals[5])) < 0.2);
		assertArrayEquals(new PlayAudioThread(4).writeSineWave(600), written(signals[4]));
	}

	private static int lowRun(short[] signal) {
		int run = 0;
		while (signal[run] == -25000) {
			run++;
		}
		assertEquals(25000, signal[run]);
		return run;
	}

	private static double correlation(short[] signal) {
		double sum = 0, square = 0;
		for (int i = 1; i < signal.length; i++) {
			sum += (double) signal[i] * signal[i - 1];
			square += (double) signal[i] * signal[i];
		}
		return sum / square;
	}

	private static byte[] written(short[] signal) {
		ByteBuffer bytes = ByteBuffer.allocate(signal.length * 2).order(ByteOrder.nativeOrder());
		bytes.asShortBuffer().put(signal);
		return bytes.array();
	}

	@Test
	public void controlButtonPausesAndResumesSoundAndCountdownTogether() throws Exception {
		BurningActivity burning = burn(0, 1);
		Button control = burning.findViewById(R.id.btn_control);
		assertEquals(app.getString(R.string.pause_burn), control.getText().toString());
		control.performClick();
		assertEquals(app.getString(R.string.resume_burn), control.getText().toString());
		waitMillis(200);
		written.clear();
		waitMillis(1100);
		assertEquals("00:01:00", clock(burning));
		assertTrue(written.isEmpty());
		control.performClick();
		assertEquals(app.getString(R.string.pause_burn), control.getText().toString());
		waitFor(() -> !clock(burning).equals("00:01:00"));
		assertEquals("00:00:59", clock(burning));
		assertFalse(written.isEmpty());
	}

	@Test
	public void headsetAndAudioFocusPauseAndResume() {
		BurningActivity burning = burn(0, 1);
		Button control = burning.findViewById(R.id.btn_control);
		String pause = app.getString(R.string.pause_burn);
		String resume = app.getString(R.string.resume_burn);
		plug(false);
		assertEquals(resume, control.getText().toString());
		assertEquals(app.getString(R.string.no_headphone_exception), ShadowToast.getTextOfLatestToast());
		plug(true);
		assertEquals(pause, control.getText().toString());
		OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertEquals(resume, control.getText().toString());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(pause, control.getText().toString());
		control.performClick();
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals("what the user paused stays paused", resume, control.getText().toString());
	}

	@Test
	public void burnCompletesAtZero() throws InterruptedException {
		BurningActivity burning = burn(0, 0);
		Button control = burning.findViewById(R.id.btn_control);
		waitFor(() -> !control.isEnabled());
		assertEquals(app.getString(R.string.complete_burn), control.getText().toString());
		assertFalse(control.isEnabled());
		assertEquals(100, ring(burning));
	}

	@Test
	public void leavingShowsTheNotificationComingBackCancelsItAndRestartReturnsToMain() {
		BurningActivity burning = burn(0, 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		burning.onBackPressed();
		assertEquals(1, shadowOf(notifications).size());
		assertTrue(shadowOf(burning).isTaskMovedToBack());
		this.burning.pause().stop().restart().start().resume();
		assertEquals(0, shadowOf(notifications).size());
		burning.findViewById(R.id.btn_restart).performClick();
		this.burning.pause();
		assertEquals(0, shadowOf(notifications).size());
		assertEquals(MainActivity.class.getName(), nextScreen(burning));
		assertTrue(burning.isFinishing());
	}

	@Test
	public void closedBurnScreenStopsItsSoundAndClockThreads() throws Exception {
		for (boolean paused : new boolean[] {false, true}) {
			Set<Thread> before = Thread.getAllStackTraces().keySet();
			BurningActivity burning = burn(0, 1);
			if (paused) {
				burning.findViewById(R.id.btn_control).performClick();
			}
			waitMillis(300);
			this.burning.pause().stop().destroy();
			waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> !before.contains(thread)
					&& (thread instanceof PlayAudioThread || thread.getName().startsWith("Timer-"))));
		}
	}

	@Test
	public void autoButtonAnimatesAndStartsA48HourSineBurn() throws Exception {
		GuidanceActivity guidance = Robolectric.buildActivity(GuidanceActivity.class).setup().get();
		ImageView auto = guidance.findViewById(R.id.auto);
		assertTrue(((AnimationDrawable) auto.getBackground()).isRunning());
		audio.setWiredHeadsetOn(false);
		auto.performClick();
		assertNull(shadowOf(guidance).getNextStartedActivity());
		assertEquals(app.getString(R.string.no_headphone_exception), ShadowToast.getTextOfLatestToast());
		audio.setWiredHeadsetOn(true);
		auto.performClick();
		assertTrue(guidance.isFinishing());
		BurningActivity burning = burn(shadowOf(guidance).getNextStartedActivity());
		assertEquals(app.getString(R.string.title_burn_auto), text(burning, R.id.title_burn));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("48:00:00", clock(burning));
		waitFor(() -> !clock(burning).equals("48:00:00"));
		assertEquals("47:59:59", clock(burning));
		assertArrayEquals(new PlayAudioThread(4).writeSineWave(600), written.get(0));
	}
}
