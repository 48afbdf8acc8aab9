package com.trafficctr.miui;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README "Start"): boots the app from its manifest under Robolectric, starts the
 * LAUNCHER activity (or -Dstart.activity=CLASS, with -Dstart.extras=KEY=VALUE;...), starts every
 * activity the app starts in turn, as the system would, and prints the activity in front and the
 * texts on its screen, saving the screen as a PNG (-Dstart.png, default start.png).
 * Run: mvn -o test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            intent.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
        } else {
            intent = new Intent().setComponent(new ComponentName(app, name));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (String extra : System.getProperty("start.extras", "").split(";")) {
            int eq = extra.indexOf('=');
            if (eq > 0) {
                String value = extra.substring(eq + 1);
                if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(extra.substring(0, eq), Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(extra.substring(0, eq), value);
                }
            }
        }

        // The system's part: of the intents an activity starts together, the last one is created
        // on top and the others wait below it, uncreated; when the top one finishes without
        // starting anything, the one below comes up.
        List<Object> task = new ArrayList<Object>();
        Activity front = null;
        for (int i = 0; intent != null && i < 20; i++) {
            System.out.println("START " + intent);
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            Activity activity = controller.get();
            if (!activity.isFinishing()) {
                task.add(activity);
            }
            List<Intent> started = new ArrayList<Intent>();
            // Robolectric hands them back latest first.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            intent = null;
            if (!started.isEmpty()) {
                task.addAll(started.subList(0, started.size() - 1));
                intent = started.get(started.size() - 1);
            } else if (!task.isEmpty() && task.get(task.size() - 1) instanceof Intent) {
                intent = (Intent) task.remove(task.size() - 1);
            }
        }
        for (Object entry : task) {
            System.out.println("TASK " + (entry instanceof Intent ? ((Intent) entry).getComponent().getClassName() + " (waiting)" : entry.getClass().getName()));
            if (entry instanceof Activity) {
                front = (Activity) entry;
            }
        }
        System.out.println("FRONT " + (front == null ? "none" : front.getClass().getName()));
        if (front == null) {
            return;
        }
        View root = front.getWindow().getDecorView();
        // A first draw lets views that wait for it (the main pager) finish their set-up.
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("TEXT " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("start.png", "start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG " + png);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
