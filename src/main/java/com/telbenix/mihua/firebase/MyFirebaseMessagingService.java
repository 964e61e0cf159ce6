/*
 * Turns incoming Firebase Cloud Messaging messages into notifications that open MainActivity. A
 * message is handled only when it has both a notification part and a non-empty data map. When
 * push_type is present, the data fields travel as extras on the launch intent. A plain
 * notification is shown when the message has no image URL, otherwise a big-picture one. Every
 * exception thrown while handling is caught and printed, so a bad message is dropped without
 * crashing the service.
 */
package com.telbenix.mihua.firebase;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telbenix.mihua.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d("hhhh", "obj=" + "MyFirebaseMessagingService $remoteMessage");
        try {
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            Map<String, String> data = remoteMessage.getData();
            // A data-only message has no title or body to show, so it is ignored here.
            if (notification == null) {
                return;
            }
            // A notification without data fields is also dropped, even though it could be
            // displayed.
            if (data.isEmpty()) {
                return;
            }
            // Each key may be absent, which gives null; getNotificationPending skips null or empty
            // values.
            String push_type = data.get("push_type");
            String video_id = data.get("video_id");
            String video_name = data.get("video_name");
            String video_index = data.get("video_index");
            String push_msg = data.get("push_msg");
            String push_click = data.get("push_click");

            // Null when the message carries no image, which selects the plain notification below.
            String imgUrl = notification.getImageUrl() != null
                ? notification.getImageUrl().toString() : null;

            Context context = getApplicationContext();
            if (context == null) {
                return;
            }
            PendingIntent pendingIntent = null;
            // Without push_type the intent carries no extras at all, even if other data keys are
            // present.
            if (TextUtils.isEmpty(push_type)) {
                pendingIntent = NotificationUtils
                    .getNotificationPending(context, MainActivity.class);
            } else {
                pendingIntent = NotificationUtils
                    .getNotificationPending(context, MainActivity.class, push_type, push_msg,
                        push_click, video_id, video_name, video_index);
            }
            // A null or empty URL gives a notification that is posted at once; otherwise posting
            // waits for the image download.
            if (TextUtils.isEmpty(imgUrl)) {
                NotificationUtils.showNotification(context, pendingIntent, notification.getChannelId(),
                    notification.getTitle(), notification.getBody());
            } else {
                NotificationUtils.showBigPictureNotification(context, pendingIntent, notification.getChannelId(),
                    notification.getTitle(), notification.getBody(), imgUrl);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    /**
     * Returns true only if a running process with IMPORTANCE_FOREGROUND has exactly this package's
     * name. It returns false when ActivityManager or the process list is unavailable.
     */
    public static boolean isForegroundRunning(Context context) {
        ActivityManager am = (ActivityManager) context
            .getSystemService(Context.ACTIVITY_SERVICE);

        if (am == null) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> appList = am
            .getRunningAppProcesses();
        if (appList == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo running : appList) {
            if (running.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // Secondary processes are named with a ":suffix" after the package, so only the
                // main process matches.
                if (context.getPackageName().equals(running.processName)) {
                    return true;
                }
            }
        }

        return false;
    }

}
