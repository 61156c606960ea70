package com.priderio.app.smartheadset.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.priderio.app.burninassistant.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	static String nextScreen(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void startShowsButtonsTipScaleAndTabA() {
		MainActivity main = AppStart.launch();
		assertEquals("煲机\n音乐\n帮助\n", AppStart.texts(main.findViewById(R.id.radio_burn).getRootView()));
		TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
		assertEquals(main.getString(R.string.tips_auto), tip.getText().toString());
		float scale = main.getSharedPreferences("Message", Context.MODE_PRIVATE).getFloat("scale", 0);
		assertEquals(main.getWindowManager().getDefaultDisplay().getHeight() / 1280f, scale, 1e-6);
		assertEquals(GuidanceActivity.class, AppStart.launchTabA(main).getClass());
	}

	@Test
	public void buttonsOpenTheirScreensAndFinishMain() {
		int[] buttons = {R.id.radio_burn, R.id.radio_music, R.id.radio_help};
		Class<?>[] screens = {SettingsActivity.class, MusicActivity.class, HelpActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), nextScreen(main));
			assertTrue(main.isFinishing());
		}
	}

	@Test
	public void pauseCancelsTheTipAndResumeShowsItAgain() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Toast tip = ShadowToast.getLatestToast();
		main.pause();
		assertTrue(shadowOf(tip).isCancelled());
		main.resume();
		assertNotSame(tip, ShadowToast.getLatestToast());
	}

	@Test
	public void helpShowsTheGuideAndBackReturnsToMain() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		String shown = AppStart.texts(help.getWindow().getDecorView());
		for (int text : new int[] {R.string.title_help, R.string.introduction, R.string.intro_audio_sina,
				R.string.intro_audio_pink, R.string.intro_audio_white, R.string.tips}) {
			assertTrue(shown.contains(help.getString(text)));
		}
		help.onBackPressed();
		assertEquals(MainActivity.class.getName(), nextScreen(help));
		assertTrue(help.isFinishing());
	}
}
