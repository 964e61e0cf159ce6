/*
 * Finishes a picture notification after the image load completes. It applies a BigPictureStyle
 * with the stored title, body and bitmap to a builder prepared by NotificationUtils, then posts
 * the result with the stored manager. The notification is therefore posted only when this callback
 * runs.
 */
package com.telbenix.mihua.firebase;

import android.app.Notification;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public final class BigPictureListener implements NotificationUtils.OnBitmapLoadFinishListener {
   public final String title;
   public final String body;
   public final NotificationCompat.Builder builder;
   public final NotificationManagerCompat manager;

   public BigPictureListener(String title, String body, NotificationCompat.Builder builder, NotificationManagerCompat manager) {
      this.title = title;
      this.body = body;
      this.builder = builder;
      this.manager = manager;
   }

   @Override
   public final void onBitmapLoadFinish(Bitmap bitmap) {
      NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
      style.setBigContentTitle(title);
      style.setSummaryText(body);
      // The bitmap may be null when loading failed; the notification is still posted, without its
      // picture.
      style.bigPicture(bitmap);
      builder.setStyle(style);
      Notification notification = builder.build();
      // auto-cancel when tapped
      notification.flags |= Notification.FLAG_AUTO_CANCEL;
      // Id 1 is separate from the id 0 used for plain notifications, so a new picture notification
      // replaces only an earlier picture one.
      manager.notify(1, notification);
   }
}
