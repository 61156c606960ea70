package com.priderio.app.smartheadset.android.activities;

import static com.priderio.app.smartheadset.android.activities.MainTest.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priderio.app.burninassistant.android.R;
import com.priderio.app.smartheadset.android.utils.CircleProgressBar;
import com.priderio.app.smartheadset.android.utils.MusicInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.SongServer;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private final File songs = new File("stubs/songs");
	private HttpServer server;
	private ActivityController<MusicActivity> music;

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopServer() {
		if (music != null) {
			music.pause();
		}
		if (server != null) {
			server.stop(0);
		}
	}

	private MusicActivity open() throws Exception {
		// MyApplication's binding lands on the main looper, as on a device before this page opens.
		shadowOf(Looper.getMainLooper()).idle();
		music = Robolectric.buildActivity(MusicActivity.class).setup();
		waitFor(() -> music.get().findViewById(R.id.loading_view).getVisibility() == View.GONE);
		return music.get();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private ListView list() {
		return music.get().findViewById(R.id.list_music);
	}

	private View row(int position) {
		return list().getAdapter().getView(position, null, list());
	}

	private String text(int position, int id) {
		return ((TextView) row(position).findViewById(id)).getText().toString();
	}

	private boolean shows(int position, int state, int icon) {
		View row = row(position);
		return ((TextView) row.findViewById(R.id.music_state)).getText().equals(app.getString(state))
				&& shadowOf(row.findViewById(R.id.im_download).getBackground()).getCreatedFromResId() == icon;
	}

	private int progress(int position) throws Exception {
		Field progress = CircleProgressBar.class.getDeclaredField("curProgress");
		progress.setAccessible(true);
		return progress.getInt(row(position).findViewById(R.id.item_progress));
	}

	private void tap(int position) {
		list().performItemClick(row(position), position, position);
	}

	private static File saved(String name) {
		return new File(Environment.getExternalStorageDirectory(), "music/burnin/" + name);
	}

	private static void onDisk(String name) throws IOException {
		saved(name).getParentFile().mkdirs();
		saved(name).createNewFile();
	}

	/** Picks a player in ChooseAppActivity and hands its result back to the music page. */
	private void choose(int button) {
		IntentForResult chooser = shadowOf(music.get()).getNextStartedActivityForResult();
		assertEquals(ChooseAppActivity.class.getName(), chooser.intent.getComponent().getClassName());
		ChooseAppActivity choose = Robolectric.buildActivity(ChooseAppActivity.class, chooser.intent).setup().get();
		choose.findViewById(button).performClick();
		assertTrue(choose.isFinishing());
		shadowOf(music.get()).receiveResult(chooser.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
	}

	@Test
	public void songListComesFromTheServerAndTheAppListsTheSameSongs() throws Exception {
		server = SongServer.start(songs, 80);
		open();
		List<MusicInfo> own = MyApplication.getMusicList();
		assertEquals(3, list().getAdapter().getCount());
		assertEquals(3, own.size());
		for (int i = 0; i < own.size(); i++) {
			assertEquals(own.get(i).getMusicName(), text(i, R.id.music_name));
			assertEquals(own.get(i).getMusicSinger(), text(i, R.id.music_singer));
			assertTrue(shows(i, R.string.no_download, R.drawable.icon_download));
			HttpURLConnection served = (HttpURLConnection) new URL(own.get(i).getMusicUrl()).openConnection();
			assertEquals(200, served.getResponseCode());
			assertEquals(new File(songs, "Tones - " + own.get(i).getMusicFullname()).length(), served.getContentLengthLong());
			served.disconnect();
		}
	}

	@Test
	public void unreachableServerSaysSoAndBackReturnsToMain() throws Exception {
		MusicActivity activity = open();
		assertEquals(0, list().getAdapter().getCount());
		assertEquals(app.getString(R.string.failed_to_retrieve_song_list), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.btn_left).performClick();
		assertEquals(MainActivity.class.getName(), nextScreen(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void downloadSavesTheSongAndARowOnDiskCountsAsDownloaded() throws Exception {
		server = SongServer.start(songs, 80);
		onDisk("Pink.wav");
		open();
		assertTrue(shows(0, R.string.has_download, R.drawable.icon_play));
		tap(1);
		assertEquals(app.getString(R.string.start_download), ShadowToast.getTextOfLatestToast());
		waitFor(() -> shows(1, R.string.has_download, R.drawable.icon_play));
		assertEquals(100, progress(1));
		assertEquals(new File(songs, "Tones - Sine.wav").length(), saved("Sine.wav").length());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		tap(2);
		assertEquals(app.getString(R.string.sd_unmount), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapWhileDownloadingCancelsAndAFailedSongDownloadsAgain() throws Exception {
		Files.write(temp.newFile("Slow.wav").toPath(), new byte[4096]);
		server = SongServer.start(temp.getRoot(), 80);
		CountDownLatch cancelled = new CountDownLatch(1);
		server.createContext("/Slow.wav", exchange -> {
			exchange.sendResponseHeaders(200, 4096);
			OutputStream body = exchange.getResponseBody();
			body.write(new byte[1024]);
			body.flush();
			try {
				cancelled.await(10, TimeUnit.SECONDS);
				body.write(new byte[3072]);
			} catch (InterruptedException | IOException e) {
				// the client is gone
			}
			exchange.close();
		});
		open();
		tap(0);
		waitFor(() -> shows(0, R.string.download_start, R.drawable.icon_cancel));
		assertEquals(25, progress(0));
		assertTrue(saved("Slow.wav").exists());
		tap(0);
		assertEquals(app.getString(R.string.cancel_download), ShadowToast.getTextOfLatestToast());
		cancelled.countDown();
		waitFor(() -> shows(0, R.string.download_failed, R.drawable.icon_download));
		assertFalse(saved("Slow.wav").exists());
		// A part left on disk by the failed download is fetched again, not played.
		Files.write(saved("Slow.wav").toPath(), new byte[1024]);
		tap(0);
		assertEquals(app.getString(R.string.start_download), ShadowToast.getTextOfLatestToast());
		waitFor(() -> shows(0, R.string.has_download, R.drawable.icon_play));
		assertEquals(4096, saved("Slow.wav").length());
	}

	@Test
	public void responseWithoutLengthFails() throws Exception {
		temp.newFile("Chunked.wav");
		server = SongServer.start(temp.getRoot(), 80);
		server.createContext("/Chunked.wav", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(new byte[1024]);
			exchange.close();
		});
		open();
		tap(0);
		waitFor(() -> shows(0, R.string.download_failed, R.drawable.icon_download));
		assertFalse(saved("Chunked.wav").exists());
	}

	@Test
	public void songNamedOutsideTheDownloadFolderIsRefused() throws Exception {
		server = SongServer.start(temp.getRoot(), 80);
		server.createContext("/getMusicCode.html", exchange -> {
			byte[] body = "[{\"musicName\":\"../../escape\",\"musicSinger\":\"x\",\"musicUrl\":\"http://music.vendor.example/a.wav\"}]"
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		open();
		tap(0);
		assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(MyApplication.getDownloadService().getDownloadList().isEmpty());
	}

	@Test
	public void downloadedSongPlaysInTheChosenPlayer() throws Exception {
		server = SongServer.start(songs, 80);
		onDisk("Sine.wav");
		open();
		tap(1);
		choose(R.id.app_system);
		Intent play = shadowOf(music.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("audio/*", play.getType());
		assertEquals(Uri.fromFile(saved("Sine.wav")), play.getData());
		assertNull(play.getComponent());

		tap(1);
		choose(R.id.app_duomi);
		assertEquals(app.getString(R.string.download_duomi_app), ShadowToast.getTextOfLatestToast());
		assertEquals("http://www.duomi.com/76161/DuomiMusic_Android.apk",
				shadowOf(music.get()).getNextStartedActivity().getDataString());

		shadowOf(app.getPackageManager()).addPackage("com.duomi.android");
		tap(1);
		choose(R.id.app_duomi);
		play = shadowOf(music.get()).getNextStartedActivity();
		assertEquals(Uri.fromFile(saved("Sine.wav")), play.getData());
		assertEquals("com.duomi.android.PlayerStarterActivity", play.getComponent().getClassName());
	}

	@Test
	public void goneFileSaysSoAndDownloadsAgain() throws Exception {
		server = SongServer.start(songs, 80);
		onDisk("Sine.wav");
		open();
		tap(1);
		saved("Sine.wav").delete();
		choose(R.id.app_system);
		assertTrue(ShadowToast.showedToast(app.getString(R.string.file_not_exist)));
		waitFor(() -> shows(1, R.string.has_download, R.drawable.icon_play));
		assertEquals(new File(songs, "Tones - Sine.wav").length(), saved("Sine.wav").length());
	}

	@Test
	public void songStaysTheSameKeyAcrossADownload() {
		MusicInfo song = new MusicInfo();
		song.setMusicUrl("http://music.vendor.example/a.wav");
		MusicInfo listed = new MusicInfo();
		listed.setMusicUrl("http://music.vendor.example/a.wav");
		Map<MusicInfo, String> tasks = new HashMap<MusicInfo, String>();
		tasks.put(song, "task");
		song.setDownloadState(1);
		song.setTotalLength(4096);
		song.setCurLength(1024);
		assertEquals("task", tasks.get(listed));
		List<MusicInfo> rows = new ArrayList<MusicInfo>();
		rows.add(listed);
		assertEquals(0, rows.indexOf(song));
		MusicInfo other = new MusicInfo();
		other.setMusicUrl("http://music.vendor.example/b.wav");
		assertEquals(-1, rows.indexOf(other));
	}
}
