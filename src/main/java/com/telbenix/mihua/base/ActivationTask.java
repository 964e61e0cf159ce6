/*
 * Runnable that dispatches on id against target, which is cast to BaseActivity on each run. Id 0
 * calls onPurchaseRefresh and then shows the jihuo_zhong string as a toast, id 1 calls onPayDone,
 * and any other id throws.
 */
package com.telbenix.mihua.base;

import com.telbenix.mihua.R;
import com.telbenix.mihua.util.AppUtils;

public final class ActivationTask implements Runnable {
  // Selects which action run() performs.
  public final int id;
  public final Object target;

  @Override
  public final void run() {
    switch (id) {
      case 0:
        ((BaseActivity) target).onPurchaseRefresh();
        AppUtils.showToast(((BaseActivity) target).getString(R.string.jihuo_zhong));
        break;
      case 1: ((BaseActivity) target).onPayDone(); break;
      default: throw null;
    }
  }

  public ActivationTask(int id, Object target) {
    this.id = id;
    this.target = target;
  }
}
