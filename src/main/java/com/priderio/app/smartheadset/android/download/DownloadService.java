/*
 * An Android Service that exposes the shared DownloadManager to components in the same process
 * through a Binder whose getService returns the service object itself. Each public method forwards
 * to the manager and returns false (or null for the list) if onCreate has not yet set it.
 * onDestroy stops and forgets every running download.
 */
package com.priderio.app.smartheadset.android.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.priderio.app.smartheadset.android.utils.MusicInfo;

import java.util.ArrayList;

public class DownloadService extends Service {
	
	private static final String TAG = "DownloadService";
	
	private DownloadManager mDownloadManager;
	
	private ServiceBinder mBinder;
	
	@Override
	public void onCreate() {
		// Every forwarding method depends on this field, so nothing reaches the manager before
		// onCreate runs.
		mDownloadManager = DownloadManager.getInstance();
		super.onCreate();
	}
	
	/**
	 * Add download task
	 * @param mInfo download music information
	 * @return boolean: true-successfully; false-fail
	 */
	public boolean addDownloadTask(MusicInfo mInfo) {
		return mDownloadManager == null ? false : mDownloadManager.addDownloadTask(mInfo);
	}
	
	/**
	 * Cancel download task
	 * @param mInfo MusicInfo
	 * @return boolean: true-successfully; false-fail
	 */
	public boolean cancelDownloadTask(MusicInfo mInfo) {
		return mDownloadManager == null ? false : mDownloadManager.cancelDownloadTask(mInfo);
	}
	
	/**
	 * The download result listener
	 * @param mListener OnDownloadResultListener
	 */
	public boolean setOnDownloadResultListener(DownloadManager.OnDownloadResultListener mListener) {
		boolean isOK = false;
		if(mDownloadManager != null)
		{
			mDownloadManager.setOnDownloadResultListener(mListener);
			isOK = true;
		}
		
		return isOK;
	}
	
	/**
	 * Get download list
	 * @return ArrayList<MusicInfo>
	 */
	public ArrayList<MusicInfo> getDownloadList() {
		return mDownloadManager == null ? null : mDownloadManager.getDownloadList();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// The binder is created on the first bind and the same object is returned to every later
		// client.
		if(mBinder == null)
		{
			mBinder = new ServiceBinder();
		}
		return mBinder;
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "transfer manager service destroy.");
		// Stops all download threads and clears the task map. There is no null check, so this
		// relies on onCreate having set the manager.
		mDownloadManager.destroy();
		super.onDestroy();
	}

	public class ServiceBinder extends Binder{
		
		/**
		 * Get current service
		 * @return DownloadService
		 */
		public DownloadService getService(){
			return DownloadService.this;
		}
		
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			// Defers to Binder unchanged; clients use getService directly rather than sending
			// transactions.
			return super.onTransact(code, data, reply, flags);
		}
		
	}
	
}
