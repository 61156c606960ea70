package com.priderio.app.smartheadset.android.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.priderio.app.smartheadset.android.download.DownloadService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * The host's part of MyApplication's start under Robolectric, which picks this class by its
 * "Test" + name rule. Robolectric creates no service for bindService, so the host creates
 * DownloadService and hands on its binder before MyApplication binds it; the rest is
 * MyApplication's own.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, DownloadService.class), service.get().onBind(null));
        super.onCreate();
    }
}
