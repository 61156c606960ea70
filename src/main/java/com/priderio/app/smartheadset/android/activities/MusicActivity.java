/*
 * Shows a song list fetched over HTTP, downloads each song through the shared download service
 * into a folder on external storage, and hands finished files to a player picked in a chooser
 * screen. onResume registers the activity as the service's result listener and starts a background
 * loop. While the activity is visible, that loop posts a refresh message every 500 ms, and the
 * handler copies the service's download list into the adapter. Tapping a row acts on its download
 * state: it cancels, plays, or starts a download. The tapped song is held in mOpenMusicInfo from
 * choosePlayApp until onActivityResult.
 */
package com.priderio.app.smartheadset.android.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priderio.app.burninassistant.android.R;
import com.priderio.app.smartheadset.android.download.DownloadManager;
import com.priderio.app.smartheadset.android.download.DownloadService;
import com.priderio.app.smartheadset.android.utils.AudioUtils;
import com.priderio.app.smartheadset.android.utils.CircleProgressBar;
import com.priderio.app.smartheadset.android.utils.HttpResponseHandler;
import com.priderio.app.smartheadset.android.utils.HttpUtil;
import com.priderio.app.smartheadset.android.utils.MusicInfo;
import com.priderio.app.smartheadset.android.utils.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The music list page.
 */
