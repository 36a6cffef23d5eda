/*
 * Walks the app's screens one by one, starting from the launcher activity and following the intent
 * each activity starts next. For each screen it saves a picture and a text dump. start owns the
 * output directory and the server's lifetime, and runScreens chains the activities. writeScreen
 * and its recursive dump turn one activity's decor view into the two files.
 */
package com.dralera.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.BoxStubServer;
import stubs.StandIn;

/**
 * The README's start command: starts the backend stand-in (stubs/) and points the app's backend setting at it, then
 * starts the app under Robolectric as a TV would (the Application, then the activity the manifest names as launcher, then each screen that one starts), runs the main looper for a while on each, and writes
 * every screen that shows as target/start/NN-Name.png and NN-Name.txt (its view tree: class, id name, text, focus).
 * Not a test (its name keeps Surefire from running it with the tests): run it with -Dtest=AppStartRun.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AppStartRun {
    /**
     * Caps the walk at eight screens, so two screens that keep starting each other still come to
     * an end.
     */
    private static final int MAX_SCREENS = 8;
    /**
     * Main-looper time run on each screen before it is captured, so work posted with a delay
     * during start can show.
     */
    private static final Duration RUN_PER_SCREEN = Duration.ofSeconds(10);

    @Test
    public void start() throws Exception {
        File out = new File("target/start");
        // mkdirs also creates target when it is absent. Its result is not checked, so an existing
        // directory is fine.
        out.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Started " + app.getClass().getName());
        // try-with-resources closes the server even when building or writing a screen throws.
        try (BoxStubServer server = StandIn.start(app)) {
            System.out.println("Backend stand-in at " + server.baseUrl());
            runScreens(app, out);
        }
    }

    private void runScreens(Application app, File out) throws Exception {
        // Limiting the query to the app's own package keeps launcher activities of other packages
        // out of the match.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        if (launcher == null) {
            System.out.println("The manifest names no launcher activity yet: the Application alone was started.");
            return;
        }
        // Makes the intent explicit, so getComponent() below is non-null for the first screen.
        intent.setClassName(app, launcher.activityInfo.name);
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controller.windowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idleFor(RUN_PER_SCREEN);
            Activity activity = controller.get();
            // Two-digit screen number, then the class name. Screen 3 showing a class named
            // HomeActivity, for example, gives 03-HomeActivity.
            String name = String.format("%02d-%s", screen, type.getSimpleName());
            writeScreen(activity, new File(out, name));
            System.out.println("Screen " + name + " written under " + out.getPath());
            // null when this screen started no activity, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Writes the activity's window as name.png and a dump of its view tree as name.txt. */
    static void writeScreen(Activity activity, File name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A view that was never laid out reports a size of 0, and createBitmap rejects 0, so each
        // side is at least 1 pixel.
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Drawing the decor view captures the whole window, not only the content view.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(name.getPath() + ".png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (Writer txt = new OutputStreamWriter(new FileOutputStream(name.getPath() + ".txt"), StandardCharsets.UTF_8)) {
            dump(root, 0, txt);
        }
    }

    private static void dump(View view, int depth, Writer out) throws IOException {
        StringBuilder line = new StringBuilder();
        // Two spaces per level, so the root starts flush left and its children start two spaces
        // in.
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                Resources res = view.getResources();
                // A view with a resource id gets its package and entry name. An id named title in
                // the android package, for example, gives " #android:title".
                line.append(" #").append(res.getResourcePackageName(view.getId())).append(':')
                        .append(res.getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException made_in_code) {
                line.append(" #").append(view.getId());
            }
        }
        // Only non-empty text is written, quoted as it stands. A line break in the text therefore
        // splits the dump line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        // isFocused is true only for the view that holds focus itself, not for its parents.
        if (view.isFocused()) {
            line.append(" [focused]");
        }
        out.write(line.append('\n').toString());
        // Children are written depth-first, right after their parent and in child order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
