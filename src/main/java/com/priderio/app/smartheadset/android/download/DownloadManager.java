/*
 * Downloads music files over HTTP, one worker thread per MusicInfo, and streams each response body
 * to that info's save path while updating its length, progress and state as it goes. A
 * synchronized map from MusicInfo to its thread is the shared state: addDownloadTask fills it, and
 * each thread, when it finishes, calls the private result listener. That listener forwards the
 * result to the outside listener, deletes the file if the state is 3 (failed), and then removes
 * the map entry. Cancelling only raises a flag that the read loop checks, so a stopped download
 * ends in state 3 and its partial file is deleted. Every result callback runs on the worker
 * thread, not the UI thread.
 */
package com.priderio.app.smartheadset.android.download;

import android.util.Log;

import com.priderio.app.smartheadset.android.utils.MusicInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * Music download Manager
 */
public class DownloadManager {

	private static final String TAG = "DownloadManager";
	
	/**
	 * Created eagerly and shared through getInstance, but the constructor is public, so other
	 * instances with their own maps can also be made.
	 */
	private static DownloadManager instance = new DownloadManager();
	
	public interface OnDownloadResultListener {
		/**
		 * Download result callback
		 * @param mInfo music information
		 */
		void onDownloadResult(MusicInfo mInfo);
	}
	
	/**
	 * Entries are removed by the result callback or by destroy. The synchronized wrapper makes
	 * single calls atomic, but iteration must still hold the map's own lock, as destroy does.
	 */
	private Map<MusicInfo, DownloadThread> mDownloadMap;
	
	private OnDownloadResultListener mListener;
	
	public DownloadManager() {
		mDownloadMap = Collections.synchronizedMap(
				new HashMap<MusicInfo, DownloadThread>());
		mListener = null;
	}
	
	/**
	 * Invoked from each DownloadThread's finally block, so it runs once per thread on that thread
	 * after the final state is set.
	 */
	private OnDownloadResultListener mResultListener = new OnDownloadResultListener() {
		
		@Override
		public void onDownloadResult(MusicInfo mInfo) {
			// An entry is missing here when destroy has already cleared the map before a stopped
			// thread reports.
			if (!mDownloadMap.containsKey(mInfo)) {
				Log.e(TAG, "OnDownloadResult exception");
			} else {
				//download result callback
				if (mListener != null) {
					mListener.onDownloadResult(mInfo);
				}
				
				//delete fail file (state 3 = failed)
				if (mInfo.getDownloadState() == 3) {
					File file = new File(mInfo.getSavePath());
					if (!file.delete()) {
						Log.e(TAG, "Delete download failed file failure");
					}
				}
				
				//Remove task
				mDownloadMap.remove(mInfo);
			}
		}
	};
	/**
	 * Get a single Download Manager
	 * @return DownloadManager
	 */
	public static DownloadManager getInstance() {
		return instance;
	}
	
	/**
	 * The download result listener
	 * @param mListener OnDownloadResultListener
	 */
	public void setOnDownloadResultListener(OnDownloadResultListener mListener) {
		this.mListener = mListener;
	}
	
	/**
	 * Add a download task
	 * @param mInfo download music info
	 * @return boolean
	 */
	public boolean addDownloadTask(MusicInfo mInfo) {
		if (mInfo == null) {
			Log.e(TAG, "Add download task is null");
			return false;
		} else {
			// The thread starts at once and reports back through mResultListener, which is what
			// later removes this entry.
			DownloadThread mThread = new DownloadThread(mInfo, mResultListener);
			mDownloadMap.put(mInfo, mThread);
			mThread.start();
			return true;
		}
	}
	
	/**
	 * Cancel download task
	 * @param mInfo MusicInfo
	 * @return boolean: true-successfully; false-fail
	 */
	public boolean cancelDownloadTask(MusicInfo mInfo) {
		DownloadThread mThread = mDownloadMap.get(mInfo);
		if (mThread != null) {
			// Only sets the stop flag. The thread notices it before its next read and reports
			// state 3, and the callback then removes the entry.
			mThread.stopDownload();
			return true;
		} else {
			Log.e(TAG, "Cancel thread is not exist!");
			return false;
		}
	}
	
	/**
	 * Get download list
	 * @return ArrayList<MusicInfo>
	 */
	public ArrayList<MusicInfo> getDownloadList() {
		Set<MusicInfo> keySet = mDownloadMap.keySet();	
		// Returns a copy of the keys, so later additions or removals do not change the returned
		// list.
		return new ArrayList<MusicInfo>(keySet);
	}
	
