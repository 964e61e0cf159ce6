package com.telbenix.mihua;

import android.view.View;

public final class NetworkErrorClickListener implements com.kongzue.dialog.interfaces.OnDialogButtonClickListener {
  // Selects which dialog button action this listener performs.
  public final int id;
  public final MainActivity target;

  @Override
  public final boolean onClick(com.kongzue.dialog.util.BaseDialog baseDialog, View v) {
    switch (id) {
      case 0:
        // Navigates to the download detail route before finishing target.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/activity/download_detail").navigation();
        target.finish();
        return false;
      case 1:
        MainActivity.checkUpdateOf(target);
        return false;
    }
    // Ids other than 0 and 1 end here; throw null raises NullPointerException.
    throw null;
  }

  public NetworkErrorClickListener(int id, MainActivity target) {
    this.id = id;
    this.target = target;
  }
}
