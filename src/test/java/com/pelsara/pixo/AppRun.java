package com.pelsara.pixo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsara.pixo.activity.Splash;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app as the launcher does under Robolectric: launches Splash and follows the screens
 * that each one starts, waiting for the backend's answers on the way. Shared by the start and the
 * tests.
 */
public final class AppRun {

    static {
        // Retrofit chooses its Android platform (callbacks on the main looper, as on a device)
        // by the VM's name; its choice is made once, here.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private AppRun() {
    }

    /** Launches Splash with the launcher's intent, or with the given one (a deep link). */
    public static Activity launch(Intent intent) {
        Intent launch = intent != null ? intent : new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setClassName(RuntimeEnvironment.getApplication(), Splash.class.getName());
        return Robolectric.buildActivity(Splash.class, launch).setup().get();
    }

    /** Follows started screens until one starts no other; returns the last one reached. */
    public static Activity follow(Activity from) {
        Activity current = from;
        for (int i = 0; i < 8; i++) {
            Activity next = next(current);
            if (next == null) {
                return current;
            }
            current = next;
        }
        return current;
    }

    /** Opens the screen that the given one started, waiting for background work first. */
    public static Activity next(Activity from) {
        Intent started = null;
        for (int i = 0; i < 25 && started == null; i++) {
            settle();
            started = shadowOf(from).getNextStartedActivity();
        }
        if (started == null || started.getComponent() == null) {
            return null;
        }
        return open(started);
    }

    /** Opens the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>)
                    Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            Activity activity = controller.setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets background threads answer, then runs what they posted to the main looper. */
    public static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                TimeUnit.MILLISECONDS.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that a person sees on the screen: visible text views and hints, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen into a PNG file. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
