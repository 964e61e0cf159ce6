// Stand-in for ARouter (com.alibaba:arouter-api; the served one drags in the pre-AndroidX support
// library). Routes are found at run time: among the activities the app's manifest declares, the
// one whose @Route path equals the requested path.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();

    private static Application application;
    private static Map<String, Class<?>> routes;

    private ARouter() {
    }

    /** Must be called once, from Application.onCreate, before any navigation. */
    public static synchronized void init(Application app) {
        application = app;
        routes = null;
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * Starts the activity routed at the postcard's path with its extras (as a new task, since
     * the context is the Application). An unknown path is logged and does nothing.
     */
    public Object navigation(Postcard postcard) {
        if (application == null) {
            throw new IllegalStateException("ARouter.init(Application) has not been called");
        }
        Class<?> target = findRoutes().get(postcard.getPath());
        if (target == null) {
            Log.w(TAG, "There is no route matched the path [" + postcard.getPath() + "]");
            return null;
        }
        Intent intent = new Intent(application, target);
        intent.putExtras(postcard.getExtras());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
        return null;
    }

    /** Maps each @Route path to its activity class; built once from the manifest. */
    private static synchronized Map<String, Class<?>> findRoutes() {
        if (routes != null) {
            return routes;
        }
        Map<String, Class<?>> found = new HashMap<>();
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(
                    application.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    try {
                        Class<?> clazz = Class.forName(activity.name, false,
                                application.getClassLoader());
                        Route route = clazz.getAnnotation(Route.class);
                        if (route != null) {
                            found.put(route.path(), clazz);
                        }
                    } catch (ClassNotFoundException e) {
                        Log.w(TAG, "Declared activity not found: " + activity.name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Cannot read the activities of the app", e);
        }
        routes = found;
        return routes;
    }
}
