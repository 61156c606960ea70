/*
 * Posts and removes an ongoing status-bar notice with id 0 for an activity, and that activity's
 * own class is what opens when the notice is tapped. cancelNotification uses the same id, so it
 * removes the notice that showNotification posted.
 */
package com.priderio.app.smartheadset.android.activities;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.priderio.app.burninassistant.android.R;

public class NotificationExtend {
    private Activity context = null;

    public NotificationExtend(Activity context) {
        this.context = context;
    }

    public void showNotification() {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = new Notification(R.drawable.ic_launcher, "正在煲机",
                System.currentTimeMillis());
        notice.flags |= Notification.FLAG_ONGOING_EVENT; // Fix the notification
        notice.flags |= Notification.FLAG_AUTO_CANCEL; // 点击通知图标后在通知栏自动清除
        notice.flags |= Notification.FLAG_SHOW_LIGHTS;
        notice.defaults = Notification.DEFAULT_LIGHTS;// 默认的通知方式：闪灯

        // 设置通知内容点击后打开的Activity
        CharSequence contentTitle = "正在煲机";
        CharSequence contentText = "煲机助手正在煲机，这将会消耗部分手机电量";
        // Targets the caller's own class with MAIN and LAUNCHER; FLAG_UPDATE_CURRENT makes a
        // matching PendingIntent with request code 0 take this intent's extras.
        Intent notificationIntent = new Intent(context, context.getClass());
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        PendingIntent contentItent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notice.setLatestEventInfo(context, contentTitle, contentText,
                contentItent);
        // Posting id 0 again replaces the earlier notice rather than adding a second one.
        nm.notify(0, notice);
    }

    public void cancelNotification() {
        ((NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
    }
}
