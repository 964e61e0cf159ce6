// Stand-in for SmartRefreshLayout's refresh listener (the served refresh-layout-kernel AARs are built
// on the pre-AndroidX support library and cannot load beside AndroidX).
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public interface OnRefreshListener {
    void onRefresh(SmartRefreshLayout refreshLayout);
}
