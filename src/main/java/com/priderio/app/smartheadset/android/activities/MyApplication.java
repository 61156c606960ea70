/*
 * Sets up state for the whole process at start: it builds a static song list from three parallel
 * string-array resources and binds DownloadService. Static getters expose the context, the list
 * and the bound service. getDownloadService returns the service only after onServiceConnected has
 * set both the instance and the flag, so calls made before the asynchronous bind completes get
 * null. onTerminate unbinds if still bound.
 */
package com.priderio.app.smartheadset.android.activities;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.priderio.app.burninassistant.android.R;
import com.priderio.app.smartheadset.android.download.DownloadService;
import com.priderio.app.smartheadset.android.utils.MusicInfo;

import java.util.ArrayList;

public class MyApplication extends Application
{
    /**
     * Application context, set in onCreate and null before it.
     */
    private static Context context = null;

    /**
     * getMusicList returns this same object, so every caller shares and can change one list.
     */
    private static ArrayList<MusicInfo> mList = new ArrayList<MusicInfo>();

    private static boolean mIsServiceBound = false;
    private static DownloadService mDownloadService = null;

    private static final String TAG = "MyApplication";

    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.d(TAG, "On create my application");
        context = getApplicationContext();
        initMusicList();
        bindTransferService();
    }

    @Override
    public void onTerminate()
    {
        Log.i(TAG, "On Terminate");
        unBindTrasferService();
        super.onTerminate();
    }

    public static Context getAppContext()
    {
        return context;
    }

    private void initMusicList()
    {
    	mList.clear();
    	
        String[] song = getResources().getStringArray(R.array.song);
        String[] singer = getResources().getStringArray(R.array.singer);
        String[] url = getResources().getStringArray(R.array.url);

        // The number cannot be greater than others
        int length = Math.min(Math.min(song.length, singer.length), url.length);

        // With 5 songs, 5 singers and 4 URLs, only 4 entries are built and the fifth song and
        // singer are dropped.
        for (int i = 0; i < length; i++){
            MusicInfo music = new MusicInfo();

            // Get file type, such as ".mp3"
            String mUrl = url[i];
            // Same extension rule as the activity: a URL ending in ".mp3" gives a full name of the
            // song title plus ".mp3"; the URL must contain a dot.
            String type = mUrl.substring(mUrl.lastIndexOf("."), mUrl.length());
            music.setMusicFullname(song[i] + type);
            
            music.setMusicName(song[i]);
            music.setMusicSinger(singer[i]);
            music.setMusicUrl(mUrl);

            mList.add(music);
        }
    }

    public static ArrayList<MusicInfo> getMusicList(){
        return mList;
    }

    public static DownloadService getDownloadService(){
        if (mIsServiceBound && mDownloadService != null){
            return mDownloadService;
        }
        return null;
    }

    private void bindTransferService(){
        Log.i(TAG, "Bind Transfer Service");
        Intent intent = new Intent(this, DownloadService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; a true result means only that
        // the request was accepted, and the instance arrives later.
        if (bindService(intent, mConnection, Context.BIND_AUTO_CREATE)){
            Log.d(TAG, "bind service success");
        } else {
            Log.e(TAG, "bind service fialed");
        }
    }

    private void unBindTrasferService(){
        // The flag guard prevents calling unbindService on a connection that is not bound, which
        // throws.
        if (mIsServiceBound){
            unbindService(mConnection);
            mIsServiceBound = false;
        }
    }

    private ServiceConnection mConnection = new ServiceConnection(){

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; the old instance stays stored, but getDownloadService
            // checks the flag and returns null.
            mIsServiceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "service connected, get download manager service instance");
            // The cast requires the service's onBind to return its ServiceBinder type.
            DownloadService.ServiceBinder binder = (DownloadService.ServiceBinder)service;
            mDownloadService = binder.getService();
            mIsServiceBound = true;
        }
    };

}
