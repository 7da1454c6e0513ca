/*
 * Drives the app by hand in Robolectric from system properties. It prepares the process, points
 * the app's base-URL fields at a given backend and opens the chosen or launcher activity, then
 * runs the ';'-separated steps in order and prints what each one shows. The runner keeps its own
 * back stack: current is the activity that steps act on, below holds the ones it replaced, and
 * settle opens each activity the app starts and drops back past finished ones. Views are searched
 * and printed across the activity window and every showing dialog. System.exit is turned into an
 * exception for the run, and the security manager is removed again in a finally.
 */
package com.lorvevia.magictalk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in Robolectric, as the README says:
 * -Dactivity=class (default: the manifest's launcher), -Dsteps="click:id;type:id=text;back;wait",
 * -Dbackend=http://127.0.0.1:8080/ (the stand-in server), -Dpng=file.
 * Prints the visible view tree (dialogs too) at once after each step, after each wait and at the end,
 * then the files that the app wrote, and writes a PNG of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The app's public base-URL fields, pointed at the backend stand-in. */
    static final String[] BASE_URL_FIELDS = {
            "com.lorvevia.magictalk.ai.api.MagicRetrofitManager#BASE_URL",
            "com.lorvevia.magictalk.ai.api.MagicGPRetrofitManager#BASE_URL",
            "com.lorvevia.magictalk.api.RetrofitMediaAdapter#API_BASE_URL",
            "com.lorvevia.magictalk.api.RetrofitPureAdapter#ERGEDD_URL",
            "com.lorvevia.magictalk.api.RetrofitTestAdapter#ERGEDD_URL",
            "com.lorvevia.magictalk.api.RetrofitIntegralAdapter#ERGE_API_INTEGRAL_BASE_URL",
            "com.lorvevia.magictalk.api.RetrofitUserAdapter#ERGE_API_USER_BASE_URL",
            "com.lorvevia.magictalk.api.RetrofitAoFeiAdapter#API_BASE_URL",
            "com.lorvevia.magictalk.api.RetrofitABAdapter#API_BASE_URL",
            "com.lorvevia.magictalk.api.RetrofitWishAdapter#API_BASE_URL",
            "com.lorvevia.magictalk.api.RetrofitAdapter#API_BASE_URL",
    };

    /**
     * The activity that steps, find and print work on; open sets it, and settle moves it back to
     * an entry of below once it finishes.
     */
    Activity current;
    /** The activities opened before the current one, newest last: a finished screen goes back to the one below. */
    final List<Activity> below = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // Installed before start so that an exit anywhere in the run is caught; the finally
        // removes it so later tests in the same JVM run without it.
        blockExit();
        try {
            start();
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** The app's System.exit becomes a SecurityException, so that the run can report it and go on. */
    @SuppressWarnings("removal")
    static void blockExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The message keeps the exit status; start and open print it and the run goes on.
                throw new SecurityException("the app called System.exit(" + status + ")");
            }
        });
    }

    /**
     * What Android does at this app's process start, for the runner and the tests alike: each content provider
     * that the manifest declares is created (okdownload learns its context from its own), and the device has free space.
     */
    @SuppressWarnings("unchecked")
    static void startProcess() throws Exception {
        // Registers 1000 total, free and available blocks for the root path, so free-space lookups
        // report room.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // A manifest with no providers gives null, which is read as an empty array.
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            // Each provider is created with its own manifest info, which carries its authority.
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name))
                    .create(provider);
        }
    }

    void start() throws Exception {
        // The providers must exist before any activity is built, so this comes first.
        startProcess();
        // Set before any activity runs, so the first requests already use the given URL.
        setBackend(System.getProperty("backend"));
        String name = System.getProperty("activity");
        // Without an activity property the manifest's launch intent is used; otherwise an explicit
        // intent names the class.
        Intent intent = name == null || name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                : new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        open(intent);
        String steps = System.getProperty("steps", ""), last = "";
        // With no steps property the split gives one empty string, which is skipped, so only the
        // start screen is printed at the end.
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            try {
                if (step.startsWith("click:")) {
                    find(step.substring(6)).performClick();
                } else if (step.startsWith("type:")) {
                    // Split at the first '=' only, so the text may contain '='; "type:name" with
                    // no '=' clears the field.
                    String[] kv = step.substring(5).split("=", 2);
                    ((TextView) find(kv[0])).setText(kv.length > 1 ? kv[1] : "");
                } else if (step.equals("back")) {
                    Dialog dialog = topDialog();
                    // A showing dialog takes back before the activity, as on a device.
                    if (dialog != null) dialog.onBackPressed(); else current.onBackPressed();
                } else if (!step.equals("wait")) {
                    // An unknown step ends the run, since only SecurityException is caught below.
                    throw new IllegalArgumentException("unknown step " + step);
                }
            } catch (SecurityException exit) {
                System.out.println("  " + exit.getMessage());
            }
            boolean wait = step.equals("wait");
            // Prints the immediate state after running only what is already due, before background
            // work has time to finish.
            if (!wait) { // what the step shows at once, before its work in the background ends
                shadowOf(Looper.getMainLooper()).idle();
                print();
            }
            // A wait lets 20 rounds pass, about 2 s, and any other step 2 rounds.
            settle(wait ? 20 : 2);
            if (wait) print();
            last = step;
        }
        // A wait has just printed, so the screen is printed once more only after another kind of
        // step.
        if (!last.equals("wait")) print();
        // printFiles lists the parent of the data directory, so files beside it show too.
        printFiles(current.getApplicationInfo().dataDir);
        screenshot(System.getProperty("png", "target/screen.png"));
    }

    static void setBackend(String url) throws Exception {
        // Without a backend property the app's own URLs stay as they are.
        if (url == null || url.isEmpty()) return;
        for (String f : BASE_URL_FIELDS) {
            String[] cf = f.split("#");
            try {
                // Static fields, so the target is null; a class or field not in the build is
                // skipped.
                Class.forName(cf[0]).getField(cf[1]).set(null, url);
            } catch (ClassNotFoundException | NoSuchFieldException notBuilt) {
                // that part is not in the build yet
            }
        }
    }

    /** Builds the activity the intent names (resolved through the manifest) and starts it. */
    void open(Intent intent) throws Exception {
        android.content.pm.ActivityInfo info = intent.resolveActivityInfo(
                RuntimeEnvironment.getApplication().getPackageManager(), 0);
        // The manifest's activity name is used when the intent resolves; otherwise the class name
        // in the intent's component.
        String cls = info != null ? info.name : intent.getComponent().getClassName();
        System.out.println("== " + cls);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
        try {
            // The old activity goes onto below before the new one is built, so finishing the new
            // one leads back to it.
            if (current != null) below.add(current);
            current = Robolectric.buildActivity(c, intent).setup().get();
        } catch (SecurityException exit) {
            System.out.println("  " + exit.getMessage());
        }
    }

    /** Lets time pass (100 ms a round, on the main looper's clock too), and follows the activities the app starts. */
    void settle(int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity();
            // Each round follows at most one started activity, and only one that the app's
            // manifest resolves; any other intent is taken off the record and dropped.
            if (next != null && next.resolveActivityInfo(current.getPackageManager(), 0) != null) {
                open(next);
            }
            // Drops back past every finished activity, newest first, until a running one is
            // reached or below is empty.
            while (current.isFinishing() && !below.isEmpty()) {
                current = below.remove(below.size() - 1);
            }
            // A real sleep lets background threads work, then 100 ms of looper clock lets delayed
            // messages run.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    Dialog topDialog() {
        Dialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Shown order is kept, so the last dialog still showing counts as the top.
            if (d.isShowing()) top = d;
        }
        return top;
    }

    List<View> roots() {
        List<View> roots = new ArrayList<>();
        // The activity window comes first and showing dialogs follow in order; screenshot sizes
        // the image by the first root and find searches from the last.
        if (current != null) roots.add(current.getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) roots.add(d.getWindow().getDecorView());
        }
        return roots;
    }

    View find(String idName) {
        // The name is looked up among the app's id resources.
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        List<View> roots = roots();
        // From the top window down, the first shown match wins, so a dialog's view is found before
        // one with the same id behind it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        throw new IllegalArgumentException("no visible view with id " + idName);
    }

    void print() {
        System.out.println("== screen: " + (current == null ? "none" : current.getClass().getName()
                + (current.isFinishing() ? " (finishing)" : "")));
        for (View root : roots()) print(root, "");
    }

    void print(View v, String indent) {
        // A view that is not visible is skipped together with everything under it.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids without a resource entry, hence the catch.
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException noName) {
                // an id made at run time
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        // Only a determinate bar's progress and maximum carry meaning, so indeterminate ones print
        // none.
        if (v instanceof ProgressBar && !((ProgressBar) v).isIndeterminate()) {
            line.append(' ').append(((ProgressBar) v).getProgress()).append('/').append(((ProgressBar) v).getMax());
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }

    /** Lists the files that the app has written (downloads among them), with their sizes. */
    static void printFiles(String dataDir) throws Exception {
        // The parent of dataDir is walked, so everything under the app's data area is listed with
        // its size.
        java.nio.file.Path root = java.nio.file.Paths.get(dataDir).getParent();
        System.out.println("== files under " + root);
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(root)) {
            files.filter(java.nio.file.Files::isRegularFile).forEach(f -> System.out.println(
                    "  " + root.relativize(f) + " " + f.toFile().length() + " bytes"));
        }
    }

    void screenshot(String file) throws Exception {
        List<View> roots = roots();
        if (roots.isEmpty()) return;
        View base = roots.get(0);
        // At least 1 x 1, because a bitmap cannot be created with a zero side before layout.
        int w = Math.max(base.getWidth(), 1), h = Math.max(base.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            canvas.save();
            // Each root is centred on the activity's size, so a smaller dialog window lands in the
            // middle of the image.
            canvas.translate((w - root.getWidth()) / 2f, (h - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== png: " + file);
    }
}