	/**
	 * Application destroy, download manager stop download all music and clear
	 */
	public void destroy() {
		// Holding the map's lock keeps the iteration consistent and makes concurrent callbacks'
		// remove calls wait until the clear is done.
		synchronized (mDownloadMap) {
			Iterator<MusicInfo> iter = mDownloadMap.keySet().iterator();
			while (iter.hasNext()) {
				DownloadThread mThread = mDownloadMap.get(iter.next());
				mThread.stopDownload();
			}
			mDownloadMap.clear();
		}
	}

	private class DownloadThread extends Thread {
		
		private static final String TAG = "DownloadThread";
		private MusicInfo mInfo;
		/**
		 * Volatile so that a stopDownload call from another thread is seen by the read loop.
		 */
		private volatile boolean isInterrupt = false;
		private OnDownloadResultListener mListener = null;
		
		public DownloadThread(MusicInfo mInfo, OnDownloadResultListener mListener) {
			this.mInfo = mInfo;
			this.mListener = mListener;
		}
		
		@Override
		public void run() {
			httpDownload();
		}
		
		private void httpDownload() {
			HttpClient httpClient = null;
			HttpGet httpRequest = null;
			HttpResponse httpResponse = null;
			HttpEntity mEntity = null;
			InputStream mInput = null;
			try {
				String url = mInfo.getMusicUrl();
				httpRequest = new HttpGet(url);
				httpClient = new DefaultHttpClient();
				//Timeout time
				httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 5000);
				httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 5000);
				//get response
				httpResponse = httpClient.execute(httpRequest);
				mEntity = httpResponse.getEntity();
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					long length = mEntity.getContentLength();
					// getContentLength is negative when the server sends no length. That case is
					// treated as a failure, and the return still runs the finally block, so the
					// listener is called.
					if (length < 0) {
						Log.e(TAG, "ERROR: content length=" + length);
						mInfo.setDownloadState(3);
					    return;
					}
					mInfo.setTotalLength(length);
					mInfo.setDownloadState(1);
					mInput = mEntity.getContent();
					saveData(mInput, httpClient);
				} else {
					Log.e(TAG, "ERROR: status code=" + statusCode);
					mInfo.setDownloadState(3);
				}
			} catch (ClientProtocolException e) {
				mInfo.setDownloadState(3);
				e.printStackTrace();
			} catch (IOException e) {
				mInfo.setDownloadState(3);
				e.printStackTrace();
			} finally {
				// Shutting down the connection manager frees the connection whether the request
				// succeeded, failed or threw.
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
				//callback
				if (mListener != null) {
					mListener.onDownloadResult(mInfo);
				} else {
					Log.e(TAG, "OnDownloadResultListener is null");
				}
			}
		}
		
		private void saveData(InputStream input, HttpClient httpClient) {
			FileOutputStream output = null;
			long curLength = 0;
			try {
				output = new FileOutputStream(mInfo.getSavePath());
				byte[] buff = new byte[1024];
				int len;
				// The flag is checked before each read, and read returns -1 at end of stream. For
				// example, a 2500-byte body read in full 1024-byte chunks gives curLength 1024,
				// then 2048, then 2500.
				while (isInterrupt == false && (len = input.read(buff, 0, buff.length)) >= 0) {
					curLength += len;
					mInfo.setDownloadState(1);
					mInfo.setCurLength(curLength);
					output.write(buff, 0, len);
				}
				Log.d(TAG, "download stop");
				// A loop that ended by reaching end of stream gives state 2. One ended by
				// stopDownload gives state 3, which makes the callback delete the partial file.
				if (isInterrupt == false) {
					mInfo.setDownloadState(2);
				} else {
					mInfo.setDownloadState(3);
				}
			} catch (FileNotFoundException e) {
				mInfo.setDownloadState(3);
				e.printStackTrace();
			} catch (IOException e) {
				mInfo.setDownloadState(3);
				e.printStackTrace();
			} finally {
				// The response stream is closed here rather than in httpDownload, and the output
				// file is closed even after a write error.
				try {
					if (input != null) {
						input.close();
					}
					if (output != null) {
						output.close();
					}
				} catch (IOException e) {
					Log.e(TAG, "input/output closed error.");
					e.printStackTrace();
				}
			}
		}
		
		public void stopDownload() {
			isInterrupt = true;
		}
	}
}
