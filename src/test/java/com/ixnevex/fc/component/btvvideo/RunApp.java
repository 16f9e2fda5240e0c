/*
 * Runs the app for a fixed span of looper time inside one JUnit method and records what appears.
 * run loops in 200 ms steps. After each step it launches any activity the app asked to start,
 * passes every live activity and showing dialog to show, and tries one pending click. show and
 * click walk view trees through collect and find, and both skip any view that is not shown, so
 * hidden parts are neither written nor clicked. mShown, mShots and mTexts are shared across steps:
 * the last text list per window, the PNG counter, and the single log that launch, show, click and
 * the final summary all write to.
 */
package com.ixnevex.fc.component.btvvideo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's run command, not a test (Surefire's default includes do not match its name): starts the app in
 * Robolectric with the backend stand-in, launches the launcher activity (or -Drun.activity=...), runs the main
 * looper for -Drun.seconds (default 12) of app time, clicks the views whose texts -Drun.click names (comma
 * separated) once they show, and for each activity and dialog shown writes a PNG and its visible texts to
 * -Drun.out (default run/ in the build directory, e.g. app/target/run; the texts also to texts.txt there).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class RunApp {
    /**
     * The key is the Activity or Dialog instance itself, and the value is its texts joined by
     * newlines, so a window is written again only when that joined text changes.
     */
    private final Map<Object, String> mShown = new LinkedHashMap<>();
    /**
     * The counter is incremented before it is formatted, so the first PNG is numbered 01.
     */
    private int mShots;
    private PrintWriter mTexts;
    private File mOut;

    @BeforeClass
    public static void backend() {
        // Obtains TestBackend once for the class, before the app starts and makes any request.
        TestBackend.get();
    }

    @Test
    public void run() throws Exception {
        // Without run.out, the output goes to the run folder under the directory that buildDir
        // finds.
        mOut = new File(System.getProperty("run.out", buildDir() + "/run"));
        mOut.mkdirs();
        mTexts = new PrintWriter(new File(mOut, "texts.txt"), StandardCharsets.UTF_8);
        Application app = RuntimeEnvironment.getApplication();
        List<Activity> activities = new ArrayList<>();
        // "".split(",") yields one empty string, which removeIf drops, so an unset run.click means
        // no clicks. For "OK,,Next" the result is [OK, Next].
        List<String> clicks = new ArrayList<>(Arrays.asList(System.getProperty("run.click", "").split(",")));
        clicks.removeIf(String::isEmpty);
        try {
            activities.add(launch(startIntent(app)));
            // There are five 200 ms steps per second: the default 12 gives 60 steps. A value that
            // is not a number throws here, and the catch below logs it.
            long steps = Long.parseLong(System.getProperty("run.seconds", "12")) * 5;
            for (long i = 0; i < steps; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                // The main looper is idled in virtual time, and the real sleep gives threads
                // outside the looper time to run between steps.
                Thread.sleep(20);
                Intent next;
                // All intents queued during the step are drained. Intents without a component are
                // skipped because launch needs a class name.
                while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                    if (next.getComponent() != null) {
                        activities.add(launch(next));
                    }
                }
                // Finished activities stay in the list for the summary in finally, but they are no
                // longer captured.
                for (Activity activity : activities) {
                    if (!activity.isFinishing()) {
                        show(activity.getClass().getSimpleName(), activity, activity.getWindow().getDecorView());
                    }
                }
                // ShadowDialog keeps every dialog ever shown, so only those still showing are
                // captured.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing()) {
                        show(dialog.getClass().getSimpleName(), dialog, dialog.getWindow().getDecorView());
                    }
                }
                // click performs at most one click per step, which gives the app a full step to
                // react before the next label is tried.
                click(clicks, activities);
            }
        } catch (Throwable e) {
            e.printStackTrace(mTexts);
            e.printStackTrace();
        } finally {
            // Each launched activity is listed in launch order, and (finished) marks those that
            // have ended.
            for (Activity activity : activities) {
                mTexts.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
            }
            mTexts.close();
        }
    }

    /** The build directory: the parent of the test classes that hold this class. */
    private static String buildDir() throws Exception {
        // A class loaded from a jar or any other non-file URL falls back to the relative path
        // target.
        java.net.URL url = RunApp.class.getResource("RunApp.class");
        if (url == null || !"file".equals(url.getProtocol())) {
            return "target";
        }
        File dir = new File(url.toURI()).getParentFile();
        // Climbs one level per package segment. From
        // .../test-classes/com/ixnevex/fc/component/btvvideo the five segments lead to
        // test-classes, and getParent then gives the build directory.
        for (String ignored : RunApp.class.getPackage().getName().split("\\.")) {
            dir = dir.getParentFile();
        }
        return dir.getParent();
    }

    private static Intent startIntent(Application app) {
        String name = System.getProperty("run.activity", "");
        if (!name.isEmpty()) {
            // A name that starts with a dot is prefixed with the application's package: ".ui.X"
            // becomes "<package>.ui.X".
            return new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // The first launcher match is used. If nothing matches, get(0) throws, and run logs the
        // exception.
        return main.setClassName(app, found.get(0).activityInfo.name);
    }

    @SuppressWarnings("unchecked")
    private Activity launch(Intent intent) throws ClassNotFoundException {
        // Every intent that reaches this point names a component, because startIntent always sets
        // one and run skips the intents that lack one.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        mTexts.println("-> start " + cls.getName());
        // setup takes the activity through create, start, postCreate and resume and makes it
        // visible, so its window has a decor view to draw.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Writes a window the first time it shows, and again when its texts change. */
    private void show(String name, Object window, View decor) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        String key = String.join("\n", texts);
        // A window that is not yet laid out is skipped without being recorded, so it is tried
        // again on the next step. A zero-size bitmap cannot be created.
        if (key.equals(mShown.get(window)) || decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        mShown.put(window, key);
        // For example, the third capture, taken from SplashActivity, is written as
        // 03-SplashActivity.png.
        String file = String.format("%02d-%s.png", ++mShots, name);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // The class uses GraphicsMode NATIVE, so drawing the decor view into this bitmap renders
        // real pixels.
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(mOut, file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        mTexts.println("== " + name + " (" + file + ")");
        for (String text : texts) {
            mTexts.println("   " + text);
        }
        mTexts.flush();
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any of its ancestors is not visible, so a hidden
        // subtree is dropped at its root.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines are flattened so that each view gives exactly one line in texts.txt and one
            // line in the joined comparison key.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private void click(List<String> clicks, List<Activity> activities) {
        if (clicks.isEmpty()) {
            return;
        }
        // Dialogs are added before activities, so a label inside a dialog is found before the same
        // label in the activity beneath it.
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                roots.add(activity.getWindow().getDecorView());
            }
        }
        for (View root : roots) {
            // Only the first pending label is tried. Labels are clicked in the order given, and a
            // label that never appears holds back all the ones after it.
            View target = find(root, clicks.get(0));
            if (target != null) {
                mTexts.println("-> click \"" + clicks.get(0) + "\"");
                clicks.remove(0);
                // A matched text often sits inside a clickable row, so the search climbs to the
                // nearest ancestor that has a listener. If none has one, it stops at the root view
                // and clicks that.
                while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                target.performClick();
                return;
            }
        }
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // contentEquals requires the whole text to match exactly. The search is depth-first, and
        // the first match in child order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