public class MusicActivity extends Activity implements View.OnClickListener,
AdapterView.OnItemClickListener, DownloadManager.OnDownloadResultListener {

	private static final String TAG = "MusicActivity"; // Debug use
	/**
	 * The only message code the handler acts on; UIThread sends it to refresh rows from the
	 * service's download list.
	 */
	private static final int MSG_REFRESH_UI = 0x01;
	/** The URL for get song list */
	private static final String SONG_LIST_URL = "http://music.vendor.example/getMusicCode.html";
	/** The duomi application download URL */
	private static final String DUO_MI_URL = "http://www.duomi.com/76161/DuomiMusic_Android.apk";
	/**
	 * Used both to check that the external player is installed and, with the activity name below,
	 * to send playback to it explicitly.
	 */
	private static final String DUO_MI_PK_NAME = "com.duomi.android";
	private static final String DUO_MI_START_ACTIVITY = "com.duomi.android.PlayerStarterActivity";

	/**
	 * Rows parsed from the server response; the adapter keeps its own copy, filled from this list
	 * by setMusicList.
	 */
	private ArrayList<MusicInfo> mList = new ArrayList<MusicInfo>();
	private MusicAdapter mAdapter = null;
	private ListView mListView = null;
	/**
	 * getDownloadPath returns this when it is set and clears it when storage is not mounted.
	 */
	private String savePath = null;
	private Button mBackBtn; // The left button in top bar
	private ProgressBar mLoadingView; // The refresh view when load data
	/**
	 * Set by choosePlayApp and read in onActivityResult once the chooser returns.
	 */
	private MusicInfo mOpenMusicInfo = null; // The current select music info.

	private DownloadService mDownloadService = null;
	/**
	 * Also the loop condition of UIThread, so clearing it in onPause ends polling after the
	 * current sleep.
	 */
	private boolean isActivityVisiable = false;// Record the activity visibility
	/**
	 * The polling thread; addDownloadListener starts a new one only when none exists or the last
	 * one has finished.
	 */
	private Thread mThread = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music);
		initView();
		initMusicList();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set before addDownloadListener so that a newly started UIThread enters its loop instead
		// of exiting at once.
		isActivityVisiable = true;
		addDownloadListener();
	}

	@Override
	public void onPause() {
		super.onPause();
		isActivityVisiable = false;
		// Detaches the activity so the service stops calling back into it while paused; polling
		// stops on its own because the flag is now false.
		if (mDownloadService != null) {
			mDownloadService.setOnDownloadResultListener(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row object may be one the handler copied in from the service's list, so its state is
		// as of the last 500 ms refresh.
		MusicInfo mInfo = mAdapter.getClickItem(position);
		int state = mInfo.getDownloadState();

		// States: 1 downloading, 2 done, 3 failed; any other value counts as not started.
		if (state == 1) {// In downloading
			cancelDownloadMusic(mInfo);
		} else if (state == 2) {// Download over
			choosePlayApp(mInfo, this);
		} else {
			// A file left from an earlier session counts as downloaded when its state is 0; a failed
			// download (state 3) starts again.
			File mFile = new File(getDownloadPath() + File.separator
					+ mInfo.getMusicFullname());
			if (state != 3 && mFile.exists()) {
				choosePlayApp(mInfo, this);
			} else {
				downloadMusic(mInfo);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	private void addDownloadListener() {
		// Null until MyApplication's asynchronous bind has connected; a resume before that leaves
		// the activity with no listener and no polling.
		mDownloadService = MyApplication.getDownloadService();
		if (mDownloadService != null) {
			mDownloadService.setOnDownloadResultListener(this);
			// Start UI thread to update download progress
			if (mThread == null || !mThread.isAlive()) {
				mThread = new Thread(new UIThread());
				mThread.start();
			}
		} else {
			Log.e(TAG, "Get download service is null");
		}
	}

	private void initView() {
		((TextView) findViewById(R.id.text_title))
				.setText(R.string.title_music);
		mListView = (ListView) findViewById(R.id.list_music);
		mListView.setOnItemClickListener(this);
		mAdapter = new MusicAdapter(this);
		mListView.setAdapter(mAdapter);
		mBackBtn = (Button) findViewById(R.id.btn_left);
		mBackBtn.setOnClickListener(this);
		mLoadingView = (ProgressBar) findViewById(R.id.loading_view);
	}

	/**
	 * Asynchronous: the list fills only when onSuccess runs, and the loading spinner is hidden on
	 * success and on failure alike.
	 */
	private void initMusicList() {
		mList.clear();
		HttpUtil.SendGetRequest(SONG_LIST_URL, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				mLoadingView.setVisibility(View.GONE);
				List<MusicInfo> list = JSON.parseArray(response, MusicInfo.class);
				// A null parse result adds nothing, and the adapter is not told to refresh.
				if (list != null) {
					for (MusicInfo info : list) {
						Log.d("ender", "song = " + info.getMusicName());
						// Get file type, such as ".mp3"
						String mUrl = info.getMusicUrl();
						// Needs a dot in the URL. For name "Song" and a URL ending in
						// "/files/a.mp3", type is ".mp3" and the full name is "Song.mp3", the file
						// name used on disk and in every path check.
						String type = mUrl.substring(mUrl.lastIndexOf("."),
								mUrl.length());
						info.setMusicFullname(info.getMusicName() + type);
					}

					mList.addAll(list);
					addMusicToList();
				}
			}

			@Override
			public void onFailure() {
				mLoadingView.setVisibility(View.GONE);
				Toast.makeText(MusicActivity.this,
						R.string.failed_to_retrieve_song_list, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	private void addMusicToList() {
		mAdapter.setMusicList(mList);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Queues a download only when the service is bound, storage gives a folder, and the target
	 * path resolves inside that folder. A full name whose ".." parts climb out of the folder is
	 * rejected with a failure toast.
	 */
	private void downloadMusic(MusicInfo mDownloadInfo) {
		if (mDownloadService == null) {
			Log.e(TAG, "Download Service is null");
		} else {
			String storePath = getDownloadPath();
			if (storePath == null) {
				Log.e(TAG, "Prepared Download Path Failed");
				ToastHelper.showToast(R.string.sd_unmount);
			} else {
				File target = new File(storePath + File.separator
						+ mDownloadInfo.getMusicFullname());
				if (!isInsideFolder(storePath, target)) {
					Log.e(TAG, "Download file is outside the download path");
					ToastHelper.showToast(R.string.download_failed);
					return;
				}
				// The service receives the absolute save path, and addDownloadTask's boolean picks
				// the toast.
				mDownloadInfo.setSavePath(storePath + File.separator
						+ mDownloadInfo.getMusicFullname());
				boolean isAdd = mDownloadService
						.addDownloadTask(mDownloadInfo);
				if (isAdd) {
					ToastHelper.showToast(R.string.start_download);
				} else {
					ToastHelper.showToast(R.string.download_failed);
				}
			}
		}
	}

	private void cancelDownloadMusic(MusicInfo mDownloadInfo) {
		if (mDownloadService == null) {
			Log.e(TAG, "Download Service is null");
		} else {
			// The service's boolean picks the toast; the row's state changes only through the next
			// polling refresh.
			boolean isCancelled = mDownloadService
					.cancelDownloadTask(mDownloadInfo);
			if (isCancelled) {
				ToastHelper.showToast(R.string.cancel_download);
			} else {
				ToastHelper.showToast(R.string.cancel_download_failed);
			}

		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		this.finish();
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "On Destroy");
		super.onDestroy();
	}

	@Override
	public void onDownloadResult(MusicInfo mInfo) {

	}

	// Check and get the download path
	private String getDownloadPath() {
		// Returns null when external storage is not mounted or the folder cannot be created.
		// Otherwise it returns the absolute path of music/burnin under external storage, creating
		// the folders on first use.
		String downloadPath = null;
		if (!checkSDCard()) {
			savePath = null;
		} else {
			if (savePath == null) {
				String externalPath = Environment
						.getExternalStorageDirectory().getAbsolutePath();
				File file = new File(externalPath + File.separator + "music"
						+ File.separator + "burnin");

				if (!file.exists()) {
					boolean created = file.mkdirs();
					if (!created) {
						return downloadPath;
					}
				}
				downloadPath = file.getAbsolutePath();
			} else {
				downloadPath = savePath;
			}
		}
		return downloadPath;
	}

	/**
	 * Stores the song and opens ChooseAppActivity; the choice comes back in onActivityResult,
	 * which does not look at the request code.
	 */
	public void choosePlayApp(MusicInfo mInfo, Context context) {
		mOpenMusicInfo = mInfo;
		startActivityForResult(new Intent(context, ChooseAppActivity.class), 0);
	}

	// Check that the file lies within the given folder
	private static boolean isInsideFolder(String folder, File file) {
		if (folder == null) {
			return false;
		}
		try {
			// Canonical paths resolve ".." and links, so under /sd/music/burnin a name "../x.mp3"
			// becomes /sd/music/x.mp3 and fails the prefix test. The added separator stops a
			// sibling such as /sd/music/burnin2 from matching, and the folder itself never counts
			// as inside.
			String base = new File(folder).getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside.
			return false;
		}
	}

	// Check SDCard as ready or not
	private boolean checkSDCard() {
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK acts; if the chooser is cancelled, mOpenMusicInfo stays set but is not
		// used.
		switch (resultCode) {
		case RESULT_OK:
			if (data.getExtras().getInt("appType") == AudioUtils.APP_TYPE_DUOMI) {
				openDuoMiApp(mOpenMusicInfo);
			} else {
				playMusic(mOpenMusicInfo, false);
			}
			break;

		default:
			break;
		}
	}

	private void openDuoMiApp(MusicInfo mInfo) {
		boolean isInstalled = true;
		try {
			// getPackageInfo throws NameNotFoundException for an absent package, and that
			// exception is the whole install check.
			getPackageManager().getPackageInfo(DUO_MI_PK_NAME, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e(TAG, "Activity Not Found Exception: Don not find DuoMi App");
			isInstalled = false;
		}

		if (isInstalled) {
			playMusic(mInfo, true);
		} else {
			downloadDuoMi();
		}
	}

	// Download duomi application
	private void downloadDuoMi() {
		ToastHelper.showToast(R.string.download_duomi_app);
		try {
			// Opens the APK URL in any activity that handles a web link; if none exists, a toast
			// is shown instead.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(DUO_MI_URL));
			startActivity(intent);
		} catch (android.content.ActivityNotFoundException ex) {
			ex.printStackTrace();
			Log.e(TAG, "Activity Not Found Exception: Don not find explorer");
			ToastHelper.showToast(R.string.explorer_not_found);
		}
	}

	// Play the downloaded music
	private void playMusic(MusicInfo info, boolean useDuomi) {
		// Checks the file again before playing, because it may have been deleted after the row was
		// drawn. If it is missing, the state is reset and a fresh download is queued instead of
		// playing.
		String path = info.getMusicFullname();
		String folder = getDownloadPath();
		File mFile = new File(folder + File.separator + path);

		if (isInsideFolder(folder, mFile) && mFile.exists() && mFile.isFile()) {
			openLocalFile(mFile, useDuomi);
		} else {
			ToastHelper.showToast(R.string.file_not_exist);
			info.setDownloadState(0);// Reset to not downloaded
			downloadMusic(info);
		}
	}

	// Open local file to play
	private void openLocalFile(File mFile, boolean useDuomi) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(mFile), "audio/*");

			if (useDuomi) {
				intent.setComponent(new ComponentName(DUO_MI_PK_NAME,
						DUO_MI_START_ACTIVITY));
			}
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			ToastHelper.showToast(R.string.activity_not_found);
			Log.e(TAG, "Activity Not Found Exception");
		}
	}

	/**
	 * Keeps its own row list, which updateItemsProgress refreshes in place. The download folder is
	 * read once in the constructor, so file-exists checks use the folder as it was when the
	 * activity was created.
	 */
	private class MusicAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<MusicInfo> mList = new ArrayList<MusicInfo>();
		private String storePath = null;

		public MusicAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			storePath = getDownloadPath();
		}

		public void setMusicList(List<MusicInfo> appList) {
			// Replaces the contents but keeps the same list object; the caller must then call
			// notifyDataSetChanged.
			mList.clear();
			mList.addAll(appList);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position boxed, not the row; the click handler uses getClickItem to
			// reach the MusicInfo.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public MusicInfo getClickItem(int position) {
			return mList.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled with their views cached in a ViewHolder tag, so every branch below
			// must set both the icon and the progress, or a reused row shows stale values.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_listview, null);
				holder = new ViewHolder();
				holder.progressBar = (CircleProgressBar) convertView
						.findViewById(R.id.item_progress);
				holder.musicName = (TextView) convertView
						.findViewById(R.id.music_name);
				holder.musicSinger = (TextView) convertView
						.findViewById(R.id.music_singer);
				holder.musicState = (TextView) convertView
						.findViewById(R.id.music_state);
				holder.downloadImage = (ImageView) convertView
						.findViewById(R.id.im_download);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MusicInfo info = mList.get(position);

			boolean isMusicExist = false;
			File mFile = new File(storePath + File.separator
					+ info.getMusicFullname());
			isMusicExist = mFile.exists();
			// Download states: 1 downloading, 2 succeeded, 3 failed
			if (info.getDownloadState() == 1) {
				holder.downloadImage
						.setBackgroundResource(R.drawable.icon_cancel);
				// Percent from byte counts, truncated toward zero: 3,500 of 10,000 gives 35, and 1
				// of 3 gives 33.
				int ratio = (int) ((double) info.getCurLength()
						/ (double) info.getTotalLength() * 100);
				holder.progressBar.setProgress(ratio);
				Log.d(TAG, "Update list : progress= " + ratio);
			} else if (info.getDownloadState() == 3) {
				holder.downloadImage
						.setBackgroundResource(R.drawable.icon_download);
				int ratio = (int) ((double) info.getCurLength()
						/ (double) info.getTotalLength() * 100);
				holder.progressBar.setProgress(ratio);
			} else if (isMusicExist
					|| info.getDownloadState() == 2) {
				holder.progressBar.setProgress(100);
				holder.downloadImage
						.setBackgroundResource(R.drawable.icon_play);
			} else {
				holder.progressBar.setProgress(0);
				holder.downloadImage
						.setBackgroundResource(R.drawable.icon_download);
			}

			holder.musicName.setText(info.getMusicName());
			holder.musicSinger.setText(info.getMusicSinger());

			int stateId;
			// The state is checked before the file, so a failed or running download is labelled as
			// such even if a file with that name exists.
			if (info.getDownloadState() == 2) {
				stateId = R.string.has_download;
			} else if (info.getDownloadState() == 3) {
				stateId = R.string.download_failed;
			} else if (info.getDownloadState() == 1) {
				stateId = R.string.download_start;
			} else if (isMusicExist) {
				stateId = R.string.has_download;
			} else {
				stateId = R.string.no_download;
			}
			holder.musicState.setText(getResources().getString(stateId));

			return convertView;
		}

		public void updateItemsProgress(List<MusicInfo> mUpdateList) {
			for (MusicInfo mInfo : mUpdateList) {
				// indexOf matches through MusicInfo.equals. Service entries with no matching row
				// are ignored, and a matching one replaces the row object, so later clicks see the
				// service's state.
				int index = mList.indexOf(mInfo);
				if (index != -1) {
					mList.set(index, mInfo);
					Log.i(TAG, "Update info: " + mInfo.getMusicName()
							+ "; state: " + mInfo.getDownloadState());
				}
			}
			this.notifyDataSetChanged();
		}

		class ViewHolder {
			TextView musicName;
			TextView musicSinger;
			TextView musicState;
			ImageView downloadImage;
			CircleProgressBar progressBar;
		}
	};

	// Refresh progress view
	public class UIThread implements Runnable {

		@Override
		public void run() {
			while (isActivityVisiable) {
				try {
					Message message = new Message();
					message.what = MSG_REFRESH_UI;
					handler.sendMessage(message);
					Thread.sleep(500);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so the list is changed only there.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REFRESH_UI:
				if (mDownloadService != null) {
					mAdapter.updateItemsProgress(mDownloadService
							.getDownloadList());
				} else {
					Log.e(TAG, "Download service is null");
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
