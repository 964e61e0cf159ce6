package com.telbenix.mihua.download;

import android.view.View;

/**
 * One listener class serves three buttons, and action picks the behaviour.
 */
public final class DownloadDialogClickListener implements View.OnClickListener {
   // 0: open download details, 1: close the dialog, 2: show the source dialog
   public final int action;
   public final DownloadSourceDialog target;

   public DownloadDialogClickListener(int action, DownloadSourceDialog target) {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      case 0:
         com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/activity/download_detail").navigation();
         this.target.dismiss();
         return;
      case 1:
         this.target.dismiss();
         return;
      case 2:
         this.target.showSourceDialog();
         return;
      default:
         // Any other action value ends in a NullPointerException.
         throw null;
      }
   }
}
