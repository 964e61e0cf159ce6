package com.telbenix.mihua.firebase;

import android.app.Notification;
import android.graphics.Bitmap;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.f_2;
import androidx.core.app.h_2;

/**
 * Runs on the main thread after the image loads. It finishes the builder prepared in
 * showBigPictureNotification, attaches the picture and posts the result.
 */
public final class BigPictureListener implements NotificationUtils.OnBitmapLoadFinishListener {
   public final String title;
   public final String body;
   public final h_2 builder;
   public final NotificationManagerCompat manager;

   public BigPictureListener(String title, String body, h_2 builder, NotificationManagerCompat manager) {
      this.title = title;
      this.body = body;
      this.builder = builder;
      this.manager = manager;
   }

   @Override
   public final void onBitmapLoadFinish(Bitmap bitmap) {
      String title = this.title;
      String body = this.body;
      h_2 builder = this.builder;
      NotificationManagerCompat manager = this.manager;
      f_2 style = new f_2();
      style.i(title);
      style.j(body);
      style.h(bitmap);
      builder.x(style);
      Notification notification = builder.a();
      // auto-cancel when tapped
      notification.flags |= 16;
      // Fixed id 1, so a new big-picture notification replaces the previous one but never the
      // plain ones posted with id 0.
      manager.notify(1, notification);
   }
}
