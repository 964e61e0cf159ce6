// Stand-in for ARouter's Postcard (com.alibaba:arouter-api; the served one drags in the pre-AndroidX
// support library): a route path plus the extras to start it with.
package com.alibaba.android.arouter.facade;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

public final class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    /** Adds all of bundle (which may be null) to the extras. */
    public Postcard with(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    /** Starts the activity routed at the path; returns null as for any activity route. */
    public Object navigation() {
        return ARouter.getInstance().navigation(this);
    }
}
