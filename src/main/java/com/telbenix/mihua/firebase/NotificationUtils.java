/*
 * Builds launch PendingIntents and posts notifications. Both PendingIntent factories use request
 * code 0 with FLAG_UPDATE_CURRENT. Intents for the same activity match regardless of extras, so
 * each new PendingIntent overwrites the extras of any earlier one still shown. showNotification
 * builds and posts immediately under id 0. showBigPictureNotification only prepares the builder,
 * then loads the image asynchronously with Glide and leaves posting to BigPictureListener, which
 * uses id 1. On Android O and later, both first register a channel, using the fallback id when
 * none is given.
 */
package com.telbenix.mihua.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.NotificationCompat;

import com.telbenix.mihua.App;
import com.telbenix.mihua.R;
import com.bumptech.glide.Glide;

/**
 * 推送工具类
 */
public class NotificationUtils {


    /**
     * Launch intent with no extras, used when the message has no push_type.
     */
    public static PendingIntent getNotificationPending(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // NEW_TASK is needed because the activity is started from outside an existing activity
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT, every notification for this activity shares
        // one PendingIntent, and the latest extras win.
        return PendingIntent.getActivity(
            context, 0
            , intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
    }


    public static PendingIntent getNotificationPending(
        Context context,
        Class<?> cls,
        String push_type,
        String push_msg,
        String push_click,
        String video_id,
        String video_name,
        String video_index
    ) {
        Intent intent = new Intent(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each extra is added only when non-empty, so the receiving activity sees a missing key
        // rather than an empty string.
        if (!TextUtils.isEmpty(video_id)) {
            intent.putExtra("video_id", video_id);
        }

        if (!TextUtils.isEmpty(video_name)) {
            intent.putExtra("video_name", video_name);
        }

        if (!TextUtils.isEmpty(video_index)) {
            intent.putExtra("video_index", video_index);
        }

        if (!TextUtils.isEmpty(push_type)) {
            intent.putExtra("push_type", push_type);
        }

        if (!TextUtils.isEmpty(push_msg)) {
            intent.putExtra("push_msg", push_msg);
        }

        if (!TextUtils.isEmpty(push_click)) {
            intent.putExtra("push_click", push_click);
        }

        return PendingIntent.getActivity(
            context, 0
            , intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Callback used by loadNetworkImage; BigPictureListener implements it to finish the
     * notification.
     */
    interface OnBitmapLoadFinishListener {
        void onBitmapLoadFinish(Bitmap bitmap);
    }

    /**
     * Loads the image on a background thread and calls the listener on the main thread. If loading
     * throws or returns null, the listener still runs, with a null bitmap, so the notification is
     * posted without its picture.
     */
    private static void loadNetworkImage(
        final Context context,
        final String imgUrl,
        final OnBitmapLoadFinishListener listener
    ) {
        // AsyncTask is used because Glide's submit().get() blocks, so the work must run off the
        // main thread; onPostExecute then returns to the main thread.
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap resource = null;
                try {
                    // Requests the bitmap fitted to a 360 by 480 pixel target; get() waits until
                    // it is ready or throws.
                    resource = Glide.with(context)
                        .asBitmap()
                        .load(imgUrl)
                        .submit(360, 480)
                        .get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resource;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // With no listener the loaded bitmap is discarded and nothing is posted.
                if (listener != null) {
                    listener.onBitmapLoadFinish(result);
                }
            }
        }.execute();
    }

    public static void showBigPictureNotification(
        Context context,
        PendingIntent pendingIntent,
        String channel_id,
        String title,
        String body,
        String image_url
    ) {
        // An empty or null channel id from the message falls back to a fixed default id, so the
        // builder always gets a channel.
        channel_id = TextUtils.isEmpty(channel_id) ? "lele" : channel_id;
        final NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        final NotificationCompat.Builder builder;
        // Notification channels exist only from API 26; below that the builder gets no channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = createNotificationChannel(channel_id);
            manager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, channel_id);
        } else {
            builder = new NotificationCompat.Builder(context, null);
        }

        builder.setContentTitle(title);
        builder.setContentText(body);
        // Priority governs heads-up display on versions before O; from O the channel importance
        // decides.
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        builder.setContentIntent(pendingIntent);
        builder.setTicker(title);
        builder.setWhen(System.currentTimeMillis());
        // DEFAULT_ALL turns on the default sound, vibration and lights.
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setSmallIcon(R.drawable.app_icon);

        // Nothing is posted here; BigPictureListener adds the picture style and posts after the
        // load finishes, even when the load fails.
        loadNetworkImage(context, image_url, new BigPictureListener(title, body, builder, manager));
    }

    public static void showNotification(
        Context context,
        PendingIntent pendingIntent,
        String channel_id,
        String title,
        String body
    ) {
        channel_id = TextUtils.isEmpty(channel_id) ? "lele" : channel_id;
        final NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        final NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = createNotificationChannel(channel_id);
            manager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, channel_id);
        } else {
            builder = new NotificationCompat.Builder(context, null);
        }

        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setContentIntent(pendingIntent);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setTicker(title);
        // Auto-cancel is set on the builder here, whereas the picture path sets the flag on the
        // built notification.
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setSmallIcon(R.drawable.app_icon);
        Notification notification = builder.build();
        // Id 0 means each new plain notification replaces the previous plain one.
        manager.notify(0, notification);
    }

    /**
     * Called on every notification; registering a channel id that already exists does not change
     * its importance, so user changes to the channel settings are kept.
     */
    private static NotificationChannel createNotificationChannel(String channelId) {
        App application = App.instance;
        CharSequence name = application.getString(R.string.notice);
        // High importance lets the notification appear as a heads-up banner on O and later.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
        notificationChannel.canBypassDnd();//可否绕过，请勿打扰模式
        notificationChannel.enableLights(true);//闪光
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);//锁屏显示通知
        notificationChannel.setLightColor(Color.RED);//指定闪光是的灯光颜色
        notificationChannel.canShowBadge();//桌面launcher消息角标
        notificationChannel.enableVibration(true);//是否允许震动
        notificationChannel.getAudioAttributes();//获取系统通知响铃声音配置
        notificationChannel.getGroup();
        notificationChannel.setBypassDnd(true);//设置可以绕过，请勿打扰模式
        notificationChannel.shouldShowLights();//是否会闪光

        return notificationChannel;
    }
}
