/*
 * Starts the app's launcher activity under Robolectric with the stub server running and records
 * what it shows. The activity is found by resolving a MAIN/LAUNCHER intent limited to the app's
 * own package, then fully set up and its posted work run. Its decor view is drawn into a bitmap,
 * and the latest dialog, if it is showing, is drawn over it. Both trees are written by dump, one
 * view per line, into target/start/views.txt, and the bitmap goes to target/start/screen.png.
 */
package com.evberio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program in its host: Robolectric creates StarApp, launches the manifest's launcher
 * activity and writes the screen (with any dialog on it) to target/start/screen.png and its view
 * tree to target/start/views.txt. Run it with {@code mvn -B test -Dtest=StartProgram}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {
    @Test
    public void start() throws Exception {
        // Started before the launcher is built, so any requests made while the screen starts go to
        // the stub server.
        startServerStandIn();
        StarApp app = (StarApp) RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Because the intent is limited to this package, the match is the manifest's own launcher;
        // with none, info is null and the next line throws.
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the tasks the activity posted while starting, so a dialog or layout change they
        // make is on screen before drawing.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size; at xhdpi (2 px per dp) the 360x640 dp
        // configuration gives about 720x1280 px.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        decor.draw(canvas);
        File dir = new File("target/start");
        dir.mkdirs();
        try (PrintWriter views = new PrintWriter(new File(dir, "views.txt"), "UTF-8")) {
            views.println("application " + app.getClass().getName());
            views.println("activity " + activity.getClass().getName());
            dump(decor, "", views);
            // Only the most recent dialog is captured; an older one still showing is left out of
            // both the picture and the tree.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View dialogDecor = dialog.getWindow().getDecorView();
                // the dialog window sits at the bottom of the screen
                canvas.drawColor(0x66000000);
                // Shifts the canvas so the dialog, drawn from its own top-left, ends at the
                // screen's bottom edge: a 400 px dialog on a 1280 px screen is drawn from y=880.
                canvas.translate(0, decor.getHeight() - dialogDecor.getHeight());
                dialogDecor.draw(canvas);
                views.println("dialog " + dialog.getClass().getName());
                dump(dialogDecor, "", views);
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            // The quality argument has no effect for PNG, which is lossless.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getName() + "; screen and view tree in " + dir.getAbsolutePath());
    }

    /**
     * The server stand-in (stubs/server): started once, it points the app's hosts at itself with
     * CoreConstants.BaseUrl.host(url).
     */
    private static void startServerStandIn() {
        stubserver.StubServer.start();
    }

    /**
     * Writes one line per view, depth first, each child indented two spaces deeper than its
     * parent, giving the class's simple name, the id, any non-empty text in quotes and a mark when
     * the view is gone or invisible.
     */
    private static void dump(View view, String indent, PrintWriter out) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids with no resource entry, such as ones generated at run time, make the lookup
                // throw, so the numeric id is written instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        line.append(view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
