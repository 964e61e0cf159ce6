package com.telbenix.mihua.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbenix.mihua.SplashActivity;
import com.telbenix.mihua.util.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StubServers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of a start: Robolectric launches the app as a launcher would, SplashActivity first, then each
 * activity that the app hands on to, with the stand-in servers of stubs/server on this machine. Each screen is saved as target/screens/NN-Name.png and its visible text printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServers.shared(4566, 4567); // the ports that res/values/config.xml names
        // A catalogue with names, as a run stores it (the built-in one has blank names, so the home tabs would be empty).
        PrefsStore.Companion.get().setVideoTitleNew("[{\"list_id\":12,\"list_name\":\"Drama 剧\"},"
                + "{\"list_id\":13,\"list_name\":\"Crime 剧\"},{\"list_id\":5,\"list_name\":\"Action 片\"},"
                + "{\"list_id\":6,\"list_name\":\"Comedy 片\"},{\"list_id\":96,\"list_name\":\"Talk show 艺\"}]");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Intent next = launch;
        for (int screen = 1; next != null && screen <= 8; screen++) {
            if (next.getComponent() == null) { // an intent for another app, such as a system settings page
                System.out.println("== intent for another app: " + next);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                continue;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            for (int i = 0; i < 30; i++) { // let network answers and posted work arrive
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(20);
            }
            show(screen, activity);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        String name = String.format("%02d-%s", screen, activity.getClass().getSimpleName());
        System.out.println("== screen " + name + (activity.isFinishing() ? " (finished)" : ""));
        printText(root);
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printText(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printText(group.getChildAt(i));
        }
    }
}
